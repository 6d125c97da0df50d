/*
 * Nine picker categories, each pairing a string resource for its title with a vector icon for its
 * tab; the store lists its groups in this declaration order.
 */
package io.element.android.libraries.emoji.impl.picker

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Build
import androidx.compose.material.icons.filled.Face
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material.icons.filled.Place
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.ShoppingCart
import androidx.compose.material.icons.filled.Star
import io.element.android.libraries.designsystem.theme.components.IconSource
import ua.tubody.messenger.R

/** The picker's emoji categories: their title and tab icon. */
enum class EmojibaseCategory(val categoryName: Int, val icon: IconSource) {
    /**
     * The loader never fills Recent, and the renderer drops its tab whenever it holds no emojis.
     */
    Recent(R.string.emoji_picker_category_recent, IconSource.Vector(Icons.Filled.Refresh)),
    People(R.string.emoji_picker_category_people, IconSource.Vector(Icons.Filled.Face)),
    Nature(R.string.emoji_picker_category_nature, IconSource.Vector(Icons.Filled.Favorite)),
    Foods(R.string.emoji_picker_category_foods, IconSource.Vector(Icons.Filled.ShoppingCart)),
    Activity(R.string.emoji_picker_category_activity, IconSource.Vector(Icons.Filled.PlayArrow)),
    Places(R.string.emoji_picker_category_places, IconSource.Vector(Icons.Filled.Place)),
    Objects(R.string.emoji_picker_category_objects, IconSource.Vector(Icons.Filled.Build)),
    /**
     * Symbols also takes every scanned code point that no range in the provider's table covers.
     */
    Symbols(R.string.emoji_picker_category_symbols, IconSource.Vector(Icons.Filled.Star)),
    /**
     * Flags holds only the pairs built from country codes, because no scanned range maps here.
     */
    Flags(R.string.emoji_picker_category_flags, IconSource.Vector(Icons.Filled.LocationOn)),
}
