package io.element.android.appnav.loggedin

/** The binary name under which the graph imports [SecretChatRegistrySync.MetroFactory]. */
typealias `SecretChatRegistrySync$MetroFactory` = SecretChatRegistrySync.MetroFactory
