package io.element.android.libraries.push.impl.troubleshoot

/** The binary name under which the graph imports [NotificationTest.MetroFactory]. */
typealias `NotificationTest$MetroFactory` = NotificationTest.MetroFactory
