/*
 * Callback contract for building a purchase request: it receives the built MiBuyInfo on success,
 * or a failure message.
 */
package com.garlavel.pay.handler;

import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

public interface IPayRequestGenerateHandler {
	void onGenerateSuccess(MiBuyInfo miBuyInfo);
	void onGenerateFailure(String message);
}
