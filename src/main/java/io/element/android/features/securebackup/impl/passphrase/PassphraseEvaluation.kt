package io.element.android.features.securebackup.impl.passphrase

import io.element.android.libraries.matrix.api.encryption.PasswordStrengthRanking

/** What makes a passphrase unsuitable (none: acceptable), and the estimator's ranking of it. */
data class PassphraseEvaluation(
    val problems: List<PassphraseProblem>,
    val ranking: PasswordStrengthRanking?,
)
