/*
 * Checks that ViewSizeUtils.update sizes one side of a view from the screen and sets the other
 * side to MATCH_PARENT, for each orientation.
 */
package com.taptap.sdk.moment.wrapper;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup.LayoutParams;
import com.taptap.sdk.moment.model.Orientation;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** 360x640 dp at xhdpi: 720x1280 px, so the sized side is 720 * 0.6 + 84 dp = 432 + 168 px. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ViewSizeUtilsTest {
    private View sized(Orientation orientation) {
        View view = new View(RuntimeEnvironment.getApplication());
        // Starting params of 1x1 make any change made by update visible.
        view.setLayoutParams(new LayoutParams(1, 1));
        ViewSizeUtils.update(view, orientation);
        return view;
    }

    @Test public void portraitSetsHeightAndFillsWidth() {
        LayoutParams lp = sized(Orientation.PORTRAIT).getLayoutParams();
        assertEquals(LayoutParams.MATCH_PARENT, lp.width);
        assertEquals(600, lp.height);
    }

    @Test public void landscapeSetsWidthFromShorterSideAndFillsHeight() {
        // "+land" turns the screen to 640x360 dp, or 1280x720 px, so the shorter side is still 720
        // px and the width comes out as the same 600.
        RuntimeEnvironment.setQualifiers("+land");
        LayoutParams lp = sized(Orientation.LANDSCAPE).getLayoutParams();
        assertEquals(600, lp.width);
        assertEquals(LayoutParams.MATCH_PARENT, lp.height);
    }
}
