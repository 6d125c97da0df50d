package io.element.android.call.impl

import kotlinx.coroutines.flow.StateFlow

/** What the native call follows of the host app's lifecycle. */
interface ElementCallLifecycleListener {
    /** Whether the app is in the foreground. */
    val isAppInForeground: StateFlow<Boolean>
}
