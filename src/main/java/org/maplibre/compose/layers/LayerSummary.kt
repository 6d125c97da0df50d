package org.maplibre.compose.layers

/** What is known of one layer of a map's style: its id, type, source and source layer (null when not known). */
public data class LayerSummary(
    public val id: String?,
    public val type: String?,
    public val source: String?,
    public val sourceLayer: String?,
)
