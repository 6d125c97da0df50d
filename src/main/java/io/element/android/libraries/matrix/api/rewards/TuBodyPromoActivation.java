/*
 * An immutable record of one promo activation, holding two long ids, a promo title, a code hint, a
 * user id and an activation time. Equality and hashing cover all six fields. The constructor does
 * no null checks, yet equals calls equals on the three strings. So those three strings must be
 * non-null for comparisons to work.
 */
package io.element.android.libraries.matrix.api.rewards;

import androidx.collection.MutableObjectList$$ExternalSyntheticOutline0;
import androidx.compose.material.SurfaceKt$$ExternalSyntheticOutline0;

public final class TuBodyPromoActivation {
    /**
     * By its name, this is the activation moment in milliseconds; nothing here validates its range
     * or epoch.
     */
    public final long activatedAtMillis;
    public final String codeHint;
    public final long id;
    public final long promoId;
    public final String promoTitle;
    public final String userId;

    public TuBodyPromoActivation(long id, long promoId, String promoTitle, String codeHint, String userId, long activatedAtMillis) {
        this.id = id;
        this.promoId = promoId;
        this.promoTitle = promoTitle;
        this.codeHint = codeHint;
        this.userId = userId;
        this.activatedAtMillis = activatedAtMillis;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof TuBodyPromoActivation) {
            TuBodyPromoActivation tuBodyPromoActivation = (TuBodyPromoActivation) obj;
            // Compares the three longs with == and the strings with equals. Two activations that
            // differ only in activatedAtMillis are therefore not equal.
            if (this.id == tuBodyPromoActivation.id && this.promoId == tuBodyPromoActivation.promoId && this.promoTitle.equals(tuBodyPromoActivation.promoTitle) && this.codeHint.equals(tuBodyPromoActivation.codeHint) && this.userId.equals(tuBodyPromoActivation.userId) && this.activatedAtMillis == tuBodyPromoActivation.activatedAtMillis) {
                return true;
            }
        }
        return false;
    }

    public final int hashCode() {
        // Starts from Long.hashCode(id) * 31, folds in promoId and then the three strings, and
        // adds Long.hashCode(activatedAtMillis) last.
        return Long.hashCode(this.activatedAtMillis) + SurfaceKt$$ExternalSyntheticOutline0.m(SurfaceKt$$ExternalSyntheticOutline0.m(SurfaceKt$$ExternalSyntheticOutline0.m(MutableObjectList$$ExternalSyntheticOutline0.m(Long.hashCode(this.id) * 31, 31, this.promoId), 31, this.promoTitle), 31, this.codeHint), 31, this.userId);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("TuBodyPromoActivation(id=");
        sb.append(this.id);
        sb.append(", promoId=");
        sb.append(this.promoId);
        sb.append(", promoTitle=");
        sb.append(this.promoTitle);
        sb.append(", codeHint=");
        sb.append(this.codeHint);
        sb.append(", userId=");
        sb.append(this.userId);
        return MutableObjectList$$ExternalSyntheticOutline0.m(sb, ", activatedAtMillis=", this.activatedAtMillis, ")");
    }
}
