/*
 * The look of the one-tap authorization page as AuthManager.openAuthPage reads it. Builder().build()
 * gives the defaults: offsets -1 (unset), the toast way for an unticked agreement, and the bundled
 * login button background; the Builder sets the page's three listeners.
 */
package com.rich.oauth.core;

import android.graphics.Color;
import android.view.View;

import com.rich.oauth.callback.AuthPageInListener;
import com.rich.oauth.callback.CheckboxCheckedChangeListener;
import com.rich.oauth.callback.CheckboxCheckedListener;
import com.rich.oauth.util.AuthConstants;
import com.taltanix.wow2.R;

/**
 * Each page setting lives in a private field with its default and is read through a getter. The
 * nested Builder is the only code that writes these fields, and it writes just the three
 * listeners, so every other getter returns the value set here. Builder makes its instance when
 * constructed, and build hands back that same object without a copy. A setter called after build
 * therefore still changes the config that was already returned.
 */
public class UIConfigBuild {
    /**
     * No content view is supplied, so getContentView returns null.
     */
    private View contentView = null;
    /**
     * Colors are packed ARGB ints from android.graphics.Color; WHITE is opaque white.
     */
    private int statusBarBgColor = Color.WHITE;
    /**
     * This is a boolean flag despite its name, read through getStatusBarTextColor.
     */
    private boolean statusBarTextColor = true;
    private boolean fitsSystemWindows = true;
    private int numberSize = 18;
    private boolean numberBold = true;
    private int numberColor = Color.BLACK;
    /**
     * The horizontal number offset starts at 0, while the two vertical ones start at -1.
     */
    private int numberOffsetX = 0;
    private int numFieldOffsetY = -1;
    /**
     * Each vertical offset comes as a field plus a second one with the _B suffix, each with a
     * matching getter; the login button and privacy offsets follow the same pattern.
     */
    private int numFieldOffsetY_B = -1;
    /**
     * This holds a drawable resource id from the app's generated R class, not a color.
     */
    private int loginBtnBg = R.drawable.rich_login_btn_bg;
    private int privacyNavTextColor = Color.BLACK;
    private int privacyNavBgColor = Color.WHITE;
    private int privacyNavTextSize = 16;
    /**
     * 0 is never a valid Android resource id, so the default names no layout.
     */
    private int privacyNavClauseLayoutResID = 0;
    /**
     * The login button text starts null.
     */
    private String loginBtnText = null;
    private int loginBtnTextColor = Color.WHITE;
    private int loginBtnTextSize = 16;
    private boolean loginbtnTextBold = false;
    private int logBtnOffsetY_B = -1;
    private int logBtnOffsetY = -1;
    /**
     * Width and height start at 0, and the height getter keeps the spelling Hight.
     */
    private int loginButtonWidth = 0;
    private int loginButtonHight = 0;
    private int logBtnMarginLeft = 0;
    private int logBtnMarginRight = 0;
    private int checkBoxImageWidth = 0;
    private int checkBoxImageHeight = 0;
    /**
     * Starts false and is read through isProtocolSeleted.
     */
    private boolean protocolSeleted = false;
    private int checkBoxLocation = 0;
    private CheckboxCheckedChangeListener checkboxCheckedChangeListener = null;
    /**
     * Starts as AuthConstants.AUTHUNCHECKWAY_TOAST, one of that class's three values; no Builder
     * setter changes it.
     */
    private String unCheckedWay = AuthConstants.AUTHUNCHECKWAY_TOAST;
    /**
     * The default tip text is in Chinese.
     */
    private String checkTipText = "请勾选同意服务条款";
    /**
     * Despite the field's name, this holds a CheckboxCheckedListener, filled by
     * Builder.setCheckboxUnCheckedClickListener, and stays null if that setter is never called.
     */
    private CheckboxCheckedListener checkboxUnCheckedClickListener = null;
    /**
     * The privacy content text and all four protocol name and address pairs start null.
     */
    private String privacyContentText = null;
    private String protocolName = null;
    private String protocolUrl = null;
    private String secondProtocolName = null;
    private String secondProtocolUrl = null;
    private String thirdProtocolName = null;
    private String thirdProtocolUrl = null;
    private String fourthProtocolName = null;
    private String fourthProtocolUrl = null;
    private int privacyTextSize = 12;
    /**
     * The clause colors pair a gray base with a blue highlight, as privacyOtherTextColor and
     * privacyColor do below.
     */
    private int clauseBaseColor = Color.GRAY;
    private int clauseColor = Color.BLUE;
    private boolean gravityCenter = false;
    private int privacyOtherTextColor = Color.GRAY;
    private int privacyColor = Color.BLUE;
    private int privacyMarginLeft = 0;
    private int privacyMarginRight = 0;
    private boolean privacyBookSymbol = false;
    private int privacyOffsetY = -1;
    private int privacyOffsetY_B = -1;
    /**
     * The four strings below start null.
     */
    private String authPageActIn_authPagein = null;
    private String authPageActIn_lastPageOut = null;
    private String authPageActOut_authPageOut = null;
    private String authPageActOut_nextPagein = null;
    /**
     * Theme id 0 names no resource, like the layout id above.
     */
    private int authPageWindowThemeId = 0;
    /**
     * The window mode flag starts off, and its width, height, offsets and bottom value all start
     * at 0; the width getter keeps the spelling With.
     */
    private boolean authPageWindowMode = false;
    private int authPageWindowWith = 0;
    private int authPageWindowHight = 0;
    private int authPageWindowOffsetX = 0;
    private int authPageWindowOffsetY = 0;
    private int authPageWindowBottom = 0;
    /**
     * This is one of four flags that start true, with statusBarTextColor, fitsSystemWindows and
     * numberBold; all the other flags start false.
     */
    private boolean backButton = true;
    private int appLanguageType = 0;
    /**
     * Read through getmAuthPageInListener, and null until Builder.setAuthPageInListener fills it.
     */
    private AuthPageInListener authPageInListener = null;

