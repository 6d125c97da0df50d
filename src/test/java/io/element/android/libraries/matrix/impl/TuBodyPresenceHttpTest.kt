package io.element.android.libraries.matrix.impl

import io.element.android.libraries.matrix.impl.util.TuBodyHttpSecurity
import java.io.ByteArrayInputStream
import java.io.IOException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ua.tubody.messenger.stubs.LocalServer
import ua.tubody.messenger.stubs.PresenceService

// Robolectric like the other tests of the local server, so that one copy of it serves them all
@RunWith(RobolectricTestRunner::class)
class TuBodyPresenceHttpTest {
    private val homeserver = "https://homeserver.example"
    private lateinit var token: String

    @Before
    fun setUp() {
        LocalServer.start()
        LocalServer.reset()
        token = LocalServer.addUser("@alice:homeserver.example")
    }

    @Test
    fun `publishing presence sets it on the homeserver`() {
        setPresence(homeserver, token, "@alice:homeserver.example", online = true)
        assertEquals("online", PresenceService.presenceOf("@alice:homeserver.example"))
        setPresence(homeserver, token, "@alice:homeserver.example", online = false)
        assertEquals("offline", PresenceService.presenceOf("@alice:homeserver.example"))
    }

    @Test
    fun `a refused update is an error`() {
        assertThrows(IOException::class.java) { setPresence(homeserver, token, "@bob:homeserver.example", online = true) }
        assertThrows(IOException::class.java) { setPresence(homeserver, "unknown", "@alice:homeserver.example", online = true) }
    }

    @Test
    fun `only https is opened and bodies are bounded`() {
        assertThrows(IOException::class.java) { TuBodyHttpSecurity.openSafeConnection("GET", "http://homeserver.example/x", 1000, token) }
        assertThrows(IOException::class.java) { TuBodyHttpSecurity.readBoundedUtf8(ByteArrayInputStream(ByteArray(2 * 1024 * 1024))) }
        assertEquals("", TuBodyHttpSecurity.readBoundedUtf8(null))
    }
}
