package io.element.android.libraries.permissions.impl

/** The binary name under which the composer's factory names [DefaultPermissionsPresenter.Factory.Impl]. */
typealias `DefaultPermissionsPresenter$Factory$Impl` = DefaultPermissionsPresenter.Factory.Impl
