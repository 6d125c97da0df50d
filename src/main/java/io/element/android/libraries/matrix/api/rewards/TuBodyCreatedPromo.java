/*
 * An immutable pairing of a promo with a code string, where two instances are equal only when both
 * fields are equal.
 */
package io.element.android.libraries.matrix.api.rewards;

public final class TuBodyCreatedPromo {
    public final String code;
    public final TuBodyPromoCode promo;

    /**
     * The arguments come in the order promo then code, which is the reverse of the order the
     * fields are declared in.
     */
    public TuBodyCreatedPromo(TuBodyPromoCode promoCode, String str) {
        this.promo = promoCode;
        this.code = str;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof TuBodyCreatedPromo) {
            TuBodyCreatedPromo tuBodyCreatedPromo = (TuBodyCreatedPromo) obj;
            if (this.promo.equals(tuBodyCreatedPromo.promo) && this.code.equals(tuBodyCreatedPromo.code)) {
                return true;
            }
        }
        return false;
    }

    public final int hashCode() {
        // Computes promo hash times 31 plus code hash; for example, a promo hash of 2 and a code
        // hash of 5 give 67. A null field makes this throw.
        return this.code.hashCode() + (this.promo.hashCode() * 31);
    }

    public final String toString() {
        return "TuBodyCreatedPromo(promo=" + this.promo + ", code=" + this.code + ")";
    }
}
