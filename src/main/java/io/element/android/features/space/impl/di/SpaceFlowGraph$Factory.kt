package io.element.android.features.space.impl.di

/** The binary name under which the graph imports [SpaceFlowGraph.Factory]. */
typealias `SpaceFlowGraph$Factory` = SpaceFlowGraph.Factory
