package androidx.compose.ui.window

import androidx.compose.ui.layout.Placeable

/**
 * The placement block that the minifier merged under Compose's `AndroidPopup_androidKt$SimpleStack$1$1$2`
 * (the library's own class stays; Java cannot name it): places [placeable] at the layout's top-left
 * corner, as the popup's stack does. [id] 1 is the selected-users row's item.
 */
class AndroidPopupSimpleStackMerged(
    private val placeable: Placeable,
    @Suppress("unused") private val id: Int,
) : (Placeable.PlacementScope) -> Unit {
    override fun invoke(scope: Placeable.PlacementScope) {
        with(scope) { placeable.place(0, 0) }
    }
}
