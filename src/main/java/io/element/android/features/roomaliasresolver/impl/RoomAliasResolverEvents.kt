package io.element.android.features.roomaliasresolver.impl

/** What the alias resolution screen asks: try again after a failure. */
sealed interface RoomAliasResolverEvents {
    data object Retry : RoomAliasResolverEvents
}
