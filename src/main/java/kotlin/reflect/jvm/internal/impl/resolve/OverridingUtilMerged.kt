package kotlin.reflect.jvm.internal.impl.resolve

/**
 * The two-slot lambda class that the minifier merged under kotlin-reflect's `OverridingUtil$7`
 * (whose own class stays the library's; callers import the typealias `OverridingUtil$7`).
 * Class ids 3, 6, 7, 10 and 17 are the item keys of a lazy list built over [second] (a list):
 * the key of the item at an index is [first] (the key lambda) applied to that item. Class id 8
 * is the user profile's secret chat success handler: it hands the result to [second] (the
 * screen's success callback; [first] holds the profile state, which it does not read).
 */
class OverridingUtilMerged(
    @JvmField val classId: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?,
) : Function1<Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? = when (classId) {
        3, 6, 7, 10, 17 -> (first as (Any?) -> Any?).invoke((second as List<*>)[p1 as Int])
        8 -> (second as (Any?) -> Unit).invoke(p1)
        else -> error("OverridingUtil\$7: no lambda of class id $classId")
    }
}
