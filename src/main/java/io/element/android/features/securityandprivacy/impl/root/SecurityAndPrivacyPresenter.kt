/*
 * Builds the settings state from three room state contents and the room's latest encryption state.
 * Pending edits live beside the remote values, and the shown value prefers the pending edit.
 * hasChanges compares the shown values against the remote ones. Save writes only the changed
 * settings, in the order join rule, history visibility, encryption, then clears the pending join
 * rule and visibility. saveAction reports the outcome.
 */
package io.element.android.features.securityandprivacy.impl.root

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import coil3.ComponentRegistryMerged
import dev.zacsweers.metro.Provider
import io.element.android.features.securityandprivacy.impl.CANONICAL_ALIAS
import io.element.android.features.securityandprivacy.impl.HISTORY_VISIBILITY
import io.element.android.features.securityandprivacy.impl.JOIN_RULES
import io.element.android.features.securityandprivacy.impl.setStateContent
import io.element.android.features.securityandprivacy.impl.stateContentFlow
import io.element.android.libraries.architecture.AsyncAction
import io.element.android.libraries.architecture.Presenter
import io.element.android.libraries.architecture.runCatchingUpdatingState
import io.element.android.libraries.matrix.impl.room.JoinedRustRoom
import kotlinx.coroutines.launch
import org.gallarel.rustcomponents.sdk.EncryptionState
import org.json.JSONObject

/**
 * The room's security and privacy settings, read from its state; edits are kept until saved,
 * then written as the room's join rules, history visibility and encryption.
 */
class SecurityAndPrivacyPresenter(
    private val room: JoinedRustRoom,
) : Presenter<SecurityAndPrivacyState> {
    fun interface Factory {
        fun create(): SecurityAndPrivacyPresenter

        /** The graph's form of the factory (its class is `SecurityAndPrivacyPresenter$Factory$Impl`). */
        typealias Impl = `SecurityAndPrivacyPresenter$Factory$Impl`
    }

    @Composable
    override fun present(): SecurityAndPrivacyState {
        val scope = rememberCoroutineScope()
        val joinRules by remember { room.stateContentFlow(JOIN_RULES) }.collectAsState(initial = null)
        val history by remember { room.stateContentFlow(HISTORY_VISIBILITY) }.collectAsState(initial = null)
        val alias by remember { room.stateContentFlow(CANONICAL_ALIAS) }.collectAsState(initial = null)
        // Missing content or an empty value falls back to "invite" here and "shared" below, which
        // are the first entries of the view's cycling lists.
        val currentJoinRule = joinRules?.optString("join_rule")?.takeIf { it.isNotEmpty() } ?: "invite"
        val currentHistory = history?.optString("history_visibility")?.takeIf { it.isNotEmpty() } ?: "shared"
        // The encryption state is read on each composition rather than collected, so it updates
        // only when something else recomposes the presenter.
        val currentEncrypted = room.innerRoom.latestEncryptionState() == EncryptionState.ENCRYPTED
        var joinRule by remember { mutableStateOf<String?>(null) }
        var visibility by remember { mutableStateOf<String?>(null) }
        // This flag is only ever set to true, and nothing resets it, not even a save.
        var encrypt by remember { mutableStateOf(false) }
        val saveAction = remember { mutableStateOf<AsyncAction<Unit>>(AsyncAction.Uninitialized) }
        // Picking the remote value again makes the shown value equal the remote one, so hasChanges
        // turns false even though the pending value is kept. Example: remote "invite", pick
        // "knock", then cycle back to "invite".
        val shownJoinRule = joinRule ?: currentJoinRule
        val shownHistory = visibility ?: currentHistory

        return SecurityAndPrivacyState(
            joinRule = shownJoinRule,
            historyVisibility = shownHistory,
            isEncrypted = currentEncrypted || encrypt,
            address = alias?.optString("alias")?.takeIf { it.isNotEmpty() },
            hasChanges = shownJoinRule != currentJoinRule || shownHistory != currentHistory || (encrypt && !currentEncrypted),
            saveAction = saveAction.value,
            eventSink = { event ->
                when (event) {
                    is SecurityAndPrivacyEvent.ChangeJoinRule -> joinRule = event.joinRule
                    is SecurityAndPrivacyEvent.ChangeHistoryVisibility -> visibility = event.visibility
                    SecurityAndPrivacyEvent.EnableEncryption -> encrypt = true
                    SecurityAndPrivacyEvent.Save -> scope.launch {
                        suspend {
                            // If an earlier write throws, the later writes and the clearing lines
                            // below do not run, so the pending values stay in place.
                            if (shownJoinRule != currentJoinRule) room.setStateContent(JOIN_RULES, JSONObject().put("join_rule", shownJoinRule))
                            if (shownHistory != currentHistory) room.setStateContent(HISTORY_VISIBILITY, JSONObject().put("history_visibility", shownHistory))
                            if (encrypt && !currentEncrypted) room.innerRoom.enableEncryption()
                            // After clearing, the shown values fall back to whatever the flows
                            // report, while encrypt stays true.
                            joinRule = null
                            visibility = null
                        }.runCatchingUpdatingState(saveAction)
                    }
                }
            },
        )
    }
}

/** The settings presenter's factory, over the room's provider. */
class `SecurityAndPrivacyPresenter$Factory$Impl`(
    private val room: Provider<*>,
) : SecurityAndPrivacyPresenter.Factory {
    /**
     * The graph's form: the five-slot holder of the generated factory (space selection state,
     * client, joined room, feature flags, enterprise service); the screen reads the joined room.
     */
    constructor(dependencies: ComponentRegistryMerged.Builder) : this(dependencies.keyers as Provider<*>)

    /**
     * The provider's value is cast on each create call, and any type other than JoinedRustRoom
     * throws ClassCastException.
     */
    override fun create() = SecurityAndPrivacyPresenter(room.invoke() as JoinedRustRoom)
}
