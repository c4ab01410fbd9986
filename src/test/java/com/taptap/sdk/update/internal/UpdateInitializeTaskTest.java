/*
 * Runs the SDK initialize task with options carrying a client id, a token and region 1. It then
 * checks that the update singleton took the region and token, and that the task logged its init
 * line under the TapUpdateLog tag.
 */
package com.taptap.sdk.update.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.taptap.sdk.initializer.api.option.TapTapSdkOptions;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UpdateInitializeTaskTest {
    @Test public void executeInitsUpdateWithOptionsAndLogs() {
        new UpdateInitializeTask().execute(RuntimeEnvironment.getApplication(), new TapTapSdkOptions("cid", "ctoken", 1));
        assertEquals(1, TapUpdateInternal.INSTANCE.getRegionType());
        assertEquals("ctoken", TapUpdateInternal.INSTANCE.getClientToken());
        assertTrue(ShadowLog.getLogsForTag("TapUpdateLog").stream().anyMatch(l -> l.msg.equals("init clientId=cid region=1")));
        // Resets the shared singleton to region 0 so tests that assume the default region are not
        // affected.
        TapUpdateInternal.INSTANCE.init(RuntimeEnvironment.getApplication(), "cid", "ctoken", 0);
    }
}
