/*
 * Runs one of many small two-argument bodies picked by classId. Id 0 turns a PollFormState into a
 * saveable map, and every other id treats its arguments as a composer and changed flags and emits
 * UI. Most ids show a single text from a string resource or a literal, ids 10 and 11 show loading
 * and failure indicators, and id 8 builds a row node by hand. Each UI branch except ids 1 and 9
 * first asks shouldRun and otherwise calls skipToGroupEnd, and every UI id returns Unit.
 */
package io.element.android.features.poll.impl.create

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.OffsetKtMerged as OffsetKt
import androidx.compose.foundation.layout.RowKtMerged.rowMeasurePolicy
import androidx.compose.foundation.layout.SizeKtMerged as SizeKt
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.shouldExecute
import androidx.compose.runtime.ComposeUpdater as Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.ZIndexModifierMerged as ZIndexModifierKt
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.unit.dp
import coil3.decode.DecodeUtilsMerged as DecodeUtils
import io.element.android.compound.theme.ElementTheme
import io.element.android.features.preferences.impl.admin.rewards.AdminRewardsViewKt.Empty
import io.element.android.libraries.designsystem.components.async.AsyncIndicator
import io.element.android.libraries.designsystem.theme.components.Icon_ww6aTOc_2
import io.element.android.libraries.designsystem.theme.components.Text_7emL0lc
import io.element.android.x.merged.stringResource
import ua.tubody.messenger.R

/**
 * Two-argument lambdas shared by several screens; [classId] selects which body runs.
 * Id 0 saves a [PollFormState], the others are composable contents taking a composer and its changed flags.
 */
class PollFormStateKtLambda0(val classId: Int) : Function2<Any?, Any?, Any?> {

    /**
     * This secondary constructor drops its first argument, so PollFormStateKtLambda0(x, 3) behaves
     * exactly like PollFormStateKtLambda0(3).
     */
    constructor(unused: Int, classId: Int) : this(classId)

