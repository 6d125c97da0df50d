package io.element.android.x.merged

import androidx.compose.runtime.Composer

// Compose's string resource read, in the form (composer last) that the minifier moved into
// this package.

fun stringResource(id: Int, composer: Composer): String = TypesJVMMerged.stringResource(id, composer)

fun stringResource(id: Int, formatArgs: Array<out Any?>, composer: Composer): String =
    TypesJVMMerged.stringResource(id, formatArgs, composer)
