/*
 * Checks that secret chats block exactly forwarding, the three copy actions and viewing the
 * source; since whole sets are compared, adding or dropping any blocked action fails the test.
 */
package io.element.android.features.messages.impl.secretchat

import io.element.android.features.messages.impl.actionlist.model.TimelineItemAction
import org.junit.Assert.assertEquals
import org.junit.Test

class SecretChatRestrictionsTest {
    @Test
    fun `secret chats hide forwarding, copying and the source`() {
        assertEquals(
            setOf(TimelineItemAction.Forward, TimelineItemAction.CopyText, TimelineItemAction.CopyCaption, TimelineItemAction.CopyLink, TimelineItemAction.ViewSource),
            SecretChatRestrictions.blockedActions,
        )
    }
}
