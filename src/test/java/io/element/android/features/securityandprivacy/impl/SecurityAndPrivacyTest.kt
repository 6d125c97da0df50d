/*
 * Checks two presenters against one room's state events. The security presenter changes a new
 * room's join rule from invite to public and saves it, and the test reads the join rules event
 * back. The address presenter must refuse a malformed local part and save a valid one as the
 * canonical alias, keeping any alternative aliases already there. Each presenter's first predicate
 * holds a step counter, so each event goes out once and only after the state it depends on has
 * appeared.
 */
package io.element.android.features.securityandprivacy.impl

import android.database.sqlite.SQLiteDatabase
import android.os.Looper
import app.cash.molecule.RecompositionMode
import app.cash.molecule.moleculeFlow
import io.element.android.features.securityandprivacy.impl.editroomaddress.EditRoomAddressEvent
import io.element.android.features.securityandprivacy.impl.editroomaddress.EditRoomAddressPresenter
import io.element.android.features.securityandprivacy.impl.root.SecurityAndPrivacyEvent
import io.element.android.features.securityandprivacy.impl.root.SecurityAndPrivacyPresenter
import io.element.android.libraries.architecture.AsyncAction
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.impl.signedInClient
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.gallarel.rustcomponents.sdk.CreateRoomParameters
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SecurityAndPrivacyTest {
    /**
     * Runs after every test, so anything the presenters posted to the Robolectric main looper runs
     * before the next test starts.
     */
    @After
    fun idleMainLooper() {
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun `a public room with an address is stored in the room's state, an invalid address is refused`() = runBlocking {
        val client = signedInClient("privacy", DatabaseSessionStore(SQLiteDatabase.create(null), CoroutineDispatchers(Dispatchers.IO, Dispatchers.Default)))
        val room = client.getJoinedRoom(RoomId(client.innerClient.createRoom(CreateRoomParameters(name = "Club"))))!!

        var step = 0
        val saved = withTimeout(30_000) {
            moleculeFlow(RecompositionMode.Immediate) { SecurityAndPrivacyPresenter(room).present() }.first { state ->
                if (step == 0) {
                    step = 1
                    // A freshly created room must start with the invite join rule.
                    assertEquals("invite", state.joinRule)
                    state.eventSink(SecurityAndPrivacyEvent.ChangeJoinRule("public"))
                } else if (step == 1 && state.hasChanges) {
                    step = 2
                    state.eventSink(SecurityAndPrivacyEvent.Save)
                }
                // The wait ends only when the save has succeeded and the presenter has taken the
                // saved rule as its new baseline, so hasChanges is false again.
                step == 2 && state.saveAction is AsyncAction.Success && !state.hasChanges && state.joinRule == "public"
            }
        }
        assertEquals("public", saved.joinRule)
        // Reads the stored join rules content directly, apart from presenter state.
        assertEquals("public", room.stateContentFlow(JOIN_RULES).first()?.optString("join_rule"))

        var typed = 0
        withTimeout(30_000) {
            moleculeFlow(RecompositionMode.Immediate) { EditRoomAddressPresenter(room).present() }.first { state ->
                when (typed) {
                    0 -> {
                        typed = 1
                        state.eventSink(EditRoomAddressEvent.UpdateLocalPart("not valid!"))
                    }
                    // Validity is checked only once the typed text is in state, so isValid refers
                    // to that text.
                    1 -> if (state.localPart == "not valid!") {
                        assertFalse(state.isValid)
                        typed = 2
                        state.eventSink(EditRoomAddressEvent.UpdateLocalPart("club"))
                    }
                    // The Uninitialized check keeps Save from being sent again while a save is
                    // under way.
                    2 -> if (state.isValid && state.saveAction == AsyncAction.Uninitialized) {
                        typed = 3
                        state.eventSink(EditRoomAddressEvent.Save)
                    }
                }
                state.saveAction is AsyncAction.Success
            }
        }
        // The saved alias is the typed local part, prefixed with # and followed by the server
        // name.
        assertEquals("#club:homeserver.example", room.stateContentFlow(CANONICAL_ALIAS).first()?.optString("alias"))
    }

    @Test
    fun `a new address keeps the room's other addresses`() = runBlocking {
        val client = signedInClient("aliases", DatabaseSessionStore(SQLiteDatabase.create(null), CoroutineDispatchers(Dispatchers.IO, Dispatchers.Default)))
        val room = client.getJoinedRoom(RoomId(client.innerClient.createRoom(CreateRoomParameters(name = "Club"))))!!
        // Seeds a canonical alias and one alternative alias before the presenter starts.
        room.setStateContent(CANONICAL_ALIAS, JSONObject().put("alias", "#old:homeserver.example").put("alt_aliases", JSONArray().put("#other:homeserver.example")))

        var typed = 0
        withTimeout(30_000) {
            moleculeFlow(RecompositionMode.Immediate) { EditRoomAddressPresenter(room).present() }.first { state ->
                if (typed == 0 && state.localPart == "old") {
                    typed = 1
                    state.eventSink(EditRoomAddressEvent.UpdateLocalPart("club"))
                } else if (typed == 1 && state.localPart == "club") {
                    typed = 2
                    state.eventSink(EditRoomAddressEvent.Save)
                }
                state.saveAction is AsyncAction.Success
            }
        }
        val content = room.stateContentFlow(CANONICAL_ALIAS).first()!!
        assertEquals("#club:homeserver.example", content.optString("alias"))
        // The alternative alias must survive the rewrite as the first alt_aliases entry.
        assertEquals("#other:homeserver.example", content.optJSONArray("alt_aliases")?.optString(0))
    }
}
