/*
 * Holds a set of composable blocks, each capturing one string and passing it to a text composable
 * when invoked with a composer and change flags. Every block except RoomSelectViewTextLambda first
 * asks the composer through shouldExecute whether to run. When it should not, the block calls
 * skipToGroupEnd, so the content from the last executed pass stays in place. The blocks differ in
 * the composable used, the modifier, the colour, the typography and the trailing integer
 * arguments, and several bodies are identical.
 */
package io.element.android.libraries.roomselect.impl

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composer
import androidx.compose.runtime.shouldExecute
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.ComposeUpdater as Updater
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp

import io.element.android.compound.theme.ElementTheme
import io.element.android.libraries.designsystem.theme.components.ListSupportingText
import io.element.android.libraries.designsystem.theme.components.Text
import io.element.android.libraries.featureflag.api.FeatureFlagsLambda

import org.jsoup.Jsoup

/**
 * Runs NoResultsView on every invoke with flags fixed by updateChangedFlags(1). The changed
 * argument is ignored, so this block never skips.
 */
internal class RoomSelectViewTextLambda(private val text: String) : Function2<GapComposer, Int, Unit> {
    override fun invoke(composer: GapComposer, changed: Int) {
        NoResultsView(text, composer, Updater.updateChangedFlags(1))
    }
}

/**
 * The check reads only the low two bits of changed. For changed = 2 or 6, changed and 1 is 0 and
 * (changed and 3) != 2 is false. For changed = 0 the second argument is true, and for changed = 1
 * both signal a change. Every block below repeats this test.
 */
internal class RoomSelectViewTextLambda1(private val text: String) : Function2<GapComposer, Int, Unit> {
    override fun invoke(composer: GapComposer, changed: Int) {
        // Only recomposes when the parameters changed, otherwise skips the group
        if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
            // RoomSelectViewTextLambda2 has the identical body, and a change to one does not reach
            // the other.
            ListSupportingText(text, Modifier.padding(start = 8.dp), null, composer, 48, 4)
        } else {
            // Skipping must replace the call, not follow it. The group ends without emitting
            // anything new, and the composer keeps what the last executed pass produced.
            composer.skipToGroupEnd()
        }
    }
}

internal class RoomSelectViewTextLambda2(private val text: String) : Function2<GapComposer, Int, Unit> {
    override fun invoke(composer: GapComposer, changed: Int) {
        if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
            ListSupportingText(text, Modifier.padding(start = 8.dp), null, composer, 48, 4)
        } else {
            composer.skipToGroupEnd()
        }
    }
}

/**
 * Plain Text with every optional argument unset (nulls, zeros and false) and 4094 as the last
 * argument. Classes 4, 5, 6, 7, 14, 15, 17 and 19 share this exact body.
 */
internal class RoomSelectViewTextLambda3(private val text: String) : Function2<GapComposer, Int, Unit> {
    override fun invoke(composer: GapComposer, changed: Int) {
        if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
            Text(text, null, 0L, null, null, 0, false, 0, 0, null, null, composer, 0, 0, 4094)
        } else {
            composer.skipToGroupEnd()
        }
    }
}

internal class RoomSelectViewTextLambda4(private val text: String) : Function2<GapComposer, Int, Unit> {
    override fun invoke(composer: GapComposer, changed: Int) {
        if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
            Text(text, null, 0L, null, null, 0, false, 0, 0, null, null, composer, 0, 0, 4094)
        } else {
            composer.skipToGroupEnd()
        }
    }
}

internal class RoomSelectViewTextLambda5(private val text: String) : Function2<GapComposer, Int, Unit> {
    override fun invoke(composer: GapComposer, changed: Int) {
        if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
            Text(text, null, 0L, null, null, 0, false, 0, 0, null, null, composer, 0, 0, 4094)
        } else {
            composer.skipToGroupEnd()
        }
    }
}

internal class RoomSelectViewTextLambda6(private val text: String) : Function2<GapComposer, Int, Unit> {
    override fun invoke(composer: GapComposer, changed: Int) {
        if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
            Text(text, null, 0L, null, null, 0, false, 0, 0, null, null, composer, 0, 0, 4094)
        } else {
            composer.skipToGroupEnd()
        }
    }
}

/**
 * Same plain Text body as RoomSelectViewTextLambda3, with nothing styled.
 */
