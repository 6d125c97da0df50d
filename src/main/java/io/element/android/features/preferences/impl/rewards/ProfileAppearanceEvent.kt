/*
 * Actions on the profile appearance selection that ProfileAppearancePresenter handles: reload,
 * save, reset, pick items, toggle the badge, pick a cover photo and dismiss an error.
 */
package io.element.android.features.preferences.impl.rewards

sealed interface ProfileAppearanceEvent {
    data object Retry : ProfileAppearanceEvent
    data object Save : ProfileAppearanceEvent
    data object ResetAll : ProfileAppearanceEvent
    /**
     * A null itemId clears the cover or frame. SelectBadge has no null form, so only badge
     * visibility can hide a badge.
     */
    data class SelectCover(val itemId: String?) : ProfileAppearanceEvent
    data class SelectFrame(val itemId: String?) : ProfileAppearanceEvent
    data class SelectBadge(val itemId: String) : ProfileAppearanceEvent
    data class SetBadgeVisible(val visible: Boolean) : ProfileAppearanceEvent
    data object PickCoverPhoto : ProfileAppearanceEvent
    data object DismissError : ProfileAppearanceEvent
}
