/*
 * Records whether an address change is allowed, a nextChangeAt value and two day counts, all as
 * primitives, with value equality and a readable toString.
 */
package io.element.android.libraries.tubodymail;

import androidx.camera.camera2.adapter.ZoomValue$$ExternalSyntheticOutline0;
import androidx.collection.MutableObjectList$$ExternalSyntheticOutline0;

public final class TuBodyMailAddressChangeStatus {
    public final boolean allowed;
    public final int cooldownDays;
    public final int reservationDays;
    public final long nextChangeAt;

    /**
     * Arguments arrive as cooldownDays, reservationDays, nextChangeAt, allowed, which differs from
     * toString's order. For example, (30, 7, 0L, true) prints as
     * TuBodyMailAddressChangeStatus(allowed=true, nextChangeAt=0, cooldownDays=30,
     * reservationDays=7).
     */
    public TuBodyMailAddressChangeStatus(int cooldownDays, int reservationDays, long nextChangeAt, boolean allowed) {
        this.allowed = allowed;
        this.nextChangeAt = nextChangeAt;
        this.cooldownDays = cooldownDays;
        this.reservationDays = reservationDays;
    }

    /**
     * All four fields must match. Only primitives are compared, so no field here can raise a
     * NullPointerException.
     */
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TuBodyMailAddressChangeStatus)) {
            return false;
        }
        TuBodyMailAddressChangeStatus tuBodyMailAddressChangeStatus = (TuBodyMailAddressChangeStatus) obj;
        if (this.allowed != tuBodyMailAddressChangeStatus.allowed) {
            return false;
        }
        if (this.nextChangeAt != tuBodyMailAddressChangeStatus.nextChangeAt) {
            return false;
        }
        return this.cooldownDays == tuBodyMailAddressChangeStatus.cooldownDays && this.reservationDays == tuBodyMailAddressChangeStatus.reservationDays;
    }

    public final int hashCode() {
        // Starts from allowed's hash times 31, folds in nextChangeAt and then cooldownDays with
        // the multiplier 31, and adds reservationDays' hash last.
        return Integer.hashCode(this.reservationDays) + ZoomValue$$ExternalSyntheticOutline0.m(this.cooldownDays, MutableObjectList$$ExternalSyntheticOutline0.m(Boolean.hashCode(this.allowed) * 31, 31, this.nextChangeAt), 31);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("TuBodyMailAddressChangeStatus(allowed=");
        sb.append(this.allowed);
        sb.append(", nextChangeAt=");
        sb.append(this.nextChangeAt);
        sb.append(", cooldownDays=");
        sb.append(this.cooldownDays);
        sb.append(", reservationDays=");
        sb.append(this.reservationDays);
        sb.append(")");
        return sb.toString();
    }
}
