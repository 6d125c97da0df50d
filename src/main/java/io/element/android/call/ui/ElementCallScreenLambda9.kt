/*
 * Wraps one of several composable calls in a two-argument function object, with the classId fixed
 * at construction choosing which call invoke makes. Cases 0 to 2 draw call system bars, case 3 a
 * top bar count badge, case 4 a text label whose colour depends on the Boolean field, and all
 * higher values screen capture protection. The two stored values, changed and the Boolean, feed
 * every branch, though each branch passes them in different argument positions.
 */
package io.element.android.call.ui

import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.shouldExecute
import androidx.compose.runtime.ComposeUpdater as Updater
import io.element.android.compound.theme.ElementTheme
import io.element.android.compound.tokens.generated.TypographyTokens
import io.element.android.features.home.impl.components.HomeTopBarKtMerged as HomeTopBarKt
import io.element.android.libraries.designsystem.theme.components.TextKt
import io.element.android.x.merged.TypesJVMMerged as TypesJVMKt
import okio.OkioJvmMerged as Okio__JvmOkioKt

class ElementCallScreenLambda9 : Function2<Any?, Any?, Unit> {
    // Selects which of the merged composable bodies runs in invoke.
    val classId: Int
    /**
     * Used as change flags in cases 0 to 2, as the first argument of TopBarMenuCountBadge in case
     * 3, as the argument to stringResource in case 4, and as the last argument of
     * ScreenCaptureProtection in the rest.
     */
    val changed: Int
    val canDisplayCallScreenOverAllOtherContent: Boolean

    /**
     * Every branch casts p0 to GapComposer, so any other first argument throws ClassCastException;
     * p1 is read only in cases 3 and 4, where it must be an Int.
     */
    override fun invoke(p0: Any?, p1: Any?) {
        when (classId) {
            0 -> {
                val composer = p0 as GapComposer
                // OR with 1 sets the lowest bit before updateChangedFlags, so changed = 4 is
                // passed on as 5; cases 1 and 2 repeat this exact call.
                ElementCallScreenKt.CallSystemBars(Updater.updateChangedFlags(changed or 1), composer, canDisplayCallScreenOverAllOtherContent)
            }
            1 -> {
                val composer = p0 as GapComposer
                ElementCallScreenKt.CallSystemBars(Updater.updateChangedFlags(changed or 1), composer, canDisplayCallScreenOverAllOtherContent)
            }
            2 -> {
                val composer = p0 as GapComposer
                ElementCallScreenKt.CallSystemBars(Updater.updateChangedFlags(changed or 1), composer, canDisplayCallScreenOverAllOtherContent)
            }
            3 -> {
                val composer = p0 as GapComposer
                val flags = p1 as Int
                // flags = 3 gives shouldExecute(1, true), while flags = 2 gives (0, false); when
                // shouldExecute returns false, skipToGroupEnd is called instead of the body.
                if (composer.shouldExecute(flags and 1, (flags and 3) != 2)) {
                    HomeTopBarKt.TopBarMenuCountBadge(changed, canDisplayCallScreenOverAllOtherContent, null, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            4 -> {
                val composer = p0 as GapComposer
                val flags = p1 as Int
                if (composer.shouldExecute(flags and 1, (flags and 3) != 2)) {
                    val stringResource = TypesJVMKt.stringResource(changed, composer)
                    val textCriticalPrimary: androidx.compose.ui.graphics.Color
                    // True selects textCriticalPrimary and false selects textPrimary; each branch
                    // opens a replace group with its own key, and the single endReplaceGroup after
                    // the if closes whichever one was opened.
                    if (canDisplayCallScreenOverAllOtherContent) {
                        composer.startReplaceGroup(826444435)
                        val typography: TypographyTokens = ElementTheme.typography
                        textCriticalPrimary = ElementTheme.getColors(composer).textCriticalPrimary
                    } else {
                        composer.startReplaceGroup(826445867)
                        val typography: TypographyTokens = ElementTheme.typography
                        textCriticalPrimary = ElementTheme.getColors(composer).textPrimary
                    }
                    composer.endReplaceGroup()
                    TextKt.Text_7emL0lc(stringResource, null, textCriticalPrimary, null, null, 0, false, 0, 0, null, null, composer, 0, 0, 4090)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            5 -> {
                val composer = p0 as GapComposer
                // Unlike cases 0 to 2, changed goes through untouched as the last argument and
                // updateChangedFlags receives the constant 1; case 6 and the else branch repeat
                // this call.
                Okio__JvmOkioKt.ScreenCaptureProtection(canDisplayCallScreenOverAllOtherContent, composer, Updater.updateChangedFlags(1), changed)
            }
            6 -> {
                val composer = p0 as GapComposer
                Okio__JvmOkioKt.ScreenCaptureProtection(canDisplayCallScreenOverAllOtherContent, composer, Updater.updateChangedFlags(1), changed)
            }
            else -> {
                val composer = p0 as GapComposer
                Okio__JvmOkioKt.ScreenCaptureProtection(canDisplayCallScreenOverAllOtherContent, composer, Updater.updateChangedFlags(1), changed)
            }
        }
    }

    constructor(changed: Int, canDisplayCallScreenOverAllOtherContent: Boolean, classId: Int) {
        this.classId = classId
        this.changed = changed
        this.canDisplayCallScreenOverAllOtherContent = canDisplayCallScreenOverAllOtherContent
    }

    /**
     * Sets the same three fields as the first constructor; only the order of the first two
     * parameters differs.
     */
    constructor(canDisplayCallScreenOverAllOtherContent: Boolean, changed: Int, classId: Int) {
        this.classId = classId
        this.canDisplayCallScreenOverAllOtherContent = canDisplayCallScreenOverAllOtherContent
        this.changed = changed
    }

    // The second parameter is accepted but not stored.
    constructor(canDisplayCallScreenOverAllOtherContent: Boolean, changedFlags: Int, changed: Int, classId: Int) {
        this.classId = classId
        this.canDisplayCallScreenOverAllOtherContent = canDisplayCallScreenOverAllOtherContent
        this.changed = changed
    }
}
