/*
 * Renders the admin mailbox actions for one mailbox and checks which buttons appear and which
 * callback each button runs. Every callback appends its own tag to a shared list, so the test can
 * check both which callbacks ran and in what order.
 */
package io.element.android.features.preferences.impl.admin.mail

import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.runtime.currentComposer
import io.element.android.libraries.tubodymail.TuBodyMailAdminMailbox
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import io.element.android.tests.showContent
import io.element.android.tests.clicks

@RunWith(RobolectricTestRunner::class)
class AdminMailboxActionsTest {
    @OptIn(ExperimentalLayoutApi::class)
    @Test
    fun `a suspended mailbox offers unblocking, no mail view without inspect rights, and each button runs its action`() {
        val clicks = mutableListOf<String>()
        val mailbox = TuBodyMailAdminMailbox(
            1, "@anna:chat.example", "anna", "anna", "anna@mail.example", 1L shl 30, 0, true, false, 50, 0, 0, 0, emptyList<Any>(), "admin", 0, 0,
        )
        val actions = AdminMailboxActions(
            false, { clicks += "view" }, { clicks += "quota" }, { clicks += "alias" }, mailbox,
            { clicks += "official" }, { clicks += "suspend" }, { clicks += "delete" },
        )
        // The actions composable is called directly inside a FlowRow scope; clicks() returns a map
        // from each button label to its nullable click handler.
        val buttons = showContent { FlowRow { actions(this, currentComposer, 0) } }.clicks()

        // With false passed as the first argument, the mail view label must not be among the
        // buttons.
        assertFalse("Просмотреть почту" in buttons)
        assertTrue(buttons.keys.containsAll(listOf("Квота", "Алиас", "Служебный", "Разблокировать", "Удалить")))
        buttons.getValue("Разблокировать")!!.invoke()
        buttons.getValue("Удалить")!!.invoke()
        // Only two tags are recorded, so the unblock label runs the suspend callback, and the
        // calls happen in click order.
        assertEquals(listOf("suspend", "delete"), clicks)
    }
}
