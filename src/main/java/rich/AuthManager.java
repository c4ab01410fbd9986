/*
 * Builds and starts the three one-tap login operations (pre-login, opening the authorization page,
 * and fetching an access code) on one shared instance. Each public method takes the app id and
 * secret from the InitBean.Info argument and asks AuthClient for a RequestBuilder tied to a
 * ResultCallback. It tags that builder with an SDKRequestCode and hands it to a task run by
 * TaskRunner. Each callback turns the JSON result into a success or failure call on the caller's
 * ModelCallback. openAuthPage also copies every UIConfigBuild setting into a
 * PageUiConfig.PageConfig, builds it, and stores it and a page-in listener on the client before
 * its task is scheduled.
 */
package rich;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.rich.oauth.callback.ModelCallback;
import com.rich.oauth.core.UIConfigBuild;
import com.rich.oauth.util.AuthConstants;
import com.rich.oauth.util.JsonBuildUtil;

import java.lang.ref.SoftReference;
import java.util.regex.Pattern;

import org.json.JSONObject;

import q3.OnAuthPageInListener;
import q3.OnCheckboxClickListener;
import q3.OnCheckedChangeListener;
import q3.OnSecondAuthDialogListener;
import q3.OnPrivacyListener;
import q3.OnUiListener;
import q3.RequestBuilder;
import q3.ResultCallback;

/**
 * 预登陆，得到字符串，走统一认证
 */
public class AuthManager {
    /**
     * Kept volatile so that the double-checked locking in getInstance never hands another thread a
     * reference to a partly built object.
     */
    public volatile static AuthManager instance;
    /**
     * Set again on every openAuthPage call, so it holds the page settings from the most recent
     * call, shared by every caller of the singleton.
     */
    public PageUiConfig.PageConfig pageConfig = null;
    public AuthClient client;

    /**
     * Lazily creates the single instance; the second null check inside the lock stops two racing
     * threads from each creating one.
     */
    public static AuthManager getInstance() {
        if (instance == null) {
            synchronized (AuthManager.class) {
                if (instance == null) {
                    instance = new AuthManager();
                }
            }
        }
        return instance;
    }

    /**
     * A null callback makes this return at once with no request sent; info must be
     * non-null because its fields are read without a check. The client field is replaced with the
     * client for the given context.
     */
    public void preLogin(Context context, final ModelCallback callback, InitBean.Info info) {
        if (null == callback) {
            return;
        }

        client = AuthClient.getInstance(context);
        final String appId = info.appId;
        final String appSecret = info.appSecret;


        // Pre-login tags its request with 8000, while openAuthPage and getAccessCode both use -1.
        final int SDKRequestCode = 8000;
        // Only resultCode 103000 reports success, passing on the whole JSON text; 200005 and
        // 200022 get fixed failure messages, and any other code is sent on with the server's
        // resultDesc.
        ResultCallback netCallBack = new ResultCallback() {
            @Override
            public void onResult(int requestCode, JSONObject json) {
                if (json != null) {
                    int resultCode = json.optInt("resultCode");
                    switch (resultCode) {
                        case 103000:
                            callback.onPreLoginSuccessResult(json.toString(), 2);
                            break;
                        case 200005:
                            callback.onPreLoginFailuresResult(JsonBuildUtil.getJsonString(resultCode, "用户未授权（READ_PHONE_STATE）"), 2);
                            break;
                        case 200022:
                            callback.onPreLoginFailuresResult(JsonBuildUtil.getJsonString(resultCode, "无网络"), 2);
                            break;
                        default:
                            String resultDesc = json.optString("resultDesc");
                            callback.onPreLoginFailuresResult(JsonBuildUtil.getJsonString(resultCode, resultDesc), 2);
                            break;
                    }
                } else {
                    // A null result is still reported, as a failure with the fixed code 55552, so
                    // the caller always hears back once.
                    callback.onPreLoginFailuresResult(JsonBuildUtil.getJsonString(55552, "移动预登陆接口json为空"), 2);

                }
            }

        };

        // The same builder is given to PreLoginTask twice, as both its builder and its request
        // argument, so both refer to one object carrying the SDKRequestCode parameter.
        RequestBuilder request = client.newRequest(netCallBack);
        request.addParam("SDKRequestCode", SDKRequestCode);
        PreLoginTask preLoginTask = new PreLoginTask(this.client, this.client.context, request, request, appId, appSecret, netCallBack);
        TaskRunner.execute(preLoginTask);
    }

