/*
 * Drives TuBodyProfileEditorPresenter against the local stub server to save a birthday shown
 * without its year. It then checks both the presenter's state and the public field the stub
 * stores. The whole flow runs inside one first { } predicate: once the profile loads it opens the
 * birthday editor, once the editor is open it saves, and it finishes when the editor is closed,
 * saving is over, and the profile holds the full date.
 */
package io.element.android.features.preferences.impl.user.editprofile

import android.database.sqlite.SQLiteDatabase
import android.os.Looper
import app.cash.molecule.RecompositionMode
import app.cash.molecule.moleculeFlow
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.emoji.impl.DefaultEmojibaseProvider
import io.element.android.libraries.emoji.impl.picker.DefaultEmojiPickerPresenter
import io.element.android.libraries.matrix.api.user.TuBodyBirthdayVisibility
import io.element.android.libraries.matrix.api.user.TuBodyProfileUpdate
import io.element.android.libraries.matrix.impl.signedInClient
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import java.time.LocalDate
import java.time.MonthDay
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ua.tubody.messenger.stubs.LocalServer
import ua.tubody.messenger.stubs.ProfileService

@RunWith(RobolectricTestRunner::class)
class TuBodyProfileEditorPresenterTest {
    @After
    fun idleMainLooper() {
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun `a birthday shown without its year keeps the full date private and closes the dialog`() = runBlocking {
        LocalServer.start()
        // A signed-in client with its own in-memory session store.
        val client = signedInClient("anketa", DatabaseSessionStore(SQLiteDatabase.create(null), CoroutineDispatchers(Dispatchers.IO, Dispatchers.Default)))
        val dispatchers = CoroutineDispatchers(Dispatchers.IO, Dispatchers.Default)
        // A real emoji data provider, used to build the emoji picker presenter that the editor's
        // constructor takes.
        val emojibase = DefaultEmojibaseProvider(RuntimeEnvironment.getApplication(), dispatchers, CoroutineScope(Dispatchers.Default))
        val presenter = TuBodyProfileEditorPresenter(client, DefaultEmojiPickerPresenter.Factory { recent -> DefaultEmojiPickerPresenter(emojibase, recent, dispatchers) })
        val date = LocalDate.of(1990, 3, 15)
        // The predicate runs on every emitted state, so the step counter makes sure each event is
        // sent only once.
        var step = 0
        val state = withTimeout(30_000) {
            moleculeFlow(RecompositionMode.Immediate) { presenter.present() }.first { state ->
                if (step == 0 && state.profile?.isSuccess == true) {
                    step = 1
                    state.eventSink(TuBodyProfileEditorEvent.Edit(TuBodyProfileField.BIRTHDAY))
                }
                if (step == 1 && state.field == TuBodyProfileField.BIRTHDAY) {
                    step = 2
                    // WITHOUT_YEAR visibility, saved for 15 March 1990.
                    state.eventSink(TuBodyProfileEditorEvent.Save(TuBodyProfileUpdate.Birthday(date, TuBodyBirthdayVisibility.WITHOUT_YEAR)))
                }
                // The full date, year included, is still in the user's own profile.
                step == 2 && state.field == null && !state.saving && state.profile?.getOrNull()?.birthday == date
            }
        }
        // The public field stored by the stub is a JSON object. It has month 3 and a null year.
        val public = ProfileService.field(client.sessionId.value, "ua.tubody.messenger.birthday") as JSONObject
        assertEquals(3, public.getInt("month"))
        assertEquals(true, public.isNull("year"))
        // The public profile carries only the month and day.
        assertEquals(MonthDay.of(3, 15), state.profile?.getOrNull()?.publicProfile?.birthday?.monthDay)
        assertNull(state.profile?.getOrNull()?.publicProfile?.birthday?.year)
    }
}
