/*
 * Immutable event value pairing an offline region id with an integer error reason code; equals and
 * hashCode use both fields, so two events match only when region and reason both agree.
 */
package org.maplibre.nativeffi.runtime;

public final class RuntimeEventPayload$OfflineRegionResponseError implements RuntimeEventPayload {
    public final long regionId;
    public final int reason;

    public RuntimeEventPayload$OfflineRegionResponseError(long regionId, int reason) {
        this.regionId = regionId;
        this.reason = reason;
    }

    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof RuntimeEventPayload$OfflineRegionResponseError)) {
            return false;
        }
        RuntimeEventPayload$OfflineRegionResponseError other = (RuntimeEventPayload$OfflineRegionResponseError) object;
        return this.regionId == other.regionId && this.reason == other.reason;
    }

    public int hashCode() {
        return (Long.hashCode(this.regionId) * 31) + Integer.hashCode(this.reason);
    }

    public String toString() {
        // The reason code is wrapped as a native value, not mapped to a name: regionId 3 with
        // reason 2 prints OfflineRegionResponseError(regionId=3,
        // reason=ResourceErrorReason(nativeValue=2)).
        return "OfflineRegionResponseError(regionId=" + this.regionId + ", reason=" + "ResourceErrorReason(nativeValue=" + this.reason + ")" + ")";
    }
}
