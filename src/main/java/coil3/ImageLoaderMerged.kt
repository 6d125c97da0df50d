package coil3

/**
 * Holder of the slot class that the minifier merged under coil's `ImageLoader.Builder` (whose own
 * class stays the library's; callers import this one under that name).
 */
object ImageLoaderMerged {
    /**
     * Four values kept by position. As a generated factory each slot holds the provider of one
     * dependency, read by the assisted factory that receives it (the timeline items factory's
     * creator: event item creator, dispatchers, virtual item factory, item grouper; the role change
     * presenter's factory: room, members, analytics, scope). The slot names say nothing of what
     * they hold.
     */
    class Builder(
        @JvmField val context: Any?,
        @JvmField val defaults: Any?,
        @JvmField val componentRegistry: Any?,
        @JvmField val extras: Any?,
    )
}
