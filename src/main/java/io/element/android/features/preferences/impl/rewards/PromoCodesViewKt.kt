/*
 * Exposes the promo code and profile appearance composables of this package as static JVM methods
 * that take the composer and masks as plain arguments. Each method passes its work to the private
 * run helper, inside which untyped callbacks become typed lambdas, raw lists are cast to catalog
 * item lists and slot contents are rebuilt by boxContent or columnContent. The changed masks are
 * taken but never forwarded; where a default mask exists, isDefault decides between the passed
 * argument and the default.
 */
package io.element.android.features.preferences.impl.rewards

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposeUpdater
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.Dp
import io.element.android.libraries.designsystem.components.avatar.Avatar
import io.element.android.libraries.designsystem.components.avatar.AvatarData
import io.element.android.libraries.designsystem.components.avatar.AvatarType
import io.element.android.libraries.matrix.api.rewards.TuBodyAppearanceSelection
import io.element.android.libraries.matrix.api.rewards.TuBodyCatalogItem
import io.element.android.libraries.matrix.api.rewards.TuBodyRedeemResult
import io.element.android.features.preferences.impl.rewards.AppearancePreview as appearancePreview
import io.element.android.features.preferences.impl.rewards.ApplyBar as applyBar
import io.element.android.features.preferences.impl.rewards.BadgePicker as badgePicker
import io.element.android.features.preferences.impl.rewards.CoverPicker as coverPicker
import io.element.android.features.preferences.impl.rewards.CoverTile as coverTile
import io.element.android.features.preferences.impl.rewards.DecorSection as decorSection
import io.element.android.features.preferences.impl.rewards.ErrorBanner as errorBanner
import io.element.android.features.preferences.impl.rewards.ErrorCard as errorCard
import io.element.android.features.preferences.impl.rewards.PremiumCoverPicker as premiumCoverPicker
import io.element.android.features.preferences.impl.rewards.PremiumFramePicker as premiumFramePicker
import io.element.android.features.preferences.impl.rewards.PremiumTile as premiumTile
import io.element.android.features.preferences.impl.rewards.ProfileAppearanceView as profileAppearanceView
import io.element.android.features.preferences.impl.rewards.PromoCodesView as promoCodesView
import io.element.android.features.preferences.impl.rewards.RedeemCard as redeemCard
import io.element.android.features.preferences.impl.rewards.SelectionSummary as selectionSummary
import io.element.android.features.preferences.impl.rewards.StyleChips as styleChips
import io.element.android.features.preferences.impl.rewards.SubsectionTitle as subsectionTitle
import io.element.android.features.preferences.impl.rewards.SuccessCard as successCard
import io.element.android.features.preferences.impl.rewards.TryOnBanner as tryOnBanner
import io.element.android.features.preferences.impl.rewards.lockedItems as lockedItemsOf

/**
 * The promo code and appearance pieces of PromoCodesView.kt by their compiled names, for code that
 * holds the composer: each takes the composer, the changed mask and (where the piece has defaults)
 * the default mask, whose bit N marks parameter N as left to its default.
 */
@Suppress("UNCHECKED_CAST")
object PromoCodesViewKt {
    /**
     * A null composer fails requireNotNull with IllegalArgumentException before anything is drawn,
     * so every entry point here needs a real composer.
     */
    private fun Composer?.run(content: @Composable () -> Unit) {
        ComposeUpdater.call(requireNotNull(this), content)
    }

    /**
     * For example, a default of 18 sets bits 1 and 4: isDefault(1) and isDefault(4) are true,
     * isDefault(2) is false.
     */
    private fun Int.isDefault(bit: Int) = this and (1 shl bit) != 0

    /**
     * Content must be a ComposableLambda or null, or the cast throws; the lambda is invoked with
     * the box scope as receiver, the current composer and a changed mask of 0, and null draws
     * nothing.
     */
    private fun boxContent(content: Any?): @Composable BoxScope.() -> Unit {
        val lambda = content as androidx.compose.runtime.internal.ComposableLambda?
        return { lambda?.invoke(this, currentComposer, 0) }
    }

    /**
     * Same as boxContent but for a column scope; DecorSection uses it for its body.
     */
    private fun columnContent(content: Any?): @Composable ColumnScope.() -> Unit {
        val lambda = content as androidx.compose.runtime.internal.ComposableLambda?
        return { lambda?.invoke(this, currentComposer, 0) }
    }

    /**
     * The callback's return value is dropped, and a null modifier becomes the empty Modifier.
     */
    @JvmStatic
    fun PromoCodesView(state: PromoCodesState, onBackClick: Function0<*>, modifier: Modifier?, composer: Composer?, changed: Int) =
        composer.run { promoCodesView(state, { onBackClick.invoke() }, modifier ?: Modifier) }

    @JvmStatic
    fun ProfileAppearanceView(
        state: ProfileAppearanceState,
        onBackClick: Function0<*>,
        onEnterPromoCode: Function0<*>,
        modifier: Modifier?,
        composer: Composer?,
        changed: Int,
    ) = composer.run {
        // Both callbacks are wrapped the same way and the modifier falls back to Modifier when
        // null.
        profileAppearanceView(state, { onBackClick.invoke() }, { onEnterPromoCode.invoke() }, modifier ?: Modifier)
    }

    @JvmStatic
    fun SuccessCard(result: TuBodyRedeemResult, composer: Composer?, changed: Int) = composer.run { successCard(result) }

    @JvmStatic
    fun ErrorCard(error: PromoCodeError, composer: Composer?, changed: Int) = composer.run { errorCard(error) }

    @JvmStatic
    fun AppearancePreview(state: ProfileAppearanceState, composer: Composer?, changed: Int) = composer.run { appearancePreview(state) }

