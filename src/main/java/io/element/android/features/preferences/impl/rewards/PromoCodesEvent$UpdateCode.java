/*
 * Event carrying a code string; two events are equal exactly when their codes are equal, and the
 * hash is the code's own hash, so equal events hash alike. The code must not be null, because
 * equals and hashCode call methods on it directly.
 */
package io.element.android.features.preferences.impl.rewards;

import androidx.collection.MutableObjectList$$ExternalSyntheticOutline0;

public final class PromoCodesEvent$UpdateCode implements PromoCodesEvent {
    public final String code;

    public PromoCodesEvent$UpdateCode(String code) {
        this.code = code;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other instanceof PromoCodesEvent$UpdateCode) {
            return this.code.equals(((PromoCodesEvent$UpdateCode) other).code);
        }
        return false;
    }

    public final int hashCode() {
        return this.code.hashCode();
    }

    public final String toString() {
        return MutableObjectList$$ExternalSyntheticOutline0.m("UpdateCode(code=", this.code, ")");
    }
}