    /**
     * Returns early, with no UI work or request, when callback is null; a null config is swapped
     * for a default built one. The settings are gathered in a fixed order, some later steps
     * overwrite earlier ones, and the config is built only once all are in.
     */
    public void openAuthPage(Context context, final ModelCallback callback, InitBean.Info info, UIConfigBuild config) {
        if (null == callback) {
            return;
        }
        if (config == null) {
            config = new UIConfigBuild.Builder().build();
        }

        // Uses the application context, so the singleton client does not hold on to the caller's
        // Activity.
        client = AuthClient.getInstance(context.getApplicationContext());

        final UIConfigBuild finalConfig = config;
        // The result is compared as text: exactly "200087" goes to onAuthPageInSuccess, and any
        // other value goes to onAuthPageInFailure. Nothing happens when the config has no page-in
        // listener.
        client.authPageInListener = new OnAuthPageInListener() {
            @Override
            public void onAuthPageIn(String result, JSONObject json) {
                if (result.equals("200087")) {
                    if (finalConfig.getmAuthPageInListener() != null)
                        finalConfig.getmAuthPageInListener().onAuthPageInSuccess(json);
                } else {
                    if (finalConfig.getmAuthPageInListener() != null)
                        finalConfig.getmAuthPageInListener().onAuthPageInFailure(json);
                }
            }
        };
        View contentView = config.getContentView();
        // The soft reference is read back right away while contentView still holds the view
        // strongly, so get returns that same view, or null if the config had none.
        SoftReference<View> view = new SoftReference<View>(contentView);
        final PageUiConfig.PageConfig pageBuilder = new PageUiConfig.PageConfig();
        pageBuilder.contentView = (view == null) ? null : view.get();// 布局的view对象
        pageBuilder.navigationColor = Color.WHITE;

        int statusBarBgColor = config.getStatusBarBgColor();
        boolean statusBarTextColor = config.getStatusBarTextColor();
        pageBuilder.statusBarBgColor = statusBarBgColor;
        pageBuilder.statusBarTextColor = statusBarTextColor;
        pageBuilder.fitsSystemWindows = config.getFitsSystemWindows();

        int minNumberSize = 8;
        int numberSize = config.getNumberSize();
        boolean numberBold = config.getNumberBold();
        // Only sizes above 8 are applied, and the bold flag only together with them; for example a
        // size of 8 leaves both numberSize and numberBold at their PageConfig defaults.
        if (numberSize > minNumberSize) {
            pageBuilder.numberSize = numberSize;
            pageBuilder.numberBold = numberBold;
        }
        pageBuilder.numberColor = config.getNumberColor();
        pageBuilder.numberOffsetX = config.getNumberOffsetX();
        pageConfig = pageBuilder;
        // A value of -1 means unset. The top and bottom offsets exclude each other, and the bottom
        // one is checked last, so it wins: a top of 100 and a bottom of 50 give numFieldOffsetY 0
        // and numFieldOffsetY_B 50.
        if (config.getNumFieldOffsetY() != -1) {
            int numFieldOffsetY = config.getNumFieldOffsetY();
            pageConfig.numFieldOffsetY = numFieldOffsetY;
            pageConfig.numFieldOffsetY_B = 0;
        }
        if (config.getNumFieldOffsetY_B() != -1) {
            int numFieldOffsetY_B = config.getNumFieldOffsetY_B();
            pageConfig.numFieldOffsetY_B = numFieldOffsetY_B;
            pageConfig.numFieldOffsetY = 0;
        }

        int loginBtnBgId = config.getLoginBtnBg();
        // The login button background is passed on by its resource entry name, not its id; an id
        // with no matching resource makes getResourceEntryName throw Resources.NotFoundException
        // and abort the call before any request is made.
        String loginBtnBgName = context.getResources().getResourceEntryName(loginBtnBgId);

        pageBuilder.privacyNavTitleTextColor = config.getPrivacyNavTextColor();

        pageBuilder.privacyNavTitleBgColor = config.getPrivacyNavBgColor();

        pageBuilder.privacyNavTitleTextSize = config.getPrivacyNavTextSize();
        pageBuilder.privacyNavClauseLayoutResId = config.getPrivacyNavClauseLayoutResID();
        pageBuilder.privacyNavReturnBtnId = "returnId";
        String loginBtnText = config.getLoginBtnText();


        // Text that is empty or only whitespace and newlines, such as "  \n", is ignored, so the
        // button keeps its default text and loginBtnTextFlag stays at its default; any other text,
        // such as "Log in", is used and clears the flag.
        if (!TextUtils.isEmpty(loginBtnText) && !Pattern.compile("^\\s*\\n*$").matcher(loginBtnText).matches()) {
            pageBuilder.loginBtnText = loginBtnText;
            pageBuilder.loginBtnTextFlag = false;

        }
        pageBuilder.loginBtnTextColor = config.getLoginBtnTextColor();

        pageBuilder.loginBtnBgName = loginBtnBgName;
        String loginBtnText2 = config.getLoginBtnText();
        int loginBtnTextColor2 = config.getLoginBtnTextColor();
        int loginbtnTextSize = config.getLoginBtnTextSize();
        boolean loginbtnTextBold = config.isLoginbtnTextBold();
        if (!TextUtils.isEmpty(loginBtnText2) && !Pattern.compile("^\\s*\\n*$").matcher(loginBtnText2).matches()) {
                pageBuilder.loginBtnText = loginBtnText2;
                pageBuilder.loginBtnTextFlag = false;
        }
        pageBuilder.loginBtnTextColor = loginBtnTextColor2;
        pageBuilder.loginBtnTextSize = loginbtnTextSize;
        pageBuilder.loginBtnTextBold = loginbtnTextBold;
        // For the login button the order is the other way round: the top offset is checked last
        // and wins, so a top of 100 and a bottom of 50 give logBtnOffsetY 100 and logBtnOffsetY_B
        // 0.
        if (config.getLogBtnOffsetY_B() != -1) {
            int offsetY_B = config.getLogBtnOffsetY_B();
            pageBuilder.logBtnOffsetY_B = offsetY_B;
            pageBuilder.logBtnOffsetY = 0;
        }
        if (config.getLogBtnOffsetY() != -1) {
            int offsetY = config.getLogBtnOffsetY();
            pageBuilder.logBtnOffsetY = offsetY;
            pageBuilder.logBtnOffsetY_B = 0;
        }

        pageBuilder.nightMode = true;

        pageBuilder.checkedChangeListener = new OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(boolean checked) {
                // used to listen check-box status (Off/On)
                finalConfig.getCheckedChangeListener();
            }
        };

