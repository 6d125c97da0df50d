/*
 * Enumerates nine failure kinds carrying no data, from NOT_FOUND to CONNECTION.
 */
package io.element.android.features.preferences.impl.rewards;

public enum PromoCodeError {
    NOT_FOUND,
    EXPIRED,
    DISABLED,
    ALREADY_USED,
    LIMIT_REACHED,
    WRONG_ACCOUNT,
    ALREADY_OWNED,
    TOO_MANY_ATTEMPTS,
    CONNECTION
}
