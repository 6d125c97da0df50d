/*
 * Immutable event value pairing an integer tile operation code with the TileId it applies to;
 * equality, hash and text form combine both fields, delegating to TileId for its part.
 */
package org.maplibre.nativeffi.runtime;

import org.maplibre.nativeffi.geo.TileId;

public final class RuntimeEventPayload$TileAction implements RuntimeEventPayload {
    public final int operation;
    public final TileId tileId;

    public RuntimeEventPayload$TileAction(int operation, TileId tileId) {
        this.operation = operation;
        this.tileId = tileId;
    }

    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof RuntimeEventPayload$TileAction)) {
            return false;
        }
        RuntimeEventPayload$TileAction other = (RuntimeEventPayload$TileAction) object;
        // tileId must be non-null, because equals and hashCode call its methods without a null
        // check.
        return this.operation == other.operation && this.tileId.equals(other.tileId);
    }

    public int hashCode() {
        return (Integer.hashCode(this.operation) * 31) + this.tileId.hashCode();
    }

    public String toString() {
        return "TileAction(operation=" + "TileOperation(nativeValue=" + this.operation + ")" + ", tileId=" + this.tileId + ")";
    }
}
