/*
 * Emits one of ten numbered pieces of space-screen content, or a fallback, from a single Function3
 * object; classId picks the branch, and enabled and onClick are fixed at construction. Every
 * branch except 1 reads the second argument as the GapComposer and the third as the changed flags,
 * emits a button or a box, and returns Unit. Branch 1 instead takes a Modifier as the first
 * argument and returns a decorated Modifier. The first argument is unused by every branch other
 * than 1. Several branches differ only in the string resource that labels the TextButton.
 */
package io.element.android.features.space.impl.root

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.selection.`AndroidSelectionHandles_androidKt$$ExternalSyntheticLambda9`
import androidx.compose.foundation.text.selection.LocalTextSelectionColors
import androidx.compose.material3.ProgressIndicatorKtMerged.CircularProgressIndicator_4lLiAd8 as CircularProgressIndicator
import androidx.compose.material3.CardKtMerged.TextButton as MaterialTextButton
import androidx.compose.runtime.Composer
import androidx.compose.runtime.shouldExecute
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.ComposeUpdater as Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.CacheDrawScope
import androidx.compose.ui.draw.DrawResult
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.ZIndexModifierMerged.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.unit.dp

import io.element.android.features.home.impl.people.peopleViewLambda
import io.element.android.libraries.designsystem.theme.components.Button
import io.element.android.libraries.designsystem.theme.components.TextButton

import io.element.android.x.merged.stringResource

import org.jsoup.helper.ValidateMerged as Validate

import ua.tubody.messenger.R

/**
 * Shared content lambdas for the space screens; [classId] selects which content is emitted.
 */
