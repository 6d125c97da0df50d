package io.element.android.appnav.loggedin

/** The binary name under which the graph imports [LoggedInNode.MetroFactory]. */
typealias `LoggedInNode$MetroFactory` = LoggedInNode.MetroFactory
