/*
 * Implements the game's SdkInterface on top of the UC game SDK through one shared instance. Init
 * turns the game's init data into UC parameters, registers a logout listener and queues SDK
 * initialization on the main thread; a successful init then creates the float button. ShowLogin,
 * ShowQuit and Pay give the SDK listeners that turn UC result codes into ThirdPartySdkCallback
 * calls. Pay also stores the order id and amount that UCOrderListener reads back when the payment
 * result arrives. Login, exit, init and float-button calls run on the main or UI thread, and
 * exceptions from them are logged rather than rethrown.
 */
package com.mirezo.pokemon.uc;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.UCCallbackListenerNullException;
import cn.uc.gamesdk.UCGameSDK;
import cn.uc.gamesdk.UCLogLevel;
import cn.uc.gamesdk.UCLoginFaceType;
import cn.uc.gamesdk.UCOrientation;
import cn.uc.gamesdk.info.ExInfo;
import cn.uc.gamesdk.info.FeatureSwitch;
import cn.uc.gamesdk.info.GameParamInfo;
import cn.uc.gamesdk.info.PaymentInfo;

import com.unity3d.player.UnityPlayer;
import com.mirezo.unity.sdkinterface.GameProcessStages;
import com.mirezo.unity.sdkinterface.LogLevels;
import com.mirezo.unity.sdkinterface.Orientations;
import com.mirezo.unity.sdkinterface.SdkInterface;
import com.mirezo.unity.sdkinterface.ThirdPartySdkCallback;
import com.mirezo.unity.sdkinterface.ThirdPartySdkCallbackResults;
import com.mirezo.unity.sdkinterface.ThirdPartySdkExtendInfoData;
import com.mirezo.unity.sdkinterface.ThirdPartySdkInitData;
import com.mirezo.unity.sdkinterface.ThirdPartySdkPayData;

public class UCSdkInterface implements SdkInterface {
	private static UCSdkInterface _instance = null;

	public static UCSdkInterface getInstance() {
		if (_instance == null) {
			_instance = new UCSdkInterface();
		}

		return _instance;
	}

	private UCSdkInterface() {

	}

	/**
	 * Landscape maps to LANDSCAPE; Portrait and every other value fall through to PORTRAIT.
	 */
	private UCOrientation GetOrientation(Orientations o) {
		UCOrientation result;

		switch (o) {
		case Landscape:
			result = UCOrientation.LANDSCAPE;
			break;
		case Portrait:
		default:
			result = UCOrientation.PORTRAIT;
		}

		return result;
	}

	/**
	 * LogDebug maps to DEBUG and LogWarning to WARN; LogError and every other level become ERROR.
	 */
	private UCLogLevel GetLogLevel(LogLevels logLevel) {
		UCLogLevel result;

		switch (logLevel) {
		case LogDebug:
			result = UCLogLevel.DEBUG;
			break;
		case LogWarning:
			result = UCLogLevel.WARN;
			break;
		case LogError:
		default:
			result = UCLogLevel.ERROR;
			break;
		}

		return result;
	}

	/**
	 * Pay sets these just before it starts a payment and UCOrderListener reads them, so each pay
	 * callback reports the order that was started most recently.
	 */
	private String _lastOrderId;
	private int _lastAmount;

	protected String getLastOrderId() {
		return _lastOrderId;
	}

	protected int getLastAmount() {
		return _lastAmount;
	}

