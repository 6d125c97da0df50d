package io.element.android.features.startchat.impl.userlist

/** The binary name under which the graph imports [DefaultUserListPresenter.MetroFactory]. */
typealias `DefaultUserListPresenter$MetroFactory` = DefaultUserListPresenter.MetroFactory
