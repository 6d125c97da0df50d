package io.element.android.features.securebackup.impl.passphrase

/** The new passphrase does not pass the policy. */
class WeakPassphraseException : IllegalArgumentException("The passphrase is too weak")
