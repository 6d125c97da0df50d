/*
 * Exposes CheckableSpaceListItem as a static method that takes a Composer and change flags, for
 * callers holding a composer. The method hands the composable to ComposeUpdater.call along with
 * that composer.
 */
package io.element.android.features.securityandprivacy.impl.manageauthorizedspaces

import androidx.compose.runtime.ComposeUpdater
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import io.element.android.libraries.designsystem.components.avatar.AvatarData

/** The authorized-spaces screen's composables by their compiled names, for code that holds the composer. */
object ManageAuthorizedSpacesViewKt {
    @JvmStatic
    fun CheckableSpaceListItem(
        name: String,
        subtitle: String?,
        avatarData: AvatarData,
        checked: Boolean,
        onCheckedChange: Function1<Boolean, Unit>,
        modifier: Modifier?,
        enabled: Boolean,
        composer: Composer,
        changed: Int,
    ) {
        ComposeUpdater.call(composer) {
            // A null modifier becomes the empty Modifier, and changed is not passed on.
            CheckableSpaceListItem(name, subtitle, avatarData, checked, onCheckedChange, modifier ?: Modifier, enabled)
        }
    }
}
