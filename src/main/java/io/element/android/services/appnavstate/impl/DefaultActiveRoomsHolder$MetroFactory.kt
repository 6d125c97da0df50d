package io.element.android.services.appnavstate.impl

/** The name under which the merged factories import the nested factory of [DefaultActiveRoomsHolder] (a typealias: no class is made). */
typealias `DefaultActiveRoomsHolder$MetroFactory` = DefaultActiveRoomsHolder.MetroFactory
