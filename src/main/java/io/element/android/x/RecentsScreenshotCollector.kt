/*
 * Inverts each emitted flag: true turns recents screenshots off for the activity, and false turns
 * them back on.
 */
package io.element.android.x

import kotlinx.coroutines.flow.FlowCollector

internal class RecentsScreenshotCollector(
    private val activity: MainActivity,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        activity.setRecentsScreenshotEnabled(!value)
    }
}
