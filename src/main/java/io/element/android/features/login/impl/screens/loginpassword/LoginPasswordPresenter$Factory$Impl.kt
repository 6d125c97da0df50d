package io.element.android.features.login.impl.screens.loginpassword

/** The binary name under which the graph imports [LoginPasswordPresenter.Factory.Impl]. */
typealias `LoginPasswordPresenter$Factory$Impl` = LoginPasswordPresenter.Factory.Impl