    public View getContentView() {
        return contentView;
    }

    public int getStatusBarBgColor() {
        return statusBarBgColor;
    }

    public boolean getStatusBarTextColor() {
        return statusBarTextColor;
    }

    public boolean getFitsSystemWindows() {
        return fitsSystemWindows;
    }

    public int getNumberSize() {
        return numberSize;
    }

    public boolean getNumberBold() {
        return numberBold;
    }

    public int getNumberColor() {
        return numberColor;
    }

    public int getNumberOffsetX() {
        return numberOffsetX;
    }

    public int getNumFieldOffsetY() {
        return numFieldOffsetY;
    }

    public int getNumFieldOffsetY_B() {
        return numFieldOffsetY_B;
    }

    public int getLoginBtnBg() {
        return loginBtnBg;
    }

    public int getPrivacyNavTextColor() {
        return privacyNavTextColor;
    }

    public int getPrivacyNavBgColor() {
        return privacyNavBgColor;
    }

    public int getPrivacyNavTextSize() {
        return privacyNavTextSize;
    }

    public int getPrivacyNavClauseLayoutResID() {
        return privacyNavClauseLayoutResID;
    }

    public String getLoginBtnText() {
        return loginBtnText;
    }

    public int getLoginBtnTextColor() {
        return loginBtnTextColor;
    }

    public int getLoginBtnTextSize() {
        return loginBtnTextSize;
    }

    public boolean isLoginbtnTextBold() {
        return loginbtnTextBold;
    }

    public int getLogBtnOffsetY_B() {
        return logBtnOffsetY_B;
    }

    public int getLogBtnOffsetY() {
        return logBtnOffsetY;
    }

    /** The same listener as getCheckboxCheckedChangeListener. */
    public CheckboxCheckedChangeListener getCheckedChangeListener() {
        return checkboxCheckedChangeListener;
    }

    public int getLoginButtonWidth() {
        return loginButtonWidth;
    }

    public int getLoginButtonHight() {
        return loginButtonHight;
    }

    public int getLogBtnMarginLeft() {
        return logBtnMarginLeft;
    }

    public int getLogBtnMarginRight() {
        return logBtnMarginRight;
    }

    public int getCheckBoxImageWidth() {
        return checkBoxImageWidth;
    }

    public int getCheckBoxImageHeight() {
        return checkBoxImageHeight;
    }

    public boolean isProtocolSeleted() {
        return protocolSeleted;
    }

