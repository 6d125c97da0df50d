package io.element.android.features.logout.impl

/** The binary name under which the graph imports [LogoutPresenter.MetroFactory]. */
typealias `LogoutPresenter$MetroFactory` = LogoutPresenter.MetroFactory
