package io.element.android.appnav.session

/** The binary name under which the graph imports [SyncOrchestrator.MetroFactory]. */
typealias `SyncOrchestrator$MetroFactory` = SyncOrchestrator.MetroFactory
