@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
/*
 * Implements a two-argument function whose body is chosen by classId, which is fixed at
 * construction, and each body forwards to the stored function. Most ids treat the first argument
 * as a GapComposer and the second as Compose changed flags. Those ids either hand both straight to
 * another composable, or emit UI whose click callback is remembered once per distinct function.
 * The other ids turn grid span lookups, link strings or lifecycle events into one call of
 * function. Callers must pass argument types that match the id, because every branch casts them
 * and a mismatch throws ClassCastException.
 */
package io.element.android.call.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridSpanLayoutProvider
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.`DatePickerKt$$ExternalSyntheticLambda21`
import androidx.compose.runtime.Composer
import androidx.compose.runtime.shouldExecute
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.ComposeUpdater as Updater
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.room.util.TableInfoKtMerged as TableInfoKt
import coil3.decode.DecodeUtilsMerged as DecodeUtils
import io.element.android.compound.theme.ElementTheme
import io.element.android.compound.tokens.generated.TypographyTokens
import io.element.android.features.analytics.impl.AnalyticsOptInViewKt
import io.element.android.features.analytics.impl.`AnalyticsOptInViewKt$AnalyticsOptInView$1$1`
import io.element.android.features.home.impl.people.PeopleViewKtMerged as PeopleViewKt
import io.element.android.features.logout.impl.`LogoutViewKt$$ExternalSyntheticLambda0`
import io.element.android.features.preferences.impl.admin.AdminDesignKt
import io.element.android.features.rageshake.api.detection.RageshakeDetectionEvent
import io.element.android.libraries.designsystem.theme.components.IconKt
import io.element.android.libraries.textcomposer.`TextComposerKt$$ExternalSyntheticLambda3`
import io.element.android.wysiwyg.link.Link
import io.element.android.x.merged.UStringsKtMerged as UStringsKt
import ua.tubody.messenger.R

