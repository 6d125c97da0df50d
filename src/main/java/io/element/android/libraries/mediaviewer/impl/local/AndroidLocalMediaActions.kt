package io.element.android.libraries.mediaviewer.impl.local

import android.content.Context
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.core.meta.BuildMeta

/**
 * What the media viewer does with a downloaded file on the device (open it in another app, share
 * it, save it to the shared storage), through [context], off the main thread ([dispatchers]),
 * with the app's file provider authority from [buildMeta].
 */
class AndroidLocalMediaActions(
    val context: Context,
    val dispatchers: CoroutineDispatchers,
    val buildMeta: BuildMeta,
)
