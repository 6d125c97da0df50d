/*
 * A three-valued grant state whose constants carry nothing beyond their name and ordinal.
 */
package io.element.android.libraries.matrix.api.rewards;

public enum TuBodyGrantState {
    ACTIVE,
    EXPIRED,
    REVOKED
}
