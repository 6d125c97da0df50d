/*
 * Runs one of five small bodies, each built from one text and one function, chosen by classId.
 * They are a mail text field, a copyable text in an animated visibility scope, an Event ID block
 * laid out as a column, a three-value string formatter and a clickable list item. Every composable
 * body uses the same skip check on its flag argument and returns Unit, while the formatter returns
 * the formatted String. The two-argument constructor always yields classId 4, which falls to the
 * list item branch.
 */
package io.element.android.features.preferences.impl.admin

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnKtMerged as ColumnKt
import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScopeImpl
import androidx.compose.material3.`DateInputKt$$ExternalSyntheticLambda1`
import androidx.compose.runtime.Composer
import androidx.compose.runtime.shouldExecute
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.ComposeUpdater as Updater
import androidx.compose.runtime.internal.ExpectJvmMerged as Expect_jvmKt
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.unit.dp
import io.element.android.features.preferences.impl.developer.DeveloperSettingsViewKt
import io.element.android.features.preferences.impl.mail.TuBodyMailDesignKt
import io.element.android.features.roomdetails.impl.RoomDetailsViewKtSyntheticLambda49
import io.element.android.libraries.designsystem.theme.components.IconKt
import io.element.android.libraries.designsystem.theme.components.TextKt
import kotlin.math.MathKt

// classId selects which of the merged lambda bodies runs.
class AdminPanelSyntheticLambda92 : Function3<Any?, Any?, Any?, Any?> {
    @JvmField val classId: Int
    @JvmField val text: String?
    @JvmField val function: Function1<Any?, Any?>

    /**
     * Without an explicit id this instance gets classId 4, which no case names, so it runs the
     * else branch, the list item.
     */
    constructor(text: String?, function: Function1<Any?, Any?>) {
        this.classId = 4
        this.function = function
        this.text = text
    }

    /**
     * Any classId other than 0 to 3, including negative values, also reaches the list item branch.
     */
    constructor(classId: Int, text: String?, function: Function1<Any?, Any?>) {
        this.classId = classId
        this.text = text
        this.function = function
    }

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        when (classId) {
            0 -> {
                p1 as ColumnScopeInstance
                val composer = p2 as GapComposer
                val intValue = p3 as Int
                if (composer.shouldExecute(intValue and 1, (intValue and 0x11) != 16)) {
                    // The text and function go straight to MailTextField_pU6N4AM, with an empty
                    // string as the third argument.
                    TuBodyMailDesignKt.MailTextField_pU6N4AM(text, function, "", null, null, null, false, 0, null, 0.0f, false, false, null, false, composer, 384, 0, 16376)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            1 -> {
                p1 as AnimatedVisibilityScope
                val composer = p2 as GapComposer
                val intValue = p3 as Int
                if (composer.shouldExecute(intValue and 1, (intValue and 0x11) != 16)) {
                    // Here p1 must be an AnimatedVisibilityScope, so this body only fits the
                    // content of an animated visibility block.
                    MathKt.CopyableText(text, function, Modifier.fillMaxWidth(1.0f), composer, 384)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            2 -> {
                p1 as LazyItemScopeImpl
                val composer = p2 as GapComposer
                val intValue = p3 as Int
                if (composer.shouldExecute(intValue and 1, (intValue and 0x11) != 16)) {
                    // This branch emits a Column by hand, with 10 dp of vertical padding and
                    // children spaced 6 dp apart and aligned to the start.
                    val modifier = Modifier.padding(vertical = 10.dp)
                    val policy = ColumnKt.columnMeasurePolicy(androidx.compose.foundation.layout.Arrangement.spacedBy(androidx.compose.ui.unit.Dp(6.0f)), Alignment.Companion.Start, composer, 6)
                    val keyHash = composer.compositeKeyHashCode.hashCode()
                    val localMap = composer.currentCompositionLocalMap
                    val materializedModifier = composer.materializeModifier(modifier)
                    // A missing applier aborts composition before any node is started.
                    if (composer.applier == null) {
                        Updater.invalidApplier()
                        throw NullPointerException()
                    }
                    composer.startReusableNode()
                    // While inserting, a new LayoutNode is created; on recomposition the existing
                    // node is reused. Either step must come before the Updater calls that write
                    // the measure policy, locals, key hash and modifier into the node.
                    if (composer.inserting) {
                        composer.createNode(LayoutNode.Constructor)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, policy, ComposeUiNode.Companion.SetMeasurePolicy)
                    Updater.set_impl(composer, localMap, ComposeUiNode.Companion.SetResolvedCompositionLocals)
                    Updater.set_impl(composer, keyHash, ComposeUiNode.Companion.SetCompositeKeyHash)
                    Updater.reconcile_impl(composer)
                    Updater.set_impl(composer, materializedModifier, ComposeUiNode.Companion.SetModifier)
                    // The label and the copyable text are emitted between the node start and
                    // endNode, so they become the column's two children. A null text is shown as a
                    // hyphen.
                    TextKt.Text_7emL0lc("Event ID:", null, 0L, null, null, 0, false, 0, 0, null, null, composer, 6, 0, 4094)
                    MathKt.CopyableText(text ?: "-", function, Modifier.fillMaxWidth(1.0f), composer, 384)
                    composer.endNode()
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            3 -> {
                val first = p1 as Float
                val second = p2 as Float
                val third = p3 as Float
                // This body is not composable: the three arguments are Floats, and each is mapped
                // through function. The three results fill the format string in order, using the
                // default locale. text must be non-null here, or !! throws NullPointerException.
                return String.format(text!!, function.invoke(first), function.invoke(second), function.invoke(third))
            }
            else -> {
                p1 as ColumnScopeInstance
                val composer = p2 as GapComposer
                val intValue = p3 as Int
                if (composer.shouldExecute(intValue and 1, (intValue and 0x11) != 16)) {
                    val textContent = Expect_jvmKt.rememberComposableLambda(1679934492, true, `DateInputKt$$ExternalSyntheticLambda1`(text, 24), composer)
                    // The infix or evaluates both changed calls every time, unlike ||, so the
                    // composer checks both function and text on each pass. The click lambda is
                    // rebuilt when either differs or nothing is remembered yet.
                    val changed = composer.changed(function) or composer.changed(text)
                    var onClick = composer.rememberedValue()
                    if (changed || onClick === Composer.Companion.Empty) {
                        onClick = RoomDetailsViewKtSyntheticLambda49(6, text, function)
                        composer.updateRememberedValue(onClick)
                    }
                    // ListItem receives the remembered text lambda as its headline content, the
                    // remembered action cast to a no-argument callback as its click, and a fixed
                    // lambda from DeveloperSettingsViewKt.
                    @Suppress("UNCHECKED_CAST")
                    IconKt.ListItem(null, textContent, null, null, null, false, false, onClick as Function0<Unit>, DeveloperSettingsViewKt.`lambda$737855669`, composer, 100663344, 125)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}
