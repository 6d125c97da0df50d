/*
 * Holds the ordered, immutable list of legal entries that the about screen shows as rows.
 */
package io.element.android.features.preferences.impl.about

import kotlinx.collections.immutable.ImmutableList

data class AboutState(
    val elementLegals: ImmutableList<ElementLegal>,
)
