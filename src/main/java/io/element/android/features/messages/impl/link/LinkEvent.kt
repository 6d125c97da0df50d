package io.element.android.features.messages.impl.link

/** What the link handling asks of its presenter. */
sealed interface LinkEvent {
    data class OnLinkClick(val link: Link) : LinkEvent

    /** Open the link the user was asked about. */
    data object Confirm : LinkEvent

    data object Cancel : LinkEvent
}
