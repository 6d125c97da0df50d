package androidx.compose.ui.node

import dev.zacsweers.metro.Provider

/**
 * The slot class that the minifier merged under Compose's `NodeChain` (whose own class stays the
 * library's; callers import this one under that name). It keeps 10 values by position in fields
 * named after the library's: as a generated factory each holds the provider of one dependency,
 * read by the assisted factory that receives it (the joined room flow node: its entry points,
 * navigation state, scope, client, active rooms, analytics, room graph factory). The field names
 * say nothing of what they hold.
 */
class NodeChainMerged(
    @JvmField val layoutNode: Any?,
    @JvmField val sentinelHead: Any?,
    @JvmField val innerCoordinator: Any?,
    @JvmField val outerCoordinator: Any?,
    @JvmField val tail: Any?,
    @JvmField val head: Any?,
    @JvmField val current: Any?,
    @JvmField val buffers: Any?,
    @JvmField val stack: Any?,
    @JvmField val cachedDiffer: Any?,
) {
    companion object {
        @JvmStatic
        fun create(
            p1: Provider<*>,
            p2: Provider<*>,
            p3: Provider<*>,
            p4: Provider<*>,
            p5: Provider<*>,
            p6: Provider<*>,
            p7: Provider<*>,
            p8: Provider<*>,
            p9: Provider<*>,
            p10: Provider<*>,
        ): NodeChainMerged = NodeChainMerged(p1, p2, p3, p4, p5, p6, p7, p8, p9, p10)
    }
}
