/*
 * Opens the share panel with a msgText extra and checks three things: it shows that text, its two
 * share entries start activities in the expected target packages, and a touch-down closes it.
 */
package com.zenrotor.sdkmaster.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** The share panel. */
@RunWith(RobolectricTestRunner.class)
public class SelectShareTypeActivityTest {

    /**
     * Returns the single view showing the given text, failing with that text as the message when
     * there are none or several, so duplicated labels are caught.
     */
    private static View find(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        assertEquals(text, 1, found.size());
        return found.get(0);
    }

    @Test
    public void showsTextStartsQQAndWeChatAndClosesOnTouch() {
        SelectShareTypeActivity activity = Robolectric.buildActivity(SelectShareTypeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SelectShareTypeActivity.class)
                        .putExtra("msgText", "invite code 42")).setup().get();
        View root = activity.findViewById(android.R.id.content);
        find(root, "invite code 42");

        find(root, "QQ").performClick();
        // Each click's started intent is checked by its component's package, so the panel must
        // name the target app explicitly.
        assertEquals("com.tencent.mobileqq", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
        find(root, "微信").performClick();
        assertEquals("com.tencent.mm", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());

        // A down event passed to the activity's onTouchEvent finishes it.
        activity.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertTrue(activity.isFinishing());
    }
}
