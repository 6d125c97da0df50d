package io.element.android.features.home.impl.filters

import androidx.annotation.StringRes
import ua.tubody.messenger.R

/** A filter of the chat list, with the label of its chip. */
enum class RoomListFilter(@StringRes val labelRes: Int) {
    Unread(R.string.screen_roomlist_filter_unreads),
    Invites(R.string.screen_roomlist_filter_invites),
}
