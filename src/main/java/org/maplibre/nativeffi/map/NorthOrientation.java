/*
 * Wraps a raw native north-orientation integer with value equality, hashing and a readable
 * toString. Any int is accepted, so values unknown on the Java side still pass through unchanged.
 */
package org.maplibre.nativeffi.map;

public final class NorthOrientation {
    public final int nativeValue;

    public NorthOrientation(int nativeValue) {
        this.nativeValue = nativeValue;
    }

    public boolean equals(Object other) {
        return (other instanceof NorthOrientation) && this.nativeValue == ((NorthOrientation) other).nativeValue;
    }

    public int hashCode() {
        return Integer.hashCode(this.nativeValue);
    }

    public String toString() {
        return "NorthOrientation(nativeValue=" + this.nativeValue + ")";
    }
}
