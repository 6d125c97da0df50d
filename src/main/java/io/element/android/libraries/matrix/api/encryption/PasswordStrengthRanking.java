/*
 * Five strength levels declared from weakest to strongest, so ordinal order matches strength
 * order.
 */
package io.element.android.libraries.matrix.api.encryption;

public enum PasswordStrengthRanking {
    VeryWeak,
    Weak,
    Fair,
    Strong,
    VeryStrong
}
