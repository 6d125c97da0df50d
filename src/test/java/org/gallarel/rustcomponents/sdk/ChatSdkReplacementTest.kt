/*
 * Exercises chat client behaviour end to end against an in-memory homeserver: registration and
 * login, room creation and joining, markdown messages, edits, reactions and redactions, refusals,
 * device verification between two sessions of one user, SAS decimal derivation and per-room
 * notification modes. Assertions follow each call directly with no waiting, so the tests rely on
 * listeners and delegates being called before the triggering call returns.
 */
package org.gallarel.rustcomponents.sdk

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test

class ChatSdkReplacementTest {
    /**
     * nanoTime gives each test instance a distinct server name, and forServer looks the homeserver
     * up by that name.
     */
    private val server = "chat-${System.nanoTime()}.test"

    private fun loggedIn(user: String, password: String = "secret"): Client {
        val homeserver = InMemoryHomeserver.forServer(server)
        // Registering only when the account is missing lets one user log in twice, as the
        // verification test does; an existing account keeps its first password.
        if (homeserver.findAccount(homeserver.userIdOf(user)) == null) homeserver.register(user, password)
        // Each call builds a fresh Client, so two calls for one user give two separate logged-in
        // sessions.
        return ClientBuilder().serverNameOrHomeserverUrl(server).build().apply { login(user, password, null, null) }
    }

    @Test
    fun `a message sent in a new room reaches the other member's timeline`() {
        val alice = loggedIn("alice")
        val bob = loggedIn("bob")
        val roomId = alice.createRoom(CreateRoomParameters(name = "Lunch", invite = listOf(bob.userId())))
        // Bob's sync service is built and started before he joins the room.
        bob.syncService().finish().start()
        val received = mutableListOf<TimelineItem>()
        val room = bob.joinRoomById(roomId)
        // The listener rebuilds Bob's view of the timeline from diffs: Reset replaces everything,
        // PushBack appends and Set replaces by index; other diff kinds are ignored.
        room.timeline().addListener(object : TimelineListener {
            override fun onUpdate(diff: List<TimelineDiff>) {
                diff.forEach {
                    when (it) {
                        is TimelineDiff.Reset -> { received.clear(); received.addAll(it.values) }
                        is TimelineDiff.PushBack -> received.add(it.value)
                        is TimelineDiff.Set -> received[it.index.toInt()] = it.value
                        else -> Unit
                    }
                }
            }
        })

        alice.getRoom(roomId)!!.timeline().send(messageEventContentFromMarkdown("see you at **noon**"))

        // The !! fails the test if the last received item is not an event.
        val last = received.last().asEvent()!!
        assertEquals(alice.userId(), last.sender)
        // The backquoted name is needed because the class name contains a dollar sign; the content
        // is unwrapped from message-like content down to the message.
        val message = ((last.content as `TimelineItemContent$MsgLike`).content.kind as MsgLikeKind.Message).content
        assertEquals("see you at **noon**", message.body)
        // The plain body keeps the raw markdown while the formatted body turns the bold into a
        // strong tag.
        assertEquals("see you at <strong>noon</strong>", message.formattedBody)
        assertEquals(Membership.JOINED, room.membership())
    }

    @Test
    fun `edits, reactions and redactions fold into the item`() {
        val alice = loggedIn("alice")
        val timeline = alice.getRoom(alice.createRoom(CreateRoomParameters(name = "Notes")))!!.timeline()
        timeline.send(messageEventContentFromMarkdown("draft"))
        // The unique id of the last item serves as the event id for the edit, reactions and
        // redaction that follow.
        val id = EventOrTransactionId.EventId(timeline.items().last().uniqueId())
        timeline.edit(id, EditedContent.RoomMessage(messageEventContentFromMarkdown("final")))
        timeline.toggleReaction(id, "👍")
        var content = (timeline.items().last().asEvent()!!.content as `TimelineItemContent$MsgLike`).content
        // The message must show the edited text, with the last constructor field set to true.
        assertEquals(MessageContent("m.text", "final", null, true), (content.kind as MsgLikeKind.Message).content)
        assertEquals(listOf("👍"), content.reactions.map { it.key })

        // Toggling the same reaction a second time removes it; after the redaction the kind must
        // be Redacted and no reactions may remain.
        timeline.toggleReaction(id, "👍")
        timeline.redactEvent(id, null)
        content = (timeline.items().last().asEvent()!!.content as `TimelineItemContent$MsgLike`).content
        assertEquals(MsgLikeKind.Redacted, content.kind)
        assertTrue(content.reactions.isEmpty())
    }

    @Test
    fun `a wrong password and a room without invitation are refused`() {
        // Carol is registered with the password right so the next login can try a wrong one.
        loggedIn("carol", "right")
        try {
            ClientBuilder().serverNameOrHomeserverUrl(server).build().login("carol", "wrong", null, null)
            fail("login with a wrong password")
        } catch (e: ClientException.MatrixApi) {
            // Both refusals in this test surface as MatrixApi exceptions carrying the M_FORBIDDEN
            // code.
            assertEquals("M_FORBIDDEN", e.code)
        }
        val alice = loggedIn("alice")
        val dave = loggedIn("dave")
        val roomId = alice.createRoom(CreateRoomParameters(name = "Private"))
        // Dave was never invited, so the room is not visible to him and joining by id is refused.
        assertNull(dave.getRoom(roomId))
        try {
            dave.joinRoomById(roomId)
            fail("joined without invitation")
        } catch (e: ClientException.MatrixApi) {
            assertEquals("M_FORBIDDEN", e.code)
        }
    }

