package io.element.android.appnav.root

/** The binary name under which the graph imports [RootPresenter.MetroFactory]. */
typealias `RootPresenter$MetroFactory` = RootPresenter.MetroFactory
