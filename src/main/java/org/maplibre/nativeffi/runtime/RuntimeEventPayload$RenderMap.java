/*
 * Immutable event value holding only an integer render mode code; equality and hash follow that
 * int, and toString shows it wrapped as RenderMode(nativeValue=...).
 */
package org.maplibre.nativeffi.runtime;

public final class RuntimeEventPayload$RenderMap implements RuntimeEventPayload {
    public final int mode;

    public RuntimeEventPayload$RenderMap(int mode) {
        this.mode = mode;
    }

    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof RuntimeEventPayload$RenderMap)) {
            return false;
        }
        return this.mode == ((RuntimeEventPayload$RenderMap) object).mode;
    }

    public int hashCode() {
        // Integer.hashCode returns the value itself, so mode 2 hashes to 2.
        return Integer.hashCode(this.mode);
    }

    public String toString() {
        return "RenderMap(mode=" + "RenderMode(nativeValue=" + this.mode + ")" + ")";
    }
}
