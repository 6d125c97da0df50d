/*
 * Wraps a raw native viewport mode integer with value equality, hashing and a readable toString.
 * Any int is kept as given, so unrecognised native modes still compare and print by their number.
 */
package org.maplibre.nativeffi.map;

public final class ViewportMode {
    public final int nativeValue;

    public ViewportMode(int nativeValue) {
        this.nativeValue = nativeValue;
    }

    public boolean equals(Object other) {
        return (other instanceof ViewportMode) && this.nativeValue == ((ViewportMode) other).nativeValue;
    }

    public int hashCode() {
        return Integer.hashCode(this.nativeValue);
    }

    public String toString() {
        return "ViewportMode(nativeValue=" + this.nativeValue + ")";
    }
}
