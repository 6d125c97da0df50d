package org.maplibre.compose.map

import java.util.LinkedHashMap
import org.maplibre.compose.style.MlnFfiStyleBinding

/**
 * Sources and layers loaded through one style binding.
 */
internal data class LoadedStyleResources(
    val binding: MlnFfiStyleBinding,
    val sources: LinkedHashMap<Any?, Any?>,
    val layers: LinkedHashMap<String, Any?>,
)
