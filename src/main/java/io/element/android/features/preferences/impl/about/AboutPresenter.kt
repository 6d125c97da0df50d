package io.element.android.features.preferences.impl.about

import androidx.compose.runtime.Composable
import io.element.android.libraries.architecture.Presenter
import kotlinx.collections.immutable.toImmutableList

/**
 * Gives the About screen its legal entries, in the order they are given.
 */
class AboutPresenter(
    private val elementLegals: List<ElementLegal> = emptyList(),
) : Presenter<AboutState> {
    @Composable
    override fun present(): AboutState {
        return AboutState(elementLegals = elementLegals.toImmutableList())
    }
}
