package io.element.android.features.share.impl

/** The binary name under which the graph imports [DefaultOnSharedData.MetroFactory]. */
typealias `DefaultOnSharedData$MetroFactory` = DefaultOnSharedData.MetroFactory
