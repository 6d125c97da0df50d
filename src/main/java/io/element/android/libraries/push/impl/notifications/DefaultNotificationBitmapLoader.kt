package io.element.android.libraries.push.impl.notifications

import android.content.Context
import io.element.android.libraries.matrix.impl.mxc.DefaultMxcTools
import io.element.android.services.toolbox.api.sdk.BuildVersionSdkIntProvider

/**
 * Loads the pictures (room and sender avatars) that the notifications and their conversations
 * show; the graph builds it from the context, the SDK level and the media URI tools.
 */
class DefaultNotificationBitmapLoader(
    private val context: Context,
    private val sdkIntProvider: BuildVersionSdkIntProvider,
    private val mxcTools: DefaultMxcTools,
)
