package io.element.android.libraries.matrix.impl.proxy

/** The binary name under which the graph imports [DefaultProxyProvider.MetroFactory]. */
typealias `DefaultProxyProvider$MetroFactory` = DefaultProxyProvider.MetroFactory
