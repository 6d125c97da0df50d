package io.element.android.libraries.push.impl.push

/** The binary name under which the graph imports [DefaultPushHandler.MetroFactory]. */
typealias `DefaultPushHandler$MetroFactory` = DefaultPushHandler.MetroFactory
