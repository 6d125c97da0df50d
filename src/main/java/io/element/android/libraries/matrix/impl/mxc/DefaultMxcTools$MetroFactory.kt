package io.element.android.libraries.matrix.impl.mxc

/** The binary name under which the graph imports [DefaultMxcTools.MetroFactory]. */
typealias `DefaultMxcTools$MetroFactory` = DefaultMxcTools.MetroFactory