    public int getCheckBoxLocation() {
        return checkBoxLocation;
    }

    public CheckboxCheckedChangeListener getCheckboxCheckedChangeListener() {
        return checkboxCheckedChangeListener;
    }

    public String getUnCheckedWay() {
        return unCheckedWay;
    }

    public String getCheckTipText() {
        return checkTipText;
    }

    public CheckboxCheckedListener getCheckboxUnCheckedClickListener() {
        return checkboxUnCheckedClickListener;
    }

    public String getPrivacyContentText() {
        return privacyContentText;
    }

    public String getProtocolName() {
        return protocolName;
    }

    public String getProtocolUrl() {
        return protocolUrl;
    }

    public String getSecondProtocolName() {
        return secondProtocolName;
    }

    public String getSecondProtocolUrl() {
        return secondProtocolUrl;
    }

    public String getThirdProtocolName() {
        return thirdProtocolName;
    }

    public String getThirdProtocolUrl() {
        return thirdProtocolUrl;
    }

    public String getFourthProtocolName() {
        return fourthProtocolName;
    }

    public String getFourthProtocolUrl() {
        return fourthProtocolUrl;
    }

    public int getPrivacyTextSize() {
        return privacyTextSize;
    }

    public int getClauseBaseColor() {
        return clauseBaseColor;
    }

    public int getClauseColor() {
        return clauseColor;
    }

    public boolean isGravityCenter() {
        return gravityCenter;
    }

    public int getPrivacyOtherTextColor() {
        return privacyOtherTextColor;
    }

    public int getPrivacyColor() {
        return privacyColor;
    }

    public int getPrivacyMarginLeft() {
        return privacyMarginLeft;
    }

    public int getPrivacyMarginRight() {
        return privacyMarginRight;
    }

    public boolean getPrivacyBookSymbol() {
        return privacyBookSymbol;
    }

    public int getPrivacyOffsetY() {
        return privacyOffsetY;
    }

    public int getPrivacyOffsetY_B() {
        return privacyOffsetY_B;
    }

    public String getAuthPageActIn_authPagein() {
        return authPageActIn_authPagein;
    }

    public String getAuthPageActIn_lastPageOut() {
        return authPageActIn_lastPageOut;
    }

    public String getAuthPageActOut_authPageOut() {
        return authPageActOut_authPageOut;
    }

    public String getAuthPageActOut_nextPagein() {
        return authPageActOut_nextPagein;
    }

    public int getAuthPageWindowThemeId() {
        return authPageWindowThemeId;
    }

    public boolean getAuthPageWindowMode() {
        return authPageWindowMode;
    }

    public int getAuthPageWindowWith() {
        return authPageWindowWith;
    }

    public int getAuthPageWindowHight() {
        return authPageWindowHight;
    }

    public int getAuthPageWindowOffsetX() {
        return authPageWindowOffsetX;
    }

    public int getAuthPageWindowOffsetY() {
        return authPageWindowOffsetY;
    }

    public int getAuthPageWindowBottom() {
        return authPageWindowBottom;
    }

    public boolean getBackButton() {
        return backButton;
    }

    public int getAppLanguageType() {
        return appLanguageType;
    }

    public AuthPageInListener getmAuthPageInListener() {
        return authPageInListener;
    }

    /**
     * Every setter returns the Builder so that calls chain, and a setter may be called more than
     * once, with the last value kept.
     */
    public static class Builder {
        /**
         * Created together with the Builder, so all defaults are in place before any setter runs.
         */
        private final UIConfigBuild config = new UIConfigBuild();

        /**
         * Passing null sets the listener back to its null default, and the same holds for the
         * other two setters.
         */
        public Builder setAuthPageInListener(AuthPageInListener listener) {
            config.authPageInListener = listener;
            return this;
        }

        public Builder setCheckboxCheckedChangeListener(CheckboxCheckedChangeListener listener) {
            config.checkboxCheckedChangeListener = listener;
            return this;
        }

        public Builder setCheckboxUnCheckedClickListener(CheckboxCheckedListener listener) {
            config.checkboxUnCheckedClickListener = listener;
            return this;
        }

        /**
         * Returns the same object on every call, so two builds from one Builder share all their
         * state.
         */
        public UIConfigBuild build() {
            return config;
        }
    }
}
