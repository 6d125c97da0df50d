package io.element.android.libraries.troubleshoot.api.test

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow

/** One check of the notification troubleshooting screen; the screen runs the tests by [order]. */
interface NotificationTroubleshootTest {
    val order: Int
    val state: StateFlow<NotificationTroubleshootTestState>

    fun run(coroutineScope: CoroutineScope)

    fun reset()
}
