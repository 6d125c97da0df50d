package io.element.android.features.call.impl.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import io.element.android.features.call.api.CallData
import io.element.android.features.enterprise.impl.DefaultEnterpriseService
import io.element.android.libraries.core.meta.BuildMeta
import io.element.android.libraries.featureflag.impl.DefaultFeatureFlagService
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.api.core.SessionId
import io.element.android.libraries.preferences.impl.store.DefaultAppPreferencesStore

/**
 * Runs the web call of the room its intent names; the app graph injects its fields. The screen
 * closes when the call ends.
 */
class ElementCallActivity : ComponentActivity() {
    lateinit var presenterFactory: CallScreenPresenter.Factory
    lateinit var appPreferencesStore: DefaultAppPreferencesStore
    lateinit var featureFlagService: DefaultFeatureFlagService
    lateinit var enterpriseService: DefaultEnterpriseService
    lateinit var buildMeta: BuildMeta

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val callData = callData(intent)
        if (callData == null) {
            finish()
            return
        }
        val presenter = presenterFactory.create(callData) { finish() }
        setContent {
            CallScreenView(presenter.present())
        }
    }

    companion object {
        private const val EXTRA_SESSION_ID = "session_id"
        private const val EXTRA_ROOM_ID = "room_id"

        /** The intent that starts the web call of [callData]. */
        fun intent(context: Context, callData: CallData): Intent = Intent(context, ElementCallActivity::class.java)
            .putExtra(EXTRA_SESSION_ID, callData.sessionId.value)
            .putExtra(EXTRA_ROOM_ID, callData.roomId.value)

        /** The call an intent of [intent] names; null when it names none. */
        fun callData(intent: Intent?): CallData? {
            val sessionId = intent?.getStringExtra(EXTRA_SESSION_ID) ?: return null
            val roomId = intent.getStringExtra(EXTRA_ROOM_ID) ?: return null
            return CallData(SessionId(sessionId), RoomId(roomId))
        }
    }
}
