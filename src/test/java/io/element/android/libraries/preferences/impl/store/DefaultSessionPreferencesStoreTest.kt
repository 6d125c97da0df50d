/*
 * Checks that the session preferences factory hands back one store per user id and keeps each
 * user's settings apart. Secret chat rooms added to one session form a set, while another session
 * starts with none and with presence sharing on.
 */
package io.element.android.libraries.preferences.impl.store

import io.element.android.libraries.matrix.api.core.UserId
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DefaultSessionPreferencesStoreTest {
    private val factory = DefaultSessionPreferencesStoreFactory(DefaultPreferencesDataStoreFactory(RuntimeEnvironment.getApplication()))

    @Test
    fun `secret chat rooms are kept per session`() = runBlocking {
        val alice = factory.get(UserId("@alice:chat.example"), GlobalScope)
        alice.addSecretChatRoom("!a:chat.example")
        alice.addSecretChatRoom("!b:chat.example")
        // Adding the same room a second time leaves the set unchanged.
        alice.addSecretChatRoom("!a:chat.example")

        // A second get for the same user id returns the same instance, not a new store.
        assertSame(alice, factory.get(UserId("@alice:chat.example"), GlobalScope))
        assertEquals(setOf("!a:chat.example", "!b:chat.example"), alice.getSecretChatRooms().first())
        val bob = factory.get(UserId("@bob:chat.example"), GlobalScope)
        assertEquals(emptySet<String>(), bob.getSecretChatRooms().first())
        // Presence is shared until the user turns it off
        assertTrue(bob.getSharePresenceMatrix().first())
    }
}
