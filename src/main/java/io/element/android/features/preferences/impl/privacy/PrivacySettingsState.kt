/*
 * Immutable value that bundles the privacy settings, the notification preview mode, the
 * recents-hiding options, the loading, saving and sync-error flags and the recovery state with the
 * callback that receives PrivacySettingsEvent actions.
 */
package io.element.android.features.preferences.impl.privacy

import io.element.android.libraries.matrix.api.encryption.RecoveryState
import io.element.android.libraries.matrix.api.privacy.TuBodyPrivacySettings
import io.element.android.libraries.preferences.api.store.NotificationPreviewMode

data class PrivacySettingsState(
    val settings: TuBodyPrivacySettings,
    val notificationPreviewMode: NotificationPreviewMode,
    val hideRecentsContent: Boolean,
    val isLoading: Boolean,
    val isSaving: Boolean,
    val syncError: Boolean,
    val supportsIndependentRecentsControl: Boolean,
    val recoveryState: RecoveryState,
    val eventSink: (PrivacySettingsEvent) -> Unit,
)