    @JvmStatic
    fun ApplyBar(state: ProfileAppearanceState, composer: Composer?, changed: Int) = composer.run { applyBar(state) }

    @JvmStatic
    fun CoverPicker(state: ProfileAppearanceState, composer: Composer?, changed: Int) = composer.run { coverPicker(state) }

    @JvmStatic
    fun SelectionSummary(state: ProfileAppearanceState, composer: Composer?, changed: Int) = composer.run { selectionSummary(state) }

    /**
     * The cast is unchecked: elements are not inspected, so a list of another type fails only when
     * an element is used.
     */
    @JvmStatic
    fun PremiumCoverPicker(state: ProfileAppearanceState, items: List<*>, composer: Composer?, changed: Int) =
        composer.run { premiumCoverPicker(state, items as List<TuBodyCatalogItem>) }

    @JvmStatic
    fun PremiumFramePicker(state: ProfileAppearanceState, items: List<*>, composer: Composer?, changed: Int) =
        composer.run { premiumFramePicker(state, items as List<TuBodyCatalogItem>) }

    /**
     * The promo code callback is the trailing lambda of the BadgePicker call.
     */
    @JvmStatic
    fun BadgePicker(state: ProfileAppearanceState, onEnterPromoCode: Function0<*>, composer: Composer?, changed: Int) =
        composer.run { badgePicker(state) { onEnterPromoCode.invoke() } }

    @JvmStatic
    fun ErrorBanner(error: AppearanceError, state: ProfileAppearanceState, onEnterPromoCode: Function0<*>, composer: Composer?, changed: Int) =
        composer.run { errorBanner(error, state) { onEnterPromoCode.invoke() } }

    @JvmStatic
    fun TryOnBanner(item: TuBodyCatalogItem, onEnterPromoCode: Function0<*>, composer: Composer?, changed: Int) =
        composer.run { tryOnBanner(item) { onEnterPromoCode.invoke() } }

    /**
     * The content slot is rebuilt with columnContent before it reaches DecorSection.
     */
    @JvmStatic
    fun DecorSection(title: String, icon: ImageVector, content: Any?, composer: Composer?, changed: Int) =
        composer.run { decorSection(title, icon, columnContent(content)) }

    /** Bit 1 of [default] leaves [premium] at false. */
    @JvmStatic
    fun SubsectionTitle(title: String, premium: Boolean, composer: Composer?, changed: Int, default: Int) =
        composer.run { subsectionTitle(title, !default.isDefault(1) && premium) }

    @JvmStatic
    fun StyleChips(
        state: ProfileAppearanceState,
        selectedItemId: String?,
        options: List<*>,
        onSelect: Function1<*, *>,
        composer: Composer?,
        changed: Int,
    ) = composer.run {
        // onSelect is cast to take a nullable item id; whatever it returns is ignored.
        styleChips(state, selectedItemId, options as List<TuBodyCatalogItem>) { (onSelect as (String?) -> Any?).invoke(it) }
    }

    /** Bit 4 of [default] leaves [verified] at false. */
    @JvmStatic
    fun CoverTile(
        title: String,
        selected: Boolean,
        locked: Boolean,
        onClick: Function0<*>,
        verified: Boolean,
        content: Any?,
        composer: Composer?,
        changed: Int,
        default: Int,
    ) = composer.run {
        // With default 16, verified is false whatever was passed; with default 0, the passed
        // verified is used.
        coverTile(title, selected, locked, { onClick.invoke() }, !default.isDefault(4) && verified, boxContent(content))
    }

    /** Bit 4 of [default] leaves [titleMaxLines] at 1. */
    @JvmStatic
    fun PremiumTile(
        title: String,
        selected: Boolean,
        unlocked: Boolean,
        onClick: Function0<*>,
        titleMaxLines: Int,
        content: Any?,
        composer: Composer?,
        changed: Int,
        default: Int,
    ) = composer.run {
        // With default 16, a passed titleMaxLines of 3 is ignored and 1 is used; with default 0
        // the tile gets 3.
        premiumTile(title, selected, unlocked, { onClick.invoke() }, if (default.isDefault(4)) 1 else titleMaxLines, boxContent(content))
    }

    /**
     * Not composable, so it takes no composer and forwards straight to lockedItems.
     */
    @JvmStatic
    fun lockedItems(catalog: List<TuBodyCatalogItem>, selection: TuBodyAppearanceSelection): List<TuBodyCatalogItem> =
        lockedItemsOf(catalog, selection)

    /**
     * The design-system [Avatar] by the compiled name the appearance header calls: bit N of
     * [default] leaves parameter N (modifier 2, description 3, forced size 4) to its default.
     */
    @JvmStatic
    fun Avatar_zX9VqPk(
        avatarData: AvatarData,
        avatarType: AvatarType,
        modifier: Modifier?,
        contentDescription: String?,
        forcedAvatarSize: Any?,
        hideImage: Boolean,
        composer: Composer?,
        changed: Int,
        default: Int,
    ) = composer.run {
        // For example, a default of 28 sets bits 2, 3 and 4, so the avatar gets the empty
        // Modifier, no description and no forced size.
        Avatar(
            avatarData = avatarData,
            avatarType = avatarType,
            modifier = if (default.isDefault(2) || modifier == null) Modifier else modifier,
            contentDescription = if (default.isDefault(3)) null else contentDescription,
            forcedAvatarSize = if (default.isDefault(4)) null else forcedAvatarSize as Dp?,
        )
    }

    /**
     * Forwards the promo code state unchanged to RedeemCard.
     */
    @JvmStatic
    fun RedeemCard(state: PromoCodesState, composer: Composer?, changed: Int) = composer.run { redeemCard(state) }
}