internal class RoomSelectViewTextLambda7(private val text: String) : Function2<GapComposer, Int, Unit> {
    override fun invoke(composer: GapComposer, changed: Int) {
        if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
            Text(text, null, 0L, null, null, 0, false, 0, 0, null, null, composer, 0, 0, 4094)
        } else {
            composer.skipToGroupEnd()
        }
    }
}

/**
 * The colour from toSecondaryEnabledColor(true, composer) is resolved during composition. It
 * is therefore looked up again on every executed pass.
 */
internal class RoomSelectViewTextLambda8(private val text: String) : Function2<GapComposer, Int, Unit> {
    override fun invoke(composer: GapComposer, changed: Int) {
        if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
            // Differs from the plain form in two ways: the colour from
            // toSecondaryEnabledColor(true, composer) and the fontBodyMdRegular style. The last
            // argument here is 2042.
            Text(text, null, toSecondaryEnabledColor(true, composer), null, null, 0, false, 0, 0, null, ElementTheme.typography.fontBodyMdRegular, composer, 0, 0, 2042)
        } else {
            composer.skipToGroupEnd()
        }
    }
}

internal class RoomSelectViewTextLambda9(private val text: String) : Function2<GapComposer, Int, Unit> {
    override fun invoke(composer: GapComposer, changed: Int) {
        if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
            // Pairs toEnabledColor(true, composer) with fontBodyLgRegular and, like
            // RoomSelectViewTextLambda8, passes 2042 as the last argument.
            Text(text, null, toEnabledColor(true, composer), null, null, 0, false, 0, 0, null, ElementTheme.typography.fontBodyLgRegular, composer, 0, 0, 2042)
        } else {
            composer.skipToGroupEnd()
        }
    }
}

internal class RoomSelectViewTextLambda10(private val text: String) : Function2<GapComposer, Int, Unit> {
    override fun invoke(composer: GapComposer, changed: Int) {
        if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
            // Only the style, fontBodyMdRegular, is set, with 2046 as the last argument.
            // RoomSelectViewTextLambda12 and RoomSelectViewTextLambda16 have the same body.
            Text(text, null, 0L, null, null, 0, false, 0, 0, null, ElementTheme.typography.fontBodyMdRegular, composer, 0, 0, 2046)
        } else {
            composer.skipToGroupEnd()
        }
    }
}

internal class RoomSelectViewTextLambda11(private val text: String) : Function2<GapComposer, Int, Unit> {
    override fun invoke(composer: GapComposer, changed: Int) {
        if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
            // Among the Text calls, only this one passes 48 as its flag for the modifier. The
            // modifier is fillMaxWidth(1.0f), so the text spans the full width of its parent, and
            // the last argument is 2044.
            Text(text, Modifier.fillMaxWidth(1.0f), 0L, null, null, 0, false, 0, 0, null, ElementTheme.typography.fontBodyLgRegular, composer, 48, 0, 2044)
        } else {
            composer.skipToGroupEnd()
        }
    }
}

internal class RoomSelectViewTextLambda12(private val text: String) : Function2<GapComposer, Int, Unit> {
    override fun invoke(composer: GapComposer, changed: Int) {
        if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
            Text(text, null, 0L, null, null, 0, false, 0, 0, null, ElementTheme.typography.fontBodyMdRegular, composer, 0, 0, 2046)
        } else {
            composer.skipToGroupEnd()
        }
    }
}

internal class RoomSelectViewTextLambda13(private val text: String) : Function2<GapComposer, Int, Unit> {
    override fun invoke(composer: GapComposer, changed: Int) {
        if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
            // Same as RoomSelectViewTextLambda10 except for fontBodyLgRegular.
            Text(text, null, 0L, null, null, 0, false, 0, 0, null, ElementTheme.typography.fontBodyLgRegular, composer, 0, 0, 2046)
        } else {
            composer.skipToGroupEnd()
        }
    }
}

internal class RoomSelectViewTextLambda14(private val text: String) : Function2<GapComposer, Int, Unit> {
    override fun invoke(composer: GapComposer, changed: Int) {
        if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
            Text(text, null, 0L, null, null, 0, false, 0, 0, null, null, composer, 0, 0, 4094)
        } else {
            composer.skipToGroupEnd()
        }
    }
}

internal class RoomSelectViewTextLambda15(private val text: String) : Function2<GapComposer, Int, Unit> {
    override fun invoke(composer: GapComposer, changed: Int) {
        if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
            Text(text, null, 0L, null, null, 0, false, 0, 0, null, null, composer, 0, 0, 4094)
        } else {
            composer.skipToGroupEnd()
        }
    }
}

