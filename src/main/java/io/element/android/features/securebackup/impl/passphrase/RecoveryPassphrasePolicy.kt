package io.element.android.features.securebackup.impl.passphrase

import androidx.core.backported.fixes.SystemPropertyResolver
import io.element.android.libraries.matrix.api.encryption.PasswordStrengthRanking
import java.util.Locale
import java.util.regex.Pattern

/**
 * Conservative evaluation of a recovery passphrase. Rejects passphrases that are too short,
 * use too few distinct characters, are built from common fragments or repetitions, contain
 * the user's account name, or are ranked weaker than strong by the estimator.
 */
class RecoveryPassphrasePolicy(
    private val estimator: SystemPropertyResolver,
) {
    /**
     * Evaluates [passphrase], returning the [PassphraseProblem]s that make it unsuitable to
     * protect a recovery key and the ranking from the estimator. An empty
     * [PassphraseEvaluation.problems] means the passphrase is acceptable.
     *
     * @param userIds the user's IDs, so a passphrase that contains their account name can be
     * rejected.
     */
    fun evaluate(
        passphrase: String,
        userIds: List<String>,
    ): PassphraseEvaluation {
        // An empty passphrase skips every other check and the estimator, so only TooShort is
        // reported and the ranking stays null.
        if (passphrase.isEmpty()) {
            return PassphraseEvaluation(
                problems = listOf(PassphraseProblem.TooShort),
                ranking = null,
            )
        }

        val problems = mutableListOf<PassphraseProblem>()
        // The trimmed text is used only for the length check; the other checks work on the
        // normalized text.
        val trimmed = passphrase.trim()
        val codePoints = trimmed.codePointCount(0, trimmed.length)
        val normalized = unicode(passphrase)
        // Case and punctuation do not add distinct characters: "AaBb!!" counts 2.
        val distinct = normalized.toSet().size
        // Strip the common fragments before measuring what remains.
        val collapsed = COMMON_FRAGMENTS.fold(normalized) { acc, fragment -> acc.replace(fragment, "") }
        // Drop runs of three or more identical characters.
        val realistic = REPEATED_CHAR.matcher(collapsed).replaceAll("")
        // Normalized account names to look for in the passphrase.
        val names = userIds.extractIdentifiers()

        // Count code points of the trimmed passphrase rather than UTF-16 units.
        if (codePoints < 16) problems += PassphraseProblem.TooShort
        // Flags all-digit text and also any passphrase with no letters, so punctuation-only input
        // lands here too.
        if ((normalized.isNotEmpty() && normalized.all { it.isDigit() }) ||
            (passphrase.isNotBlank() && passphrase.none { !it.isDigit() && it.isLetter() })
        ) {
            problems += PassphraseProblem.OnlyDigits
        }
        if (distinct < 7) problems += PassphraseProblem.TooFewDistinctCharacters
        // An empty normalized text, a unit of 1 to 5 chars repeated with up to 4 extra
        // ("abcabcabcab"), or fewer than 10 chars left after stripping is Predictable.
        // "password1234567890" strips to "".
        if (normalized.isEmpty() || Pattern.matches("^(.{1,5})\\1+.{0,4}$", normalized) || realistic.length < 10) {
            problems += PassphraseProblem.Predictable
        }
        // Flags the passphrase when it contains one of the names: for "bob", "bobbob12345" is
        // flagged.
        if (names.any { name ->
                normalized.contains(name)
            }
        ) {
            problems += PassphraseProblem.ContainsAccountName
        }

        // A failing estimator counts as a weak passphrase.
        val ranking: PasswordStrengthRanking? = runCatching {
            estimator.estimate(passphrase, userIds).ranking
        }.getOrNull()
        if (ranking == null || ranking < PasswordStrengthRanking.Strong) {
            problems += PassphraseProblem.TooWeak
        }

        // Reports each problem once, in the order the checks ran.
        val unique = problems.distinct()
        return PassphraseEvaluation(
            problems = unique,
            ranking = ranking,
        )
    }

    /**
     * The normalized localparts of the user's IDs, keeping those of at least 3 characters.
     */
    private fun List<String>.extractIdentifiers(): List<String> {
        // "@Jo.Ann:server" becomes "joann"; an ID without ':' keeps everything after the '@'.
        // Names shorter than 3 are dropped so short localparts don't flag ordinary text.
        return map { unicode(it.removePrefix("@").substringBefore(':')) }
            .filter { it.length >= 3 }
    }

    /**
     * Lowercases with the root locale, so matching is deterministic, and keeps only letters
     * and digits.
     */
    private fun unicode(passphrase: String) = passphrase
        .lowercase(Locale.ROOT)
        .filter { it.isLetterOrDigit() }

    /**
     * The fragments are sorted longest first, so "qwertyuiop" is removed whole instead of "qwerty"
     * leaving "uiop" behind.
     */
    companion object {
        /**
         * Matches runs of three or more identical characters: "aaab" becomes "b". Pairs are kept.
         */
        private val REPEATED_CHAR = Pattern.compile("(.)\\1{2,}")

        /**
         * Common keyboard walks, alphabets, digit sequences and passwords.
         */
        val COMMON_FRAGMENTS = listOf(
            // Keyboard walks (EN, RU, UK).
            "qwertyuiop", "asdfghjkl", "zxcvbnm", "qwerty", "asdfgh", "zxcvb", "1qaz2wsx", "qazwsx",
            "\u0439\u0446\u0443\u043a\u0435\u043d\u0433\u0448\u0449\u0437\u0445\u044a", "\u0444\u044b\u0432\u0430\u043f\u0440\u043e\u043b\u0434\u0436\u044d", "\u044f\u0447\u0441\u043c\u0438\u0442\u044c\u0431\u044e", "\u0439\u0446\u0443\u043a\u0435\u043d", "\u0444\u044b\u0432\u0430\u043f\u0440", "\u044f\u0447\u0441\u043c\u0438\u0442",
            "\u0439\u0446\u0443\u043a\u0435\u043d\u0433\u0448\u0449\u0437\u0445\u0457", "\u0444\u0456\u0432\u0430\u043f\u0440\u043e\u043b\u0434\u0436\u0454", "\u0444\u0456\u0432\u0430\u043f\u0440",
            // Plain alphabets.
            "abcdefghijklmnopqrstuvwxyz", "\u0430\u0431\u0432\u0433\u0434\u0435\u0451\u0436\u0437\u0438\u0439\u043a\u043b\u043c\u043d\u043e\u043f\u0440\u0441\u0442\u0443\u0444\u0445\u0446\u0447\u0448\u0449\u044a\u044b\u044c\u044d\u044e\u044f", "\u0430\u0431\u0432\u0433\u0491\u0434\u0435\u0454\u0436\u0437\u0438\u0456\u0457\u0439\u043a\u043b\u043c\u043d\u043e\u043f\u0440\u0441\u0442\u0443\u0444\u0445\u0446\u0447\u0448\u0449\u044c\u044e\u044f",
            // Digit sequences.
            "01234567890", "09876543210", "1234567890", "0987654321", "123456789", "987654321", "12345", "54321",
            // Common passwords.
            "password", "passw0rd", "iloveyou", "letmein", "welcome", "monkey", "dragon", "football", "secret", "admin", "login",
            // RU + UK passwords and Matrix words.
            "\u043f\u0430\u0440\u043e\u043b\u044c", "\u0441\u0435\u043a\u0440\u0435\u0442", "\u0441\u0435\u043a\u0440\u0435\u0442\u043d\u0430\u044f\u0444\u0440\u0430\u0437\u0430", "\u0441\u0435\u043a\u0440\u0435\u0442\u043d\u0430\u0444\u0440\u0430\u0437\u0430", "\u044f\u043b\u044e\u0431\u043b\u044e\u0442\u0435\u0431\u044f", "\u044f\u043a\u043e\u0445\u0430\u044e\u0442\u0435\u0431\u0435", "\u043f\u0440\u0438\u0432\u0435\u0442", "\u043f\u0440\u0438\u0432\u0456\u0442", "\u043b\u044e\u0431\u043b\u044e", "\u043a\u043e\u0445\u0430\u044e", "parol", "privet", "lublu", "tubody", "matrix", "element", "recovery", "\u0432\u043e\u0441\u0441\u0442\u0430\u043d\u043e\u0432\u043b\u0435\u043d\u0438\u0435", "\u0432\u0456\u0434\u043d\u043e\u0432\u043b\u0435\u043d\u043d\u044f", "mysecretphrase", "secretphrase", "passphrase"
        ).sortedByDescending { it.length }
    }
}
