package io.element.android.features.preferences.impl.about

import androidx.annotation.StringRes

/**
 * One legal entry of the About screen: its row title and the page it opens.
 */
data class ElementLegal(
    @StringRes val titleRes: Int,
    val url: String,
)
