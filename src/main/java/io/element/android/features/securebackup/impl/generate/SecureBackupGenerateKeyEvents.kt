package io.element.android.features.securebackup.impl.generate

/**
 * User actions on the recovery key screen, sent through [SecureBackupGenerateKeyState.eventSink].
 */
sealed interface SecureBackupGenerateKeyEvents
