package org.maplibre.compose.resource

/** Serves the native map runtime's resource requests (tiles, glyphs, sprites) from the app's side. */
public fun interface MlnFfiResourceProvider {
    /** The bytes of [url], or null when the app has none (the runtime then loads it itself). */
    public fun provide(url: String): ByteArray?
}
