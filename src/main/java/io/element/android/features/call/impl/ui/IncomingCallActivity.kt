/*
 * Shows the ringing screen for an incoming call and acts on the user's choice. onCreate injects
 * the fields and finishes unless the intent's call is the one the active call manager currently
 * rings. Otherwise it starts a watcher that finishes the activity as soon as the ringing call
 * changes, and composes the caller, the room and two buttons. Answer opens the call screen and
 * marks the call joined, while decline asks the manager to decline on the app-wide scope. In both
 * cases, closing the screen is left to the watcher.
 */
package io.element.android.features.call.impl.ui

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.lifecycleScope
import io.element.android.compound.tokens.generated.compoundColorsDark
import io.element.android.compound.tokens.generated.compoundColorsLight
import io.element.android.features.call.api.CallData
import io.element.android.features.call.impl.DefaultElementCallEntryPoint
import io.element.android.features.call.impl.utils.DefaultActiveCallManager
import io.element.android.features.enterprise.impl.DefaultEnterpriseService
import io.element.android.libraries.core.meta.BuildMeta
import io.element.android.libraries.designsystem.theme.ElementThemeApp
import io.element.android.libraries.featureflag.impl.DefaultFeatureFlagService
import io.element.android.libraries.preferences.impl.store.DefaultAppPreferencesStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import ua.tubody.messenger.R
import io.element.android.x.di.AppGraph.Impl
import okio.SegmentedByteStringMerged as _SegmentedByteString

/**
 * The ring screen of the call its intent names, showing who calls and the room: answering opens
 * the call, declining stops the ring. It closes once the call no longer rings this device
 * (answered, declined or declined elsewhere); the app graph injects its fields.
 */
class IncomingCallActivity : ComponentActivity() {
    lateinit var elementCallEntryPoint: DefaultElementCallEntryPoint
    lateinit var activeCallManager: DefaultActiveCallManager
    lateinit var appPreferencesStore: DefaultAppPreferencesStore
    lateinit var featureFlagService: DefaultFeatureFlagService
    lateinit var enterpriseService: DefaultEnterpriseService
    lateinit var buildMeta: BuildMeta
    lateinit var appCoroutineScope: CoroutineScope

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (_SegmentedByteString.bindings(this, Impl::class.java) as Impl).inject(this)
        // Reads the same session and room extras as the call screen, so the ring intent must carry
        // them alongside the caller and room names.
        val callData = ElementCallActivity.callData(intent)
        // A stale intent, such as one for a ring that has already ended, closes right away.
        if (callData == null || activeCallManager.incomingCall.value != callData) {
            finish()
            return
        }
        // Both names are optional; a missing one shows no text.
        val callerName = intent.getStringExtra(EXTRA_CALLER_NAME)
        val roomName = intent.getStringExtra(EXTRA_ROOM_NAME)
        lifecycleScope.launch {
            // first suspends until incomingCall holds a value other than this call; lifecycleScope
            // cancels the wait if the activity is destroyed first.
            activeCallManager.incomingCall.first { it != callData }
            finish()
        }
        setContent {
            // Picks the compound palette from the system's dark setting.
            val colors = if (isSystemInDarkTheme()) compoundColorsDark else compoundColorsLight
            ElementThemeApp(appPreferencesStore, featureFlagService, colors, colors, buildMeta) {
                Surface {
                    Column(
                        modifier = Modifier.fillMaxSize(),
                        verticalArrangement = Arrangement.SpaceEvenly,
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        Text(stringResource(R.string.screen_incoming_call_title))
                        Column(horizontalAlignment = Alignment.CenterHorizontally) {
                            callerName?.let { Text(it, style = MaterialTheme.typography.headlineMedium) }
                            // The room name is skipped when it matches the caller name, so a room
                            // named after its caller shows one line.
                            roomName?.takeIf { it != callerName }?.let { Text(it, style = MaterialTheme.typography.titleMedium) }
                        }
                        Row(horizontalArrangement = Arrangement.SpaceEvenly) {
                            Button(onClick = { decline(callData) }) { Text(stringResource(R.string.screen_incoming_call_decline)) }
                            Button(onClick = { answer(callData) }) { Text(stringResource(R.string.screen_incoming_call_answer)) }
                        }
                    }
                }
            }
        }
    }

    private fun answer(callData: CallData) {
        // The call screen is started before the manager is told the call was joined.
        elementCallEntryPoint.startCall(this, callData)
        activeCallManager.joinedCall(callData)
    }

    private fun decline(callData: CallData) {
        // Runs on the app scope rather than lifecycleScope, so the decline is not cancelled when
        // the watcher finishes the activity.
        appCoroutineScope.launch { activeCallManager.declineIncomingCall(callData) }
    }

    companion object {
        /** The extras of the ring screen's intent: who calls, and in which room. */
        const val EXTRA_CALLER_NAME = "caller_name"
        /**
         * Read in onCreate; a ring intent that omits them shows no names.
         */
        const val EXTRA_ROOM_NAME = "room_name"
    }
}
