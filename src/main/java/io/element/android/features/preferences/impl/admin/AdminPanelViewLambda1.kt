/*
 * Runs one of several composable bodies for the admin panel, chosen by classId, and every body
 * reads from the one shared AdminPanelState. Case 0 gets the scaffold padding and emits a Box
 * layout node. Inside that box it picks content from the access state: an error box with retry, a
 * loading indicator, nothing, or an animated section view. The other cases draw smaller parts: a
 * refresh icon button, an audit summary card, range chips, a user search field and status filter
 * chips. Callbacks are remembered in the composer and rebuilt only when composer.changed(state)
 * reports a new state.
 */
package io.element.android.features.preferences.impl.admin

import androidx.compose.animation.CrossfadeKtMerged as CrossfadeKt
import androidx.compose.foundation.layout.BoxKtMerged as BoxKt
import androidx.compose.foundation.layout.OffsetKtMerged as OffsetKt
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.SizeKtMerged as SizeKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.shouldExecute
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.ComposeUpdater as Updater
import androidx.compose.runtime.internal.ExpectJvmMerged as Expect_jvmKt
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.ZIndexModifierMerged as ZIndexModifierKt
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.node.LayoutNode

import coil3.decode.DecodeUtilsMerged as DecodeUtils

import com.squareup.moshi.`JsonReader$Token$EnumUnboxingLocalUtility`

import io.element.android.call.ui.`CallStageKt$$ExternalSyntheticLambda25`
import io.element.android.features.poll.impl.create.`PollFormStateKt$$ExternalSyntheticLambda1`
import io.element.android.features.preferences.impl.mail.TuBodyMailDesignKt
import io.element.android.libraries.matrix.api.admin.TuBodyAdminAccessState

import io.element.android.x.merged.TypesJVMMerged as TypesJVMKt


import ua.tubody.messenger.R

