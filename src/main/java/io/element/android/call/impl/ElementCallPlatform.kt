package io.element.android.call.impl

import android.content.Context

/** What the native call needs from the Android platform: the application [context]. */
class ElementCallPlatform(
    val context: Context,
)
