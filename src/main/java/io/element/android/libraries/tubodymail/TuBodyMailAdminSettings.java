/*
 * Holds service-wide limits and a service switch as four primitive fields, with value equality,
 * hashing and a readable toString.
 */
package io.element.android.libraries.tubodymail;

import androidx.camera.camera2.adapter.ZoomValue$$ExternalSyntheticOutline0;
import androidx.collection.MutableObjectList$$ExternalSyntheticOutline0;

public final class TuBodyMailAdminSettings {
    public final long defaultQuotaBytes;
    public final int dailySendLimit;
    public final int maxMailboxes;
    public final boolean serviceEnabled;

    /**
     * Arguments arrive as dailySendLimit, maxMailboxes, defaultQuotaBytes, serviceEnabled, which
     * differs from toString's order. For example, (100, 500, 1024L, false) prints as
     * TuBodyMailAdminSettings(serviceEnabled=false, defaultQuotaBytes=1024, dailySendLimit=100,
     * maxMailboxes=500).
     */
    public TuBodyMailAdminSettings(int dailySendLimit, int maxMailboxes, long defaultQuotaBytes, boolean serviceEnabled) {
        this.serviceEnabled = serviceEnabled;
        this.defaultQuotaBytes = defaultQuotaBytes;
        this.dailySendLimit = dailySendLimit;
        this.maxMailboxes = maxMailboxes;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TuBodyMailAdminSettings)) {
            return false;
        }
        TuBodyMailAdminSettings tuBodyMailAdminSettings = (TuBodyMailAdminSettings) obj;
        // serviceEnabled is checked first, and a mismatch returns false at once. The other three
        // fields must all match as well.
        if (this.serviceEnabled != tuBodyMailAdminSettings.serviceEnabled) {
            return false;
        }
        return this.defaultQuotaBytes == tuBodyMailAdminSettings.defaultQuotaBytes && this.dailySendLimit == tuBodyMailAdminSettings.dailySendLimit && this.maxMailboxes == tuBodyMailAdminSettings.maxMailboxes;
    }

    public final int hashCode() {
        // Starts from serviceEnabled's hash times 31, folds in defaultQuotaBytes and then
        // dailySendLimit with the multiplier 31, and adds maxMailboxes' hash last.
        return Integer.hashCode(this.maxMailboxes) + ZoomValue$$ExternalSyntheticOutline0.m(this.dailySendLimit, MutableObjectList$$ExternalSyntheticOutline0.m(Boolean.hashCode(this.serviceEnabled) * 31, 31, this.defaultQuotaBytes), 31);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("TuBodyMailAdminSettings(serviceEnabled=");
        sb.append(this.serviceEnabled);
        sb.append(", defaultQuotaBytes=");
        sb.append(this.defaultQuotaBytes);
        sb.append(", dailySendLimit=");
        sb.append(this.dailySendLimit);
        sb.append(", maxMailboxes=");
        sb.append(this.maxMailboxes);
        sb.append(")");
        return sb.toString();
    }
}