class AdminPanelViewLambda1(
    @JvmField val classId: Int,
    @JvmField val state: AdminPanelState,
) : Function3<Any?, Any?, Any?, Any?> {

    override fun invoke(o: Any?, o1: Any?, o2: Any?): Any? {
        when (classId) {
            0 -> {
                // The arguments are the padding from the enclosing layout, the active composer and
                // the caller's change flags.
                val padding = o as PaddingValues
                val composer = o1 as GapComposer
                var intValue = o2 as Int
                // When the two padding bits are empty, the caller gave no change info, so the
                // composer is asked directly. It sets 4 for changed or 2 for unchanged; for
                // example, flags 0 with new padding become 4.
                if ((intValue and 6) == 0) {
                    intValue = intValue or if (composer.changed(padding)) 4 else 2
                }
                // The body runs when shouldExecute allows it; otherwise the previous output is
                // kept. For flags 18 the masked value equals 18, so the second argument is false,
                // while for 4 it is true.
                if (composer.shouldExecute(intValue and 1, (intValue and 0x13) != 18)) {
                    // fillMaxSize is applied before the padding, so the box spans the whole area
                    // and its content sits inside the insets.
                    val modifier = OffsetKt.padding(SizeKt.fillMaxSize(Modifier, 1.0f), padding)
                    // Emits the Box layout node that hosts the admin content.
                    val measurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
                    // The key hash, the composition locals and the materialized modifier are read
                    // before the node starts, because they are written into that node just below.
                    val hashCode = composer.compositeKeyHashCode.hashCode()
                    val localMap = composer.currentCompositionLocalMap
                    val materializedModifier = ZIndexModifierKt.materializeModifier(composer, modifier)
                    val applier = composer.applier
                    // A missing applier is reported through invalidApplier before any node is
                    // touched.
                    if (applier == null) {
                        Updater.invalidApplier()
                    }
                    // The node is created only while inserting; on recomposition the existing
                    // LayoutNode is reused. Either way it must be closed by the endNode after the
                    // branches.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(LayoutNode.Constructor)
                    } else {
                        composer.useNode()
                    }
                    // The node gets its measure policy, locals and key hash first, then is
                    // reconciled, and only then receives the modifier.
                    Updater.set_impl(composer, measurePolicy, ComposeUiNode.SetMeasurePolicy)
                    Updater.set_impl(composer, localMap, ComposeUiNode.SetResolvedCompositionLocals)
                    Updater.set_impl(composer, hashCode, ComposeUiNode.SetCompositeKeyHash)
                    Updater.reconcile_impl(composer)
                    Updater.set_impl(composer, materializedModifier, ComposeUiNode.SetModifier)
                    val accessState = state.accessState
                    // For an unavailable state, an error box shows the localized message with a
                    // retry action.
                    if (accessState == TuBodyAdminAccessState.Unavailable) {
                        composer.startReplaceGroup(-171350896)
                        val message = TypesJVMKt.stringResource(R.string.screen_admin_unavailable, composer)
                        // The retry callback is rebuilt when the state instance changes or the
                        // slot is still empty, so retry always acts on the current state.
                        val changed = composer.changed(state)
                        var onRetry = composer.rememberedValue()
                        if (changed || onRetry === Composer.Empty) {
                            onRetry = AdminPanelViewLambda2(4, state)
                            composer.updateRememberedValue(onRetry)
                        }
                        AdminDesignKt.AdminErrorBox(0, composer, message, onRetry as () -> Unit)
                        composer.endReplaceGroup()
                    } else if (accessState == TuBodyAdminAccessState.Unknown) {
                        composer.startReplaceGroup(-171342935)
                        AdminDesignKt.AdminLoading(6, 0, composer, SizeKt.fillMaxSize(Modifier, 1.0f))
                        composer.endReplaceGroup()
                    } else if (accessState == TuBodyAdminAccessState.Denied) {
                        composer.startReplaceGroup(-171340215)
                        composer.endReplaceGroup()
                    } else {
                        // Any state that matches none of the four handled values reaches the throw
                        // of the value built by the helper.
                        if (accessState !is TuBodyAdminAccessState.Authorized) {
                            throw `JsonReader$Token$EnumUnboxingLocalUtility`.m(-171351848, composer, false)
                        }
                        composer.startReplaceGroup(-1016464729)
                        // The animation key pairs the active section with the selected user's id,
                        // which is null when no user is selected. Changing either one starts a
                        // transition.
                        val pair = Pair(state.activeSection, state.selectedUser?.userId)
                        var transitionSpec = composer.rememberedValue()
                        // The transition spec is remembered once and, unlike the callbacks, is not
                        // tied to state changes.
                        if (transitionSpec === Composer.Empty) {
                            transitionSpec = `PollFormStateKt$$ExternalSyntheticLambda1`(17)
                            composer.updateRememberedValue(transitionSpec)
                        }
                        // The content lambda is remembered through rememberComposableLambda and
                        // receives both the state and the authorized access state.
                        CrossfadeKt.AnimatedContent(
                            pair, null, transitionSpec as Function1<*, *>, null, "sample_admin_section", null,
                            Expect_jvmKt.rememberComposableLambda(
                                539586903, true,
                                `CallStageKt$$ExternalSyntheticLambda25`(7, state, accessState), composer
                            ),
                            composer, 1597824, 42
                        )
                        composer.endReplaceGroup()
                    }
                    // Every access-state branch ends here, closing the Box node started above.
                    composer.endNode()
                } else {
                    composer.skipToGroupEnd()
                }
            }
            // A refresh icon button with the restart icon. Its padding call uses default mask 11,
            // so start, top and bottom keep their defaults and only the end gets 8.
            1 -> {
                val composer = o1 as GapComposer
                val intValue = o2 as Int
                // This body takes no value parameter, so the mask is 0x11 and only the force bit
                // and bit 16 are tested. The composer may skip when the masked flags equal 16.
                if (composer.shouldExecute(intValue and 1, (intValue and 0x11) != 16)) {
                    val icon = DecodeUtils.vectorResource(R.drawable.ic_compound_restart, composer, 6)
                    val description = TypesJVMKt.stringResource(R.string.screen_active_devices_refresh, composer)
                    // The refresh callback follows the same remember pattern as the retry callback
                    // and is rebuilt for a new state.
                    val changed = composer.changed(state)
                    var onRefresh = composer.rememberedValue()
                    if (changed || onRefresh === Composer.Empty) {
                        onRefresh = AdminPanelViewLambda2(3, state)
                        composer.updateRememberedValue(onRefresh)
                    }
                    TuBodyMailDesignKt.MailIconButton_ZfqMctQ(
                        0.0f, 3072, 112, 0L, composer,
                        OffsetKt.`padding_qDBjuR0$default`(Modifier, 0.0f, 0.0f, 8.0f, 0.0f, 11),
                        icon, description, onRefresh as () -> Unit, false
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
            // A hero card for the audit section, whose summary text is formatted with the number
            // of audit entries, for example 0 when the list is empty.
            2 -> {
                val composer = o1 as GapComposer
                val intValue = o2 as Int
                if (composer.shouldExecute(intValue and 1, (intValue and 0x11) != 16)) {
                    AdminDesignKt.AdminHeroCard(
                        DecodeUtils.vectorResource(R.drawable.ic_compound_history, composer, 6), AdminAccent.Slate,
                        TypesJVMKt.stringResource(R.string.screen_admin_section_audit, composer), null,
                        TypesJVMKt.stringResource(
                            R.string.screen_admin_audit_summary,
                            arrayOf<Any>(state.auditEntries.size),
                            composer
                        ),
                        null, null, composer, 48, 232
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
            // Draws the range chips for the state; the fallback branch at the end does the same
            // for any other classId.
            3 -> {
                val composer = o1 as GapComposer
                val intValue = o2 as Int
                if (composer.shouldExecute(intValue and 1, (intValue and 0x11) != 16)) {
                    AdminDesignKt.RangeChips(state, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            4 -> {
                val composer = o1 as GapComposer
                val intValue = o2 as Int
                // A search field bound to the state's user query. Its change callback is
                // remembered and rebuilt when the state changes.
                if (composer.shouldExecute(intValue and 1, (intValue and 0x11) != 16)) {
                    val userSearchQuery = state.userSearchQuery
                    val changed = composer.changed(state)
                    var onQueryChange = composer.rememberedValue()
                    if (changed || onQueryChange === Composer.Empty) {
                        onQueryChange = AdminPanelViewLambda31(1, state)
                        composer.updateRememberedValue(onQueryChange)
                    }
                    AdminDesignKt.AdminSearchField(
                        userSearchQuery, onQueryChange as Function1<*, *>,
                        TypesJVMKt.stringResource(R.string.screen_admin_search_users_hint, composer), null,
                        composer, 0
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
            5 -> {
                val composer = o1 as GapComposer
                val intValue = o2 as Int
                if (composer.shouldExecute(intValue and 1, (intValue and 0x11) != 16)) {
                    // The pairs hold the filter keys with their localized labels, and their order
                    // here is the order of the chips. The key of the selected chip comes from
                    // userStatusFilter.
                    val pairs = arrayOfNulls<Pair<String, String>>(3)
                    pairs[0] = Pair("all", TypesJVMKt.stringResource(R.string.screen_admin_filter_all, composer))
                    pairs[1] = Pair("active", TypesJVMKt.stringResource(R.string.screen_admin_filter_active, composer))
                    pairs[2] = Pair("locked", TypesJVMKt.stringResource(R.string.screen_admin_filter_locked, composer))
                    val list = listOf(*pairs)
                    val userStatusFilter = state.userStatusFilter
                    val changed = composer.changed(state)
                    var onFilterChange = composer.rememberedValue()
                    if (changed || onFilterChange === Composer.Empty) {
                        onFilterChange = AdminPanelViewLambda31(3, state)
                        composer.updateRememberedValue(onFilterChange)
                    }
                    AdminDesignKt.AdminChipRow(list, userStatusFilter, onFilterChange as Function1<*, *>, null, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                val composer = o1 as GapComposer
                val intValue = o2 as Int
                if (composer.shouldExecute(intValue and 1, (intValue and 0x11) != 16)) {
                    AdminDesignKt.RangeChips(state, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
        // Each branch only emits UI, so the function always returns Unit.
        return Unit
    }
}
