package io.element.android.features.space.impl.root

import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposeUpdater
import androidx.compose.ui.res.painterResource
import io.element.android.libraries.designsystem.theme.components.Icon
import ua.tubody.messenger.R

/**
 * The members of the space screen's file that its decompiled lambdas call by the file's class name
 * (the screen itself is compiled as `SpaceViewUi`).
 */
object SpaceViewKt {
    /** The icon of the confirmation before rooms are taken out of the space. */
    @JvmField
    val `_lambda$_771646453`: (Composer, Int) -> Unit = { composer, _ ->
        ComposeUpdater.call(composer) { Icon(painterResource(R.drawable.ic_compound_delete), null) }
    }
}
