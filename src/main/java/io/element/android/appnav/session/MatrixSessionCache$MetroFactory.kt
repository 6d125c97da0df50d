package io.element.android.appnav.session

/** The binary name under which the graph's callers import [MatrixSessionCache.MetroFactory]. */
typealias `MatrixSessionCache$MetroFactory` = MatrixSessionCache.MetroFactory
