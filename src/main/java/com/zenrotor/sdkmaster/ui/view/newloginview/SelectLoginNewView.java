/*
 * Builds an Android login-selection screen in code: a full-screen background, login buttons drawn
 * from asset images, and a bottom row with an agreement checkbox and clickable agreement links.
 * init sets the activity, background, child views, layout and click listeners, in that order.
 * Every button tap passes through the checkbox gate in onClick; only when it is ticked does the
 * OnLoginActionListener receive a LoginType. The two agreement links call
 * OnAgreementActionListener directly and skip the checkbox gate. Separate helpers re-size the
 * buttons and re-arrange them inside mainLayout by screen size and orientation.
 */
package com.zenrotor.sdkmaster.ui.view.newloginview;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.fragment.app.FragmentActivity;

import com.zenrotor.sdkmaster.ui.view.BasicView;
import com.zenrotor.sdkmaster.ui.view.ResizableCheckBox;
import com.zenrotor.sdkmaster.utils.Decorator;
import com.zenrotor.sdkmaster.utils.MetricUtil;
import com.zenrotor.sdkmaster.utils.RUtils;
import com.zenrotor.sdkmaster.utils.ResourceLoader;

public class SelectLoginNewView extends BasicView implements View.OnClickListener {
    // 常量定义
    private static final int BUTTON_HEIGHT_DIP = 45;
    /**
     * Height and maximum-width constants are read only by setupButtonSize and pass through
     * MetricUtil.getDip. Tablets use the larger height, and landscape uses the wider cap.
     */
    private static final int BUTTON_HEIGHT_PHONE = 45;    // 普通手机高度
    private static final int BUTTON_HEIGHT_TABLET = 55;   // 平板高度
    private static final int MAX_BUTTON_WIDTH_PORTRAIT = 400;   // 竖屏最大宽度
    private static final int MAX_BUTTON_WIDTH_LANDSCAPE = 600;  // 横屏最大宽度
    private static final int TEXT_SIZE_AGREEMENT = 13;      // 协议文本字号
    private static final int TEXT_SIZE_ANNOUNCEMENT = 14;   // 公告文本字号
    private static final String TAG = "LoginNewView";

    public static boolean isLogin;
    private FragmentActivity mContext;
    private SlideViewPager mViewPager;
    private Button tryPlayButton;
    private Button tryPlayButton_2;
    private Button tryPlayButton_3;
    LinearLayout mlinearLayout;

    LinearLayout hlinearLayout;
    LinearLayout mlinearLayout_2;
    private ResizableCheckBox agreeCheckBox;
    private TextView agreementText;
    private Button btnOneClickLogin;
    private Button btnAccountLogin;
    private Button btnThirdPartyLogin;
    private LinearLayout mainLayout;
    /**
     * Both listeners are optional at construction and are set through their setters after the view
     * exists.
     */
    private OnLoginActionListener loginActionListener;
    private OnAgreementActionListener agreementActionListener;
    public View view;
    private LoginPagerAdapter adapter;
    private TextView msgText;
    private TextView announcementText;
    private LinearLayout agreementLayout;
    private ResizableCheckBox agreeChckBox;
    private ImageView imageView_logo;

    public SelectLoginNewView(FragmentActivity context) {
        super(context);
    }

    public SelectLoginNewView(FragmentActivity context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SelectLoginNewView(FragmentActivity context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // 登录类型枚举
    public enum LoginType {
        ONE_CLICK,     // 一键登录
        ACCOUNT,       // 账号登录
        THIRD_PARTY    // 第三方登录
    }

    // 设置回调接口
    public void setLoginActionListener(OnLoginActionListener listener) {
        this.loginActionListener = listener;
    }

    /**
     * Called only after onClick has confirmed the agreement checkbox is ticked.
     */
    public interface OnLoginActionListener {
        void onLoginAction(LoginType type);
    }

    public interface OnAgreementActionListener {
        void onUserAgreementClick();

        void onPrivacyPolicyClick();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void init(Context context) {
        // mContext must be assigned before the helpers run, because createCheckBox,
        // createAgreementText and setupButtonBackground all read it instead of their own context
        // argument.
        mContext = (FragmentActivity) context;
        // 初始化所有UI组件
        setupBackground();
        initViews(context);
        setupLayout();
        setupListeners();
    }

    // 初始化所有视图组件
    private void initViews(Context context) {
        // 创建按钮
        btnOneClickLogin = createButton(context, "本机号码一键登录", "btn_3");
        btnAccountLogin = createButton(context, "账号登录", "btn_3");
        // Uses an empty label, so this button shows only its asset image; it is the one button
        // that setupLayout attaches.
        btnThirdPartyLogin = createButton(context, "", "btn_4.png");

        // 创建复选框
        agreeCheckBox = createCheckBox(context);

        // 创建协议文本
        agreementText = createAgreementText(context);

    }

    // 创建并配置按钮
    private Button createButton(Context context, String text, String path) {
        Button button = new Button(context);
        button.setText(text);
        button.setTextColor(Color.BLACK);
        button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);

        // 设置背景图片
        setupButtonBackground(button, path);

        return button;
    }

    // 创建复选框
    private ResizableCheckBox createCheckBox(Context context) {
        ResizableCheckBox checkBox = new ResizableCheckBox(context);
        // Uses mContext, so it relies on init having assigned mContext before initViews.
        checkBox.setButtonDrawable(RUtils.drawable(mContext, "huo_select_a_img_s"));
        return checkBox;
    }

    // 创建协议文本
    private TextView createAgreementText(Context context) {
        TextView textView = new TextView(context);
        // Fixes the text height at the value from getDip for 50, whatever the line count.
        textView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, MetricUtil.getDip(mContext, 50)));

        // 创建可点击的文本
        SpannableStringBuilder spannableString = new SpannableStringBuilder(Html.fromHtml(
                "阅读并同意《用户协议》和《隐私政策》"));

        // 设置用户协议点击效果
        setClickableSpan(spannableString, 5, 11, () -> {
            // Indexes 5 to 11 cover 《用户协议》 in the sentence. The listener is called with no null
            // check, so setAgreementActionListener must run before the user taps a link.
            agreementActionListener.onUserAgreementClick();
        });

        // 设置隐私政策点击效果
        setClickableSpan(spannableString, 12, 18, () -> {
            // Indexes 12 to 18 cover 《隐私政策》, which ends at the last character of the sentence.
            agreementActionListener.onPrivacyPolicyClick();
        });

        textView.setText(spannableString);
        // ClickableSpan.onClick fires only when the TextView has a LinkMovementMethod, so without
        // this line the links would not respond.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TEXT_SIZE_AGREEMENT);

        return textView;
    }

