package io.element.android.features.login.impl.screens.classic.missingkeybackup

/** Tells the user that the previous app's account has no key backup yet. */
data class MissingKeyBackupState(
    val applicationName: String,
)
