package io.element.android.appnav.loggedin

/** The binary name under which the graph's callers import [SendQueues.MetroFactory]. */
typealias `SendQueues$MetroFactory` = SendQueues.MetroFactory
