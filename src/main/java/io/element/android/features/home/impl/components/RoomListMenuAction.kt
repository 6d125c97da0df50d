package io.element.android.features.home.impl.components

/**
 * An action of the chat list's top bar menu, handed to the home top bar's `onMenuActionClick`.
 * The bar's menu only creates rooms and picks filters, which it handles itself, so it sends none.
 */
sealed interface RoomListMenuAction
