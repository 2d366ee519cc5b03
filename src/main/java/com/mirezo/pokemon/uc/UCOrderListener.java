/*
 * Turns UC SDK payment results into a single pay callback for the game. A shared instance maps
 * each result code to success, cancel or failure and logs the details. It then reports the order
 * id and amount that UCSdkInterface.Pay stored before it started the payment.
 */
package com.mirezo.pokemon.uc;

import android.util.Log;

import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.info.OrderInfo;

import com.mirezo.unity.sdkinterface.ThirdPartySdkCallback;
import com.mirezo.unity.sdkinterface.ThirdPartySdkCallbackResults;

public class UCOrderListener implements UCCallbackListener<OrderInfo> {
	private static final String TAG = "Unity3rdSDK";
	
	private static UCOrderListener _instance = null;
	public static UCOrderListener getInstance()
	{
		if (_instance == null)
		{
			_instance = new UCOrderListener();
		}
		
		return _instance;
	}
	
	private UCOrderListener()
	{
		
	}

	@Override
	public void callback(int code, OrderInfo orderInfo) {
		Log.d(TAG, "receive pay callback, code="+code);
		// Failure is the default, so -10, unknown codes and a success code that arrives without
		// order info all report Failed.
		ThirdPartySdkCallbackResults result = ThirdPartySdkCallbackResults.Failed;
		String msg = "";

		switch (code) {
        case -10: // SDK not initialized
        	msg = "Paying failed: no init";
        	Log.e(TAG, msg);
            break;
        case -500: // user left the paying page
        	msg = "User exit the paying page, return to game page.";
        	result = ThirdPartySdkCallbackResults.Canceled;
        	Log.d(TAG, msg);
            break;
        case 0: // success
        	// The order details are only logged; the values sent onward come from the last stored
        	// order, not from orderInfo.
        	if(null != orderInfo){
        		final String orderId = orderInfo.getOrderId();
        		final float orderAmount = orderInfo.getOrderAmount();
        		final int payWayId= orderInfo.getPayWay();
        		final String payWayName = orderInfo.getPayWayName();
        		
        		result = ThirdPartySdkCallbackResults.Success;
        		msg = "Order Result: "
        			+ "OrderId=" + orderId
        			+ ", Amount=" + orderAmount
        			+ ", PayWayId=" + payWayId
        			+ ", PayWayName=" + payWayName;
        		Log.d(TAG, msg);
        	}else{
        		msg = "Received empty order result";
        		Log.e(TAG, msg);
        	}
            break;
        default:
        	msg = "Unknown paying result code: code="+code;
        	Log.e(TAG, msg);
            break;
        }
		
		// Throwable is caught so that an error in the game's pay callback is logged and does not
		// propagate back into the SDK caller.
		try
		{
			ThirdPartySdkCallback.doPayCallback(result
						, UCSdkInterface.getInstance().getLastOrderId()
						, UCSdkInterface.getInstance().getLastAmount()
					);
		}
		catch(Throwable e)
		{
			e.printStackTrace();
			Log.e(TAG, e.getMessage(), e);
		}
	}

}
