/*
 * Immutable event value carrying the identifier of a finished camera transition, with equality,
 * hashing and text form all derived from that single long.
 */
package org.maplibre.nativeffi.runtime;

public final class RuntimeEventPayload$CameraTransitionFinished implements RuntimeEventPayload {
    public final long transitionId;

    public RuntimeEventPayload$CameraTransitionFinished(long transitionId) {
        this.transitionId = transitionId;
    }

    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof RuntimeEventPayload$CameraTransitionFinished)) {
            return false;
        }
        return this.transitionId == ((RuntimeEventPayload$CameraTransitionFinished) object).transitionId;
    }

    /**
     * Long.hashCode folds the high and low 32 bits together with XOR, so transitionId 5 hashes to
     * 5.
     */
    public int hashCode() {
        return Long.hashCode(this.transitionId);
    }

    public String toString() {
        return "CameraTransitionFinished(transitionId=" + this.transitionId + ")";
    }
}
