package io.element.android.appnav.intent

/** The binary name under which the graph imports [IntentResolver.MetroFactory]. */
typealias `IntentResolver$MetroFactory` = IntentResolver.MetroFactory