    // 辅助方法：设置ClickableSpan
    private void setClickableSpan(SpannableStringBuilder spannableString,
                                  int start, int end, Runnable action) {
        // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the span. A null action
        // makes the click a no-op.
        spannableString.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        if (action != null) {
                            action.run();
                        }
                    }
                },
                start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    // 创建公告文本
    private TextView createAnnouncementText(Context context) {
        TextView textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TEXT_SIZE_ANNOUNCEMENT);
        // Adds no extra space and sets the line-spacing multiplier to 1.05.
        textView.setLineSpacing(0, 1.05f);
        return textView;
    }

    // 设置整体布局
    private void setupLayout() {
        // 创建根布局
        RelativeLayout rootLayout = new RelativeLayout(mContext);
        rootLayout.setLayoutParams(new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));


        // Full width with a 20 margin on each side, centred in rootLayout both ways.
        btnThirdPartyLogin.setLayoutParams(new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        ));
        // Reads back the params just set, so the cast to RelativeLayout.LayoutParams always holds.
        RelativeLayout.LayoutParams thirdPartyParams =
                (RelativeLayout.LayoutParams) btnThirdPartyLogin.getLayoutParams();
        thirdPartyParams.setMargins(
                MetricUtil.getDip(mContext, 20),
                0,
                MetricUtil.getDip(mContext, 20),
                0
        );
        thirdPartyParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        btnThirdPartyLogin.setLayoutParams(thirdPartyParams);
        rootLayout.addView(btnThirdPartyLogin);


        // A LinearLayout is horizontal by default, so the checkbox sits to the left of the
        // agreement text.
        LinearLayout linearLayout = new LinearLayout(mContext);
        linearLayout.addView(agreeCheckBox);
        linearLayout.addView(agreementText);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        // Pins the agreement row to the bottom, with a left margin of 20 and 8 above and below but
        // none on the right.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.setMargins(
                MetricUtil.getDip(mContext, 20),
                MetricUtil.getDip(mContext, 8),
                0,
                MetricUtil.getDip(mContext, 8)
        );
        linearLayout.setLayoutParams(layoutParams);
        rootLayout.addView(linearLayout);
        // Only the third-party button and the agreement row are attached here; the one-click and
        // account buttons enter a layout only through the mainLayout helpers.
        addView(rootLayout);
    }

    // 设置按钮背景
    private void setupButtonBackground(Button button, String path) {
        Drawable decorator = ResourceLoader.getBitmapDrawableFromAssets(mContext, path);
        // The same Drawable instance fills the first and third arguments and becomes the
        // background, while the middle argument is a second instance loaded from the same path.
        Decorator.setStateImage(
                button,
                decorator,
                ResourceLoader.getBitmapDrawableFromAssets(mContext, path),
                decorator
        );
        button.setBackground(decorator);
    }

    // 设置点击监听器
    private void setupListeners() {
        btnOneClickLogin.setOnClickListener(this);
        btnAccountLogin.setOnClickListener(this);
        btnThirdPartyLogin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The agreement check comes first, so an unticked box stops every button, shows a toast
        // and reaches no listener.
        if (!checkAgreement()) {
            return;
        }
        // Compares by reference against the three button fields; a view that matches none does
        // nothing.
        if (v == btnOneClickLogin) {
            handleLoginAction(LoginType.ONE_CLICK);
        } else if (v == btnAccountLogin) {
            handleLoginAction(LoginType.ACCOUNT);
        } else if (v == btnThirdPartyLogin) {
            handleLoginAction(LoginType.THIRD_PARTY);
        }
    }

    // 检查协议复选框
    private boolean checkAgreement() {
        if (!agreeCheckBox.isChecked()) {
            Toast.makeText(getContext(), "请先阅读并同意用户政策和隐私协议", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    // 处理登录操作
    private void handleLoginAction(LoginType type) {
        // With no listener set, a tap that passes the checkbox gate is silently dropped.
        if (loginActionListener != null) {
            loginActionListener.onLoginAction(type);
        }
    }


    // 设置背景
    private void setupBackground() {
        setBackgroundResource(RUtils.drawable(mContext, "huo_bg_img"));
        setAlpha(1.0f);
    }

    public void setAgreementActionListener(OnAgreementActionListener listener) {
        this.agreementActionListener = listener;
    }

    private void setupAdaptiveLayout() {
        // Device class and orientation are read once, and both steps below use the same values.
        boolean isTablet = DeviceUtil.isTablet(mContext);
        int orientation = getResources().getConfiguration().orientation;

        // 设置按钮基础样式
        setupButtonSize(btnOneClickLogin, isTablet, orientation);
        setupButtonSize(btnAccountLogin, isTablet, orientation);
        setupButtonSize(btnThirdPartyLogin, isTablet, orientation);

        // Only a large-screen device in landscape gets the side-by-side layout; a tablet in
        // portrait or any phone gets the vertical stack.
        if (isTablet && orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setupTabletLandscapeLayout();
        } else {
            setupDefaultLayout();
        }
    }

    // 设置按钮尺寸
    private void setupButtonSize(Button button, boolean isTablet, int orientation) {
        // Builds fresh params each call, so earlier margins or rules on the button are replaced.
        // For example, a tablet in landscape gets height 55, a cap of 600 and margin 16, while a
        // phone in portrait gets 45, 400 and 8.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                MetricUtil.getDip(mContext, isTablet ? BUTTON_HEIGHT_TABLET : BUTTON_HEIGHT_PHONE)
        );

        // 设置最大宽度
        int maxWidth = orientation == Configuration.ORIENTATION_LANDSCAPE ?
                MAX_BUTTON_WIDTH_LANDSCAPE : MAX_BUTTON_WIDTH_PORTRAIT;
        button.setMaxWidth(MetricUtil.getDip(mContext, maxWidth));

        // 设置间距
        int margin = MetricUtil.getDip(mContext, isTablet ? 16 : 8);
        params.setMargins(margin, margin, margin, margin);
        button.setLayoutParams(params);
    }

    // 设备工具类
    private static class DeviceUtil {
        static boolean isTablet(Context context) {
            // Masks screenLayout down to its size bits, so both SCREENLAYOUT_SIZE_LARGE and XLARGE
            // count as a tablet.
            return (context.getResources().getConfiguration().screenLayout
                    & Configuration.SCREENLAYOUT_SIZE_MASK)
                    >= Configuration.SCREENLAYOUT_SIZE_LARGE;
        }
    }

    // 设置平板横屏布局
    private void setupTabletLandscapeLayout() {
        mainLayout.setOrientation(LinearLayout.HORIZONTAL);
        // With weightSum 3, the weights below give the button column one third of the width and
        // the agreement column two thirds, since both use width 0.
        mainLayout.setWeightSum(3f); // 左右按1:2的比例分配空间

        // 左侧容器（按钮区域）
        LinearLayout leftContainer = new LinearLayout(mContext);
        leftContainer.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(
                0,
                ViewGroup.LayoutParams.MATCH_PARENT,
                1f // weight 1
        );
        leftContainer.setLayoutParams(leftParams);

        // 将按钮添加到左侧容器
        leftContainer.addView(btnOneClickLogin);
        // Only two buttons go into the left column; the third-party button is not placed in this
        // arrangement.
        leftContainer.addView(btnAccountLogin);

        // 右侧容器（协议区域）
        LinearLayout rightContainer = new LinearLayout(mContext);
        rightContainer.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(
                0,
                ViewGroup.LayoutParams.MATCH_PARENT,
                2f // weight 2
        );
        rightContainer.setLayoutParams(rightParams);

        // 将协议添加到右侧容器
        rightContainer.addView(agreementLayout);

        // 重新排列现有组件
        mainLayout.removeAllViews();

        // 将容器添加到主布局
        mainLayout.addView(leftContainer);
        // mainLayout is emptied just before these two adds, so it ends with exactly the two
        // containers.
        mainLayout.addView(rightContainer);
    }

    // 设置默认布局
    private void setupDefaultLayout() {
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        // Clearing first lets this run repeatedly without stacking duplicates, and lets a view
        // that is already a child be added again without an exception.
        mainLayout.removeAllViews();

        // 垂直排列所有组件
        mainLayout.addView(btnOneClickLogin);
        mainLayout.addView(btnAccountLogin);
        mainLayout.addView(btnThirdPartyLogin);
        // The agreement row goes last, below all three buttons in the vertical stack.
        mainLayout.addView(agreementLayout);
    }
}
