package kotlinx.coroutines.flow

/**
 * The downstream collectors that the minifier merged under the name of the coroutines library's
 * `FlowKt__TransformKt$filterNotNull$$inlined$unsafeTransform$1$2` (whose own class stays the
 * library's; callers import this one under that name); [classId] 18: `filterNotNull`, which passes
 * on every value but null.
 */
class FilterNotNullCollectorMerged(private val downstream: FlowCollector<Any?>, private val classId: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (value != null) downstream.emit(value)
    }
}

/** The name the first commit's callers use; a type alias makes no class, so the library's stays. */
typealias `FlowKt__TransformKt$filterNotNull$$inlined$unsafeTransform$1$2` = FilterNotNullCollectorMerged
