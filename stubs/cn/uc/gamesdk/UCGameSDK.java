/*
 * Stand-in for the game platform's sign-in SDK, which can't be had here. It keeps each listener it is
 * handed and calls none itself: the host's part answers as the platform would, by calling the kept
 * listener with a code. It keeps the float button's state and the last extend data, and logs each call.
 */
package cn.uc.gamesdk;

import android.app.Activity;
import android.util.Log;

import cn.uc.gamesdk.info.GameParamInfo;

import org.json.JSONObject;

public class UCGameSDK {
    private static final UCGameSDK sdk = new UCGameSDK();

    public UCCallbackListener<String> logoutListener, initListener, loginListener, floatButtonListener, exitListener;
    /** Set by the host's part; getSid gives it. */
    public String sid;
    /** "created", "shown at x,y", "hidden" or "destroyed". */
    public String floatButton;
    public String extendType;
    public JSONObject extendData;

    public static UCGameSDK defaultSDK() {
        return sdk;
    }

    private static <T> T kept(String call, T listener) throws UCCallbackListenerNullException {
        Log.i("UCGameSDK", call);
        if (listener == null) throw new UCCallbackListenerNullException(call + ": listener is null");
        return listener;
    }

    public void setLogoutNotifyListener(UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
        logoutListener = kept("setLogoutNotifyListener", listener);
    }

    public void setOrientation(UCOrientation orientation) {
        Log.i("UCGameSDK", "setOrientation " + orientation);
    }

    public void setLoginUISwitch(UCLoginFaceType type) {
        Log.i("UCGameSDK", "setLoginUISwitch " + type);
    }

    public void initSDK(Activity activity, UCLogLevel level, boolean debug, GameParamInfo info, UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
        initListener = kept("initSDK " + info.cpId + "/" + info.gameId, listener);
    }

    public void login(Activity activity, UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
        loginListener = kept("login", listener);
    }

    public String getSid() {
        return sid;
    }

    public void createFloatButton(Activity activity, UCCallbackListener<String> listener) throws UCCallbackListenerNullException, UCFloatButtonCreateException {
        floatButtonListener = kept("createFloatButton", listener);
        floatButton = "created";
    }

    public void showFloatButton(Activity activity, int x, int y, boolean show) throws UCCallbackListenerNullException {
        floatButton = show ? "shown at " + x + "," + y : "hidden";
        Log.i("UCGameSDK", "showFloatButton: " + floatButton);
    }

    public void destoryFloatButton(Activity activity) {
        floatButton = "destroyed";
        Log.i("UCGameSDK", "destoryFloatButton");
    }

    public void exitSDK(Activity activity, UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
        exitListener = kept("exitSDK", listener);
    }

    public void submitExtendData(String type, JSONObject data) {
        extendType = type;
        extendData = data;
        Log.i("UCGameSDK", "submitExtendData " + type + " " + data);
    }
}