	@Override
	public void Init(ThirdPartySdkInitData data) {
		UCOrientation ucOrientation = GetOrientation(data.getOrientation());
		UCGameSDK.defaultSDK().setOrientation(ucOrientation);

		try {
			// 创建初始化参数对象
			final GameParamInfo gameParamInfo = new GameParamInfo();
			// The feature switch takes the pay-history flag first and the logout flag second. The
			// app and CP ids set next are parsed as integers, so a non-numeric id throws
			// NumberFormatException, which the catch at the end of Init reports as a failed init.
			gameParamInfo.setFeatureSwitch(new FeatureSwitch(data
					.getEnablePayHistory(), data.getEnableLogout()));

			// CP在UC开放平台申请的游戏ID
			gameParamInfo.setGameId(Integer.parseInt(data.getAppId()));
			// CP在UC开放平台申请的开发者ID
			gameParamInfo.setCpId(Integer.parseInt(data.getCpId()));
			// CP提供，选填
			gameParamInfo.setServerId(0);
			// CP提供，选填
			gameParamInfo.setServerName(data.getServerName());
			final ExInfo exInfo = new ExInfo();

			gameParamInfo.setExInfo(exInfo);

			UCLogLevel loglevel = GetLogLevel(data.getLogLevel());

			// 创建退出回调监听器
			final UCCallbackListener<String> logoutListener = new SimpleUCStringListener(
					new UCCallback() {
						@Override
						public void Callback(int code, String msg) {
							// -600: logout succeeded
							ThirdPartySdkCallbackResults result = (code == -600 ? ThirdPartySdkCallbackResults.Success
									: ThirdPartySdkCallbackResults.Failed);
							// Every logout notification is forwarded to the game; any code other
							// than -600 is reported as Failed.
							ThirdPartySdkCallback.doLogoutCallback(result, msg);
						}
					});

			// 创建初始化结果回调监听器
			final UCCallbackListener<String> initListener = new SimpleUCStringListener(
					new UCCallback() {
						@Override
						public void Callback(int code, String msg) {

							// Only code 0 counts as success; the float button is created after the
							// init result is reported, and never after a failure.
							ThirdPartySdkCallbackResults result = (code == 0 ? ThirdPartySdkCallbackResults.Success
									: ThirdPartySdkCallbackResults.Failed);

							ThirdPartySdkCallback.doInitResultCallback(result,
									msg);

							if (code == 0) {
								CreateFloatButton();
							}
						}
					});

			// 设置注销结果回调监听器
			UCGameSDK.defaultSDK().setLogoutNotifyListener(logoutListener);

			// 调用SDK初始化方法
			Handler mainHandler = new Handler(Looper.getMainLooper());
			// initSDK runs later on the main looper, so a normal return from Init and the log line
			// below only mean the call was queued; the actual outcome arrives through
			// initListener.
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					try {
						UCGameSDK.defaultSDK().initSDK(
								UnityPlayer.currentActivity, loglevel,
								data.getDebugMode(), gameParamInfo,
								initListener);
					} catch (UCCallbackListenerNullException e) {
						// This runs after Init has returned, so the exception is only logged and
						// no init-result callback is sent.
						e.printStackTrace();

						Log.e("Unity3rdSDK", e.getMessage(), e);
					}
				}
			});

			Log.d("Unity3rdSDK", "UC SDK init called.");
		} catch (Exception e) {
			e.printStackTrace();

			Log.e("Unity3rdSDK", e.getMessage(), e);
			// Reached for setup errors such as an unparsable id; the game receives a Failed init
			// result carrying the exception message.
			ThirdPartySdkCallback.doInitResultCallback(ThirdPartySdkCallbackResults.Failed, e.getMessage());
		}
	}

	@Override
	public String GetUserId() {
		return "";
	}

	@Override
	public String GetAccessToken() {
		// The UC session id is used as the access token.
		return UCGameSDK.defaultSDK().getSid();
	}

	@Override
	public void Logout() {
		try {
			// The logout outcome does not come back here; it arrives through the logout listener
			// registered in Init.
			UCGameSDK.defaultSDK().logout();
		} catch (Exception e) {
			e.printStackTrace();

			Log.e("Unity3rdSDK", e.getMessage(), e);
		}
	}

	@Override
	public void SubmitExtendInfo(ThirdPartySdkExtendInfoData data) {
	}

	@Override
	public void SubmitGameProcessInfo(GameProcessStages stage,
			ThirdPartySdkExtendInfoData data) {
	}

	@Override
	public void ShowQuit() {
		Log.d("Unity3rdSDK", "Disposing...");

		try {
			// The activity is read here only to post to its UI thread; the runnable reads
			// currentActivity again when it runs.
			Activity currentActivity = UnityPlayer.currentActivity;
			// 创建退出监听器
			final UCCallbackListener<String> exitListener = new SimpleUCStringListener(
					new UCCallback() {
						@Override
						public void Callback(int code, String msg) {
							// -702: user confirmed exit
							ThirdPartySdkCallbackResults result = (code == -702 ? ThirdPartySdkCallbackResults.Success
									: ThirdPartySdkCallbackResults.Failed);
							ThirdPartySdkCallback.doQuitCallback(result, msg);
						}
					});

			// this thing should be called in the main thread
			currentActivity.runOnUiThread(new Runnable() {
				public void run() {
					UCGameSDK.defaultSDK().exitSDK(
							UnityPlayer.currentActivity, exitListener);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();

			Log.e("Unity3rdSDK", e.getMessage(), e);
		}
	}

	@Override
	public void ShowLogin() {
		Log.d("Unity3rdSDK", "Calling show login");

		// 使用SDK提供的浮标功能
		UCGameSDK.defaultSDK().setLoginUISwitch(UCLoginFaceType.USE_WIDGET);
		// 创建Login回调监听器
		final UCCallbackListener<String> listener = new SimpleUCStringListener(
				new UCCallback() {
					@Override
					public void Callback(int code, String msg) {
						Log.d("Unity3rdSDK", "Login callback with result="
								+ code + ", message=" + msg);

						// result -600 is not reported as a login result
						if (code != -600) {
							ThirdPartySdkCallbackResults result = (code == 0 ? ThirdPartySdkCallbackResults.Success
									: ThirdPartySdkCallbackResults.Failed);
							ThirdPartySdkCallback.doLoginResultCallback(result,
									msg);

							// The float button is shown after every reported login result, failed
							// ones included.
							ShowFloatButton();
						}
					}
				});

		// 登录
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					UCGameSDK.defaultSDK().login(UnityPlayer.currentActivity,
							listener);
				} catch (Exception e) {
					e.printStackTrace();

					Log.e("Unity3rdSDK", e.getMessage(), e);
				}
			}
		});
	}

	private void CreateFloatButton() {
		Log.d("Unity3rdSDK", "Calling CreateFloatButton");
		// The creation result is only logged and never forwarded to the game.
		final UCCallbackListener<String> createfbListener = new SimpleUCStringListener(
				new UCCallback() {
					@Override
					public void Callback(int code, String msg) {
						Log.d("Unity3rdSDK", "CreateFloatButton callback with result="
								+ code + ", message=" + msg);
					}
				});

		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					UCGameSDK.defaultSDK().createFloatButton(
							UnityPlayer.currentActivity, createfbListener);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
	}

	private void ShowFloatButton() {
		try {
			Log.d("Unity3rdSDK", "Calling ShowFloatButton");

			UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Inside the runnable only the SDK's null-listener exception is caught; the
					// outer try covers only the posting of the runnable.
					try {
						// 显示悬浮按钮
						UCGameSDK.defaultSDK().showFloatButton(
								UnityPlayer.currentActivity, 100, 30, true);
					} catch (UCCallbackListenerNullException e) {
						e.printStackTrace();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();

			Log.e("Unity3rdSDK", e.getMessage(), e);
		}
	}

	@Override
	public void Pay(ThirdPartySdkPayData data) {
		Log.d("Unity3rdSDK", "Pay calling...");

		// The order id and amount are saved before the SDK call, so UCOrderListener can read them
		// when the result arrives.
		try {
			// 保存数据用以付费回调
			_lastOrderId = data.getOrderId();
			_lastAmount = data.getAmount();

			// The game's amount is in hundredths of the SDK's unit and is divided by 100 below, so
			// an amount of 650 is sent as 6.5.
			PaymentInfo payInfo = new PaymentInfo();
			// 是否允许连续点击付费
			payInfo.setAllowContinuousPay(false);
			// 交易金额，单位：元
			payInfo.setAmount(data.getAmount() / 100.0f);
			// 游戏分区id
			payInfo.setServerId(0);
			// 角色id
			payInfo.setRoleId(data.getRoleId());
			// 角色名称
			payInfo.setRoleName(data.getRoleName());
			// 角色等级
			payInfo.setGrade(Integer.toString(data.getRoleLevel()));
			// 自定义信息
			payInfo.setCustomInfo(data.getCustomData());
			// 游戏开发者的回调地址
			payInfo.setNotifyUrl(data.getNotifyUrl());

			try {
				// The payment is started with the application context rather than the activity,
				// and the shared UCOrderListener receives the result.
				UCGameSDK.defaultSDK()
						.pay(UnityPlayer.currentActivity.getApplicationContext(),
								payInfo, UCOrderListener.getInstance());
			} catch (Exception e) {
				// Error for pay
				e.printStackTrace();

				Log.e("Unity3rdSDK", e.getMessage(), e);
			}
		} catch (Exception e) {
			e.printStackTrace();
			
			Log.e("Unity3rdSDK", e.getMessage(), e);
		}
	}

	@Override
	public void Dispose() {
	}
}
