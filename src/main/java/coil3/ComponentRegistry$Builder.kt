package coil3

/** The name under which the graph imports the app class merged under the library's `ComponentRegistry$Builder` (a typealias: no class of the library's name is made). */
typealias `ComponentRegistry$Builder` = ComponentRegistryMerged.Builder
