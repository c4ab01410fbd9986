package com.zenrotor.sdkmaster.ui.view.newloginview;

import android.content.Context;

import androidx.viewpager.widget.ViewPager;

/**
 * The login view's pager (a field type of SelectLoginNewView; nothing builds one yet).
 */
public class SlideViewPager extends ViewPager {

    public SlideViewPager(Context context) {
        super(context);
    }
}
