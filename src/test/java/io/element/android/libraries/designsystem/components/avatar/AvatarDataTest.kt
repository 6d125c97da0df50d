/*
 * Checks how an avatar picks the letter it shows and its colour slot. The initial comes from a
 * display name that has text, otherwise from the id after its leading sigil, and "?" when nothing
 * is left. The slot index comes from avatarColorIndex.
 */
package io.element.android.libraries.designsystem.components.avatar

import io.element.android.compound.theme.avatarColorIndex
import org.junit.Assert.assertEquals
import org.junit.Test

class AvatarDataTest {
    @Test
    fun `the initial comes from the name, or from the id without its sigil`() {
        assertEquals("A", AvatarData("@bob:server", "alice", size = AvatarSize.UserHeader).initial)
        assertEquals("B", AvatarData("@bob:server", null, size = AvatarSize.UserHeader).initial)
        // A name of only spaces counts as absent, so the letter after the id's sigil is used.
        assertEquals("B", AvatarData("@bob:server", "  ", size = AvatarSize.UserHeader).initial)
        assertEquals("\uD83D\uDE00", AvatarData("id", "\uD83D\uDE00 smile", size = AvatarSize.UserHeader).initial)
        assertEquals("?", AvatarData("@", null, size = AvatarSize.UserHeader).initial)
    }

    @Test
    fun `an id always gets the same avatar colour slot`() {
        val slot = avatarColorIndex("@bob:server", 6)
        assertEquals(slot, avatarColorIndex("@bob:server", 6))
        // Pins the slot to the sum of the id's char codes modulo the slot count, so the slot
        // depends only on the id and the count.
        assertEquals("@bob:server".sumOf { it.code } % 6, slot)
    }
}
