/*
 * Checks two static behaviours: the device-identifier flags and values keep what their setters
 * store, and an activity started by a launcher intent finishes itself during create when it is not
 * its task's root. The activity is the plain platform class, so the finish comes from the
 * application's start hook.
 */
package com.zenrotor.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** HuoApplication's device-id state, and its start hook for the installer's second launch. */
@RunWith(RobolectricTestRunner.class)
public class HuoApplicationTest {

    @Test
    public void oaidAndDeviceIdStateIsKept() {
        // Defaults are read first, before the setters below change the shared static state.
        assertTrue(HuoApplication.isSupportOaid());
        assertEquals("0", HuoApplication.getErrorCode());
        // The numeric error code is read back as its decimal string: 1008612 becomes "1008612".
        HuoApplication.setIsSupportOaid(false, 1008612);
        HuoApplication.setIsSupportDeviceID(true);
        HuoApplication.setOaid("oaid-1");
        assertFalse(HuoApplication.isSupportOaid());
        assertEquals("1008612", HuoApplication.getErrorCode());
        assertTrue(HuoApplication.isSupportDeviceID());
        assertEquals("oaid-1", HuoApplication.getOaid());
    }

    @Test
    public void launcherActivityOnTopOfItsTaskClosesItself() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class, launcher);
        // Marks the activity as not its task's root, as on a second launch into an existing task,
        // so create finishes it.
        shadowOf(second.get()).setIsTaskRoot(false);
        assertTrue(second.create().get().isFinishing());
        // A fresh launcher activity is its task's root by default and stays open.
        assertFalse(Robolectric.buildActivity(Activity.class, launcher).create().get().isFinishing());
    }
}
