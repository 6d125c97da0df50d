package androidx.core.backported.fixes

import io.element.android.libraries.matrix.api.encryption.PasswordStrengthEstimate
import io.element.android.libraries.matrix.api.encryption.PasswordStrengthRanking
import kotlin.math.ln

/**
 * The app's password strength estimator (the minifier moved it under this name): the bits of
 * guessing work of a password, from the size of the alphabet it draws on and its length, less
 * what repeats and the user's own ids give away.
 */
class SystemPropertyResolver {
    fun estimate(password: String, userIds: List<String>): PasswordStrengthEstimate {
        var text = password.lowercase()
        userIds.map { it.removePrefix("@").substringBefore(':').lowercase() }
            .filter { it.length >= 3 }
            .forEach { text = text.replace(it, "") }
        // Each character after the first of a run of the same one adds nothing.
        val significant = text.filterIndexed { index, c -> index == 0 || c != text[index - 1] }
        var alphabet = 0
        if (password.any { it.isLowerCase() }) alphabet += 26
        if (password.any { it.isUpperCase() }) alphabet += 26
        if (password.any { it.isDigit() }) alphabet += 10
        if (password.any { !it.isLetterOrDigit() }) alphabet += 33
        if (password.any { it.code > 0x7f && it.isLetter() }) alphabet += 33
        val score = if (alphabet == 0) 0.0 else significant.length * ln(alphabet.toDouble()) / ln(2.0)
        val ranking = when {
            score < 28 -> PasswordStrengthRanking.VeryWeak
            score < 36 -> PasswordStrengthRanking.Weak
            score < 60 -> PasswordStrengthRanking.Fair
            score < 128 -> PasswordStrengthRanking.Strong
            else -> PasswordStrengthRanking.VeryStrong
        }
        return PasswordStrengthEstimate(ranking, score, (score / 128).coerceAtMost(1.0))
    }
}
