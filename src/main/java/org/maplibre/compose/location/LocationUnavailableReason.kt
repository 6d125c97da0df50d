package org.maplibre.compose.location

/** Why a location provider has no location to report. */
enum class LocationUnavailableReason {
    PermissionDenied,
    ProviderDisabled,
}
