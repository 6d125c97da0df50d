package io.element.android.features.joinroom.impl.di

/** The binary name under which the graph's code imports [DefaultKnockRoom.MetroFactory]. */
typealias `DefaultKnockRoom$MetroFactory` = DefaultKnockRoom.MetroFactory
