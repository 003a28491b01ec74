/*
 * Connects the game's purchase flow to the Xiaomi MiCommplatform SDK. initManager creates the
 * singleton once, stores the activity, debug flag and payment handler, and starts a Mi login whose
 * result in finishLoginProcess fills the shared accountInfo. pay requires that account, has the
 * game server sign the order in requestNetworkSign, builds a MiBuyInfo in createPayRequest and
 * launches miUniPay, reporting each outcome through IFPaymentHandler. Orders cached in
 * IFProcessingOrderManager are checked again by queryOrder, which counts the answers to tell when
 * all of them have come back.
 */
package com.garlavel.pay;

import android.app.Activity;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.garlavel.IFBaseUtil;
import com.garlavel.IFUtil;
import com.garlavel.config.model.IFIapInfo;
import com.garlavel.dialog.IFExitListener;
import com.garlavel.dialog.IFMessageDialog;
import com.garlavel.dialog.IFMessageDialogListener;
import com.garlavel.network.IFNetworkUtil;
import com.garlavel.pay.handler.IFPaymentHandler;
import com.garlavel.pay.handler.IFRequestHandler;
import com.garlavel.pay.handler.INetSignHandler;
import com.garlavel.pay.handler.IPayRequestGenerateHandler;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.sdk.entry.MiReportOrder;
import com.xiaomi.gamecenter.sdk.pay.QueryOrderCallback;

import java.util.HashMap;
import java.util.Set;

public class IFChannelPayManager implements OnLoginProcessListener{

	/** Tag control */
	private static final String TAG = "ChannelPayManager.class";

	/**
	 * Created only by initManager. Before that, getInstance logs an error and returns null, so
	 * callers must check for null.
	 */
	protected static IFChannelPayManager instance;
	protected boolean debugMode = false;

	/** System Variables */
	private Activity context;

	/** sdk有关变量 (小米账号体系） */
	public static MiAppInfo appInfo;
	/**
	 * Static, and null until a login finishes with code 0. pay, getUserID and getDeviceID all
	 * depend on it.
	 */
	private static MiAccountInfo accountInfo;

	private static final String AccountVerifyURL = "https://mis.migc.xiaomi.com/api/biz/service/loginvalidate";
	private static final String APP_ID_KEY = "miGameAppId";
	private static final String APP_KEY_KEY = "miGameAppKey";
	private static final String KEY_SIGN_AppID = "applicationID";
	private static final String KEY_SIGN_ProductID = "productId";
	private static final String KEY_SIGN_ProductName = "productName";
	private static final String KEY_SIGN_Amount = "amount";

	private String userOpenID = "";

	/** Pay Result deal Listener */
	private IFPaymentHandler paymentHandler = null;

	/**
	 * Counts the answered queries in queryOrder and is reset to zero at the start of each run.
	 */
	private int queryProcessCount;

	public static synchronized IFChannelPayManager getInstance() {
		if (instance == null) {
			Log.e(TAG, "getInstance: failed , you must call this method after initSdk");
			return null;
		}
		return instance;
	}

	/**
	 * Any call after the first does nothing, even if it passes a different activity, debug flag or
	 * handler.
	 */
	public static synchronized void initManager(Activity context, boolean debugMode, IFPaymentHandler handler) {
		if (instance == null) {
			instance = new IFChannelPayManager();
			instance.context = context;
			instance.debugMode = debugMode;
			instance.paymentHandler = handler;
			instance.initChannelSDK();
			Log.i("IFPayManager Log", "initSdk--->");
		}
	}

	private void initChannelSDK() {
		loginAccount();
	}

	public void loginAccount() {
		MiCommplatform.getInstance().miLogin(context, this);
	}

	public void setDebugMode(boolean mode) {
		debugMode = mode;
	}

	public static void agreedPrivacyPolicy(Activity activity){
		MiCommplatform.getInstance().onUserAgreed(activity);
	}

	public String getChannelAppID() {
		// replace removes every "mi_" in the miGameAppId meta-data value, so "mi_123" gives "123".
		return IFUtil.getInstance().getMetaData(context, APP_ID_KEY).replace("mi_", "");
	}

	public String getDeviceID() {
		String deviceID = "";
		// Empty until a login has finished; after that it is the channel name joined to the uid,
		// so uid 42 gives "xiaomi_42".
		if (getUserID().length() > 0) {
			deviceID = getPayChannelNameString() + "_" + getUserID();
		}
		return deviceID;
	}

	/**
	 * Get unique user ID.
	 *
	 * @return String
	 */
	public String getUserID() {
		String userId = "";
		if (accountInfo != null) {
			userId = accountInfo.getUid();
		}
		return userId;
	}

	public void exitGame(final IFExitListener listener) {
		MiCommplatform.getInstance().miAppExit(context, new OnExitListner() {

			@Override
			public void onExit(int exitCode) {
				Log.e( "onExit errorCode------>", exitCode+ "");
				// Only exit code 10001 reaches listener.onExit; other codes are just logged.
				if (exitCode == 10001) {
					if (listener != null)
						listener.onExit();
				}
			}

		});
	}

