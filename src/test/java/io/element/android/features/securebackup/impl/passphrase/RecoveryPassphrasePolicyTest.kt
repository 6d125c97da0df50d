/*
 * Checks the passphrase policy on its own: evaluate takes a passphrase and the account's user ids
 * and lists the problems it finds.
 */
package io.element.android.features.securebackup.impl.passphrase

import androidx.core.backported.fixes.SystemPropertyResolver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class RecoveryPassphrasePolicyTest {
    private val policy = RecoveryPassphrasePolicy(SystemPropertyResolver())
    private val user = listOf("@margarita:homeserver.example")

    @Test
    fun `a long varied passphrase is accepted, weak ones get their problems`() {
        // The strong passphrase must give no problems at all, and the empty string must give
        // exactly TooShort. The later cases only require their problem to be among any others.
        assertEquals(emptyList<PassphraseProblem>(), policy.evaluate("Violet kites drift over 7 quiet harbours!", user).problems)
        assertEquals(listOf(PassphraseProblem.TooShort), policy.evaluate("", user).problems)
        assertTrue(PassphraseProblem.Predictable in policy.evaluate("password1234567890", user).problems)
        assertTrue(PassphraseProblem.OnlyDigits in policy.evaluate("4815162342481516", user).problems)
        // The capitalised word must still match the lowercase user id.
        assertTrue(PassphraseProblem.ContainsAccountName in policy.evaluate("Margarita margarita 42", user).problems)
    }

    @Test
    fun `a long passphrase with the account name in it is refused for it`() {
        // Length and variety do not override the account-name check.
        assertTrue(PassphraseProblem.ContainsAccountName in policy.evaluate("Violet kites drift over Margarita's 7 quiet harbours!", user).problems)
    }
}
