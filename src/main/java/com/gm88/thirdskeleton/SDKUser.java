/*
 * Keeps the game's login state for a third-party channel in a process-wide singleton. login and
 * logout pass the activity from SDKCentral to the channel SDK, and loginVerify sends the stored
 * access token to the game server. A successful server reply sets mIsLogin, fills mUserInfo and
 * reports code 200 through SDKCentral.makeCallBack; any other reply or a parse error reports 201.
 * setUserInfo must store a user info holding an access token before loginVerify runs, and logout
 * clears both fields. The toolbar, user-center and switch methods only log and post empty tasks to
 * the UI thread.
 */
package com.gm88.thirdskeleton;

import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.uc.gamesdk.UCGameSdk;

import com.example.sdkhelper.GMHelper;
import com.gm88.gmcore.SDKConfigManager;
import com.gm88.gmcore.SDKUserInfo;
import com.gm88.gmcore.core.ISDKUser;
import com.gm88.gmutils.SDKLog;
import com.gm88.gmutils.UCommUtil;
import com.gm88.gmutils.http.HttpInvoker;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 联运用户模块(判断用户是否已经登陆情况)
 */
public class SDKUser implements ISDKUser {
    private static final String TAG = SDKUser.class.toString();
    /**
     * Created lazily on the first getInstance call and returned on every later one.
     */
    private static SDKUser mInstance;
	private SDKUserInfo mUserInfo = null;
    /**
     * Set true only by a verified server reply in loginVerify; set false by logout and by failed
     * or unparsable replies.
     */
    private boolean mIsLogin = false;

	private SDKUser() {
	}

	public static SDKUser getInstance() {
		if (mInstance == null) {
			mInstance = new SDKUser();
		}

		return mInstance;
	}

	@Override
	public void login() {
        SDKLog.d(TAG, "start login...!!!");

        try {
            // If the SDK is not initialised or has no activity, the exception is printed and
            // swallowed, so login returns with no callback.
            UCGameSdk.defaultSdk().login(SDKCentral.getActivity(), null);
        } catch (AliNotInitException e) {
            e.printStackTrace();
        } catch (AliLackActivityException e) {
            e.printStackTrace();
        }
	}

    @Override
	public void logout() {
        SDKLog.d(TAG, "logout... " + "登出");

        try {
            UCGameSdk.defaultSdk().logout(SDKCentral.getActivity(), null);
        } catch (AliLackActivityException e) {
            e.printStackTrace();
            SDKLog.d(TAG, "logout... " + "登出异常");
        } catch (AliNotInitException e) {
            e.printStackTrace();
            SDKLog.d(TAG, "logout... " + "登出异常");
        }

        // Runs even when the SDK logout threw, so local state is always reset.
        clearUserInfo();
	}

