package io.element.android.features.preferences.impl.labs

/**
 * The key of a lazy list's item by its index, as the compiler builds it for `items(list, key)`,
 * merged under this name and picked by [classId]: 19 is the mail list and 25 the promo code
 * history, both keyed by [selector] on the item of [items] at the index.
 */
class LabsViewItemKey(
    private val classId: Int,
    private val selector: (Any?) -> Any?,
    private val items: List<*>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = when (classId) {
        19, 25 -> requireNotNull(selector(items[index]))
        else -> error("No item key of id $classId is written yet")
    }
}
