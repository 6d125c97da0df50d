/*
 * Events: confirm turning the backup off, or dismiss its error.
 */
package io.element.android.features.securebackup.impl.disable

sealed interface SecureBackupDisableEvents {
    data object DisableBackup : SecureBackupDisableEvents

    data object DismissDialogs : SecureBackupDisableEvents
}
