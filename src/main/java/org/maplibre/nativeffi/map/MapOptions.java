/*
 * Empty abstract type, taken as the argument of MapOptionsScope's constructor.
 */
package org.maplibre.nativeffi.map;

public abstract class MapOptions {
}
