/*
 * Wraps a raw native tile LOD mode integer with value equality and hashing. Construction accepts
 * any int, but TileOptionsScope accepts only 0 and 1 when writing native options.
 */
package org.maplibre.nativeffi.map;

public final class TileLodMode {
    public final int nativeValue;

    public TileLodMode(int nativeValue) {
        this.nativeValue = nativeValue;
    }

    public boolean equals(Object other) {
        return (other instanceof TileLodMode) && this.nativeValue == ((TileLodMode) other).nativeValue;
    }

    public int hashCode() {
        return Integer.hashCode(this.nativeValue);
    }

    public String toString() {
        return "TileLodMode(nativeValue=" + this.nativeValue + ")";
    }
}
