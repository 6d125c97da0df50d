package org.maplibre.compose.gms

import com.google.android.gms.location.FusedLocationProviderClient
import java.util.concurrent.Executor

/**
 * Location updates from Play services' fused provider: the client asked for fixes and the executor
 * its callbacks run on.
 */
class FusedLocationProvider(
    val locationClient: FusedLocationProviderClient,
    val executor: Executor,
)
