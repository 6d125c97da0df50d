package io.element.android.x.intent

/** The binary name under which the graph's callers import [DefaultIntentProvider.MetroFactory]. */
typealias `DefaultIntentProvider$MetroFactory` = DefaultIntentProvider.MetroFactory
