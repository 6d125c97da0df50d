package io.element.android.features.invite.impl

/** The binary name under which the graph imports [DefaultDeclineInvite.MetroFactory]. */
typealias `DefaultDeclineInvite$MetroFactory` = DefaultDeclineInvite.MetroFactory
