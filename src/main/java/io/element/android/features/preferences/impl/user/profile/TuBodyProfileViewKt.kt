package io.element.android.features.preferences.impl.user.profile

import androidx.compose.runtime.ComposeUpdater
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

/**
 * The own-profile view's composables by their compiled names, for decompiled code that holds the
 * composer (the view's file is compiled as `TuBodyProfileViewUi`).
 */
object TuBodyProfileViewKt {
    /**
     * [TuBodyProfileView] by its compiled form: the bottom padding as the raw value of a `Dp`;
     * bits 6 to 8 of [defaults] leave the back button shown, no bottom padding and no appearance action.
     */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun TuBodyProfileView_f8_ukHw(
        state: TuBodyProfileState?,
        onBackClick: Function0<*>?,
        openAvatarPreview: Function2<*, *, *>?,
        onEditProfileClick: Function0<*>?,
        onAnketaClick: Function0<*>?,
        modifier: Modifier?,
        showBackButton: Boolean,
        bottomPadding: Float,
        onAppearanceClick: Function0<*>?,
        onCabinetClick: Function0<*>?,
        composer: Composer?,
        changed: Int,
        defaults: Int,
    ) {
        ComposeUpdater.call(composer!!) {
            TuBodyProfileView(
                state = state!!,
                onBackClick = onBackClick as () -> Unit,
                openAvatarPreview = openAvatarPreview as (String, String) -> Unit,
                onEditProfileClick = onEditProfileClick as () -> Unit,
                onAnketaClick = onAnketaClick as () -> Unit,
                modifier = modifier ?: Modifier,
                showBackButton = if (defaults and 64 != 0) true else showBackButton,
                bottomPadding = if (defaults and 128 != 0) Dp(0f) else Dp(bottomPadding),
                onAppearanceClick = if (defaults and 256 != 0) ({}) else onAppearanceClick as () -> Unit,
                onCabinetClick = onCabinetClick as () -> Unit,
            )
        }
    }
}
