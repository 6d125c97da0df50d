package org.maplibre.compose.style

/**
 * Stand-in (stubs/): the map library's binding of a loaded style to the native renderer (neither is served here):
 * the code only keeps it with the sources and layers it loaded.
 */
class MlnFfiStyleBinding
