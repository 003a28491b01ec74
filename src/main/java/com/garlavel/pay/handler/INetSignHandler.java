package com.garlavel.pay.handler;

import com.alibaba.fastjson.JSONObject;

/**
 * The pay server's signed order, or why it could not be had.
 */
public interface INetSignHandler {
	void onSuccess(JSONObject jsonObj);
	void onFailure(String errorMsg);
}
