/*
 * Immutable event value describing one rendered frame: an integer render mode code, repaint and
 * placement flags, and a RenderingStats snapshot. equals, hashCode and toString all include the
 * stats object, so two frames are equal only when their stats also compare equal.
 */
package org.maplibre.nativeffi.runtime;

import org.maplibre.nativeffi.map.RenderingStats;

public final class RuntimeEventPayload$RenderFrame implements RuntimeEventPayload {
    public final int mode;
    public final boolean needsRepaint;
    public final boolean placementChanged;
    public final RenderingStats stats;

    public RuntimeEventPayload$RenderFrame(int mode, boolean needsRepaint, boolean placementChanged, RenderingStats stats) {
        this.mode = mode;
        this.needsRepaint = needsRepaint;
        this.placementChanged = placementChanged;
        this.stats = stats;
    }

    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof RuntimeEventPayload$RenderFrame)) {
            return false;
        }
        RuntimeEventPayload$RenderFrame other = (RuntimeEventPayload$RenderFrame) object;
        // stats is dereferenced directly here and in hashCode, so a frame built with null stats
        // throws NullPointerException when it is compared or hashed.
        return this.mode == other.mode && this.needsRepaint == other.needsRepaint && this.placementChanged == other.placementChanged && this.stats.equals(other.stats);
    }

    public int hashCode() {
        return (((Integer.hashCode(this.mode) * 31 + Boolean.hashCode(this.needsRepaint)) * 31 + Boolean.hashCode(this.placementChanged)) * 31) + this.stats.hashCode();
    }

    public String toString() {
        return "RenderFrame(mode=" + "RenderMode(nativeValue=" + this.mode + ")" + ", needsRepaint=" + this.needsRepaint + ", placementChanged=" + this.placementChanged + ", stats=" + this.stats + ")";
    }
}
