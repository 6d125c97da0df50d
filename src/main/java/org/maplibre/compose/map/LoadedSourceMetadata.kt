package org.maplibre.compose.map

import org.maplibre.compose.sources.GeoJsonOptions

/**
 * Metadata kept for one source loaded into the style.
 */
internal data class LoadedSourceMetadata(
    val identity: Any,
    val kind: String?,
    val attributionHtml: String,
    val options: GeoJsonOptions,
    val composed: Boolean,
)
