/*
 * Stateless event with one shared instance; equals treats every RefreshHistory as equal, so the
 * constant hashCode is what keeps equal events hashing alike.
 */
package io.element.android.features.preferences.impl.rewards;

public final class PromoCodesEvent$RefreshHistory implements PromoCodesEvent {
    public static final PromoCodesEvent$RefreshHistory INSTANCE = new PromoCodesEvent$RefreshHistory();

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        return other instanceof PromoCodesEvent$RefreshHistory;
    }

    public final int hashCode() {
        return 275342158;
    }

    public final String toString() {
        return "RefreshHistory";
    }
}
