/*
 * Click handler for a catalog item tile that sends one event with the item id to the state's event
 * sink: SelectCover for classId 0 and 1, and SelectFrame for any other classId.
 */
package io.element.android.features.preferences.impl.rewards

import io.element.android.libraries.matrix.api.rewards.TuBodyCatalogItem

class CoverPickerItemClick(
    val state: ProfileAppearanceState,
    val item: TuBodyCatalogItem,
    // Selects which of the merged lambda bodies runs.
    val classId: Int,
) : Function0<Any?> {

    override fun invoke(): Any? {
        when (classId) {
            0 -> state.eventSink.invoke(ProfileAppearanceEvent.SelectCover(item.id))
            1 -> state.eventSink.invoke(ProfileAppearanceEvent.SelectCover(item.id))
            else -> state.eventSink.invoke(ProfileAppearanceEvent.SelectFrame(item.id))
        }
        return Unit
    }
}
