package io.element.android.features.share.impl

/** The binary name under which the graph imports [ShareNode.MetroFactory]. */
typealias `ShareNode$MetroFactory` = ShareNode.MetroFactory
