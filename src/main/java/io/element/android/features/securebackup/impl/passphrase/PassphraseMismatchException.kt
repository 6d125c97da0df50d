package io.element.android.features.securebackup.impl.passphrase

/** The new passphrase and its repetition differ. */
class PassphraseMismatchException : IllegalArgumentException("The passphrases differ")
