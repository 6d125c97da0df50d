package io.element.android.features.signedout.impl

/** The binary name under which the graph imports [SignedOutNode.MetroFactory]. */
typealias `SignedOutNode$MetroFactory` = SignedOutNode.MetroFactory
