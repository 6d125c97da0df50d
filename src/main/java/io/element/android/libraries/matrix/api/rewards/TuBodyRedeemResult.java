/*
 * An immutable result of redeeming a promo: an optional promo title, plus lists of the rewards and
 * of the items already owned. Equality and hashing cover all three fields. Because both lists are
 * compared with List.equals, the order of their elements affects equality.
 */
package io.element.android.libraries.matrix.api.rewards;

import androidx.collection.MutableObjectList$$ExternalSyntheticOutline0;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class TuBodyRedeemResult {
    /**
     * Both lists keep the references the caller passed in and use raw List types, so their element
     * types are not enforced here.
     */
    public final List alreadyOwned;
    public final String promoTitle;
    public final List rewards;

    /**
     * rewards and alreadyOwned must be non-null. promoTitle is not checked, and equals and
     * hashCode accept it being null.
     */
    public TuBodyRedeemResult(String str, List list, List list2) {
        Intrinsics.checkNotNullParameter(list, "rewards");
        Intrinsics.checkNotNullParameter(list2, "alreadyOwned");
        this.promoTitle = str;
        this.rewards = list;
        this.alreadyOwned = list2;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof TuBodyRedeemResult) {
            TuBodyRedeemResult tuBodyRedeemResult = (TuBodyRedeemResult) obj;
            if (Intrinsics.areEqual(this.promoTitle, tuBodyRedeemResult.promoTitle) && this.rewards.equals(tuBodyRedeemResult.rewards) && this.alreadyOwned.equals(tuBodyRedeemResult.alreadyOwned)) {
                return true;
            }
        }
        return false;
    }

    public final int hashCode() {
        // A null promoTitle adds 0 before scaling, so two results with null titles differ in hash
        // only through their two lists.
        return this.alreadyOwned.hashCode() + MutableObjectList$$ExternalSyntheticOutline0.m((this.promoTitle == null ? 0 : this.promoTitle.hashCode()) * 31, 31, this.rewards);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("TuBodyRedeemResult(promoTitle=");
        sb.append(this.promoTitle);
        sb.append(", rewards=");
        sb.append(this.rewards);
        sb.append(", alreadyOwned=");
        return MutableObjectList$$ExternalSyntheticOutline0.m(sb, this.alreadyOwned, ")");
    }
}