	public void pay(final IFIapInfo iapInfo) {
		// Without an account the purchase stops at once: a new login starts and failure is
		// reported, with the product ID passed in both the order and product positions.
		if (accountInfo == null) {
			loginAccount();
			if (paymentHandler != null) {
				paymentHandler.onPaymentFailure(iapInfo.getProductID(), iapInfo.getProductID(), "用户登录后才能购买!");
			}
			return;
		}
		// Prices below 1 are raised on the caller's own iapInfo object, so 0.5 becomes 1.0 for
		// later readers too.
		if (iapInfo.getProductPrice() < 1) {
			// 小米最低支付金额1块钱
			iapInfo.setProductPrice(1.0f);
		}
		createPayRequest(iapInfo, new IPayRequestGenerateHandler(){

			@Override
			public void onGenerateSuccess(final MiBuyInfo requestObj) {
				MiCommplatform.getInstance().miUniPay(context, requestObj, new OnPayProcessListener() {
					public void finishPayProcess(int code) {
						onPayResult(code,requestObj.getCpOrderId(),iapInfo.getProductID());
					}
				});
				// This success callback fires right after miUniPay is called, before the payment
				// result arrives in onPayResult.
				if (paymentHandler != null) {
					paymentHandler.onPayRequestGenerateSuccess(requestObj.getCpOrderId(), iapInfo.getProductID());
				}
			}

			@Override
			public void onGenerateFailure(String error) {
				if (paymentHandler != null) {
					paymentHandler.onPayRequestGenerateFailure(iapInfo.getProductID(), error);
				}
			}
		});
	}

	public void reportChannelOrderComplete(String orderId) {
		// Tells the SDK that the order with this cp order ID was delivered, using
		// setDelivery(true) and a fixed success message.
		MiReportOrder reportOrder = new MiReportOrder();
		reportOrder.setCpOrderId(orderId);
		reportOrder.setDelivery(true);
		reportOrder.setErrMsg("发货成功");
		MiCommplatform.getInstance().miReportOrder(reportOrder);
	}

	public void createPayRequest(final IFIapInfo iapInfo, final IPayRequestGenerateHandler resultHandler) {

		getChannelAppID();
		requestNetworkSign(iapInfo, new INetSignHandler() {
			@Override
			public void onSuccess(JSONObject jsonObj) {
				// Expects the sign response to hold "order" and "cpUserInfo". The order becomes
				// the cpOrderId that onPayResult and queryOrder later report.
				String orderID = jsonObj.getString("order");
				String userInfo = jsonObj.getString("cpUserInfo");
				// The cast drops the fraction, so 6.99 becomes 6. pay has already raised anything
				// under 1 to 1.
				int amount = (int) iapInfo.getProductPrice();
				MiBuyInfo miBuyInfo = new MiBuyInfo();
				miBuyInfo.setCpOrderId(orderID);
				miBuyInfo.setAmount(amount);
				miBuyInfo.setPurchaseName(iapInfo.getProductName());
				miBuyInfo.setCpUserInfo(userInfo);
				if (resultHandler != null) {
					resultHandler.onGenerateSuccess(miBuyInfo);
				}
			}

			@Override
			public void onFailure(String errorMsg) {
				if (resultHandler != null) {
					resultHandler.onGenerateFailure(errorMsg);
				}
			}
		});
	}

	private void requestNetworkSign(final IFIapInfo iapInfo, final INetSignHandler signHandler) {
		// Builds the URL from the Domain string resource, or TestDomain in debug mode, with
		// "xiaomi/paysign" appended.
		String url = context.getResources().getString(R.string.Domain) + "xiaomi/paysign";

		if (debugMode) {
			url = context.getResources().getString(R.string.TestDomain) + "xiaomi/paysign";
		}

		String channelAppID = getChannelAppID();
		HashMap<String, String> requestParams = new HashMap<String, String>();
		requestParams.put(KEY_SIGN_AppID, channelAppID);
		requestParams.put(KEY_SIGN_ProductName, iapInfo.getProductName());
		requestParams.put(KEY_SIGN_ProductID, iapInfo.getProductID());
		// deviceId and uid are empty strings when no login has finished. pay only reaches this
		// point with an account.
		requestParams.put("deviceId",getDeviceID());
		requestParams.put("uid",getUserID());
		requestParams.put("version", IFUtil.getInstance().getVersion(context));

		IFNetworkUtil.sendPostRequest(url, requestParams, new IFRequestHandler() {
			@Override
			public void onRequestSuccess(JSONObject json) {
				if (signHandler != null) {
					signHandler.onSuccess(json);
				}
			}

			@Override
			public void onRequestFailure(int httpStatusCode, String responseBody) {
				// Only the response body is passed on as the error text; the HTTP status code is
				// dropped.
				if (signHandler != null) {
					signHandler.onFailure(responseBody);
				}
			}

		});
	}

