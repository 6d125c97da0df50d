/*
 * An immutable set of five int counters summarising the rewards data, compared and hashed field by
 * field. The constructor does no range checks, so negative values are stored as given.
 */
package io.element.android.libraries.matrix.api.rewards;

import androidx.camera.camera2.adapter.ZoomValue$$ExternalSyntheticOutline0;

/**
 * The constructor's parameter order is promoCodes, activePromoCodes, activations, activeGrants,
 * badgeHolders; equals, hashCode and toString all follow that same order.
 */
public final class TuBodyRewardsStats {
    public final int activeGrants;
    public final int activePromoCodes;
    public final int activations;
    public final int badgeHolders;
    public final int promoCodes;

    public TuBodyRewardsStats(int promoCodes, int activePromoCodes, int activations, int activeGrants, int badgeHolders) {
        this.promoCodes = promoCodes;
        this.activePromoCodes = activePromoCodes;
        this.activations = activations;
        this.activeGrants = activeGrants;
        this.badgeHolders = badgeHolders;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TuBodyRewardsStats)) {
            return false;
        }
        TuBodyRewardsStats tuBodyRewardsStats = (TuBodyRewardsStats) obj;
        // Two stats are equal only when all five counters match exactly; there is no tolerance and
        // no subset comparison.
        return this.promoCodes == tuBodyRewardsStats.promoCodes && this.activePromoCodes == tuBodyRewardsStats.activePromoCodes && this.activations == tuBodyRewardsStats.activations && this.activeGrants == tuBodyRewardsStats.activeGrants && this.badgeHolders == tuBodyRewardsStats.badgeHolders;
    }

    public final int hashCode() {
        // Integer.hashCode returns the value itself, so this folds the five counters left to
        // right, multiplying by 31 at each step. For example, all counters at 1 give
        // ((((31+1)*31+1)*31+1)*31+1) = 954305. Large counts wrap around silently in int
        // arithmetic.
        return Integer.hashCode(this.badgeHolders) + ((Integer.hashCode(this.activeGrants) + ((Integer.hashCode(this.activations) + ((Integer.hashCode(this.activePromoCodes) + (Integer.hashCode(this.promoCodes) * 31)) * 31)) * 31)) * 31);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("TuBodyRewardsStats(promoCodes=");
        sb.append(this.promoCodes);
        sb.append(", activePromoCodes=");
        sb.append(this.activePromoCodes);
        sb.append(", activations=");
        sb.append(this.activations);
        sb.append(", activeGrants=");
        sb.append(this.activeGrants);
        sb.append(", badgeHolders=");
        return ZoomValue$$ExternalSyntheticOutline0.m(this.badgeHolders, ")", sb);
    }
}
