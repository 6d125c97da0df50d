package androidx.compose.material3

/**
 * A one-argument callback that ignores its argument and answers what [function] gives (the
 * minifier's synthetic of app callbacks under the library's name), whatever its [classId]: the
 * magnifier's source centre of the call screen (2), a report screen's back on success (16).
 */
class `AppBarKt$$ExternalSyntheticLambda10`(
    private val classId: Int,
    private val function: Function0<*>,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = function.invoke()
}
