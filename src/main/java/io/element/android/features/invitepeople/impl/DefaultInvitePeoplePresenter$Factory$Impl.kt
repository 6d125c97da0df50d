package io.element.android.features.invitepeople.impl

/** The binary name under which the graph imports [DefaultInvitePeoplePresenter.Factory.Impl]. */
typealias `DefaultInvitePeoplePresenter$Factory$Impl` = DefaultInvitePeoplePresenter.Factory.Impl
