package com.wireguard.config

/** The name under which the graph imports the app class merged under the library's `Interface$Builder` (a typealias: no class of the library's name is made). */
typealias `Interface$Builder` = InterfaceMerged.Builder
