package io.element.android.features.preferences.impl.admin

/** The admin panel's event sink, as the presenter names it: [AdminPanelEventHandler]. */
typealias `AdminPanelPresenter$present$2$1` = AdminPanelEventHandler