	public void queryOrder() {
		Log.e(TAG, "queryOrder: 开始查询xiaomi渠道掉单！！！！");

		// Every cached order is queried without waiting for the others. With no cached orders, the
		// handler is told at once that checking has finished.
		final Set<String> orderSet = IFProcessingOrderManager.getInstance().getCachedOrderId();
		final int orderCount = orderSet.size();
		if (orderCount < 1) {
			paymentHandler.onChannelCheckPayFinished();
			return;
		}
		queryProcessCount = 0;

		for (final String orderId : orderSet) {
			MiCommplatform.getInstance().queryOrderStatus(orderId, new QueryOrderCallback() {

				@Override
				public void queryResult(String result) {

					// A "TRADE_SUCCESS" answer reports success and leaves the order in the cache
					// here. Any other answer removes the order.
					if (result.equals("TRADE_SUCCESS")) {
						String productID = IFProcessingOrderManager.getInstance().getProductIdByOrderId(orderId);
						if (paymentHandler != null) {
							paymentHandler.onPaymentSuccess(orderId, productID);
						}
					} else {
						IFProcessingOrderManager.getInstance().removeOrder(orderId);
					}
					// Each answer counts once, whether it succeeds or fails. When the count
					// reaches the number of orders, such as the third answer for three orders,
					// onChannelCheckPayFinished fires.
					queryProcessCount++;
					if (queryProcessCount == orderCount) {
						paymentHandler.onChannelCheckPayFinished();
					}
				}

				@Override
				public void onError(int errCode) {
					// An error leaves the order cached, so the next queryOrder asks about it
					// again.
					queryProcessCount++;
					if (queryProcessCount == orderCount) {
						paymentHandler.onChannelCheckPayFinished();
					}
					Log.e(TAG, "onError:查询订单状态失败，下次重新查询");

				}
			});
		}
	}

	/**
	 * 账号信息验证
	 */
	private void verifyAccountInfo(final String openid, String session) {
		HashMap<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("appId", getChannelAppID());
		requestParams.put("uid", accountInfo.getUid());
		requestParams.put("signature", "");

		IFNetworkUtil.sendPostRequest(AccountVerifyURL, requestParams, new IFRequestHandler() {

			@Override
			public void onRequestSuccess(JSONObject json) {

				String resultOpenid = json.getString("openid");
				if (openid.equals(resultOpenid)) {
					Log.i(TAG, "verifyAccountInfo: 登录信息验证成功!");
				} else {
					Log.i(TAG, "verifyAccountInfo: 登录信息无效！");
				}
			}

			@Override
			public void onRequestFailure(int httpStatusCode, String message) {

			}
		});

	}

	public void doRealNameAction() {

	}

	public String getPayChannelNameString() {
		// The same name is the prefix in getDeviceID.
		return "xiaomi";
	}

	public boolean isUserLogined() {
		// Returns true whether or not accountInfo is set.
		return true;
	}

	public void queryUserRealNameState() {

	}

	public  void gotoUpdate()
	{
		IFBaseUtil.goToAppMarket(context);
	}

	@Override
	public void finishLoginProcess(int code, MiAccountInfo miaccountInfo) {
		// Code 0 stores the account and -18006 only logs. Any other code shows a dialog on the UI
		// thread, and confirming it kills the process, so the game cannot keep running after such
		// a login result.
		if(code == 0){
			accountInfo = miaccountInfo;
		}else if(-18006 == code){
			Log.w(TAG, "finishLoginProcess: 登录操作正在进行中");
		}else{
			context.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					String dsc = context.getString(R.string.garlavel_authentication_message);

					IFMessageDialog.showMessage( context, dsc, new IFMessageDialogListener() {

						@Override
						public void onConfirm() {
							android.os.Process.killProcess(android.os.Process.myPid());
							System.exit(0);
						}
					});
				}
			});


			Log.w(TAG, "finishLoginProcess: 登录失败!");
		}
	}

	public void onPayResult(int errorCode,String cpOrderId,String productId) {
		// Called from the miUniPay callback. -18003 and -18004 both report failure, with different
		// messages, and -18006 runs queryOrder over all cached orders. 0 reports success with the
		// order ID, and any other code is ignored.
		switch (errorCode) {
			case -18003:
				Log.e(TAG, "onVivoPayResult: 支付失败");
				if (paymentHandler != null) {
					paymentHandler.onPaymentFailure(cpOrderId, productId, "支付失败" );
				}
				break;
			case -18004:
				Log.e(TAG, "onVivoPayResult: 取消支付");
				if (paymentHandler != null) {
					paymentHandler.onPaymentFailure(cpOrderId, productId, "取消支付" );
				}
				break;
			case -18006:
				Log.e(TAG, "onVivoPayResult: 操作中需要查询订单");
				queryOrder();
				break;
			case 0:
				Log.i(TAG, "onVivoPayResult: 支付成功" + cpOrderId);
				if (paymentHandler != null) {
					paymentHandler.onPaymentSuccess(cpOrderId, productId);
				}
				break;
		}
	}
}
