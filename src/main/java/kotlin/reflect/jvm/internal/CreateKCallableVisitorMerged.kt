package kotlin.reflect.jvm.internal

/**
 * The one-value class that the minifier merged under kotlin-reflect's `CreateKCallableVisitor`
 * (whose own class stays the library's; callers import this one under that name). It keeps the
 * value it is built over: the build meta of the app graph's platform service, the JSON provider of
 * the UnifiedPush payload parser, or a value that a numbered [classId] marks.
 */
class CreateKCallableVisitorMerged(
    @JvmField val classId: Int,
    @JvmField val value: Any?,
) {
    constructor(value: Any?) : this(-1, value)
}
