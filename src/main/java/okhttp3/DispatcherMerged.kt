package okhttp3

import dev.zacsweers.metro.Provider

/**
 * The slot class that the minifier merged under okhttp's `Dispatcher` (whose own class stays the
 * library's; callers import this one under that name). It keeps three or four values by position,
 * in the fields named after the library's; as a generated factory each slot holds the provider of
 * one dependency, read by the assisted factory or handler that receives it (the space screen: its
 * presenter, client, space room list and invite view; the UnifiedPush new-gateway handler: pusher
 * subscriber, push store factory, client secret, client provider). [classId] tells apart the
 * products that share one shape.
 */
class DispatcherMerged(
    @JvmField val executorServiceOrNull: Any?,
    @JvmField val readyAsyncCalls: Any?,
    @JvmField val runningAsyncCalls: Any?,
    @JvmField val runningSyncCalls: Any?,
    @JvmField val classId: Int,
) {
    constructor(first: Any?, second: Any?, third: Any?) : this(first, second, third, null, -1)

    constructor(first: Any?, second: Any?, third: Any?, fourth: Any?) : this(first, second, third, fourth, -1)

    companion object {
        @JvmStatic
        fun create(first: Provider<*>, second: Provider<*>, third: Provider<*>): DispatcherMerged =
            DispatcherMerged(first, second, third)

        @JvmStatic
        fun create(first: Provider<*>, second: Provider<*>, third: Provider<*>, fourth: Provider<*>): DispatcherMerged =
            DispatcherMerged(first, second, third, fourth)
    }
}
