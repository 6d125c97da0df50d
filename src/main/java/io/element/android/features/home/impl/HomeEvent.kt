package io.element.android.features.home.impl

/** What the home screen tells its presenter. */
sealed interface HomeEvent {
    /** A tab of the bottom bar was picked. */
    data class SelectHomeNavigationBarItem(val item: HomeNavigationBarItem) : HomeEvent
}
