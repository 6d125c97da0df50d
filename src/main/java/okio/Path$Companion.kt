package okio

/** The name under which the graph and the composer import the app class merged under okio's `Path.Companion` (a typealias: no class of the library's name is made). */
typealias `Path$Companion` = PathCompanionMerged
