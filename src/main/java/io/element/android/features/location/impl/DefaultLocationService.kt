package io.element.android.features.location.impl

/**
 * The session's location feature as the flows and the composer hold it (sharing a location or a
 * live location, showing one); one per session graph.
 */
class DefaultLocationService
