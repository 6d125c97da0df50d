/*
 * Exposes the rewards composables as static functions taking the caller's composer and the changed
 * and default masks, and runs the matching composable inside runComposable on that composer. The
 * changed masks are accepted but not read.
 */
package io.element.android.libraries.matrix.ui.rewards

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import io.element.android.libraries.designsystem.utils.runComposable
import io.element.android.libraries.matrix.api.rewards.TuBodyBadge
import io.element.android.libraries.matrix.api.rewards.TuBodyCover

/** The rewards composables by their compiled names, for code that holds the composer. */
object TuBodyRewardsUiKt {
    /** [TuBodyCoverBackground]; bit 4 of [default] leaves the animation on. */
    @JvmStatic
    fun TuBodyCoverBackground(
        cover: TuBodyCover?,
        userId: String?,
        avatarUrl: String?,
        modifier: Modifier?,
        animated: Boolean,
        composer: Composer,
        changed: Int,
        default: Int,
    ) {
        composer.runComposable {
            // A null modifier falls back to the empty Modifier. With bit 4 set (default = 16,
            // say), animated is forced to true whatever was passed.
            TuBodyCoverBackground(
                cover = cover,
                userId = userId,
                avatarUrl = avatarUrl,
                modifier = modifier ?: Modifier,
                animated = if (default and 0b10000 != 0) true else animated,
            )
        }
    }

    @JvmStatic
    fun TuBodyBadgeInfoDialog(badge: TuBodyBadge, onDismiss: () -> Unit, composer: Composer, changed: Int) {
        composer.runComposable { TuBodyBadgeInfoDialog(badge = badge, onDismiss = onDismiss) }
    }
}