internal class RoomSelectViewTextLambda16(private val text: String) : Function2<GapComposer, Int, Unit> {
    override fun invoke(composer: GapComposer, changed: Int) {
        if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
            Text(text, null, 0L, null, null, 0, false, 0, 0, null, ElementTheme.typography.fontBodyMdRegular, composer, 0, 0, 2046)
        } else {
            composer.skipToGroupEnd()
        }
    }
}

internal class RoomSelectViewTextLambda17(private val text: String) : Function2<GapComposer, Int, Unit> {
    override fun invoke(composer: GapComposer, changed: Int) {
        if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
            Text(text, null, 0L, null, null, 0, false, 0, 0, null, null, composer, 0, 0, 4094)
        } else {
            composer.skipToGroupEnd()
        }
    }
}

internal class RoomSelectViewTextLambda18(private val text: String) : Function2<GapComposer, Int, Unit> {
    override fun invoke(composer: GapComposer, changed: Int) {
        if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
            // Uses fontBodyMdMedium and otherwise matches RoomSelectViewTextLambda10.
            Text(text, null, 0L, null, null, 0, false, 0, 0, null, ElementTheme.typography.fontBodyMdMedium, composer, 0, 0, 2046)
        } else {
            composer.skipToGroupEnd()
        }
    }
}

/**
 * Plain form again, matching RoomSelectViewTextLambda3.
 */
internal class RoomSelectViewTextLambda19(private val text: String) : Function2<GapComposer, Int, Unit> {
    override fun invoke(composer: GapComposer, changed: Int) {
        if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
            Text(text, null, 0L, null, null, 0, false, 0, 0, null, null, composer, 0, 0, 4094)
        } else {
            composer.skipToGroupEnd()
        }
    }
}

internal class RoomSelectViewTextLambda20(private val text: String) : Function2<GapComposer, Int, Unit> {
    override fun invoke(composer: GapComposer, changed: Int) {
        if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
            // The semantics block is remembered across recompositions
            var properties = composer.rememberedValue()
            // Composer.Empty means the slot was never written. Only then is a new block made and
            // stored, so later passes hand the same instance to Modifier.semantics instead of a
            // fresh one each time.
            if (properties === Composer.Empty) {
                properties = FeatureFlagsLambda(15)
                composer.updateRememberedValue(properties)
            }
            // The unchecked cast depends on this remembered slot holding only the block stored
            // above. The first argument, false, is mergeDescendants.
            @Suppress("UNCHECKED_CAST")
            Text(text, Modifier.semantics(false, properties as (SemanticsPropertyReceiver) -> Unit), 0L, null, null, 0, false, 0, 0, null, ElementTheme.typography.fontHeadingSmMedium, composer, 0, 0, 2044)
        } else {
            composer.skipToGroupEnd()
        }
    }
}

internal class RoomSelectViewTextLambda21(private val text: String) : Function2<GapComposer, Int, Unit> {
    override fun invoke(composer: GapComposer, changed: Int) {
        if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
            // The colour is read from ElementTheme.getColors(composer).textSecondary on each
            // executed pass. It is paired with fontBodyLgMedium and 2042 as the last argument.
            Text(text, null, ElementTheme.getColors(composer).textSecondary, null, null, 0, false, 0, 0, null, ElementTheme.typography.fontBodyLgMedium, composer, 0, 0, 2042)
        } else {
            composer.skipToGroupEnd()
        }
    }
}

internal class RoomSelectViewTextLambda22(private val text: String) : Function2<GapComposer, Int, Unit> {
    override fun invoke(composer: GapComposer, changed: Int) {
        if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
            // Calls material3 Text through Updater.call rather than the design-system Text used
            // above. Colour and style are taken from ElementTheme.
            Updater.call(composer) { androidx.compose.material3.Text(text, color = ElementTheme.colors.textPrimary, style = ElementTheme.typography.fontBodyLgRegular) }
        } else {
            composer.skipToGroupEnd()
        }
    }
}

internal class RoomSelectViewTextLambda23(private val text: String) : Function2<GapComposer, Int, Unit> {
    override fun invoke(composer: GapComposer, changed: Int) {
        if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
            // Same route as RoomSelectViewTextLambda22 but with only the text, so colour and style
            // fall back to the material3 Text defaults.
            Updater.call(composer) { androidx.compose.material3.Text(text) }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
