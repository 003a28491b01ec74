package com.garlavel.pay.handler;

import com.alibaba.fastjson.JSONObject;

/**
 * The answer to an HTTP request: a JSON body on HTTP 200, otherwise the status and body.
 */
public interface IFRequestHandler {
	void onRequestSuccess(JSONObject json);
	void onRequestFailure(int httpStatusCode, String responseBody);
}
