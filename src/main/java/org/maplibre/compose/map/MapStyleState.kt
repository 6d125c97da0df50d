package org.maplibre.compose.map

/**
 * An app class that the minifier merged under the map library's name: the dependency graph uses it
 * as a slot holder. Built by [create] from nine entry-point providers (the preferences flow's
 * assisted factory reads them back: [owner] lock screen, [declarations] notification
 * troubleshooting, [loadedStyle] outgoing verification, [`sourcesState$delegate`] push history,
 * [`layersState$delegate`] file viewer, [`baseStyleState$delegate`] media viewer, [loadStateState]
 * logout, [loadStates] licences, [publishedResources] account deactivation; other presenter
 * factories read their own dependencies in the same order), or with ten values as the handler
 * that the notification broadcast receiver keeps ([handlerExtra] holds the tenth).
 */
class MapStyleState(
    @JvmField val owner: Any?,
    @JvmField val declarations: Any?,
    @JvmField val loadedStyle: Any?,
    @JvmField val `sourcesState$delegate`: Any?,
    @JvmField val `layersState$delegate`: Any?,
    @JvmField val `baseStyleState$delegate`: Any?,
    @JvmField val loadStateState: Any?,
    @JvmField val loadStates: Any?,
    @JvmField val publishedResources: Any?,
    @JvmField val handlerExtra: Any? = null,
) {
    companion object {
        @JvmStatic
        fun create(
            p0: Any?,
            p1: Any?,
            p2: Any?,
            p3: Any?,
            p4: Any?,
            p5: Any?,
            p6: Any?,
            p7: Any?,
            p8: Any?,
        ): MapStyleState = MapStyleState(p0, p1, p2, p3, p4, p5, p6, p7, p8)
    }
}
