/*
 * A startup task that passes the SDK options' client id, token and region to
 * TapUpdateInternal.init. The Initialize annotation makes the gid and db tasks run before it.
 */
package com.taptap.sdk.update.internal

import android.content.Context
import com.taptap.sdk.initializer.api.option.TapTapSdkOptions
import com.taptap.sdk.startup.annotation.Initialize
import com.taptap.sdk.startup.task.InitializeTask

@Initialize(
    dependsOn = [
        "com.taptap.sdk.gid.internal.GidInitializeTask",
        "com.taptap.sdk.db.internal.DBInitializeTask",
    ],
)
internal class UpdateInitializeTask : InitializeTask {
    override fun execute(context: Context, options: TapTapSdkOptions) {
        TapUpdateInternal.init(context, options.clientId, options.clientToken, options.region)
    }
}
