/*
 * Checks that the scopes turning tile and map options into native option structs write only what
 * was set and reject invalid input. A TileOptionsScope is built from the Kotlin options, exposes
 * the native struct as options and is closed by use; an invalid LOD mode makes the constructor
 * throw a native error.
 */
package org.maplibre.nativeffi.map

import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.maplibre.nativeffi.error.NativeErrorException

class TileOptionsScopeTest {
    @Test
    fun `only the fields that are set are written and flagged`() {
        val tileOptions = TileOptions().apply {
            prefetchZoomDelta = 2
            lodScale = 1.5
            lodMode = TileLodMode(1)
        }
        TileOptionsScope(tileOptions).use { scope ->
            assertEquals(1 or 4 or 32, scope.options.fields())
            assertEquals(2, scope.options.prefetch_zoom_delta())
            // A delta of 0.0 demands an exact match for the written double.
            assertEquals(1.5, scope.options.lod_scale(), 0.0)
            assertEquals(1, scope.options.lod_mode())
        }
    }

    @Test
    fun `an unknown LOD mode is refused`() {
        val tileOptions = TileOptions().apply { lodMode = TileLodMode(7) }
        // Mode 7 is refused in the constructor, so no scope is created, and the message includes
        // the rejected value.
        val error = assertThrows(NativeErrorException::class.java) { TileOptionsScope(tileOptions) }
        assertEquals("Unknown tile LOD mode cannot be used as input: 7", error.message)
    }

    @Test
    fun `the map options ask the runtime for no events`() {
        // An options object with nothing overridden must give an event mask of zero.
        MapOptionsScope(object : MapOptions() {}).use { scope -> assertEquals(0L, scope.options.event_mask()) }
    }
}
