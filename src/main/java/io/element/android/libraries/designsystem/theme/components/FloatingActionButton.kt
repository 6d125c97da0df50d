/*
 * Wraps material3's floating action button so its container defaults to the primary action colour,
 * leaving the shape and elevation to material3.
 */
package io.element.android.libraries.designsystem.theme.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import io.element.android.compound.theme.ElementTheme

/** The floating action button of a screen, in the accent colour. */
@Composable
fun FloatingActionButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    containerColor: Color = ElementTheme.colors.bgActionPrimaryRest,
    content: @Composable () -> Unit,
) {
    // contentColor is not passed, so material3 derives it from the given containerColor.
    androidx.compose.material3.FloatingActionButton(
        onClick = onClick,
        modifier = modifier,
        containerColor = containerColor,
        content = content,
    )
}
