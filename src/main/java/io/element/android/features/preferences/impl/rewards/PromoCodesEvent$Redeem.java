/*
 * Stateless event held as one shared instance; any Redeem equals any other, and the fixed hashCode
 * keeps that consistent for hash-based collections.
 */
package io.element.android.features.preferences.impl.rewards;

public final class PromoCodesEvent$Redeem implements PromoCodesEvent {
    public static final PromoCodesEvent$Redeem INSTANCE = new PromoCodesEvent$Redeem();

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        return other instanceof PromoCodesEvent$Redeem;
    }

    public final int hashCode() {
        return 180286641;
    }

    public final String toString() {
        return "Redeem";
    }
}