// Shared two-argument lambda; classId selects which body runs.
class ElementCallScreenExternalSyntheticLambda16(
    val classId: Int,
    val function: Function1<Any?, Any?>,
) : Function2<Any?, Any?, Any?> {

    /**
     * Drops the middle Int and reorders the rest into the primary constructor, so classId comes
     * from the last argument.
     */
    constructor(function: Function1<Any?, Any?>, ignored: Int, classId: Int) : this(classId, function)

    override fun invoke(p1: Any?, p2: Any?): Any? {
        // Composer.Empty is what rememberedValue returns for a slot that was never written, so
        // comparing against it detects first composition in the remember blocks below.
        val empty = Composer.Empty
        return when (classId) {
            0 -> {
                val composer = p1 as GapComposer
                p2 as Int
                // Restarts ReportScreenReader with the same function, passing flags recomputed
                // from 1 rather than the incoming Int, which is only type-checked.
                ElementCallScreenKt.ReportScreenReader(function, composer, Updater.updateChangedFlags(1))
                Unit
            }
            1 -> {
                val impl = p1 as LazyGridSpanLayoutProvider.LazyGridItemSpanScopeImpl
                p2 as Int
                // The span comes only from applying function to the span scope; the Int argument
                // is checked to be an Int and does not affect the result.
                function(impl) as GridItemSpan
            }
            2 -> {
                val composer = p1 as GapComposer
                p2 as Int
                // Same pattern as id 0, but for ReportScreenStopped.
                ElementCallScreenKt.ReportScreenStopped(function, composer, Updater.updateChangedFlags(1))
                Unit
            }
            3 -> {
                val composer = p1 as GapComposer
                val changedFlags = p2 as Int
                // Runs the body unless the flags report unchanged inputs. For example, flags 2
                // gives (2 and 3) == 2 with bit 0 clear, so the composer may skip, while flags 3
                // or 0 runs the body.
                if (composer.shouldExecute(changedFlags and 1, (changedFlags and 3) != 2)) {
                    val changed = composer.changed(function)
                    // Each remember reads the next slot in order, so the two actions must keep
                    // this order. Each action is rebuilt only when function differs from the
                    // recorded one or its slot is still empty.
                    var firstAction = composer.rememberedValue()
                    if (changed || firstAction === empty) {
                        firstAction = `AnalyticsOptInViewKt$AnalyticsOptInView$1$1`(1, function)
                        composer.updateRememberedValue(firstAction)
                    }
                    val changed1 = composer.changed(function)
                    var secondAction = composer.rememberedValue()
                    if (changed1 || secondAction === empty) {
                        secondAction = `AnalyticsOptInViewKt$AnalyticsOptInView$1$1`(2, function)
                        composer.updateRememberedValue(secondAction)
                    }
                    // Both footer callbacks wrap the same function and differ only in the id, 1 or
                    // 2, given to their wrapper.
                    AnalyticsOptInViewKt.AnalyticsOptInFooter(
                        firstAction as Function0<*>,
                        secondAction as Function0<*>,
                        composer,
                        0,
                    )
                } else {
                    // When the body is skipped, the group's earlier content is kept as it is.
                    composer.skipToGroupEnd()
                }
                Unit
            }
            4 -> {
                val composer = p1 as GapComposer
                val changedFlags = p2 as Int
                if (composer.shouldExecute(changedFlags and 1, (changedFlags and 3) != 2)) {
                    val changed = composer.changed(function)
                    var remembered = composer.rememberedValue()
                    if (changed || remembered === empty) {
                        // The click handler wraps function with id 16 and is reused across
                        // recompositions while function stays the same.
                        remembered = `DatePickerKt$$ExternalSyntheticLambda21`(16, function)
                        composer.updateRememberedValue(remembered)
                    }
                    IconKt.IconButton(
                        remembered as Function0<*>, null, false, null, null,
                        PeopleViewKt.`_lambda$_683423033`, composer, 196608, 30,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            5 -> {
                val s = p1 as String
                val s1 = p2 as String
                // Ids 5 to 8 all behave the same way: the two strings are paired into a Link in
                // argument order and handed to function, whose result is discarded.
                function(Link(s, s1))
                Unit
            }
            6 -> {
                val s = p1 as String
                val s1 = p2 as String
                function(Link(s, s1))
                Unit
            }
            7 -> {
                val s = p1 as String
                val s1 = p2 as String
                function(Link(s, s1))
                Unit
            }
            8 -> {
                val s = p1 as String
                val s1 = p2 as String
                function(Link(s, s1))
                Unit
            }
            9 -> {
                val composer = p1 as GapComposer
                val changedFlags = p2 as Int
                if (composer.shouldExecute(changedFlags and 1, (changedFlags and 3) != 2)) {
                    // Draws a 28 dp circular close icon. Clip comes before clickable, so the
                    // ripple stays inside the circle, and padding comes after clickable, so the
                    // whole 28 dp stays tappable while the glyph is inset by 4 dp.
                    val vector = DecodeUtils.vectorResource(R.drawable.ic_compound_close, composer, 6)
                    val typography: TypographyTokens = ElementTheme.typography
                    val iconSecondary = ElementTheme.getColors(composer).iconSecondary
                    val modifier = Modifier.size(28.dp).clip(CircleShape)
                    val role = Role.Button
                    val changed = composer.changed(function)
                    var remembered = composer.rememberedValue()
                    if (changed || remembered === empty) {
                        // Clicking calls this handler, which is built once per distinct function
                        // with id 12.
                        remembered = `LogoutViewKt$$ExternalSyntheticLambda0`(12, function)
                        composer.updateRememberedValue(remembered)
                    }
                    @Suppress("UNCHECKED_CAST")
                    IconKt.Icon_ww6aTOc_2(
                        vector,
                        null,
                        modifier.clickable(role = role, onClick = remembered as () -> Unit).padding(4.dp),
                        iconSecondary,
                        composer,
                        48,
                        0,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            10 -> {
                val composer = p1 as GapComposer
                p2 as Int
                // Restarts AdminList with function and flags recomputed from 1.
                AdminDesignKt.AdminList(function, composer, Updater.updateChangedFlags(1))
                Unit
            }
            11 -> {
                p1 as LifecycleOwner
                val event = p2 as Lifecycle.Event
                // Rageshake detection only runs while the screen is resumed.
                when (event) {
                    // Only the resume and pause transitions map to events; listing every other
                    // constant keeps the when exhaustive without an else.
                    Lifecycle.Event.ON_RESUME -> function(RageshakeDetectionEvent.StartDetection)
                    Lifecycle.Event.ON_PAUSE -> function(RageshakeDetectionEvent.StopDetection)
                    Lifecycle.Event.ON_CREATE,
                    Lifecycle.Event.ON_START,
                    Lifecycle.Event.ON_STOP,
                    Lifecycle.Event.ON_DESTROY,
                    Lifecycle.Event.ON_ANY -> Unit
                }
                Unit
            }
            12 -> {
                val composer = p1 as GapComposer
                p2 as Int
                // Restarts TakeScreenshot with function and flags recomputed from 1.
                TableInfoKt.TakeScreenshot(function, composer, Updater.updateChangedFlags(1))
                Unit
            }
            else -> {
                // Any id not matched above, including negatives and values above 12, lands here
                // and emits a back button whose click handler wraps function with id 20.
                val composer = p1 as GapComposer
                val changedFlags = p2 as Int
                if (composer.shouldExecute(changedFlags and 1, (changedFlags and 3) != 2)) {
                    val changed = composer.changed(function)
                    var remembered = composer.rememberedValue()
                    if (changed || remembered === empty) {
                        remembered = `TextComposerKt$$ExternalSyntheticLambda3`(20, function)
                        composer.updateRememberedValue(remembered)
                    }
                    UStringsKt.BackButton(0, 30, composer, null, null, null, remembered as Function0<*>, false)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
        }
    }
}
