package io.element.android.features.preferences.impl.labs

/**
 * The content type of a lazy list's item by its index, as the compiler builds it for
 * `items(list)`, merged under this name and picked by [classId]: 8 is the mail list and 11 the
 * promo code history, whose rows give no content type (null, the default).
 */
class LabsViewItemContent(
    private val classId: Int,
    private val items: List<*>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = when (classId) {
        8, 11 -> null
        else -> error("No item content type of id $classId is written yet")
    }
}
