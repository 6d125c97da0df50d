/*
 * Names the nine modes the mail screen can be in.
 */
package io.element.android.features.preferences.impl.mail;

public enum TuBodyMailScreenMode {
    LOADING,
    ONBOARDING,
    INBOX,
    DETAIL,
    COMPOSE,
    SETTINGS,
    ACCOUNT,
    PRIVACY,
    SIGNED_OUT;
}