    /**
     * The two arguments mean different things per id. For id 0, first is ignored and second is the
     * state. For every other id, first must be a GapComposer and second an Int, or the casts throw
     * ClassCastException.
     */
    override fun invoke(first: Any?, second: Any?): Any? {
        if (classId == 0) {
            val state = second as PollFormState
            // Uses the same four keys and the same array form as pollFormStateSaver, so
            // PollFormStateKtLambda1 id 0 can read this map back.
            return mutableMapOf(
                "question" to state.question,
                "answers" to state.answers.toTypedArray(),
                "isDisclosed" to state.isDisclosed,
                "maxSelections" to state.maxSelections
            )
        }
        val composer = first as GapComposer
        val changed = second as Int
        // Any id not listed, including negative ids or ids above 28, falls through to the else
        // branch.
        when (classId) {
            // Calls UndisclosedPollBottomNotice without the shouldRun check, handing it flags from
            // Updater.updateChangedFlags(7) rather than changed.
            1 -> DecodeUtils.UndisclosedPollBottomNotice(Updater.updateChangedFlags(7), composer)
            // shouldRun passes bit 0 of changed, plus whether the low two bits differ from 2. With
            // changed = 2 that second value is false; with 3 it is true. When shouldRun returns
            // false, skipToGroupEnd keeps the previously emitted content, and the same pattern
            // repeats in each later branch.
            2 -> if (composer.shouldRun(changed)) {
                // Only the text and composer vary here; the remaining arguments match the other
                // plain-text branches of this when.
                Text_7emL0lc(stringResource(R.string.screen_create_poll_add_option_btn, composer), null, 0L, null, null, 0, false, 0, 0, null, null, composer, 0, 0, 4094)
            } else {
                composer.skipToGroupEnd()
            }
            3 -> if (composer.shouldRun(changed)) {
                Text_7emL0lc(stringResource(R.string.screen_create_poll_votes_allowed_per_person, composer), null, 0L, null, null, 0, false, 0, 0, null, null, composer, 0, 0, 4094)
            } else {
                composer.skipToGroupEnd()
            }
            4 -> if (composer.shouldRun(changed)) {
                Text_7emL0lc(stringResource(R.string.screen_create_poll_anonymous_desc, composer), null, 0L, null, null, 0, false, 0, 0, null, null, composer, 0, 0, 4094)
            } else {
                composer.skipToGroupEnd()
            }
            5 -> if (composer.shouldRun(changed)) {
                Text_7emL0lc(stringResource(R.string.screen_create_poll_anonymous_headline, composer), null, 0L, null, null, 0, false, 0, 0, null, null, composer, 0, 0, 4094)
            } else {
                composer.skipToGroupEnd()
            }
            6 -> if (composer.shouldRun(changed)) {
                Text_7emL0lc(stringResource(R.string.action_delete_poll, composer), null, 0L, null, null, 0, false, 0, 0, null, null, composer, 0, 0, 4094)
            } else {
                composer.skipToGroupEnd()
            }
            7 -> if (composer.shouldRun(changed)) {
                Text_7emL0lc(stringResource(R.string.common_open_source_licenses, composer), null, 0L, null, null, 0, false, 0, 0, null, null, composer, 0, 0, 4094)
            } else {
                composer.skipToGroupEnd()
            }
            // Builds the row node directly: the measure policy, composition locals, key hash and
            // materialized modifier are all read before the node is opened, then written into it.
            8 -> if (composer.shouldRun(changed)) {
                // Row with an info icon and the "limit reached" text
                val modifier = OffsetKt.padding_VpY3zN4(Modifier.fillMaxWidth(1f), 16f, 14f)
                // Items sit 12.dp apart from the start and are vertically centered, so the size-20
                // icon lines up with the text beside it.
                val measurePolicy = rowMeasurePolicy(Arrangement.spacedBy(12.dp, Alignment.Start), Alignment.CenterVertically, composer, 54)
                val compositeKeyHash = composer.compositeKeyHashCode.hashCode()
                val localMap = composer.currentCompositionLocalMap
                // The modifier is materialized against this composer before the node exists, so
                // that it can be set on the node further down.
                val materializedModifier = ZIndexModifierKt.materializeModifier(composer, modifier)
                // invalidApplier is called when the composer has no applier, before any node is
                // started.
                if (composer.applier == null) {
                    Updater.invalidApplier()
                }
                // Opens a node group that composer.endNode() closes at the end of this branch;
                // both must stay paired.
                composer.startReusableNode()
                // On first insertion a new LayoutNode is created; on recomposition the existing
                // node is reused through useNode, so the setters below update it in place.
                if (composer.inserting) {
                    composer.createNode(LayoutNode.Constructor)
                } else {
                    composer.useNode()
                }
                Updater.set_impl(composer, measurePolicy, ComposeUiNode.SetMeasurePolicy)
                Updater.set_impl(composer, localMap, ComposeUiNode.SetResolvedCompositionLocals)
                Updater.set_impl(composer, compositeKeyHash, ComposeUiNode.SetCompositeKeyHash)
                // reconcile_impl runs between setting the key hash and setting the modifier, so
                // the modifier is applied only after the other node values are in place.
                Updater.reconcile_impl(composer)
                Updater.set_impl(composer, materializedModifier, ComposeUiNode.SetModifier)
                // The icon and then the text are emitted between startReusableNode and endNode, so
                // they become this node's children in that order.
                val icon = DecodeUtils.vectorResource(R.drawable.ic_compound_info, composer, 6)
                val iconSecondary = ElementTheme.getColors(composer).iconSecondary
                Icon_ww6aTOc_2(icon, null, SizeKt.size_3ABfNKs(Modifier, 20f), iconSecondary, composer, 432, 0)
                val text = stringResource(R.string.screen_accounts_limit_reached, composer)
                // Unlike the plain-text branches, this text sets textPrimary and fontBodyMdMedium
                // explicitly.
                Text_7emL0lc(text, null, ElementTheme.getColors(composer).textPrimary, null, null, 0, false, 0, 0, null, ElementTheme.typography.fontBodyMdMedium, composer, 0, 0, 2042)
                composer.endNode()
            } else {
                composer.skipToGroupEnd()
            }
            // Like id 1, calls Empty without checking shouldRun, passing flags from
            // Updater.updateChangedFlags(1).
            9 -> Empty(Updater.updateChangedFlags(1), composer)
            10 -> if (composer.shouldRun(changed)) {
                // Ids 10 and 11 show an AsyncIndicator rather than text: Loading with the
                // unblocking message, and Failure with the generic failure message.
                AsyncIndicator.Loading(stringResource(R.string.screen_blocked_users_unblocking, composer), null, composer, 384)
            } else {
                composer.skipToGroupEnd()
            }
            11 -> if (composer.shouldRun(changed)) {
                AsyncIndicator.Failure(stringResource(R.string.common_failed, composer), null, composer, 384)
            } else {
                composer.skipToGroupEnd()
            }
            12 -> if (!composer.shouldRun(changed)) {
                composer.skipToGroupEnd()
            }
            13 -> if (composer.shouldRun(changed)) {
                // Ids 13 to 18, 22 to 24, 28 and the else branch show hard-coded English text
                // rather than string resources, so they are not translated.
                Text_7emL0lc("Vacuum stores", null, 0L, null, null, 0, false, 0, 0, null, null, composer, 6, 0, 4094)
            } else {
                composer.skipToGroupEnd()
            }
            14 -> if (composer.shouldRun(changed)) {
                Text_7emL0lc("Clear cache", null, 0L, null, null, 0, false, 0, 0, null, null, composer, 6, 0, 4094)
            } else {
                composer.skipToGroupEnd()
            }
            15 -> if (composer.shouldRun(changed)) {
                Text_7emL0lc("DeviceId", null, 0L, null, null, 0, false, 0, 0, null, null, composer, 6, 0, 4094)
            } else {
                composer.skipToGroupEnd()
            }
            16 -> if (composer.shouldRun(changed)) {
                // Uses textSecondary and fontBodySmRegular, the same styling as id 20.
                Text_7emL0lc(
                    "This will send a private read receipt and a read marker in every room you are part of. \nIt's a long running operation that might get rate limited.\nIt will run in the background but the app must be alive for it to finish.",
                    null, ElementTheme.getColors(composer).textSecondary, null, null, 0, false, 0, 0, null,
                    ElementTheme.typography.fontBodySmRegular, composer, 0, 0, 2042
                )
            } else {
                composer.skipToGroupEnd()
            }
            17 -> if (composer.shouldRun(changed)) {
                Text_7emL0lc("Mark all rooms as read", null, 0L, null, null, 0, false, 0, 0, null, null, composer, 6, 0, 4094)
            } else {
                composer.skipToGroupEnd()
            }
            18 -> if (composer.shouldRun(changed)) {
                Text_7emL0lc("Push rules", null, 0L, null, null, 0, false, 0, 0, null, null, composer, 6, 0, 4094)
            } else {
                composer.skipToGroupEnd()
            }
            19 -> if (composer.shouldRun(changed)) {
                Text_7emL0lc(stringResource(R.string.troubleshoot_notifications_entry_point_push_history_title, composer), null, 0L, null, null, 0, false, 0, 0, null, null, composer, 0, 0, 4094)
            } else {
                composer.skipToGroupEnd()
            }
            20 -> if (composer.shouldRun(changed)) {
                val text = stringResource(R.string.screen_developer_options_hide_description, composer)
                Text_7emL0lc(text, null, ElementTheme.getColors(composer).textSecondary, null, null, 0, false, 0, 0, null, ElementTheme.typography.fontBodySmRegular, composer, 0, 0, 2042)
            } else {
                composer.skipToGroupEnd()
            }
            21 -> if (composer.shouldRun(changed)) {
                Text_7emL0lc(stringResource(R.string.screen_developer_options_hide, composer), null, 0L, null, null, 0, false, 0, 0, null, null, composer, 0, 0, 4094)
            } else {
                composer.skipToGroupEnd()
            }
            22 -> if (composer.shouldRun(changed)) {
                Text_7emL0lc("Change brand color", null, 0L, null, null, 0, false, 0, 0, null, null, composer, 6, 0, 4094)
            } else {
                composer.skipToGroupEnd()
            }
            23 -> if (composer.shouldRun(changed)) {
                Text_7emL0lc("Reset brand color", null, 0L, null, null, 0, false, 0, 0, null, null, composer, 6, 0, 4094)
            } else {
                composer.skipToGroupEnd()
            }
            24 -> if (composer.shouldRun(changed)) {
                Text_7emL0lc("Database sizes", null, 0L, null, null, 0, false, 0, 0, null, null, composer, 6, 0, 4094)
            } else {
                composer.skipToGroupEnd()
            }
            25 -> if (!composer.shouldRun(changed)) {
                composer.skipToGroupEnd()
            }
            26 -> if (composer.shouldRun(changed)) {
                Text_7emL0lc(stringResource(R.string.screen_advanced_settings_view_source_description, composer), null, 0L, null, null, 0, false, 0, 0, null, null, composer, 0, 0, 4094)
            } else {
                composer.skipToGroupEnd()
            }
            27 -> if (composer.shouldRun(changed)) {
                Text_7emL0lc(stringResource(R.string.action_view_source, composer), null, 0L, null, null, 0, false, 0, 0, null, null, composer, 0, 0, 4094)
            } else {
                composer.skipToGroupEnd()
            }
            28 -> if (composer.shouldRun(changed)) {
                Text_7emL0lc("Crash the app \uD83D\uDCA5", null, 0L, null, null, 0, false, 0, 0, null, null, composer, 6, 0, 4094)
            } else {
                composer.skipToGroupEnd()
            }
            else -> if (composer.shouldRun(changed)) {
                Text_7emL0lc("Git branch", null, 0L, null, null, 0, false, 0, 0, null, null, composer, 6, 0, 4094)
            } else {
                composer.skipToGroupEnd()
            }
        }
        // UI branches return Unit; only id 0 returns a value.
        return Unit
    }

    // Skips the content when the changed flags say nothing needs recomposing
    private fun GapComposer.shouldRun(changed: Int): Boolean =
        shouldExecute(changed and 1, (changed and 3) != 2)
}
