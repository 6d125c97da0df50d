package io.element.android.features.home.impl.components

import io.element.android.features.home.impl.filters.RoomListFilter

/**
 * The chat list filters that have a pill under the home top bar. Every filter of the list has
 * one; a filter without a pill would show in the bar's title instead, with a way back.
 */
val TuBodyChatPillFilters: List<RoomListFilter> = RoomListFilter.entries
