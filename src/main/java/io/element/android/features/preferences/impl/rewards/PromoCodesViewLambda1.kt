/*
 * Renders three pieces of the promo codes screen from one class, picked by kind: the padded list
 * that holds the whole body, the redeem card row, and the tappable connection error row shown when
 * the history failed to load. Each branch reads the Compose changed mask in p3, runs its body only
 * when shouldExecute allows it, and otherwise calls skipToGroupEnd. The list branch hands its
 * content to PromoCodesViewLambda4. The error branch hands its tap to PromoCodesViewLambda15 with
 * kind 1, which sends RefreshHistory.
 */
package io.element.android.features.preferences.impl.rewards

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import io.element.android.x.merged.MathKtMerged.LazyColumn
import io.element.android.features.preferences.impl.rewards.PromoCodesViewKt.RedeemCard
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import io.element.android.x.merged.stringResource
import androidx.compose.ui.unit.dp
import io.element.android.compound.theme.ElementTheme
import io.element.android.libraries.designsystem.theme.components.Text
import ua.tubody.messenger.R

/**
 * Composable bodies of the promo codes screen, chosen by [kind]:
 * 0 is the scaffold content, 1 the redeem card item, any other value the history connection error item.
 */
class PromoCodesViewLambda1(
    @JvmField
    val state: PromoCodesState,
    @JvmField
    val kind: Int,
) : Function3<Any, Composer, Int, Unit>
{
    override fun invoke(p1: Any, p2: Composer, p3: Int): Unit
    {
        when (kind) {
            0 -> {
                // p1 is the scaffold's inner padding here; any other type throws
                // ClassCastException.
                val values = p1 as PaddingValues
                var flags = p3
                // When the caller left the padding's change bits (0b0110) empty, the composer
                // decides: 4 if the padding differs from last time, 2 if not.
                if ((flags and 0b0110) == 0) {
                    flags = flags or
                        (if (p2.changed(values)) {
                            0b0100
                        } else {
                            0b0010
                        })
                }
                // Example: p3 = 0 with unchanged padding gives flags 2, and 2 and 0x13 is 2, not
                // 18, so the body still runs.
                if (p2.shouldExecute((flags and 0x13) != 18, flags and 0b0001)) {
                    // imePadding is applied after the scaffold padding, so the list is also kept
                    // clear of the on-screen keyboard.
                    val modifier = Modifier.fillMaxSize(1f).padding(values).imePadding()
                    val arrangement = Arrangement.spacedBy(12.dp)
                    val contentPadding = PaddingValues(16.dp)
                    val changed = p2.changed(state)
                    var listContent = p2.rememberedValue()
                    // Keeping the list builder in the composer lets recompositions reuse one
                    // instance while state is unchanged; a new state yields a new builder.
                    if (changed || listContent == Composer.Empty) {
                        listContent = PromoCodesViewLambda4(state, 0)
                        p2.updateRememberedValue(listContent)
                    }
                    @Suppress("UNCHECKED_CAST")
                    LazyColumn(
                        modifier, null, contentPadding, false, arrangement, null, null, false, null,
                        listContent as (LazyListScope) -> Unit,
                        p2, 24960, 490,
                    )
                } else {
                    p2.skipToGroupEnd()
                }
            }
            1 -> {
                p1 as LazyItemScope
                // PromoCodesViewLambda4 invokes this with p3 = 0, and 0 and 0x11 is 0, not 16, so
                // the card is drawn.
                if (p2.shouldExecute((p3 and 0x11) != 16, p3 and 0b0001)) {
                    RedeemCard(state, p2, 0)
                } else {
                    p2.skipToGroupEnd()
                }
            }
            else -> {
                p1 as LazyItemScope
                if (p2.shouldExecute((p3 and 0x11) != 16, p3 and 0b0001)) {
                    val text = stringResource(R.string.screen_promo_codes_error_connection, p2)
                    val fontBodyMdRegular = ElementTheme.typography.fontBodyMdRegular
                    val textSecondary = ElementTheme.getColors(p2).textSecondary
                    val changed = p2.changed(state)
                    var onRetry = p2.rememberedValue()
                    // As with the list builder, the retry callback is rebuilt only for a new state
                    // or when nothing is stored yet.
                    if (changed || onRetry == Composer.Empty) {
                        onRetry = PromoCodesViewLambda15(state, 1)
                        p2.updateRememberedValue(onRetry)
                    }
                    @Suppress("UNCHECKED_CAST")
                    Text(
                        text,
                        Modifier.clickable(onClick = onRetry as () -> Unit),
                        textSecondary, null, null, 0, false, 0, 0, null, fontBodyMdRegular,
                        p2, 0, 0, 2040,
                    )
                } else {
                    p2.skipToGroupEnd()
                }
            }
        }
        return
    }
}
