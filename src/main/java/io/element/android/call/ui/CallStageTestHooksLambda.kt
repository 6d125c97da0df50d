/*
 * Renders one of two Compose layouts, picked by an integer mode that the secondary constructors
 * fix. Mode 3 shows secondary-coloured text followed by a chevron whose rotation eases between 0°
 * and 90° over 300 ms as `expanded` changes. Every other mode shows a single-line, ellipsised
 * heading whose style depends on `expanded`. The two secondary constructors differ only in
 * argument order. Callers run an instance like a function from inside a composition.
 */
package io.element.android.call.ui

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import io.element.android.compound.theme.ElementTheme
import io.element.android.libraries.designsystem.theme.components.Icon
import io.element.android.libraries.designsystem.theme.components.Text

import ua.tubody.messenger.R

/**
 * Composable content for either a text row with an animated chevron (3) or a heading label (4).
 */
class CallStageTestHooksLambda(private val callCount: Int, private val text: String, private val expanded: Boolean) {
    /**
     * Passing the text first selects mode 3, the chevron row; for example,
     * `CallStageTestHooksLambda("Details", true)` draws the row with the chevron turned to 90°.
     */
    constructor(text: String, expanded: Boolean) : this(3, text, expanded)
    /**
     * Passing `expanded` first selects mode 4, the heading; the parameter order is the only thing
     * that tells the two constructors apart.
     */
    constructor(expanded: Boolean, text: String) : this(4, text, expanded)

    @Composable
    operator fun invoke() {
        // Any value other than 3, including 4 or any number given to the primary constructor,
        // falls through to the heading branch.
        return when (callCount) {
            3 -> {
                Row(
                    modifier = Modifier.padding(8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        text = text,
                        color = ElementTheme.colors.textSecondary,
                        style = ElementTheme.typography.fontBodyMdRegular,
                    )
                    // `animateFloatAsState` is called inside the modifier argument, so its state
                    // is kept at this point in the composition and eases to the new angle whenever
                    // `expanded` flips.
                    Icon(
                        imageVector = ImageVector.vectorResource(id = R.drawable.ic_compound_chevron_right),
                        contentDescription = null,
                        // ic_compound_chevron_right points right; rotate 90° to point down when expanded.
                        modifier = Modifier.rotate(
                            animateFloatAsState(
                                if (expanded) 90f else 0f,
                                tween(300), label = "chevron"
                            ).value
                        ),
                        tint = ElementTheme.colors.iconSecondary,
                    )
                }
            }

            else -> Text(
                text = text,
                modifier = Modifier.semantics(mergeDescendants = false) {
                    // With `mergeDescendants = false`, this node's semantics stay separate while
                    // it is marked as a heading for accessibility navigation.
                    heading()
                },
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = if (expanded) ElementTheme.typography.fontHeadingSmMedium else ElementTheme.typography.fontHeadingLgBold,
            )
        }
    }
}
