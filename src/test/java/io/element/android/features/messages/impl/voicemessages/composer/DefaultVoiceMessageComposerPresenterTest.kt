/*
 * Drives the voice message composer presenter with a real recorder, a media sender for a freshly
 * created room and a media player, walking it through start, stop and delete. Molecule recomposes
 * present immediately into a state flow. Each step waits for the first matching state and sends
 * the next event through that state's eventSink. Every event therefore reaches a composer already
 * in the expected state.
 */
package io.element.android.features.messages.impl.voicemessages.composer

import android.database.sqlite.SQLiteDatabase
import android.os.Looper
import app.cash.molecule.RecompositionMode
import app.cash.molecule.moleculeFlow
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.impl.signedInClient
import io.element.android.libraries.mediaplayer.impl.DefaultMediaPlayer
import io.element.android.libraries.mediaupload.impl.DefaultMediaSenderFactory
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import io.element.android.libraries.textcomposer.model.VoiceMessageRecorderEvent
import io.element.android.libraries.textcomposer.model.VoiceMessageState
import io.element.android.libraries.voicerecorder.impl.DefaultVoiceRecorder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.gallarel.rustcomponents.sdk.CreateRoomParameters
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DefaultVoiceMessageComposerPresenterTest {
    /**
     * In-memory session store backing the signed-in client.
     */
    private val store = DatabaseSessionStore(SQLiteDatabase.create(null), CoroutineDispatchers(Dispatchers.IO, Dispatchers.Default))

    @Test
    fun `a recording becomes a preview when stopped, and deleting it brings the composer back to idle`() = runBlocking<Unit> {
        val client = signedInClient("voice", store)
        val room = checkNotNull(client.getJoinedRoom(RoomId(client.innerClient.createRoom(CreateRoomParameters("Voice")))))
        val context = RuntimeEnvironment.getApplication()
        val presenter = DefaultVoiceMessageComposerPresenter(
            CoroutineScope(Dispatchers.IO),
            DefaultVoiceRecorder(context),
            DefaultMediaSenderFactory(context, room),
            DefaultMediaPlayer(),
        )
        // Null until the first composition, hence filterNotNull before every wait.
        val states = MutableStateFlow<VoiceMessageComposerState?>(null)
        // Collecting the molecule flow never ends by itself, and runBlocking waits for its
        // children, so this job must be cancelled for the test to return.
        val job = launch { moleculeFlow(RecompositionMode.Immediate) { presenter.present() }.collect { states.value = it } }
        try {
            // Bounds the whole sequence, so a state that never arrives fails the test after 30
            // seconds instead of hanging it.
            withTimeout(30_000) {
                states.filterNotNull().first { it.voiceMessageState == VoiceMessageState.Idle }
                    .eventSink(VoiceMessageComposerEvent.RecorderEvent(VoiceMessageRecorderEvent.Start))
                states.filterNotNull().first { it.voiceMessageState is VoiceMessageState.Recording }
                    .eventSink(VoiceMessageComposerEvent.RecorderEvent(VoiceMessageRecorderEvent.Stop))
                // Stopping yields a preview that is not yet being sent; delete is only sent once
                // that state appears.
                states.filterNotNull().first { (it.voiceMessageState as? VoiceMessageState.Preview)?.isSending == false }
                    .eventSink(VoiceMessageComposerEvent.DeleteVoiceMessage)
                states.filterNotNull().first { it.voiceMessageState == VoiceMessageState.Idle }
            }
        } finally {
            // Stops collecting even when a wait failed, then drains the main looper so work posted
            // there runs before the test ends.
            job.cancel()
            shadowOf(Looper.getMainLooper()).idle()
        }
    }
}
