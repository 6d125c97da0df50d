package io.element.android.features.signedout.impl

/** The binary name under which the graph imports [SignedOutPresenter.Factory.Impl]. */
typealias `SignedOutPresenter$Factory$Impl` = SignedOutPresenter.Factory.Impl
