/*
 * Chip click that passes the chip item's id to onSelect. With classId 0 a null item passes null,
 * while any other classId throws NullPointerException on a null item.
 */
package io.element.android.features.preferences.impl.rewards

import io.element.android.libraries.matrix.api.rewards.TuBodyCatalogItem

class StyleChipClick(
    val onSelect: Function1<Any?, Any?>,
    val item: TuBodyCatalogItem?,
    // Selects which of the merged lambda bodies runs.
    val classId: Int,
) : Function0<Any?> {

    override fun invoke(): Any? {
        when (classId) {
            0 -> onSelect.invoke(item?.id)
            else -> onSelect.invoke(item!!.id)
        }
        return Unit
    }
}
