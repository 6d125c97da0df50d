/*
 * Checks what emitPermissionState sends into a channel flow for each permission state: a denied
 * permission must yield exactly one Unavailable event naming PermissionDenied, while a granted one
 * yields nothing. Each flow closes when its block returns, so toList collects the whole output.
 */
package org.maplibre.compose.gms

import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Test
import org.maplibre.compose.location.LocationEvent
import org.maplibre.compose.location.LocationPermission
import org.maplibre.compose.location.LocationUnavailableReason

class LocationUpdatesCoroutineTest {
    @Test
    fun `without the location permission the map is told the location is unavailable`() = runTest {
        val denied = channelFlow<LocationEvent> { emitPermissionState(LocationPermission.Denied) }.toList()
        assertEquals(listOf(LocationEvent.Unavailable(LocationUnavailableReason.PermissionDenied)), denied)

        val granted = channelFlow<LocationEvent> { emitPermissionState(LocationPermission.Granted) }.toList()
        // An empty list shows that a granted permission alone sends no event.
        assertEquals(emptyList<LocationEvent>(), granted)
    }
}