	@Override
	public void loginSwitch() {
        SDKLog.d(TAG, "loginSwitch...");

        SDKCentral.getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
            }
        });
	}

	@Override
    public boolean isLogin() {
        SDKLog.i(TAG, "xxxx check is login ");
        // Reflects only the server verification result, not the SDK's own session.
        return mIsLogin;
    }

	@Override
	public void showUserCenter() {
        SDKLog.d(TAG, "showUserCenter... ");

        SDKCentral.getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
            }
        });
	}

	@Override
	public SDKUserInfo getUserInfo() {
        return mUserInfo;
	}

	@Override
	public void setUserInfo(SDKUserInfo userInfo) {
        this.mUserInfo = userInfo;
	}

    private void clearUserInfo() {
        this.mUserInfo = null;
        this.mIsLogin = false;
    }

	@Override
	public void registRealName() {
        SDKLog.d(TAG, "registRealName...");
	}

	@Override
	public void antiAddiction() {
        SDKLog.d(TAG, "antiAddiction...");
	}

	@Override
	public void showToolBar() {
        SDKLog.d(TAG, "showToolBar...");
        SDKCentral.getActivity().runOnUiThread(new Runnable(){

            @Override
            public void run() {
            }});
	}

	@Override
	public void hideToolBar() {
        SDKLog.d(TAG, "hideToolBar...");
        SDKCentral.getActivity().runOnUiThread(new Runnable(){

            @Override
            public void run() {
            }});
	}

    @Override
    public void loginVerify() {
        SDKLog.d(TAG, "loginVerify ... "+"jiuyou  start");
        String domain = "https://api.example/api/";
        SDKLog.d(TAG, "loginVerify ... loginCheckUrl : " + domain);
        // Request fields are the action, the game id and channel id from SDKConfigManager,
        // platformid fixed to "1", and validate_info carrying the token as {"sid": token}.
        Map<String, String> params = new HashMap<String, String>();
        params.put("action", "user.login_by_third_token");
        params.put("game_id", SDKConfigManager.getInstance(SDKCentral.getActivity()).getAppId());
      params.put("promote", SDKConfigManager.getInstance(SDKCentral.getActivity()).getChannelId());
      params.put("platformid", "1");
      JSONObject jsonObject = new JSONObject();
      try {
        // Needs a user info set beforehand; with none, getUserInfo returns null and this throws
        // NullPointerException, which the JSONException catch does not handle.
        jsonObject.put("sid",getInstance().getUserInfo().getAccessToken());
      }catch (JSONException e){
          e.printStackTrace();
      }
        params.put("validate_info",jsonObject.toString());
        UCommUtil.testMapInfo(params);
        // The built URL is only logged; the request itself posts params to domain.
        String url = UCommUtil.buildUrl(domain, params);
        SDKLog.d(TAG, "loginVerify url:" + url);
        HttpInvoker httpInvoker = new HttpInvoker();
        // The reply arrives later in OnResponse, so loginVerify returns before mIsLogin changes.
        httpInvoker.postAsync(domain, params, new HttpInvoker.OnResponsetListener() {
            @Override
            public void OnResponse(String result) {
                SDKLog.d(TAG, "jiuyou login verify 服务器 result：" + result);
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(result);
                    // status is compared as the string "true". For example,
                    // {"status":"true","uid":"42","token":"t","nickname":"n"} stores uid 42 in
                    // mUserInfo and reports 200 with {token, status, uid, nickname}. A missing
                    // uid, token or nickname throws JSONException and ends in the 201 branch of
                    // the catch.
                    if (jsonObject.getString("status").equals("true")) {
                        SDKLog.d(TAG, "login verify success");
                        mIsLogin = true;
                        JSONObject jsonObjectRet = new JSONObject();
                        jsonObjectRet.put("token", jsonObject.getString("token"));
                        jsonObjectRet.put("status", "true");
                        jsonObjectRet.put("uid", jsonObject.getString("uid"));
                        jsonObjectRet.put("nickname",jsonObject.getString("nickname"));
                        // Existing user info is updated in place rather than replaced.
                        if(null == mUserInfo) {
                            mUserInfo = new SDKUserInfo();
                        }
                        mUserInfo.setUid(jsonObject.getString("uid"));
                        mUserInfo.setToken(jsonObject.getString("token"));
                        mUserInfo.setUserName(jsonObject.getString("nickname"));
                        SDKLog.e(TAG, "TESTTESTTEST  loginVerify uid "+jsonObject.getString("uid"));
                        SDKLog.e(TAG, "TESTTESTTEST  loginVerify nickname "+jsonObject.getString("nickname"));
                        SDKCentral.makeCallBack(200, jsonObjectRet.toString());
                    } else {
                        // errorno "3" opens the banned screen with errortext on the UI thread,
                        // then still falls through to the 201 failure callback; a reply without
                        // errorno throws and is reported through the catch instead.
                        if(jsonObject.getString("errorno").equals("3")){
                            SDKLog.e(TAG, "封号");
                            String errorText = jsonObject.getString("errortext");
                            SDKCentral.getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    GMHelper.getInstance().openBannedActivity(SDKCentral.getActivity(),errorText);
                                }
                            });
                        }
                        SDKLog.e(TAG, "login verify failed...");
                        mIsLogin = false;
                        SDKCentral.makeCallBack(201, "登陆验证失败");
                    }
                } catch (JSONException e) {
                    SDKLog.e(TAG, "login verify error JSONException ...", e);
                    mIsLogin = false;
                    SDKCentral.makeCallBack(201, "登陆验证异常");
                }
            }
        });

    }

    @Override
    public void creatRole() {
    }

    @Override
    public void overBeginnerGuide() {
    }
}
