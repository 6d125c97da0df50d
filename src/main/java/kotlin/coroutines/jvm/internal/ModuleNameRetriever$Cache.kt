package kotlin.coroutines.jvm.internal

/** The name under which the graph imports the app class merged under the library's `ModuleNameRetriever$Cache` (a typealias: no class of the library's name is made). */
typealias `ModuleNameRetriever$Cache` = ModuleNameRetrieverMerged.Cache
