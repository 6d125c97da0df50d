/*
 * Verification data given as a list of unsigned 16-bit numbers. Equality and hashing defer to the
 * list, so two instances match when they hold the same values in the same order.
 */
package org.gallarel.rustcomponents.sdk;

import java.util.ArrayList;
import java.util.List;

import kotlin.UShort;

import org.jsoup.internal.QueryMode$EnumUnboxingLocalUtility;

public final class SessionVerificationData$Decimals extends SessionVerificationData {
    private final List<UShort> values;

    /**
     * Keeps the passed list itself rather than a copy, so later changes to the caller's list show
     * through getValues.
     */
    public SessionVerificationData$Decimals(ArrayList values) {
        this.values = values;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return (obj instanceof SessionVerificationData$Decimals) && this.values.equals(((SessionVerificationData$Decimals) obj).values);
    }

    public final List<UShort> getValues() {
        return this.values;
    }

    public final int hashCode() {
        return this.values.hashCode();
    }

    public final String toString() {
        return QueryMode$EnumUnboxingLocalUtility.m(new StringBuilder("Decimals(values="), this.values, ')');
    }
}
