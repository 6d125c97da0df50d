/*
 * Immutable event value holding an offline region id and a tile count limit, both longs, compared
 * and hashed by value.
 */
package org.maplibre.nativeffi.runtime;

public final class RuntimeEventPayload$OfflineRegionTileCountLimit implements RuntimeEventPayload {
    public final long regionId;
    public final long limit;

    public RuntimeEventPayload$OfflineRegionTileCountLimit(long regionId, long limit) {
        this.regionId = regionId;
        this.limit = limit;
    }

    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof RuntimeEventPayload$OfflineRegionTileCountLimit)) {
            return false;
        }
        RuntimeEventPayload$OfflineRegionTileCountLimit other = (RuntimeEventPayload$OfflineRegionTileCountLimit) object;
        return this.regionId == other.regionId && this.limit == other.limit;
    }

    public int hashCode() {
        // Each long is folded to an int first; for regionId 1 and limit 2 the result is 1 * 31 + 2
        // = 33.
        return (Long.hashCode(this.regionId) * 31) + Long.hashCode(this.limit);
    }

    public String toString() {
        return "OfflineRegionTileCountLimit(regionId=" + this.regionId + ", limit=" + this.limit + ")";
    }
}
