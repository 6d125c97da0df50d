package io.element.android.libraries.designsystem.atomic.atoms

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposeUpdater
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.dp

/** A button-sized spinner, in the place of a button while its action runs. */
@Composable
fun LoadingButtonAtom(modifier: Modifier = Modifier) {
    Box(modifier = modifier.defaultMinSize(minHeight = 48.dp).fillMaxWidth(), contentAlignment = Alignment.Center) {
        CircularProgressIndicator(modifier = Modifier.size(24.dp), strokeWidth = 2.dp)
    }
}

/** [LoadingButtonAtom] as decompiled code calls it, with the composer in hand. */
@Suppress("UNUSED_PARAMETER")
fun LoadingButtonAtom(modifier: Modifier, composer: Composer, changed: Int) {
    ComposeUpdater.call(composer) { LoadingButtonAtom(modifier) }
}
