/*
 * Immutable event value reporting a completed offline operation as an id, three integer codes and
 * a found flag. Equality compares all five fields. hashCode combines them in the same order with
 * the usual multiply-by-31 chain. toString labels the two kind codes as native values but prints
 * resultStatus as a bare number.
 */
package org.maplibre.nativeffi.runtime;

public final class RuntimeEventPayload$OfflineOperationCompleted implements RuntimeEventPayload {
    public final long operationId;
    public final int operationKind;
    public final int resultKind;
    public final int resultStatus;
    public final boolean found;

    public RuntimeEventPayload$OfflineOperationCompleted(long operationId, int operationKind, int resultKind, int resultStatus, boolean found) {
        this.operationId = operationId;
        this.operationKind = operationKind;
        this.resultKind = resultKind;
        this.resultStatus = resultStatus;
        this.found = found;
    }

    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof RuntimeEventPayload$OfflineOperationCompleted)) {
            return false;
        }
        RuntimeEventPayload$OfflineOperationCompleted other = (RuntimeEventPayload$OfflineOperationCompleted) object;
        return this.operationId == other.operationId && this.operationKind == other.operationKind && this.resultKind == other.resultKind && this.resultStatus == other.resultStatus && this.found == other.found;
    }

    public int hashCode() {
        // The int arithmetic wraps silently on overflow. For example, operationId 1 with all codes
        // 0 and found false gives 31^4 + 1237 = 924758, because Boolean.hashCode(false) is 1237.
        return (((((Long.hashCode(this.operationId) * 31) + Integer.hashCode(this.operationKind)) * 31 + Integer.hashCode(this.resultKind)) * 31 + Integer.hashCode(this.resultStatus)) * 31) + Boolean.hashCode(this.found);
    }

    public String toString() {
        return "OfflineOperationCompleted(operationId=" + this.operationId + ", operationKind=OfflineOperationKind(nativeValue=" + this.operationKind + "), resultKind=OfflineOperationResultKind(nativeValue=" + this.resultKind + "), resultStatus=" + this.resultStatus + ", found=" + this.found + ")";
    }
}
