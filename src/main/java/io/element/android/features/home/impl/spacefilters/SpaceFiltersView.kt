package io.element.android.features.home.impl.spacefilters

import androidx.compose.runtime.Composable

/**
 * The space filter's list of spaces over the chats, while a space is being picked. No presenter
 * offers the filter (its state stays [SpaceFiltersState.Disabled], and [SpaceFiltersState.Selecting]
 * holds no spaces), so there is nothing to list.
 */
@Suppress("UNUSED_PARAMETER")
@Composable
internal fun SpaceFiltersView(
    state: SpaceFiltersState,
    onBackClick: (() -> Unit)?,
) = Unit
