/*
 * Hosts a web call as a full activity. onCreate injects the fields and reads the call from the
 * intent, finishing at once when the intent names none. Otherwise it builds the presenter with
 * finish as its end callback, registers itself as the picture-in-picture view, listens for mode
 * changes, takes audio focus and composes the call screen. The picture-in-picture presenter talks
 * back through setPipParams and enterPipMode, while the mode listener and onUserLeaveHint feed its
 * event sink. onDestroy undoes the registration, the listener and the audio focus.
 */
package io.element.android.features.call.impl.ui

import android.content.Context
import android.content.Intent
import android.app.PictureInPictureParams
import android.os.Build
import android.os.Bundle
import android.util.Rational
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.core.app.PictureInPictureModeChangedInfo
import androidx.core.util.Consumer
import io.element.android.features.call.api.CallData
import io.element.android.features.call.impl.pip.PictureInPictureEvent
import io.element.android.features.call.impl.pip.PictureInPicturePresenter
import io.element.android.features.call.impl.pip.PipView
import io.element.android.features.enterprise.impl.DefaultEnterpriseService
import io.element.android.libraries.audio.api.AudioFocus
import io.element.android.libraries.audio.api.AudioFocusRequester
import io.element.android.libraries.core.meta.BuildMeta
import io.element.android.libraries.featureflag.impl.DefaultFeatureFlagService
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.api.core.SessionId
import io.element.android.libraries.preferences.impl.store.DefaultAppPreferencesStore
import timber.log.Timber
import io.element.android.x.di.AppGraph.Impl
import okio.SegmentedByteStringMerged as _SegmentedByteString

/**
 * Runs the web call of the room its intent names; the app graph injects its fields. The screen
 * closes when the call ends; it holds the audio focus for the call and shrinks into
 * picture-in-picture when the user leaves it.
 */
class ElementCallActivity : ComponentActivity(), PipView {
    /**
     * Set by the inject call in onCreate; reading one before it throws.
     */
    lateinit var presenterFactory: CallScreenPresenter.Factory
    lateinit var appPreferencesStore: DefaultAppPreferencesStore
    lateinit var featureFlagService: DefaultFeatureFlagService
    lateinit var enterpriseService: DefaultEnterpriseService
    lateinit var buildMeta: BuildMeta
    lateinit var pictureInPicturePresenter: PictureInPicturePresenter
    lateinit var audioFocus: AudioFocus

    /** The graph's logger of the call page's console messages. */
    lateinit var consoleMessageLogger: Any

    /**
     * Captured from the first composition; until then, mode changes and leave hints are dropped.
     */
    private var pipEventSink: ((PictureInPictureEvent) -> Unit)? = null
    private val pipModeListener = Consumer<PictureInPictureModeChangedInfo> { info ->
        pipEventSink?.invoke(PictureInPictureEvent.OnPictureInPictureModeChanged(info.isInPictureInPictureMode))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (_SegmentedByteString.bindings(this, Impl::class.java) as Impl).inject(this)
        // Checked before the presenter, audio focus and picture-in-picture registration, so an
        // intent without a call leaves nothing to undo.
        val callData = callData(intent)
        if (callData == null) {
            finish()
            return
        }
        // The presenter calls this lambda when the call ends, which closes the screen.
        val presenter = presenterFactory.create(callData) { finish() }
        pictureInPicturePresenter.setPipView(this)
        addOnPictureInPictureModeChangedListener(pipModeListener)
        // Losing focus is only logged; the call keeps running.
        audioFocus.requestAudioFocus(AudioFocusRequester.ElementCall) {
            Timber.tag(ElementCallActivityKt.loggerTag.symbol).w("Audio focus lost")
        }
        setContent {
            val pipState = pictureInPicturePresenter.present()
            // Reassigned on each recomposition, so the callbacks always use the latest sink.
            pipEventSink = pipState.eventSink
            CallScreenView(presenter.present(), pipState)
        }
    }

    override fun onUserLeaveHint() {
        super.onUserLeaveHint()
        // Leaving the app keeps the call going in a small window.
        pipEventSink?.invoke(PictureInPictureEvent.EnterPictureInPicture)
    }

    override fun onDestroy() {
        removeOnPictureInPictureModeChangedListener(pipModeListener)
        // The isInitialized guards keep onDestroy from throwing when injection never set these
        // fields.
        if (::pictureInPicturePresenter.isInitialized) pictureInPicturePresenter.setPipView(null)
        if (::audioFocus.isInitialized) audioFocus.releaseAudioFocus()
        super.onDestroy()
    }

    override fun setPipParams() {
        // PictureInPictureParams exists from Android 8.0 (O); below it this does nothing, and
        // enterPipMode returns false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            setPictureInPictureParams(pipParams())
        }
    }

    override fun enterPipMode(): Boolean =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && enterPictureInPictureMode(pipParams())

    /**
     * 3:5 gives a portrait window, for example 300 px wide and 500 px tall.
     */
    private fun pipParams(): PictureInPictureParams = PictureInPictureParams.Builder()
        .setAspectRatio(Rational(3, 5))
        .build()

    companion object {
        private const val EXTRA_SESSION_ID = "session_id"
        private const val EXTRA_ROOM_ID = "room_id"

        /** The intent that starts the web call of [callData]. */
        fun intent(context: Context, callData: CallData): Intent = Intent(context, ElementCallActivity::class.java)
            .putExtra(EXTRA_SESSION_ID, callData.sessionId.value)
            .putExtra(EXTRA_ROOM_ID, callData.roomId.value)

        /** The call an intent of [intent] names; null when it names none. */
        fun callData(intent: Intent?): CallData? {
            // Both extras are required: an intent with a session but no room gives null, and so
            // does a null intent.
            val sessionId = intent?.getStringExtra(EXTRA_SESSION_ID) ?: return null
            val roomId = intent.getStringExtra(EXTRA_ROOM_ID) ?: return null
            return CallData(SessionId(sessionId), RoomId(roomId))
        }
    }
}
