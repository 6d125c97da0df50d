/*
 * Draws the app logo as an image centred in a square box. The box side and the image side both
 * come from one of two fixed size presets.
 */
package io.element.android.libraries.designsystem.atomic.atoms

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import ua.tubody.messenger.R

/**
 * The logo fills roughly 70% of the box in both presets: 83 of 120 dp for Medium, and 110 of 158
 * dp for Large.
 */
enum class ElementLogoAtomSize(val outerSize: Dp, val logoSize: Dp) {
    Medium(outerSize = 120.dp, logoSize = 83.dp),
    Large(outerSize = 158.dp, logoSize = 110.dp),
}

/** The app's logo, centred in a box of [size]; [darkTheme] puts a light disc behind it so it shows on dark backgrounds. */
@Composable
fun ElementLogoAtom(
    size: ElementLogoAtomSize,
    modifier: Modifier = Modifier,
    darkTheme: Boolean = false,
) {
    // Without darkTheme an empty Modifier is chained, so no background is drawn at all.
    Box(
        modifier = modifier
            .size(size.outerSize)
            .then(if (darkTheme) Modifier.background(Color.White.copy(alpha = 0.12f), CircleShape) else Modifier),
        contentAlignment = Alignment.Center,
    ) {
        // The image has no content description, so accessibility services skip it.
        Image(
            painter = painterResource(R.drawable.element_logo),
            contentDescription = null,
            modifier = Modifier.size(size.logoSize),
        )
    }
}
