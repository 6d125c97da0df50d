/*
 * Click handler for one badge in the picker: an owned badge clears the preview and is sent to the
 * state's event sink as SelectBadge, while any other badge only becomes the preview.
 */
package io.element.android.features.preferences.impl.rewards

import androidx.compose.runtime.MutableState
import io.element.android.libraries.matrix.api.rewards.TuBodyCatalogItem

class BadgePickerItemAction(
    val item: TuBodyCatalogItem,
    val state: ProfileAppearanceState,
    val previewId: MutableState<String?>,
) : Function0<Any?> {

    override fun invoke(): Any? {
        val isOwned = item.isOwned
        val id = item.id
        // Owned badges are selected directly; others are only previewed.
        previewId.value = if (isOwned) null else id
        if (isOwned) {
            state.eventSink.invoke(ProfileAppearanceEvent.SelectBadge(id))
        }
        return Unit
    }
}