class SpaceViewLambda26(
    val enabled: Boolean,
    val onClick: () -> Unit,
    val classId: Int,
) : Function3<Any?, Any?, Any?, Any?> {

    /**
     * Takes the same values as the primary constructor with onClick and enabled in the opposite
     * order, and only forwards them.
     */
    constructor(onClick: () -> Unit, enabled: Boolean, classId: Int) : this(enabled, onClick, classId)

    /**
     * Any classId outside 0 to 9, including a negative one, falls to the else branch with the
     * full-width OK button. If an argument has the wrong type for the chosen branch, the cast
     * fails with ClassCastException.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        when (classId) {
            0 -> {
                val composer = p2 as GapComposer
                // Worked example: with changed = 0, 0 and 0x11 is 0, which is not 16, so true is
                // passed. With changed = 16, the mask gives 16, so false is passed, and the low
                // bit passed first is 0.
                val changed = p3 as Int
                // Skips when nothing changed since the last composition.
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    // The label comes from the action_remove string, and enabled and onClick are
                    // passed straight through. Two instances that differ only in those values
                    // therefore render the same label.
                    TextButton(stringResource(R.string.action_remove, composer), onClick, null, enabled,
                        null, false, false, null, composer, 0, 500)
                } else {
                    // Leaving the group untouched keeps the button emitted on the previous pass.
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            1 -> {
                // Unlike the other branches, this one returns a Modifier rather than Unit, so the
                // caller must pass a Modifier first and use the result.
                val modifier = p1 as Modifier
                val composer = p2 as GapComposer
                // The replace group brackets the remembered slot, so the cached draw lambda stays
                // tied to this call site across compositions.
                composer.startReplaceGroup(-196777734)
                val handleColor = composer.consume(LocalTextSelectionColors).handleColor
                // The non-short-circuit or makes changed() run for all three values on every pass,
                // recording each one even when an earlier one already differs.
                val invalid = composer.changed(handleColor) or composer.changed(onClick) or composer.changed(enabled)
                var drawCache = composer.rememberedValue()
                // A new draw lambda is built on first composition (Composer.Empty) or when the
                // handle colour, onClick or enabled changes. Otherwise the stored one is reused,
                // and drawWithCache receives the same block.
                if (invalid || drawCache == Composer.Empty) {
                    drawCache = `AndroidSelectionHandles_androidKt$$ExternalSyntheticLambda9`(handleColor, onClick, enabled)
                    composer.updateRememberedValue(drawCache)
                }
                // The remembered value comes back untyped, so it is cast to the receiver-lambda
                // type that drawWithCache expects.
                @Suppress("UNCHECKED_CAST")
                val result = modifier.drawWithCache(drawCache as (CacheDrawScope.() -> DrawResult))
                // The group opened at the start must be closed before returning, or the group
                // structure would be unbalanced.
                composer.endReplaceGroup()
                return result
            }
            2 -> {
                val composer = p2 as GapComposer
                val changed = p3 as Int
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    // Same as branch 0, but labelled with the action_create string.
                    TextButton(stringResource(R.string.action_create, composer), onClick, null, enabled,
                        null, false, false, null, composer, 0, 500)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            3 -> {
                val composer = p2 as GapComposer
                val changed = p3 as Int
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    // Centered box showing a spinner while loading, else the load button.
                    val modifier = Modifier.fillMaxWidth(1.0f).padding(vertical = 8.dp)
                    // Children of the box are placed at the centre.
                    val measurePolicy = maybeCachedBoxMeasurePolicy(Alignment.Center, false)
                    val compositeKeyHash = composer.compositeKeyHashCode.hashCode()
                    val localMap = composer.currentCompositionLocalMap
                    val materialized = materializeModifier(composer, modifier)
                    // Emitting a node needs an applier. Without one, invalidApplier is called and
                    // a NullPointerException is thrown.
                    if (composer.applier == null) {
                        Updater.invalidApplier()
                        throw NullPointerException()
                    }
                    // A new LayoutNode is created while inserting, and the existing one is reused
                    // on recomposition.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(LayoutNode.Constructor)
                    } else {
                        composer.useNode()
                    }
                    // The measure policy, composition locals and key hash are set before
                    // reconcile_impl, and the modifier is set last. Children are emitted only
                    // after all of these sets.
                    Updater.set_impl(composer, measurePolicy, ComposeUiNode.SetMeasurePolicy)
                    Updater.set_impl(composer, localMap, ComposeUiNode.SetResolvedCompositionLocals)
                    Updater.set_impl(composer, compositeKeyHash, ComposeUiNode.SetCompositeKeyHash)
                    Updater.reconcile_impl(composer)
                    Updater.set_impl(composer, materialized, ComposeUiNode.SetModifier)
                    // Here enabled acts as a loading flag: true shows a 24 dp spinner, and false
                    // shows a MaterialTextButton whose content is peopleViewLambda. The two
                    // replace-group keys keep the slots of each side separate when the flag flips.
                    if (enabled) {
                        composer.startReplaceGroup(777304336)
                        CircularProgressIndicator(Modifier.size(24.dp), 0L, 2.0f, 0L, 0, 0.0f, composer, 390, 58)
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(777453880)
                        MaterialTextButton(onClick, null, false, null, null, null, peopleViewLambda, composer, 805306368, 510)
                        composer.endReplaceGroup()
                    }
                    // Closes the node started above, so the spinner or button emitted in between
                    // becomes the box's only content.
                    composer.endNode()
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            4 -> {
                val composer = p2 as GapComposer
                val changed = p3 as Int
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    // Forwards enabled and onClick, with no changed flags (0).
                    Validate.LoadMoreButton(enabled, onClick, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            5 -> {
                val composer = p2 as GapComposer
                val changed = p3 as Int
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    // Uses the action_invite label, with enabled passed through as in branch 0.
                    TextButton(stringResource(R.string.action_invite, composer), onClick, null, enabled,
                        null, false, false, null, composer, 0, 500)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            6 -> {
                val composer = p2 as GapComposer
                val changed = p3 as Int
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    // When enabled is true, the invite button is emitted with false in its enabled
                    // position. When enabled is false, only an empty group is emitted, so nothing
                    // is drawn.
                    if (enabled) {
                        composer.startReplaceGroup(-2143825562)
                        TextButton(stringResource(R.string.action_invite, composer), onClick, null,
                            false, null, false, false, null, composer, 0, 508)
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(-2143654504)
                        composer.endReplaceGroup()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            7 -> {
                val composer = p2 as GapComposer
                val changed = p3 as Int
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    // Branches 7 and 9 emit the same action_save button.
                    TextButton(stringResource(R.string.action_save, composer), onClick, null, enabled,
                        null, false, false, null, composer, 0, 500)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            8 -> {
                val composer = p2 as GapComposer
                val changed = p3 as Int
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    // Uses the action_done label.
                    TextButton(stringResource(R.string.action_done, composer), onClick, null, enabled,
                        null, false, false, null, composer, 0, 500)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            9 -> {
                val composer = p2 as GapComposer
                val changed = p3 as Int
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    TextButton(stringResource(R.string.action_save, composer), onClick, null, enabled,
                        null, false, false, null, composer, 0, 500)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            else -> {
                val composer = p2 as GapComposer
                val changed = p3 as Int
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    val text = stringResource(R.string.action_ok, composer)
                    // Here enabled is treated as loading. When it is true, the button is passed
                    // loading = true and false as its enabled value; when it is false, it is an
                    // ordinary full-width OK button.
                    val loading = enabled
                    val modifier = Modifier.fillMaxWidth(1.0f)
                    Button(text, onClick, modifier, !loading, null, loading, false, null, false, composer, 384, 976)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}
