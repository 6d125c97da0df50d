package io.element.android.features.home.impl

/**
 * The home screen's tabs. The bottom bar shows Chats, People, Settings and Profile, in that order,
 * which is also the order of the home pager's pages.
 */
enum class HomeNavigationBarItem {
    Chats,
    People,
    Spaces,
    Settings,
    Calls,
    Profile;

    companion object {
        /** The pager page of [item]: its place in the bottom bar (tabs not in the bar go to Chats). */
        fun tuBodyTabIndex(item: HomeNavigationBarItem): Int = when (item) {
            People -> 1
            Settings -> 2
            Profile -> 3
            else -> 0
        }
    }
}
