/*
 * Holds two composable bodies in one Function2, and the constructor used fixes $r8$classId to
 * choose between them: 0 draws a selection handle under a supplied view configuration, and any
 * other value draws an account action card button. The five fields are shared slots whose meaning
 * depends on the variant, so f$1 carries either the packed handle size or the raw button color
 * bits. invoke casts its first argument to the composer. Variant 0 also reads its second argument
 * as the changed flags, provides the view configuration as a composition local, and renders the
 * handle content from AndroidSelectionHandles_androidKt$$ExternalSyntheticLambda4 beneath it.
 */
package androidx.compose.foundation.text.selection

import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.shouldExecute
import androidx.compose.runtime.ComposeUpdater as Updater
import androidx.compose.runtime.internal.ExpectJvmMerged as Expect_jvmKt
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalViewConfiguration
import androidx.compose.ui.platform.ViewConfiguration
import io.element.android.features.preferences.impl.accounts.AccountActionCardButton

internal class `AndroidSelectionHandles_androidKt$$ExternalSyntheticLambda2` : Function2<Any?, Any?, Any?> {
    /**
     * Chooses the branch in invoke: 0 runs the handle branch, and every other value runs the
     * button branch.
     */
    @JvmField val `$r8$classId`: Int
    @JvmField val `f$0`: Any?
    @JvmField val `f$1`: Long
    @JvmField val `f$2`: Boolean
    @JvmField val `f$3`: Any?
    @JvmField val `f$4`: Any?

    constructor(viewConfiguration: ViewConfiguration, size: Long, rightAligned: Boolean, modifier: Modifier, offsetProvider: OffsetProvider) {
        this.`$r8$classId` = 0
        this.`f$0` = viewConfiguration
        this.`f$1` = size
        this.`f$2` = rightAligned
        this.`f$3` = modifier
        this.`f$4` = offsetProvider
    }

    /**
     * Fills the same slots as the first constructor with the text, icon, raw color bits, enabled
     * flag and click callback, and the second branch of invoke casts them back slot by slot.
     */
    constructor(text: String, imageVector: ImageVector, color: Long, enabled: Boolean, function0: Function0<Unit>, changed: Int) {
        this.`$r8$classId` = 1
        this.`f$0` = text
        this.`f$3` = imageVector
        this.`f$1` = color
        this.`f$2` = enabled
        this.`f$4` = function0
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (this.`$r8$classId`) {
            0 -> {
                val viewConfiguration = this.`f$0` as ViewConfiguration
                val modifier = this.`f$3` as Modifier
                val offsetProvider = this.`f$4` as OffsetProvider
                val composer = p1 as GapComposer
                val changed = p2 as Int
                // (changed and 3) != 2 is false only when the low two bits of changed are exactly
                // 2, e.g. changed = 6 gives 6 and 3 = 2; in that case shouldExecute may report
                // that the body can be skipped.
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // Nests the handle content under LocalViewConfiguration so that code inside it
                    // reads viewConfiguration. The content lambda is obtained through
                    // rememberComposableLambda on the same composer.
                    Updater.CompositionLocalProvider(
                        LocalViewConfiguration provides viewConfiguration,
                        Expect_jvmKt.rememberComposableLambda(
                            1260045569,
                            true,
                            `AndroidSelectionHandles_androidKt$$ExternalSyntheticLambda4`(this.`f$1`, this.`f$2`, modifier, offsetProvider),
                            composer
                        ) as Function2<Composer, Int, Unit>,
                        composer,
                        56
                    )
                } else {
                    // Skipping jumps past this group's content, so the output from the previous
                    // composition stays in place.
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            else -> {
                val text = this.`f$0` as String
                val imageVector = this.`f$3` as ImageVector
                val function0 = this.`f$4` as Function0<Unit>
                val composer = p1 as GapComposer
                val updateChangedFlags = Updater.updateChangedFlags(1)
                // The color is rebuilt with Color(ULong), so the Long given to the constructor
                // must be a Color's packed value and not an ARGB integer.
                Updater.call(composer) { AccountActionCardButton(text, imageVector, Color(this.`f$1`.toULong()), this.`f$2`, function0) }
                return Unit
            }
        }
    }
}
