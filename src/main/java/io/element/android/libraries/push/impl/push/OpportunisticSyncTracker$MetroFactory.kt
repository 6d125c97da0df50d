package io.element.android.libraries.push.impl.push

/** The binary name under which the graph imports [OpportunisticSyncTracker.MetroFactory]. */
typealias `OpportunisticSyncTracker$MetroFactory` = OpportunisticSyncTracker.MetroFactory
