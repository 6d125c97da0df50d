package io.element.android.libraries.troubleshoot.impl

/** The binary name under which the graph imports [TroubleshootNotificationsPresenter.Factory.Impl]. */
typealias `TroubleshootNotificationsPresenter$Factory$Impl` = TroubleshootNotificationsPresenter.Factory.Impl
