/*
 * Lists five relation kinds; their declaration order fixes each ordinal, with SELF at zero and
 * UNVERIFIED_FAIL_CLOSED at four.
 */
package io.element.android.libraries.matrix.api.privacy;

public enum TuBodyPrivacyRelation {
    SELF,
    BLOCKED,
    CLOSE_FRIEND,
    REGULAR_USER,
    UNVERIFIED_FAIL_CLOSED
}
