package io.element.android.features.login.impl.screens.classic.loginwithclassic

/** The binary name under which the graph imports [LoginWithClassicPresenter.Factory.Impl]. */
typealias `LoginWithClassicPresenter$Factory$Impl` = LoginWithClassicPresenter.Factory.Impl
