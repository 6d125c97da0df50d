@file:JvmName("FullLineGridSpan")

package io.element.android.libraries.featureflag.api

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

/** The span of a grid item that fills a whole line of its lazy grid, boxed for the merged lambdas. */
fun fullLineSpan(scope: LazyGridItemSpanScope): Any = GridItemSpan(scope.maxLineSpan)
