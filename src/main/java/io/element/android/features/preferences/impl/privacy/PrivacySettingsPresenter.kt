package io.element.android.features.preferences.impl.privacy

import android.os.Build
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import io.element.android.libraries.architecture.Presenter
import io.element.android.libraries.matrix.api.privacy.TuBodyPrivacySettings
import io.element.android.libraries.matrix.impl.encryption.RustEncryptionService
import io.element.android.libraries.matrix.impl.privacy.DefaultTuBodyPrivacyRepository
import io.element.android.libraries.preferences.api.store.NotificationPreviewMode
import io.element.android.libraries.preferences.impl.store.DefaultAppPreferencesStore
import kotlinx.coroutines.launch

/**
 * The privacy settings: who sees the user's online status, last seen, avatar and stories and who
 * may call or send friend requests (kept in the account's data on the server, through the privacy
 * repository), plus what notifications show and whether the app's content is hidden in the recent
 * apps screen (kept on the device). The settings load when the screen opens and on refresh; a
 * failed load or save raises the sync error until the next success.
 */
class PrivacySettingsPresenter(
    private val privacyRepository: DefaultTuBodyPrivacyRepository,
    private val appPreferencesStore: DefaultAppPreferencesStore,
    private val encryptionService: RustEncryptionService,
) : Presenter<PrivacySettingsState> {
    @Composable
    override fun present(): PrivacySettingsState {
        val scope = rememberCoroutineScope()
        val settings by privacyRepository.settingsFlow.collectAsState()
        val previewMode by remember { appPreferencesStore.getNotificationPreviewModeFlow() }.collectAsState(NotificationPreviewMode.DEFAULT)
        val hideRecentsContent by remember { appPreferencesStore.getHideRecentsContentFlow() }.collectAsState(false)
        val recoveryState by encryptionService.recoveryStateStateFlow.collectAsState()
        var isLoading by remember { mutableStateOf(true) }
        var isSaving by remember { mutableStateOf(false) }
        var syncError by remember { mutableStateOf(false) }

        fun refresh() = scope.launch {
            isLoading = true
            syncError = privacyRepository.refresh().isFailure
            isLoading = false
        }

        fun update(transform: (TuBodyPrivacySettings) -> TuBodyPrivacySettings) = scope.launch {
            isSaving = true
            syncError = privacyRepository.updateSettings(transform).isFailure
            isSaving = false
        }

        LaunchedEffect(Unit) { refresh() }

        return PrivacySettingsState(
            settings = settings,
            notificationPreviewMode = previewMode,
            hideRecentsContent = hideRecentsContent,
            isLoading = isLoading,
            isSaving = isSaving,
            syncError = syncError,
            // The recent apps screenshot can be switched off on its own from Android 13
            // (Activity.setRecentsScreenshotEnabled).
            supportsIndependentRecentsControl = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU,
            recoveryState = recoveryState,
            eventSink = { event ->
                when (event) {
                    is `PrivacySettingsEvent$Refresh` -> refresh()
                    is `PrivacySettingsEvent$SetOnlineVisibility` -> update { it.copy(onlineVisibility = event.value) }
                    is `PrivacySettingsEvent$SetLastSeenVisibility` -> update { it.copy(lastSeenVisibility = event.value) }
                    is `PrivacySettingsEvent$SetAvatarVisibility` -> update { it.copy(avatarVisibility = event.value) }
                    is `PrivacySettingsEvent$SetStoriesVisibility` -> update { it.copy(storiesVisibility = event.value) }
                    is `PrivacySettingsEvent$SetWhoCanCallMe` -> update { it.copy(whoCanCallMe = event.value) }
                    is `PrivacySettingsEvent$SetWhoCanSendFriendRequests` -> update { it.copy(whoCanSendFriendRequests = event.value) }
                    is `PrivacySettingsEvent$SetNotificationPreviewMode` -> scope.launch { appPreferencesStore.setNotificationPreviewMode(event.mode) }
                    is `PrivacySettingsEvent$SetHideRecentsContent` -> scope.launch { appPreferencesStore.setHideRecentsContent(event.hide) }
                    else -> Unit
                }
            },
        )
    }
}
