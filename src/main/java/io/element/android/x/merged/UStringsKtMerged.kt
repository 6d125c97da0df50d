package io.element.android.x.merged

import androidx.compose.runtime.ComposeUpdater
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import io.element.android.libraries.designsystem.components.button.BackButton
import ua.tubody.messenger.R

/** App calls that the minifier merged under stdlib's `UStringsKt`. */
object UStringsKtMerged {
    /**
     * [BackButton], flags first as the restart lambdas call it; a bit set in [defaults] (1 the
     * modifier, 2 the icon, 3 the description, 4 enabled) keeps that argument's default.
     */
    @JvmStatic
    fun BackButton(
        changed: Int,
        defaults: Int,
        composer: Composer,
        modifier: Modifier?,
        imageVector: ImageVector?,
        contentDescription: String?,
        onClick: Function0<*>,
        enabled: Boolean,
    ) {
        ComposeUpdater.call(composer) {
            val description = if (defaults and 0b1000 != 0 || contentDescription == null) stringResource(R.string.action_back) else contentDescription
            if (defaults and 0b100 != 0 || imageVector == null) {
                BackButton(
                    onClick = { onClick() },
                    modifier = modifier ?: Modifier,
                    contentDescription = description,
                    enabled = if (defaults and 0b1_0000 != 0) true else enabled,
                )
            } else {
                BackButton(
                    onClick = { onClick() },
                    modifier = modifier ?: Modifier,
                    imageVector = imageVector,
                    contentDescription = description,
                    enabled = if (defaults and 0b1_0000 != 0) true else enabled,
                )
            }
        }
    }
}
