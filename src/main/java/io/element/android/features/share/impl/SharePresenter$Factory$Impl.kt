package io.element.android.features.share.impl

/** The binary name under which the graph imports [SharePresenter.Factory.Impl]. */
typealias `SharePresenter$Factory$Impl` = SharePresenter.Factory.Impl
