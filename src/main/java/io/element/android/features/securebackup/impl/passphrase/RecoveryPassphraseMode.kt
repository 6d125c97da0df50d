package io.element.android.features.securebackup.impl.passphrase

/** What the recovery passphrase screen is doing with the passphrase. */
enum class RecoveryPassphraseMode {
    Create,
    Change,
    Forgot,
    Verify,
}
