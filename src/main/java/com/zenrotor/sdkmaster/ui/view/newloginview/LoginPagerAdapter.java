package com.zenrotor.sdkmaster.ui.view.newloginview;

import androidx.viewpager.widget.PagerAdapter;

/**
 * The pages of SlideViewPager (a field type of SelectLoginNewView; nothing builds one yet).
 */
public abstract class LoginPagerAdapter extends PagerAdapter {
}
