package kotlin.reflect.jvm.internal.impl.resolve

/** The name under which the callers import the app lambda merged under kotlin-reflect's `OverridingUtil$7` (a typealias: no class of the library's name is made). */
typealias `OverridingUtil$7` = OverridingUtilMerged
