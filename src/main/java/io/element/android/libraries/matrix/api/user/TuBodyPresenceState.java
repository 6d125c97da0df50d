/*
 * The four presence states a user can be reported in, including UNKNOWN.
 */
package io.element.android.libraries.matrix.api.user;

public enum TuBodyPresenceState {
    ONLINE,
    OFFLINE,
    UNAVAILABLE,
    UNKNOWN
}
