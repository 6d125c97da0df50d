package io.element.android.features.preferences.impl.admin

/** The admin panel's status line after an action (the state's `statusBanner`), as the event handler names it. */
typealias AdminStatusBanner = String
