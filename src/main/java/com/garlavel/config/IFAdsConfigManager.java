/*
 * A lazily created singleton over one parsed JSON object. init fills it from the asset once. Every
 * query takes the channel's sub-object under its lower-cased enum name, or an empty object if that
 * key is missing, so each getter falls back to its default.
 */
package com.garlavel.config;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garlavel.ads.util.AdsChannel;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * The ads config shipped in assets: one object per channel with its switch, app id, unit ids and
 * the unit keys that are disabled. Without the file or a channel's entry the switch is open,
 * nothing is disabled and no ids are given, so the units fall back to the manifest meta-data.
 */
public class IFAdsConfigManager {

    private static final String TAG = "IFAdsConfigManager";
    private static final String CONFIG_FILE = "garlavel_ads_config.json";

    protected static IFAdsConfigManager instance;

    private JSONObject config = null;

    public static IFAdsConfigManager getInstance() {
        if (instance == null) {
            instance = new IFAdsConfigManager();
        }
        return instance;
    }

    /**
     * Reads the file once; later calls keep what was read.
     */
    public void init(Context context) {
        if (config != null) {
            return;
        }
        // Set before the read, so a failed open leaves an empty config, and any later init returns
        // at the first check.
        config = new JSONObject();
        try (InputStream in = context.getAssets().open(CONFIG_FILE)) {
            config = JSON.parseObject(in, StandardCharsets.UTF_8, JSONObject.class);
        } catch (IOException e) {
            Log.w(TAG, "no ads config " + CONFIG_FILE + ", every unit is on");
        }
    }

    private JSONObject channelConfig(AdsChannel channel) {
        // Also covers a config that is still null, as when init has not run.
        JSONObject channelConfig = config == null ? null : config.getJSONObject(channel.name().toLowerCase());
        return channelConfig == null ? new JSONObject() : channelConfig;
    }

    public boolean isAdSwitchOpen(AdsChannel channel) {
        Boolean open = channelConfig(channel).getBoolean("switch");
        // Only an explicit false closes the switch; a missing or null value counts as open.
        return open == null || open;
    }

    public String getAdsAppId(AdsChannel channel) {
        return getAdsId("app_id", channel);
    }

    public String getAdsId(String key, AdsChannel channel) {
        String id = channelConfig(channel).getString(key);
        // A missing id comes back as an empty string, never null.
        return id == null ? "" : id;
    }

    public boolean isAdsEnable(AdsChannel channel, String key) {
        JSONArray disabled = channelConfig(channel).getJSONArray("disabled");
        // A unit is on only when the channel switch is open and its key is not in "disabled". For
        // example, {"switch":true,"disabled":["banner"]} turns off "banner" and nothing else.
        return isAdSwitchOpen(channel) && (disabled == null || !disabled.contains(key));
    }
}
