/*
 * Reasons a new passphrase is refused; any one blocks Submit.
 */
package io.element.android.features.securebackup.impl.passphrase

enum class PassphraseProblem {
    TooShort,
    OnlyDigits,
    TooFewDistinctCharacters,
    Predictable,
    ContainsAccountName,
    TooWeak,
}
