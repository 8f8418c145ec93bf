/*
 * Hosts an H5 game page in a full-screen WebView and bridges it to QuickSDK for init, login,
 * logout, role reporting, payment and exit. onCreate reads the game URL from the extras config,
 * registers every SDK notifier, starts SDK init, sets up the WebView and then forwards lifecycle
 * events to Sdk. The page sends JSON of the form {"action":..., "data":{...}} to
 * QuickJsInterface.callAndroidFunction, which dispatches to the JS interface methods; each posts
 * its SDK call to the UI thread. SDK results come back through the notifiers, are wrapped as
 * {"action":"xxxNotify","data":{...}}, Base64-encoded and passed to the page's CallbackFromAndroid
 * function. The three Boolean flags let a login request that arrives before init has ended wait
 * for the init callback.
 */
package com.qk.plugin.js.shell;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.Toast;

import com.qk.plugin.js.shell.util.CommonUtil;
import com.qk.plugin.js.shell.view.GameWebView;
import com.quicksdk.Extend;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;
import com.quicksdk.utility.AppConfig;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity {

    private static final String TAG = "jsShell.ma";

    /**
     * Cover image filled from the splash_img_N drawables; it stays visible until the page reports
     * webDidLoad.
     */
    private ImageView mSplashImageView;

    /**
     * Values sent to JS as "status_key" when a notifier reports a cancel or a failure; success
     * payloads carry no status_key.
     */
    private static final String REQ_CANCEL = "cancel";
    private static final String REQ_FAILED = "failed";

    /**
     * Game URL from the "H5GameUrl" extras key; it is also the reference for deciding which links
     * the WebView opens itself and which go to an external app.
     */
    private String mUrl;
    /**
     * Becomes true after the init callback, whether init succeeded or failed, so a failed init
     * still lets later login requests go straight to User.login without another init.
     */
    private Boolean mInitFinished = false;
    /**
     * True from the moment init() posts the SDK init until a notifier callback arrives; it stops a
     * second init from starting.
     */
    private Boolean mIniting = false;
    /**
     * Set when the page asks for login before init has ended; the init callbacks consume it, and
     * any login result clears it.
     */
    private Boolean mNeedRetryLogin = false;

    private GameWebView mGameWebView;

    //---------------------------------------------------------------------
    //-------------------------for Activity life!!!------------------------
    //---------------------------------------------------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order below matters: notifiers are registered before init so that the init result is
        // not missed, and the WebView is created after init has been requested.
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");

        // 1.Set full screen
        //------------------------------------------
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requestWindowFeature must run before setContentView, so the window setup comes first.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // 2.Show Main Cover
        //------------------------------------------
        setContentView(getResourceId("activity_main", "layout"));
        mSplashImageView = findViewById(getResourceId("iv_last_splash", "id"));
        // The cover is shown before the URL check, so the splash appears even when no game URL is
        // configured.
        showMainCover();

        // 3.Check H5 Game Url
        //------------------------------------------
        mUrl = Extend.getInstance().getExtrasConfig("H5GameUrl");
        Log.d(TAG, "onCreate url:" + mUrl);
        // With an empty URL the activity only shows a toast: no notifiers, no init, no WebView
        // load and no Sdk.onCreate, although the lifecycle overrides below still forward to Sdk.
        if (TextUtils.isEmpty(mUrl)) {
            Toast.makeText(this, "H5游戏的url为空，请配置", Toast.LENGTH_LONG).show();
        } else {
            // 4.Set Quick Sdk Notifies
            //---------------------------------------
            setNotifiers();

            // 5.Init Quick Sdk
            //---------------------------------------
            init();

            // 6.Init WebView
            //---------------------------------------------
            initWebViews();

            // 7.Sdk OnCreate
            //---------------------------------------------
            Sdk.getInstance().onCreate(this);
        }

    }

    /**
     * Shows the last of the consecutively numbered splash drawables. Example: if splash_img_0,
     * splash_img_1 and splash_img_2 exist, count runs 0→3, the lookup of splash_img_3 returns 0,
     * and splash_img_2 is shown. The scan stops at the first gap, so with only 0 and 2 present,
     * splash_img_0 is shown.
     */
    public void showMainCover() {
        Log.d(TAG, "showMainCover");

        // getIdentifier returns 0 when no resource has that name; with no splash_img_0 the cover
        // view keeps its layout visibility.
        if (getResources().getIdentifier("splash_img_0", "drawable", getPackageName()) == 0) {
            Log.d(TAG, "showMainCover do nothing...return");
            return;
        }
        int count = 0;
        int resourceId = -1;
        while (true) {
            int nowResourceId = getResources().getIdentifier("splash_img_" + count, "drawable", getPackageName());
            if (nowResourceId != 0) {
                resourceId = nowResourceId;
                count++;
            } else {
                // Thanks to the early return above, splash_img_0 was found by this point, so
                // resourceId is already set when the first missing index ends the loop.
                if (-1 != resourceId) {
                    Log.d(TAG, "showMainCover...set visible");
                    mSplashImageView.setImageDrawable(getResources().getDrawable(resourceId));
                    mSplashImageView.setVisibility(View.VISIBLE);
                }
                break;
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebViews() {
        Log.d(TAG, "initWebViews");
        // for game web view
        //--------------------------------------------
        mGameWebView = findViewById(getResourceId("wb_main_game", "id"));
        mGameWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A link stays in the WebView only when its scheme and authority (user info, host
                // and port) equal those of the game URL. A different scheme, host or port, for
                // example the same host with an explicit port the game URL lacks, is handed to the
                // system with ACTION_VIEW.
                Uri gameUri = Uri.parse(mUrl);
                Uri uri = Uri.parse(url);
                if (!TextUtils.equals(gameUri.getScheme(), uri.getScheme())
                        || !TextUtils.equals(gameUri.getAuthority(), uri.getAuthority())) {
                    try {
                        // When no app handles the URI the exception is only logged; true is still
                        // returned so the WebView itself never navigates to it.
                        startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    } catch (Exception e) {
                        CommonUtil.printThrowableInfo(e);
                    }
                    return true;
                }
                Log.d(TAG, "initWebViews shouldOverrideUrlLoading loadUrl");
                // Same-origin links are loaded explicitly and true is returned, so navigation
                // always goes through this loadUrl instead of the default handling.
                view.loadUrl(url);
                return true;
            }
        });
        mGameWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        mGameWebView.getSettings().setUserAgentString("QuickBrowserAndroid");
        // JavaScript must be on for the "JObject" bridge and for the CallbackFromAndroid calls
        // made by callJsFunc.
        mGameWebView.getSettings().setJavaScriptEnabled(true);
        mGameWebView.getSettings().setDomStorageEnabled(true);
        mGameWebView.getSettings().setDatabaseEnabled(true);
        // The app cache is stored under the application's cache directory; the path is set before
        // the app cache is enabled.
        String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
        mGameWebView.getSettings().setAppCachePath(appCachePath);
        mGameWebView.getSettings().setAllowFileAccess(true);
        mGameWebView.getSettings().setAppCacheEnabled(true);
        mGameWebView.getSettings().setSupportZoom(true);
        mGameWebView.getSettings().setBuiltInZoomControls(true);

        // The page reaches the bridge as window.JObject.callAndroidFunction(jsonString); the
        // interface is added before loadUrl so the first page load already sees it.
        mGameWebView.addJavascriptInterface(new QuickJsInterface(), "JObject");
        mGameWebView.loadUrl(mUrl);
    }


    /**
     * Resolves a resource by name at runtime; the result is 0 when nothing matches.
     */
    private int getResourceId(String name, String type) {
        return getResources().getIdentifier(name, type, getPackageName());
    }

    @Override
    protected void onStart() {
        // Each lifecycle override calls super first and then forwards the same event to Sdk.
        Log.d(TAG, "onStart");
        super.onStart();
        Sdk.getInstance().onStart(this);
    }

    @Override
    protected void onRestart() {
        Log.d(TAG, "onRestart");
        super.onRestart();
        Sdk.getInstance().onRestart(this);
    }

    @Override
    protected void onPause() {
        Log.d(TAG, "onPause");
        super.onPause();
        Sdk.getInstance().onPause(this);
    }

    @Override
    protected void onResume() {
        Log.d(TAG, "onResume");
        super.onResume();
        Sdk.getInstance().onResume(this);
    }

    @Override
    protected void onStop() {
        Log.d(TAG, "onStop");
        super.onStop();
        Sdk.getInstance().onStop(this);
    }

    @Override
    protected void onDestroy() {
        Log.d(TAG, "onDestroy");
        super.onDestroy();
        Sdk.getInstance().onDestroy(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Log.d(TAG, "onNewIntent");
        super.onNewIntent(intent);
        // Unlike the other forwards, the SDK receives only the new intent here, not the activity.
        Sdk.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
        Sdk.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    //--------------------------------------------------------
    //-------------------for Quick SDK callbacks!!!-----------
    //--------------------------------------------------------
    private void setNotifiers() {
        // Every notifier builds a {"action","data"} object and sends it to the page through
        // callJsFunc; the init notifier is the only one that reports nothing to JS and instead
        // drives the pending-login logic.
        Log.d(TAG, "setNotifiers");
        QuickSDK.getInstance().setInitNotifier(new InitNotifier() {
            @Override
            public void onSuccess() {
                // Success and failure are handled alike: a queued login runs, then the flags mark
                // init as done so later login requests call login directly.
                Log.d(TAG, "init success");
                if (mNeedRetryLogin) {
                    Log.d(TAG, "init success...retry login");
                    mNeedRetryLogin = false;
                    login();
                }
                mIniting = false;
                mInitFinished = true;
            }

            @Override
            public void onFailed(String msg, String trace) {
                Log.d(TAG, "init failed msg:" + msg + ",trace:" + trace);
                if (mNeedRetryLogin) {
                    Log.d(TAG, "init failed...retry login");
                    mNeedRetryLogin = false;
                    login();
                }
                mIniting = false;
                mInitFinished = true;
            }
        })
        .setSwitchAccountNotifier(new SwitchAccountNotifier() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                Log.d(TAG, "switch account success");

                // Resulting message, for example:
                // {"action":"switchAccountNotify","data":{"status":true,"uid":...,"username":...,"token":...}}.
                JSONObject resultObj = new JSONObject();
                try {
                    resultObj.put("action", "switchAccountNotify");

                    JSONObject dObj = new JSONObject();
                    dObj.put("status", true);
                    dObj.put("uid", userInfo.getUID());
                    dObj.put("username", userInfo.getUserName());
                    dObj.put("token", userInfo.getToken());
                    resultObj.put("data", dObj);
                } catch (JSONException jE) {
                    CommonUtil.printThrowableInfo(jE);
                }
                callJsFunc(resultObj);
            }

            @Override
            public void onFailed(String msg, String trace) {
                Log.d(TAG, "switch account failed");
                JSONObject resultObj = new JSONObject();
                try {
                    resultObj.put("action", "switchAccountNotify");

                    JSONObject dObj = new JSONObject();
                    dObj.put("status", false);
                    // Failure payloads carry status_key "failed" and a message joining msg and
                    // trace as "msg:...,trace:...".
                    dObj.put("status_key", REQ_FAILED);
                    dObj.put("message", "msg:" + msg + ",trace:" + trace);
                    resultObj.put("data", dObj);
                } catch (JSONException jE) {
                    CommonUtil.printThrowableInfo(jE);
                }
                callJsFunc(resultObj);
            }

            @Override
            public void onCancel() {
                Log.d(TAG, "switch account cancel");
                JSONObject resultObj = new JSONObject();
                try {
                    resultObj.put("action", "switchAccountNotify");

                    JSONObject dObj = new JSONObject();
                    dObj.put("status", false);
                    // Cancel payloads carry status_key "cancel" and no message.
                    dObj.put("status_key", REQ_CANCEL);
                    resultObj.put("data", dObj);
                } catch (JSONException jE) {
                    CommonUtil.printThrowableInfo(jE);
                }
                callJsFunc(resultObj);
            }
        })
        .setLoginNotifier(new LoginNotifier() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                Log.d(TAG, "login success");
                // Every login outcome clears the pending retry so a later init callback cannot
                // trigger a second login.
                mNeedRetryLogin = false;
                JSONObject resultObj = new JSONObject();
                try {
                    resultObj.put("action", "loginNotify");

                    JSONObject dObj = new JSONObject();
                    dObj.put("status", true);
                    dObj.put("uid", userInfo.getUID());
                    dObj.put("username", userInfo.getUserName());
                    dObj.put("token", userInfo.getToken());
                    resultObj.put("data", dObj);
                } catch (JSONException jE) {
                    CommonUtil.printThrowableInfo(jE);
                }
                callJsFunc(resultObj);

            }

            @Override
            public void onFailed(String msg, String trace) {
                Log.d(TAG, "login failed msg:" + msg + ",trace:" + trace);
                mNeedRetryLogin = false;
                JSONObject resultObj = new JSONObject();
                try {
                    resultObj.put("action", "loginNotify");

                    JSONObject dObj = new JSONObject();
                    dObj.put("status", false);
                    dObj.put("status_key", REQ_FAILED);
                    dObj.put("message", "msg:" + msg + ",trace:" + trace);
                    resultObj.put("data", dObj);
                } catch (JSONException jE) {
                    CommonUtil.printThrowableInfo(jE);
                }
                callJsFunc(resultObj);
            }

            @Override
            public void onCancel() {
                Log.d(TAG, "login cancel");
                mNeedRetryLogin = false;
                JSONObject resultObj = new JSONObject();
                try {
                    resultObj.put("action", "loginNotify");

                    JSONObject dObj = new JSONObject();
                    dObj.put("status", false);
                    dObj.put("status_key", REQ_CANCEL);
                    resultObj.put("data", dObj);
                } catch (JSONException jE) {
                    CommonUtil.printThrowableInfo(jE);
                }
                callJsFunc(resultObj);
            }
        })
        .setLogoutNotifier(new LogoutNotifier() {
            @Override
            public void onSuccess() {
                Log.d(TAG, "lgout success");

                JSONObject resultObj = new JSONObject();
                try {
                    resultObj.put("action", "logoutNotify");

                    JSONObject dObj = new JSONObject();
                    // Logout success sends only status true.
                    dObj.put("status", true);
                    resultObj.put("data", dObj);
                } catch (JSONException jE) {
                    CommonUtil.printThrowableInfo(jE);
                }

                callJsFunc(resultObj);
            }

            @Override
            public void onFailed(String msg, String trace) {
                Log.d(TAG, "lgout failed msg:" + msg + ",trace:" + trace);
                JSONObject resultObj = new JSONObject();
                try {
                    resultObj.put("action", "logoutNotify");

                    JSONObject dObj = new JSONObject();
                    // Logout and exit failures carry a message but no status_key, unlike login,
                    // switch-account and pay failures.
                    dObj.put("status", false);
                    dObj.put("message", "msg:" + msg + ",trace:" + trace);
                    resultObj.put("data", dObj);
                } catch (JSONException jE) {
                    CommonUtil.printThrowableInfo(jE);
                }

                callJsFunc(resultObj);
            }
        })
        .setPayNotifier(new PayNotifier() {
            @Override
            public void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams) {
                Log.d(TAG, "pay success");
                JSONObject resultObj = new JSONObject();
                try {
                    resultObj.put("action", "payNotify");

                    JSONObject dObj = new JSONObject();
                    dObj.put("status", true);
                    // cpOrderNo is the game's order number and channelOrderNo the SDK's; the
                    // extras go out under the key "extarsParams" exactly as spelled, which is the
                    // key the page has to read.
                    dObj.put("cpOrderNo", cpOrderID);
                    dObj.put("channelOrderNo", sdkOrderID);
                    dObj.put("extarsParams", extrasParams);
                    resultObj.put("data", dObj);
                } catch (JSONException jE) {
                    CommonUtil.printThrowableInfo(jE);
                }
                callJsFunc(resultObj);

            }

            @Override
            public void onFailed(String cpOrderID, String msg, String trace) {
                Log.d(TAG, "pay failed msg:" + msg + ",trace:" + trace);
                JSONObject resultObj = new JSONObject();
                try {
                    resultObj.put("action", "payNotify");

                    JSONObject dObj = new JSONObject();
                    dObj.put("status", false);
                    dObj.put("status_key", REQ_FAILED);
                    // The game's order number is echoed on failure and cancel as well, so the page
                    // can match the result to its order.
                    dObj.put("cpOrderNo", cpOrderID);
                    dObj.put("message", "msg:" + msg + ",trace:" + trace);
                    resultObj.put("data", dObj);
                } catch (JSONException jE) {
                    CommonUtil.printThrowableInfo(jE);
                }
                callJsFunc(resultObj);
            }

            @Override
            public void onCancel(String cpOrderID) {
                Log.d(TAG, "pay cancel");
                JSONObject resultObj = new JSONObject();
                try {
                    resultObj.put("action", "payNotify");

                    JSONObject dObj = new JSONObject();
                    dObj.put("status", false);
                    dObj.put("status_key", REQ_CANCEL);
                    dObj.put("cpOrderNo", cpOrderID);
                    resultObj.put("data", dObj);
                } catch (JSONException jE) {
                    CommonUtil.printThrowableInfo(jE);
                }

                callJsFunc(resultObj);
            }
        })
        .setExitNotifier(new ExitNotifier() {
            @Override
            public void onSuccess() {
                Log.d(TAG, "exit success");
                JSONObject resultObj = new JSONObject();
                try {
                    resultObj.put("action", "exitNotify");

                    JSONObject dObj = new JSONObject();
                    dObj.put("status", true);
                    resultObj.put("data", dObj);
                } catch (JSONException jE) {
                    CommonUtil.printThrowableInfo(jE);
                }

                // The page is notified first, then the activity finishes and System.exit(0) ends
                // the process.
                callJsFunc(resultObj);

                finish();
                System.exit(0);
            }

            @Override
            public void onFailed(String msg, String trace) {
                Log.d(TAG, "exit failed msg:" + msg + ",trace:" + trace);
                JSONObject resultObj = new JSONObject();
                try {
                    resultObj.put("action", "exitNotify");

                    JSONObject dObj = new JSONObject();
                    dObj.put("status", false);
                    dObj.put("message", "msg:" + msg + ",trace:" + trace);
                    resultObj.put("data", dObj);
                } catch (JSONException jE) {
                    CommonUtil.printThrowableInfo(jE);
                }

                // On a failed exit the activity keeps running; only the page is told.
                callJsFunc(resultObj);
            }
        });
    }

    // QuickSdk will use this func to tell js
    //------------------------------------------
    private void callJsFunc(JSONObject resultObj) {
        // Sends one message to the page. The JSON text is Base64-encoded with NO_WRAP, so the
        // argument contains only Base64 characters with no newline or quote that could break the
        // single-quoted literal in the javascript: URL; the page must decode it. Example: {"a":1}
        // becomes eyJhIjoxfQ==.
        try {
            Log.d(TAG, "callJsFunc");
            String resultStr = resultObj.toString();
            final String encodeResultStr = Base64.encodeToString(resultStr.getBytes(), Base64.NO_WRAP);
            // WebView methods must run on the UI thread, while notifier callbacks and the JS
            // bridge may arrive on other threads.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mGameWebView.loadUrl("javascript:CallbackFromAndroid('" + encodeResultStr + "')");
                }
            });
        } catch (Exception e) {
            CommonUtil.printThrowableInfo(e);
        }
    }


    //-----------------------------------------------------------------
    //------------------for JS interface functions!!!------------------
    //-----------------------------------------------------------------
    public void login() {
        // Posts User.login to the UI thread; it is called by the bridge once init is done and by
        // the init callbacks when a login was queued.
        try {
            runOnUiThread(new Runnable()
            {
                public void run()
                {
                    Log.d(TAG, "do login");
                    User.getInstance().login(MainActivity.this);
                }
            });
        } catch (Exception e) {
            CommonUtil.printThrowableInfo(e);
        }
    }

    /**
     * Starts SDK init at most once at a time. mIniting is set before the runnable is posted, so a
     * second call in the meantime sees it and does nothing; once mInitFinished is true every later
     * call is a no-op. Product code and key come from AppConfig.
     */
    public void init() {
        try {
            Log.d(TAG, "init");
            if (!mInitFinished && !mIniting) {
                mIniting = true;
                runOnUiThread(new Runnable() {
                    public void run() {
                        Log.d(TAG, "do init");
                        Sdk.getInstance().init(MainActivity.this, AppConfig.getInstance().getProductCode(), AppConfig.getInstance().getProductKey());
                    }
                });
            }
        } catch (Exception e) {
            // If posting throws, both flags are reset so a later login request will try init
            // again.
            mIniting = false;
            mInitFinished = false;
            CommonUtil.printThrowableInfo(e);
        }
    }

    public void logout() {
        try {
            runOnUiThread(new Runnable() {
                public void run() {
                    Log.d(TAG, "do logout");
                    User.getInstance().logout(MainActivity.this);
                }
            });
        } catch (Exception e) {
            CommonUtil.printThrowableInfo(e);
        }
    }

    /**
     * Reads every role field with opt methods, so a missing key becomes "" and a missing
     * isCreateRole becomes false; the values go unchanged to qkSetGameRoleInfo on the UI thread.
     */
    public void setGameRoleInfo(final JSONObject jsonObject) {
        try {
            runOnUiThread(new Runnable()
            {
                public void run()
                {
                    Log.d(TAG, "do setGameRoleInfo");
                    qkSetGameRoleInfo(jsonObject.optBoolean("isCreateRole"),
                            jsonObject.optString("serverId"),
                            jsonObject.optString("serverName"),
                            jsonObject.optString("userRoleId"),
                            jsonObject.optString("userRoleName"),
                            jsonObject.optString("userRoleLevel"),
                            jsonObject.optString("vipLevel"),
                            jsonObject.optString("userRoleBalance"),
                            jsonObject.optString("partyName"),
                            jsonObject.optString("roleCreateTime"),
                            jsonObject.optString("partyId"),
                            jsonObject.optString("gameRoleGender"),
                            jsonObject.optString("gameRolePower"),
                            jsonObject.optString("partyRoleId"),
                            jsonObject.optString("partyRoleName"),
                            jsonObject.optString("professionId"),
                            jsonObject.optString("profession"),
                            jsonObject.optString("friendlist"));
                }
            });
        } catch (Exception e) {
            CommonUtil.printThrowableInfo(e);
        }
    }

    /**
     * Expects data with "roleInfo" and "orderInfo" objects; if either is absent getJSONObject
     * throws, the catch below logs it and no payment starts. Other fields are optional.
     */
    public void pay(final JSONObject jsonObject) {
        try {
            final JSONObject roleInfoObj = jsonObject.getJSONObject("roleInfo");
            final JSONObject orderInfoObj = jsonObject.getJSONObject("orderInfo");
            runOnUiThread(new Runnable()
            {
                public void run()
                {
                    Log.d(TAG, "do pay");
                    int count = 0;
                    try{
                        // optInt yields 0 when "count" is absent or not numeric; a numeric string
                        // such as "3" is coerced to 3.
                        count = orderInfoObj.optInt("count");
                    } catch (Exception e){}

                    double amount = 0f;
                    try {
                        // optDouble yields NaN, not 0, when "amount" is absent or not numeric, and
                        // that value is passed on to the order.
                        amount = orderInfoObj.optDouble("amount");
                    } catch (Exception e){}

                    qkPay(
                            roleInfoObj.optString("serverId"),
                            roleInfoObj.optString("serverName"),
                            roleInfoObj.optString("userRoleId"),
                            roleInfoObj.optString("userRoleName"),
                            roleInfoObj.optString("userRoleLevel"),
                            roleInfoObj.optString("vipLevel"),
                            roleInfoObj.optString("userRoleBalance"),
                            orderInfoObj.optString("partyName"),

                            orderInfoObj.optString("cpOrderNo"),
                            orderInfoObj.optString("goodsId"),
                            orderInfoObj.optString("productName"),
                            count,
                            amount,
                            orderInfoObj.optString("extrasParams")

                    );
                }
            });
        } catch (Exception e) {
            CommonUtil.printThrowableInfo(e);
        }
    }

    /**
     * Exit always goes through Sdk.exit, and its outcome comes back through the exit notifier.
     * When the channel shows its own exit dialog it is called directly; otherwise a local confirm
     * dialog is shown first, and its negative button just closes the dialog.
     */
    public void exit() {
        try {
            runOnUiThread(new Runnable()
            {
                public void run()
                {
                    Log.d(TAG, "do exit");
                    if (QuickSDK.getInstance().isShowExitDialog()) {
                        Sdk.getInstance().exit(MainActivity.this);
                    } else {
                        new AlertDialog.Builder(MainActivity.this)
                                .setTitle("退出")
                                .setMessage("是否退出游戏?")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Sdk.getInstance().exit(MainActivity.this);
                                    }
                                })
                                .setNegativeButton("取消", null).show();
                    }
                }
            });
        } catch (Exception e) {
            CommonUtil.printThrowableInfo(e);
        }
    }

    //-----------------------------------------------------------
    //------------------for QuickSdk functions!!!----------------
    //-----------------------------------------------------------
    public void qkSetGameRoleInfo(Boolean isCreateRole,
                                  String serverId,
                                  String serverName,
                                  String userRoleId,
                                  String userRoleName,
                                  String userRoleLevel,
                                  String vipLevel,
                                  String userRoleBalance,
                                  String partyName,
                                  String roleCreateTime,
                                  String partyId,
                                  String gameRoleGender,
                                  String gameRolePower,
                                  String partyRoleId,
                                  String partyRoleName,
                                  String professionId,
                                  String profession,
                                  String friendlist) {

        // Copies the role strings into a GameRoleInfo and reports it to the SDK; isCreateRole
        // tells the SDK whether this report is for a newly created role. Called on the UI thread
        // from setGameRoleInfo.
        GameRoleInfo myGameRoleInfo = new GameRoleInfo();
        myGameRoleInfo.setServerID(serverId); // 3、游戏区服ID：
        myGameRoleInfo.setServerName(serverName); // 2、游戏区服名称：
        myGameRoleInfo.setGameRoleID(userRoleId); // 5、游戏角色ID：
        myGameRoleInfo.setGameRoleName(userRoleName); // 4、游戏角色名：
        myGameRoleInfo.setGameUserLevel(userRoleLevel); // 7、游戏角色等级：
        myGameRoleInfo.setVipLevel(vipLevel); // 8、游戏角色VIP等级：
        myGameRoleInfo.setGameBalance(userRoleBalance); // 9、游戏角色拥有游戏币：
        myGameRoleInfo.setPartyName(partyName); // 10、游戏角色所属帮派名称：
        myGameRoleInfo.setRoleCreateTime(roleCreateTime); // 11、游戏角色创建时间
        myGameRoleInfo.setPartyId(partyId); //12. 帮派id
        myGameRoleInfo.setGameRoleGender(gameRoleGender); // 13. 性别
        myGameRoleInfo.setGameRolePower(gameRolePower);
        myGameRoleInfo.setPartyRoleId(partyRoleId); // 15. 帮派角色id
        myGameRoleInfo.setPartyRoleName(partyRoleName); // 16 帮派角色名
        myGameRoleInfo.setProfession(profession);
        myGameRoleInfo.setProfessionId(professionId);
        myGameRoleInfo.setFriendlist(friendlist);

        User.getInstance().setGameRoleInfo(MainActivity.this, myGameRoleInfo, isCreateRole);
    }

    /**
     * Builds the role part (only server, role, level, VIP, balance and party name) and the order,
     * then starts the SDK payment; the result arrives at the pay notifier with cpOrderNo echoed
     * back.
     */
    private void qkPay(
            String serverId,
            String serverName,
            String userRoleId,
            String userRoleName,
            String userRoleLevel,
            String vipLevel,
            String userRoleBalance,
            String partyName,

            String cpOrderNo,
            String goodsId,
            String productName,
            int count,
            double amount,
            String extrasParams) {

        GameRoleInfo myGameRoleInfo = new GameRoleInfo();
        myGameRoleInfo.setServerID(serverId);
        myGameRoleInfo.setServerName(serverName);
        myGameRoleInfo.setGameRoleID(userRoleId);
        myGameRoleInfo.setGameRoleName(userRoleName);
        myGameRoleInfo.setGameUserLevel(userRoleLevel);
        myGameRoleInfo.setVipLevel(vipLevel);
        myGameRoleInfo.setGameBalance(userRoleBalance);
        //游戏角色所在帮派名称
        myGameRoleInfo.setPartyName(partyName);

        OrderInfo myOrderInfo = new OrderInfo();
        myOrderInfo.setCpOrderID(cpOrderNo); // 订单号:
        myOrderInfo.setGoodsID(goodsId); // 商品ID:
        myOrderInfo.setGoodsName(productName); // 商品名称:
        myOrderInfo.setCount(count); // 购买数量:
        myOrderInfo.setAmount(amount); // 充值金额:
        //游戏扩展参数
        myOrderInfo.setExtrasParams(extrasParams);

        Payment.getInstance().pay(MainActivity.this, myOrderInfo, myGameRoleInfo);
    }

    @Override
    public void onBackPressed() {
        // Back is routed through the exit flow, so it neither closes the activity directly nor
        // navigates back in WebView history.
        exit();
    }

    //---------------------------------------------------------------------
    //------------------------for Android Js Interface!!!----------------
    //---------------------------------------------------------------------
    class QuickJsInterface {
        /**
         * Entry point for page calls, run on the WebView's bridge thread rather than the UI
         * thread, which is why the handlers post their work. The action is matched
         * case-insensitively, and unknown actions are ignored.
         */
        @JavascriptInterface
        public void callAndroidFunction(String jData) {
            Log.d(TAG, "callAndroidFunction　jsonData:" + jData);
            try {
                JSONObject jObject = new JSONObject(jData);
                // Every message must carry a "data" object, even webDidLoad, login, logout and
                // exit; without one getJSONObject throws and the message is only logged.
                final JSONObject jsonData = jObject.getJSONObject("data");
                String action = jObject.optString("action");
                // When the page reports it has loaded, it receives setQuickData with the channel
                // type, product code and product key, and the splash cover is removed.
                if (action.equalsIgnoreCase("webDidLoad")) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("action", "setQuickData");

                        JSONObject payload = new JSONObject();
                        payload.put("status", true);
                        payload.put("channel_type", AppConfig.getInstance().getChannelType());
                        payload.put("product_code", AppConfig.getInstance().getProductCode());
                        payload.put("product_key", AppConfig.getInstance().getProductKey());
                        Log.d(TAG, "init success channel_type:" + AppConfig.getInstance().getChannelType());
                        jsonObject.put("data", payload);
                    } catch (JSONException jE) {
                        CommonUtil.printThrowableInfo(jE);
                    }
                    callJsFunc(jsonObject);

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mSplashImageView.getVisibility() == View.VISIBLE) {
                                Log.d(TAG, "callAndroidFunction web loaded...destroy main cover");
                                mSplashImageView.setVisibility(View.GONE);
                            }
                        }
                    });
                } else if (action.equalsIgnoreCase("login")) {
                    // The init flags are read on the UI thread. While init is running, the login
                    // is queued for the init callback. After init, login runs at once. Otherwise,
                    // for example after init failed to post, the login is queued and init is
                    // started again. Example: the page asks for login while mIniting is true, so
                    // mNeedRetryLogin becomes true, and the init onSuccess then clears it and
                    // calls login.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mIniting) {
                                Log.d(TAG, "callAndroidFunction　login...initing...return");
                                mNeedRetryLogin = true;
                            } else if (mInitFinished) {
                                Log.d(TAG, "callAndroidFunction　login");
                                mNeedRetryLogin = false;
                                login();
                            } else {
                                Log.d(TAG, "callAndroidFunction　login...do init and retry login");
                                mNeedRetryLogin = true;
                                init();
                            }
                        }
                    });
                } else if (action.equalsIgnoreCase("logout")) {
                    logout();
                } else if (action.equalsIgnoreCase("updateRole")) {
                    // The page's "updateRole" action maps to role reporting; its data is the flat
                    // role object that setGameRoleInfo reads.
                    setGameRoleInfo(jsonData);
                } else if (action.equalsIgnoreCase("pay")) {
                    pay(jsonData);
                } else if (action.equalsIgnoreCase("exit")) {
                    exit();
                }
            } catch (JSONException e) {
                CommonUtil.printThrowableInfo(e);
            }
        }
    }
}