    @Test
    fun `both sessions see the same verification emojis and end verified`() {
        val first = loggedIn("erin")
        val second = loggedIn("erin")
        // One slot per session holds the verification data its delegate received; finished counts
        // sessions that completed.
        val data = arrayOfNulls<SessionVerificationData>(2)
        var finished = 0
        // The controller is passed as a lambda so each delegate fetches its own client's
        // controller at callback time. A received request is acknowledged and accepted, acceptance
        // starts SAS, and incoming data lands in the delegate's slot.
        fun delegate(slot: Int, controller: () -> SessionVerificationController) = object : SessionVerificationControllerDelegate {
            override fun didReceiveVerificationRequest(details: SessionVerificationRequestDetails) {
                controller().acknowledgeVerificationRequest(details.senderId, details.flowId)
                controller().acceptVerificationRequest()
            }
            override fun didAcceptVerificationRequest() = controller().startSasVerification()
            override fun didStartSasVerification() = Unit
            override fun didReceiveVerificationData(data: SessionVerificationData) = dataSlot(slot, data)
            override fun didFail() = Unit
            override fun didCancel() = Unit
            override fun didFinish() { finished++ }
            private fun dataSlot(i: Int, d: SessionVerificationData) { data[i] = d }
        }
        first.getSessionVerificationController().setDelegate(delegate(0) { first.getSessionVerificationController() })
        second.getSessionVerificationController().setDelegate(delegate(1) { second.getSessionVerificationController() })

        // This one call drives the whole exchange through both delegates before the assertions
        // read the slots.
        first.getSessionVerificationController().requestDeviceVerification()

        val a = data[0] as `SessionVerificationData$Emojis`
        val b = data[1] as `SessionVerificationData$Emojis`
        // Seven emoji indices, equal on both sides and each within 0 to 63, show both sessions
        // derived the same short authentication string.
        assertEquals(7, a.indices.size)
        assertTrue(a.indices.contentEquals(b.indices))
        assertTrue(a.indices.all { it in 0..63 })
        // The first session stays unverified until both sides approve.
        assertEquals(VerificationState.UNVERIFIED, first.encryption().verificationState())
        first.getSessionVerificationController().approveVerification()
        second.getSessionVerificationController().approveVerification()
        // didFinish must have fired once per session.
        assertEquals(2, finished)
        assertEquals(VerificationState.VERIFIED, first.encryption().verificationState())
    }

    @Test
    fun `decimals follow the 13-bit split of the shared bytes`() {
        // Worked example: the first 13 bits of FF FF 00 00 00 are all ones, 8191; the next 13 are
        // three ones then ten zeros, 7 shl 10 = 7168; the last 13 are zeros. Adding 1000 to each
        // gives 9191, 8168 and 1000.
        val bytes = byteArrayOf(0xFF.toByte(), 0xFF.toByte(), 0, 0, 0)
        val decimals = SessionVerificationController.sasDecimals(bytes) as `SessionVerificationData$Decimals`
        assertEquals(listOf(8191 + 1000, ((0x7 shl 10) + 1000), 1000), decimals.values.map { it.toInt() })
    }

    @Test
    fun `a room notification mode overrides the default until restored`() {
        val alice = loggedIn("alice")
        val roomId = alice.createRoom(CreateRoomParameters(name = "Loud"))
        val settings = alice.getNotificationSettings()
        // Before any change the room reports mentions and keywords only with isDefault true; after
        // MUTE it reports isDefault false.
        assertEquals(RoomNotificationSettings(RoomNotificationMode.MENTIONS_AND_KEYWORDS_ONLY, true), settings.getRoomNotificationSettings(roomId, false, false))
        settings.setRoomNotificationMode(roomId, RoomNotificationMode.MUTE)
        assertEquals(RoomNotificationSettings(RoomNotificationMode.MUTE, false), settings.getRoomNotificationSettings(roomId, false, false))
        settings.restoreDefaultRoomNotificationMode(roomId)
        // With the third argument true, the restored room must report ALL_MESSAGES and isDefault
        // true again.
        assertNotNull(settings.getRoomNotificationSettings(roomId, false, true).takeIf { it.isDefault && it.mode == RoomNotificationMode.ALL_MESSAGES })
        try {
            // A string that is not a room id must be refused with InvalidRoomId carrying the
            // rejected value.
            settings.setRoomNotificationMode("not-a-room", RoomNotificationMode.MUTE)
            fail("invalid room id accepted")
        } catch (e: NotificationSettingsException.InvalidRoomId) {
            assertEquals("not-a-room", e.roomId)
        }
    }
}
