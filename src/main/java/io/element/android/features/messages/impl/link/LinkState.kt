package io.element.android.features.messages.impl.link

import io.element.android.libraries.architecture.AsyncAction

/**
 * The link the user clicked: [AsyncAction.Success] when it may be opened, a confirmation while
 * the user is asked about a link that shows another address than it goes to.
 */
data class LinkState(
    val linkClick: AsyncAction<Link>,
    val eventSink: (LinkEvent) -> Unit,
)

/** The confirmation asked before opening a link that shows another address than its own. */
data class ConfirmingLinkClick(val link: Link) : AsyncAction.Confirming