        int loginButtonWidth = config.getLoginButtonWidth();
        int loginButtonHight = config.getLoginButtonHight();
        pageBuilder.loginButtonWidth = loginButtonWidth;
        pageBuilder.loginButtonHeight = loginButtonHight;

        int logBtnMarginLeft = config.getLogBtnMarginLeft();
        int logBtnMarginRight = config.getLogBtnMarginRight();
        pageBuilder.logBtnMarginLeft = logBtnMarginLeft;
        pageBuilder.logBtnMarginRight = logBtnMarginRight;

        pageBuilder.loginBtnClickListener = new OnUiListener() {
        };

        pageBuilder.privacyListener = new OnPrivacyListener() {
        };


        int checkBoxImageWidth = config.getCheckBoxImageWidth();
        int checkBoxImageHeight = config.getCheckBoxImageHeight();

        // Checkbox images are given as resource names, not ids, and these two names are fixed here
        // whatever the config holds.
        pageBuilder.checkedImg = "umcsdk_check_image";

        pageBuilder.uncheckedImg = "umcsdk_uncheck_image";

        pageBuilder.checkBoxImgWidth = checkBoxImageWidth;
        pageBuilder.checkBoxImageHeight = checkBoxImageHeight;
        pageBuilder.protocolSelected = config.isProtocolSeleted();
        pageBuilder.checkBoxLocation = config.getCheckBoxLocation();
        // This listener is the one left in the page config; it forwards each checkbox change to
        // the config's checkbox listener when one is set.
        pageBuilder.checkedChangeListener = new OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(boolean protocolSelected) {
                if (finalConfig.getCheckboxCheckedChangeListener() != null) {
                    finalConfig.getCheckboxCheckedChangeListener().onCheckboxCheckedChange(protocolSelected);
                }
            }
        };
        // The unchecked way is compared case-insensitively and must be non-null. Toast sets the
        // tip text, shake sets the animation name and a click forwarder, and the second-dialog way
        // sets a dialog listener and the same forwarder. Any other value leaves unchecked handling
        // unset here.
        if (config.getUnCheckedWay().equalsIgnoreCase(AuthConstants.AUTHUNCHECKWAY_TOAST)) {
            // when it is unchecked, there is prompt box popup
            pageConfig.setCheckTip(config.getCheckTipText());
        } else if (config.getUnCheckedWay().equalsIgnoreCase(AuthConstants.AUTHUNCHECKWAY_SHAKE)) {
            // when it is unchecked, a shake animation is played
            String name = "umcsdk_anim_shake";
            pageConfig.shakeAnimName = name;
            pageConfig.checkboxUnCheckedClickListener = new OnCheckboxClickListener() {
                @Override
                public void onCheckboxClicked(Context context, JSONObject accessCodeJson) {
                    if (finalConfig.getCheckboxUnCheckedClickListener() != null) {
                        finalConfig.getCheckboxUnCheckedClickListener().onCheckboxChecked(context, accessCodeJson);
                    }
                }
            };
        } else if (config.getUnCheckedWay().equalsIgnoreCase(AuthConstants.AUTHUNCHECKWAY_SECONDAUTHDIALOG)) {
            // when it is unchecked, there is a dialog
            pageConfig.secondAuthDialogListener = new OnSecondAuthDialogListener() {
            };
            pageConfig.checkboxUnCheckedClickListener = new OnCheckboxClickListener() {
                @Override
                public void onCheckboxClicked(Context context, JSONObject accessCodeJson) {
                    if (finalConfig.getCheckboxUnCheckedClickListener() != null) {
                        finalConfig.getCheckboxUnCheckedClickListener().onCheckboxChecked(context, accessCodeJson);
                    }
                }
            };
        }
        // Up to four protocol names and URLs are passed in order with the privacy text; the
        // returned PageConfig is used for the styling that follows.
        PageUiConfig.PageConfig textClickable = pageConfig.setPrivacy(
                config.getPrivacyContentText(),
                config.getProtocolName(),
                config.getProtocolUrl(),
                config.getSecondProtocolName(),
                config.getSecondProtocolUrl(),

                config.getThirdProtocolName(),
                config.getThirdProtocolUrl(),

                config.getFourthProtocolName(),
                config.getFourthProtocolUrl());
        int privacyTextSize = config.getPrivacyTextSize();
        int clauseBaseColor = config.getClauseBaseColor();
        int clauseColor = config.getClauseColor();
        boolean gravityCenter = config.isGravityCenter();
        textClickable.privacyTextSize = privacyTextSize;
        textClickable.textBaseColor = clauseBaseColor;
        textClickable.textColor = clauseColor;
        textClickable.gravityCenter = gravityCenter;
        textClickable.clauseEnable = false;
        int privacyOtherTextColor = config.getPrivacyOtherTextColor();
        int privacyColor = config.getPrivacyColor();

        // These assignments come after the clause colors, so the built config ends up with the
        // privacy other-text color and privacy color, not the clause colors.
        textClickable.textBaseColor = privacyOtherTextColor;
        textClickable.textColor = privacyColor;

        int privacyMarginLeft = config.getPrivacyMarginLeft();
        int privacyMarginRight = config.getPrivacyMarginRight();
        textClickable.privacyMarginLeft = privacyMarginLeft;
        textClickable.privacyMarginRight = privacyMarginRight;

        textClickable.privacyNameAddSymbolFlag = config.getPrivacyBookSymbol();

        // As with the number field, the bottom privacy offset is checked last and wins when both
        // are set, zeroing the top one.
        if (config.getPrivacyOffsetY() != -1) {
            int privacyOffsetY = config.getPrivacyOffsetY();
            pageConfig.privacyOffsetY = privacyOffsetY;
            pageConfig.privacyOffsetY_B = 0;
        }

        if (config.getPrivacyOffsetY_B() != -1) {
            int privacyOffsetY_B = config.getPrivacyOffsetY_B();
            pageConfig.privacyOffsetY_B = privacyOffsetY_B;
            pageConfig.privacyOffsetY = 0;
        }
        // The enter animation pair is applied only when both names are non-empty; if either one is
        // empty, neither is set. The exit pair below follows the same rule.
        if (!TextUtils.isEmpty(config.getAuthPageActIn_authPagein()) &&
                !TextUtils.isEmpty(config.getAuthPageActIn_lastPageOut())) {
            String authPageActIn_authPagein = config.getAuthPageActIn_authPagein();
            String authPageActIn_lastPageOut = config.getAuthPageActIn_lastPageOut();
            pageConfig.authPageInAnim = authPageActIn_authPagein;
            pageConfig.lastPageOutAnim = authPageActIn_lastPageOut;
        }
        if (!TextUtils.isEmpty(config.getAuthPageActOut_authPageOut()) &&
                !TextUtils.isEmpty(config.getAuthPageActOut_nextPagein())) {
            String authPageActOut_authPageOut = config.getAuthPageActOut_authPageOut();
            String authPageActOut_nextPagein = config.getAuthPageActOut_nextPagein();
            pageConfig.authPageOutAnim = authPageActOut_authPageOut;
            pageConfig.nextPageInAnim = authPageActOut_nextPagein;

        }
        // The window size is reset to 0 on every call and given real values only when window mode
        // is on, so a full-screen call after a windowed one does not keep the old size.
        pageConfig.windowWidth = 0;
        pageConfig.windowHeight = 0;
        pageConfig.windowThemeId = config.getAuthPageWindowThemeId();
        if (config.getAuthPageWindowMode()) {
            int windowWith = config.getAuthPageWindowWith();
            int windowHight = config.getAuthPageWindowHight();
            pageConfig.windowWidth = windowWith;
            pageConfig.windowHeight = windowHight;
            int windowOffsetX = config.getAuthPageWindowOffsetX();
            int windowOffsetY = config.getAuthPageWindowOffsetY();
            pageConfig.windowOffsetX = windowOffsetX;
            pageConfig.windowOffsetY = windowOffsetY;
            pageConfig.windowThemeId = config.getAuthPageWindowThemeId();
            pageConfig.windowBottom = config.getAuthPageWindowBottom();
            pageConfig.dialogWindow = config.getBackButton();
        }
        pageConfig.appLanguageType = config.getAppLanguageType();
        // The config is built only after every field above is set, then stored on the shared
        // client for the task scheduled below; the soft reference is read straight back, so the
        // built object itself is stored.
        PageUiConfig pageUiConfig=pageConfig.build();
        SoftReference<PageUiConfig>  pageUiConfigRef=new SoftReference<PageUiConfig>(pageUiConfig);
        client.pageUiConfig = pageUiConfigRef.get();


        final String appId = info.appId;
        final String appSecret = info.appSecret;
        final int SDKRequestCode = -1;
        // 103000 reports success with the full JSON text, 200020 produces no callback at all, and
        // any other code reports failure with the server's resultDesc; a null result fails with
        // the fixed code 55551.
        ResultCallback netCallBack = new ResultCallback() {
            @Override
            public void onResult(int requestCode, JSONObject json) {

                if (json != null) {
                    int resultCode = json.optInt("resultCode");
                    switch (resultCode) {
                        case 103000:
                            callback.onSuccessResult(json.toString(), 2);
                            break;
                        case 200020:
                            // no callback for this result code
                            break;
                        default:
                            String resultDesc = json.optString("resultDesc");
                            callback.onFailureResult(JsonBuildUtil.getJsonString(resultCode, resultDesc), 2);
                            break;
                    }
                } else {
                    callback.onFailureResult(JsonBuildUtil.getJsonString(55551, "移动登陆接口数据返回异常"), 2);
                }
            }
        };
        RequestBuilder request = client.newRequest(netCallBack);
        request.addParam("SDKRequestCode", SDKRequestCode);
        TaskRunner.execute(new OpenAuthPageTask(this.client, this.client.context, request, request, appId, appSecret, netCallBack));
    }


    /**
     * Uses a local client for the application context and leaves the client field unchanged. There
     * is no null check on callback here, so it must be non-null before the result arrives.
     */
    public void getAccessCode(Context context, final ModelCallback callback, InitBean.Info info) {
        AuthClient client = AuthClient.getInstance(context.getApplicationContext());
        final String appId = info.appId;
        final String appSecret = info.appSecret;
        final int SDKRequestCode = -1;
        ResultCallback netCallBack = new ResultCallback() {
            @Override
            public void onResult(int requestCode, JSONObject json) {
                // A null result fails with the fixed code 55551, as in openAuthPage. On 103000
                // only the token string is passed on, and optString gives an empty string when
                // the key is absent.
                if (json == null) {
                    callback.onGetAccessCodeFailureResult(JsonBuildUtil.getJsonString(55551, "移动登陆接口数据返回异常"), 2);
                    return;
                }
                int resultCode = json.optInt("resultCode");
                String token = json.optString("token");

                switch (resultCode) {
                    case 103000:
                        callback.onGetAccessCodeSuccessResult(token, 2);
                        break;
                    default:
                        String resultDesc = json.optString("resultDesc");
                        callback.onGetAccessCodeFailureResult(JsonBuildUtil.getJsonString(resultCode, resultDesc), 2);
                        break;
                }
            }
        };
        RequestBuilder request = client.newRequest(netCallBack);
        request.addParam("SDKRequestCode", SDKRequestCode);
        TaskRunner.execute(new AccessCodeTask(client, client.context, request, request, appId, appSecret, netCallBack));
    }

}
