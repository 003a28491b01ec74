/*
 * Stand-in for Xiaomi's ads mediation SDK, which no registry serves: the reward a video grants.
 */
package com.xiaomi.ad.mediation.rewardvideoad;

public class MMAdReward {
}
