package io.element.android.features.home.impl

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.runtime.Composable

/** The content padding of a list that runs to the bottom of the screen: clear of the system navigation bar. */
@Composable
internal fun getLazyColumnContentPadding(): PaddingValues = WindowInsets.navigationBars.asPaddingValues()
