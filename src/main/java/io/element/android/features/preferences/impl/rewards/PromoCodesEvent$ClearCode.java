/*
 * Stateless event with one shared instance: equals accepts any ClearCode, so a second instance
 * would still compare equal, and the constant hashCode keeps hashing consistent with that.
 */
package io.element.android.features.preferences.impl.rewards;

public final class PromoCodesEvent$ClearCode implements PromoCodesEvent {
    public static final PromoCodesEvent$ClearCode INSTANCE = new PromoCodesEvent$ClearCode();

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        return other instanceof PromoCodesEvent$ClearCode;
    }

    public final int hashCode() {
        return -644130139;
    }

    public final String toString() {
        return "ClearCode";
    }
}
