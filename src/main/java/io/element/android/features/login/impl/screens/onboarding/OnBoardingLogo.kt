package io.element.android.features.login.impl.screens.onboarding

import androidx.compose.runtime.ComposeUpdater
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import io.element.android.libraries.designsystem.atomic.atoms.ElementLogoAtom
import io.element.android.libraries.designsystem.atomic.atoms.ElementLogoAtomSize

/** The welcome screen's logo (the app's logo atom, large), by the compiled form its restart lambda calls; [defaults] bit 0 leaves the modifier unset. */
@Suppress("UNUSED_PARAMETER")
fun OnBoardingLogo(defaults: Int, changed: Int, composer: Composer, modifier: Modifier?) {
    ComposeUpdater.call(composer) { ElementLogoAtom(ElementLogoAtomSize.Large, if (defaults and 1 != 0) Modifier else modifier ?: Modifier) }
}
