/*
 * The built look of the authorization page, made by PageConfig.build() once every setting is in
 * and stored on the AuthClient for the page to read.
 */
package rich;

import android.view.View;

import q3.OnCheckboxClickListener;
import q3.OnCheckedChangeListener;
import q3.OnSecondAuthDialogListener;
import q3.OnPrivacyListener;
import q3.OnUiListener;

/**
 * Wraps a finished set of authorization page settings. The nested PageConfig is filled through its
 * public fields and its two setters, and its build() passes that same object to the private
 * constructor, so a PageUiConfig can only come from a PageConfig. The outer class holds nothing
 * but that reference, and every setting is read through config.
 */
public class PageUiConfig {
    public final PageConfig config;

    /**
     * Keeps the PageConfig reference, not a copy, so a field set on the PageConfig after build()
     * still shows through the built config.
     */
    private PageUiConfig(PageConfig config) {
        this.config = config;
    }

    /** Collects the page settings; AuthManager sets the fields one by one, then calls build(). */
    public static class PageConfig {
        public View contentView;
        public int navigationColor;
        public int statusBarBgColor;
        public boolean statusBarTextColor;
        public boolean fitsSystemWindows;
        /**
         * Apart from loginBtnTextFlag, this is the only field with a non-default start: 18 until
         * set. Every other field starts at Java's zero, false or null.
         */
        public int numberSize = 18;
        public boolean numberBold;
        public int numberColor;
        public int numberOffsetX;
        public int numFieldOffsetY;
        public int numFieldOffsetY_B;
        public int privacyNavTitleTextColor;
        public int privacyNavTitleBgColor;
        public int privacyNavTitleTextSize;
        public int privacyNavClauseLayoutResId;
        public String privacyNavReturnBtnId;
        public String loginBtnText;
        /** True while the button keeps its default text. */
        public boolean loginBtnTextFlag = true;
        public int loginBtnTextColor;
        public String loginBtnBgName;
        public int loginBtnTextSize;
        public boolean loginBtnTextBold;
        public int logBtnOffsetY;
        public int logBtnOffsetY_B;
        public boolean nightMode;
        public OnCheckedChangeListener checkedChangeListener;
        public int loginButtonWidth;
        public int loginButtonHeight;
        public int logBtnMarginLeft;
        public int logBtnMarginRight;
        public OnUiListener loginBtnClickListener;
        public OnPrivacyListener privacyListener;
        public String checkedImg;
        public String uncheckedImg;
        public int checkBoxImgWidth;
        public int checkBoxImageHeight;
        public boolean protocolSelected;
        public int checkBoxLocation;
        public String checkTip;
        public String shakeAnimName;
        public OnCheckboxClickListener checkboxUnCheckedClickListener;
        public OnSecondAuthDialogListener secondAuthDialogListener;
        public String privacyText;
        /** Up to four protocols, each as {name, url}. */
        public String[][] protocols;
        public int privacyTextSize;
        public int textBaseColor;
        public int textColor;
        public boolean gravityCenter;
        public boolean clauseEnable;
        public int privacyMarginLeft;
        public int privacyMarginRight;
        public boolean privacyNameAddSymbolFlag;
        public int privacyOffsetY;
        public int privacyOffsetY_B;
        public String authPageInAnim;
        public String lastPageOutAnim;
        public String authPageOutAnim;
        public String nextPageInAnim;
        public int windowWidth;
        public int windowHeight;
        public int windowThemeId;
        public int windowOffsetX;
        public int windowOffsetY;
        public int windowBottom;
        public boolean dialogWindow;
        public int appLanguageType;

        /** The tip shown when login is pressed with the agreement unticked. */
        public void setCheckTip(String checkTip) {
            // Returns void, unlike setPrivacy, so it cannot be chained.
            this.checkTip = checkTip;
        }

        public PageConfig setPrivacy(String privacyText, String name1, String url1, String name2, String url2,
                                     String name3, String url3, String name4, String url4) {
            this.privacyText = privacyText;
            // Each call replaces both privacyText and all four rows, in argument order, so names
            // from an earlier call do not survive. A slot passed null keeps null name and url
            // inside its row rather than being dropped.
            this.protocols = new String[][]{{name1, url1}, {name2, url2}, {name3, url3}, {name4, url4}};
            return this;
        }

        public PageUiConfig build() {
            // Each call makes a new PageUiConfig, but two built objects share the one PageConfig.
            return new PageUiConfig(this);
        }
    }
}
