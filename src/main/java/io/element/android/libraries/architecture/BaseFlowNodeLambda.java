/*
 * Bundles many small two-argument callbacks into one Function2 class, and classId chooses which
 * body invoke runs. Id 0 logs the lifecycle of an attached child node. Id 26 saves a child node's
 * state and records a readable copy of its navigation state. The other ids are composable content
 * blocks that take a composer and a change-flags integer, and draw a label, an icon or a progress
 * dialog from resources, draw nothing, or, for any id above 28, lay out a centered box with a
 * heading. Each id expects different argument types, so the caller must pair an id with matching
 * arguments.
 */
package io.element.android.libraries.architecture;

import androidx.compose.foundation.layout.BoxKtMerged;
import androidx.compose.foundation.layout.OffsetKtMerged;
import androidx.compose.foundation.layout.SizeKtMerged;
import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.ComposeUpdater;
import androidx.compose.runtime.saveable.SaverScope;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.graphics.ColorKtMerged;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.ZIndexModifierMerged;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.lifecycle.LifecycleRegistry;

import coil3.decode.DecodeUtilsMerged;

import com.bumble.appyx.core.node.Node;

import io.element.android.compound.theme.ElementTheme;
import io.element.android.compound.tokens.generated.TypographyTokens;
import io.element.android.libraries.designsystem.components.BadgeKt;
import io.element.android.libraries.designsystem.theme.components.IconKt;
import io.element.android.libraries.designsystem.theme.components.TextKt;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function2;
import io.element.android.x.merged.TypesJVMMerged;


import timber.log.Timber;

import ua.tubody.messenger.R;

/**
 * Every body casts both arguments to the types its id expects, so passing a Node where a composer
 * is expected fails with a ClassCastException instead of being ignored.
 */
public final class BaseFlowNodeLambda implements Function2 {
    // Selects which of the bundled lambdas this instance runs
    public final int classId;

    /**
     * The id is fixed for the life of the instance. BaseFlowNode creates id 0, and any id outside
     * 0 to 28, including a negative one, reaches the default box layout.
     */
    public BaseFlowNodeLambda(int i) {
        this.classId = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object first, Object second) {
        int i = this.classId;
        // The modifier companion and Unit are read once up front. Every branch returns Unit except
        // id 26, which returns the saved state map.
        Modifier.Companion companion = Modifier.Companion;
        Unit unit = Unit.INSTANCE;
        switch (i) {
            case 0: {
                LifecycleRegistry registry = (LifecycleRegistry) first;
                Node child = (Node) second;
                // BaseFlowNode children are skipped because their own onBuilt already logs their
                // lifecycle.
                if (!(child instanceof BaseFlowNode)) {
                    LogLifecycleKt.logLifecycle(child.getLifecycle(), child.getClass().getSimpleName());
                }
                return unit;
            }
            case 1: {
                GapComposer composer = (GapComposer) first;
                // Unboxing the second argument throws a NullPointerException if it is null.
                int changed = (Integer) second;
                // Only the low two bits of the flags feed the first argument, so changed = 2
                // passes false with a force bit of 0, which leaves the decision to shouldExecute,
                // while changed = 3 passes true with a force bit of 1. When shouldExecute returns
                // false, skipToGroupEnd keeps the output of the previous composition instead of
                // emitting it again.
                if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                    // Draws a plain text label from a string resource and leaves every other text
                    // parameter at its default. Ids 2, 3, 4, 10 to 14 and 16 to 19 repeat this
                    // shape with other strings.
                    TextKt.Text_7emL0lc(TypesJVMMerged.stringResource(R.string.screen_space_settings_security_and_privacy, composer), null, 0L, null, null, 0, false, 0, 0, null, null, composer, 0, 0, 4094);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 2: {
                GapComposer composer = (GapComposer) first;
                int changed = (Integer) second;
                if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                    TextKt.Text_7emL0lc(TypesJVMMerged.stringResource(R.string.common_people, composer), null, 0L, null, null, 0, false, 0, 0, null, null, composer, 0, 0, 4094);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 3: {
                GapComposer composer = (GapComposer) first;
                int changed = (Integer) second;
                if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                    TextKt.Text_7emL0lc(TypesJVMMerged.stringResource(R.string.screen_space_settings_roles_and_permissions, composer), null, 0L, null, null, 0, false, 0, 0, null, null, composer, 0, 0, 4094);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 4: {
                GapComposer composer = (GapComposer) first;
                int changed = (Integer) second;
                if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                    TextKt.Text_7emL0lc(TypesJVMMerged.stringResource(R.string.action_leave_space, composer), null, 0L, null, null, 0, false, 0, 0, null, null, composer, 0, 0, 4094);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 5: {
                GapComposer composer = (GapComposer) first;
                int changed = (Integer) second;
                if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                    // Shows a progress dialog whose message is the common_starting_chat string.
                    // Ids 7 and 8 have identical bodies, so all three ids give the same dialog.
                    BadgeKt.ProgressDialog(null, TypesJVMMerged.stringResource(R.string.common_starting_chat, composer), null, null, false, null, null, composer, 0, 125);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 6: {
                GapComposer composer = (GapComposer) first;
                int changed = (Integer) second;
                // This block has no content, so when it runs it emits nothing, and when it may
                // skip it still calls skipToGroupEnd. Ids 20, 21, 25, 27 and 28 behave the same
                // way.
                if (!composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 7: {
                GapComposer composer = (GapComposer) first;
                int changed = (Integer) second;
                if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                    BadgeKt.ProgressDialog(null, TypesJVMMerged.stringResource(R.string.common_starting_chat, composer), null, null, false, null, null, composer, 0, 125);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 8: {
                GapComposer composer = (GapComposer) first;
                int changed = (Integer) second;
                if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                    BadgeKt.ProgressDialog(null, TypesJVMMerged.stringResource(R.string.common_starting_chat, composer), null, null, false, null, null, composer, 0, 125);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 9: {
                GapComposer composer = (GapComposer) first;
                int changed = (Integer) second;
                if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                    // Draws an icon from a vector drawable resource and passes the string resource
                    // as its content description. Ids 22 and 23 follow the same pattern with the
                    // share and download icons.
                    IconKt.Icon_ww6aTOc_2(DecodeUtilsMerged.vectorResource(R.drawable.ic_compound_overflow_vertical, composer, 6), TypesJVMMerged.stringResource(R.string.a11y_user_profile_more_actions, composer), null, 0L, composer, 0, 12);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 10: {
                GapComposer composer = (GapComposer) first;
                int changed = (Integer) second;
                if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                    TextKt.Text_7emL0lc(TypesJVMMerged.stringResource(R.string.screen_user_profile_secret_chat, composer), null, 0L, null, null, 0, false, 0, 0, null, null, composer, 0, 0, 4094);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 11: {
                GapComposer composer = (GapComposer) first;
                int changed = (Integer) second;
                if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                    TextKt.Text_7emL0lc(TypesJVMMerged.stringResource(R.string.action_share, composer), null, 0L, null, null, 0, false, 0, 0, null, null, composer, 0, 0, 4094);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 12: {
                GapComposer composer = (GapComposer) first;
                int changed = (Integer) second;
                if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                    TextKt.Text_7emL0lc(TypesJVMMerged.stringResource(R.string.screen_user_profile_shared_media, composer), null, 0L, null, null, 0, false, 0, 0, null, null, composer, 0, 0, 4094);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 13: {
                GapComposer composer = (GapComposer) first;
                int changed = (Integer) second;
                if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                    TextKt.Text_7emL0lc(TypesJVMMerged.stringResource(R.string.screen_user_profile_pinned_messages, composer), null, 0L, null, null, 0, false, 0, 0, null, null, composer, 0, 0, 4094);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 14: {
                GapComposer composer = (GapComposer) first;
                int changed = (Integer) second;
                if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                    TextKt.Text_7emL0lc(TypesJVMMerged.stringResource(R.string.screen_user_profile_mark_unread, composer), null, 0L, null, null, 0, false, 0, 0, null, null, composer, 0, 0, 4094);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 15: {
                GapComposer composer = (GapComposer) first;
                int changed = (Integer) second;
                if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                    // The string is fetched first so that it can be paired with a color read from
                    // the theme's colors in the current composition.
                    String stringResource = TypesJVMMerged.stringResource(R.string.screen_user_profile_delete_conversation, composer);
                    TypographyTokens typography = ElementTheme.typography;
                    // Unlike the plain labels, this call passes textCriticalPrimary as the text
                    // color instead of 0L, and its final argument is 4090 rather than 4094.
                    TextKt.Text_7emL0lc(stringResource, null, ColorKtMerged.textCriticalPrimary(ElementTheme.getColors(composer)), null, null, 0, false, 0, 0, null, null, composer, 0, 0, 4090);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 16: {
                GapComposer composer = (GapComposer) first;
                int changed = (Integer) second;
                if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                    TextKt.Text_7emL0lc(TypesJVMMerged.stringResource(R.string.screen_user_profile_friend_remove_title, composer), null, 0L, null, null, 0, false, 0, 0, null, null, composer, 0, 0, 4094);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 17: {
                GapComposer composer = (GapComposer) first;
                int changed = (Integer) second;
                if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                    TextKt.Text_7emL0lc(TypesJVMMerged.stringResource(R.string.screen_user_profile_friend_cancel_title, composer), null, 0L, null, null, 0, false, 0, 0, null, null, composer, 0, 0, 4094);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 18: {
                GapComposer composer = (GapComposer) first;
                int changed = (Integer) second;
                if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                    // Ids 18 and 19 hold the unblock and block labels. Nothing here chooses
                    // between them, because the caller picks the id when it creates the instance.
                    TextKt.Text_7emL0lc(TypesJVMMerged.stringResource(R.string.screen_dm_details_unblock_user, composer), null, 0L, null, null, 0, false, 0, 0, null, null, composer, 0, 0, 4094);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 19: {
                GapComposer composer = (GapComposer) first;
                int changed = (Integer) second;
                if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                    TextKt.Text_7emL0lc(TypesJVMMerged.stringResource(R.string.screen_dm_details_block_user, composer), null, 0L, null, null, 0, false, 0, 0, null, null, composer, 0, 0, 4094);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 20: {
                GapComposer composer = (GapComposer) first;
                int changed = (Integer) second;
                if (!composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 21: {
                GapComposer composer = (GapComposer) first;
                int changed = (Integer) second;
                if (!composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 22: {
                GapComposer composer = (GapComposer) first;
                int changed = (Integer) second;
                if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                    // Reuses the action_share string from id 11, here as the icon's content
                    // description rather than as visible text.
                    IconKt.Icon_ww6aTOc_2(DecodeUtilsMerged.vectorResource(R.drawable.ic_compound_share_android, composer, 6), TypesJVMMerged.stringResource(R.string.action_share, composer), null, 0L, composer, 0, 12);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 23: {
                GapComposer composer = (GapComposer) first;
                int changed = (Integer) second;
                if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                    // Pairs the download icon with the action_save string as its description.
                    IconKt.Icon_ww6aTOc_2(DecodeUtilsMerged.vectorResource(R.drawable.ic_compound_download, composer, 6), TypesJVMMerged.stringResource(R.string.action_save, composer), null, 0L, composer, 0, 12);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 24: {
                GapComposer composer = (GapComposer) first;
                int changed = (Integer) second;
                if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                    // Padding of 16 on every side surrounds the fixed two-dot text.
                    Modifier padding = OffsetKtMerged.padding_3ABfNKs(companion, 16.0f);
                    // getClass only forces a read of the theme's typography object and throws a
                    // NullPointerException if it is null. The style itself comes from the static
                    // fontBodyMdMedium token.
                    ElementTheme.typography.getClass();
                    TextKt.Text_7emL0lc("..", padding, 0L, null, null, 0, false, 0, 0, null, TypographyTokens.fontBodyMdMedium, composer, 54, 0, 2044);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 25: {
                GapComposer composer = (GapComposer) first;
                int changed = (Integer) second;
                if (!composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 26: {
                SaverScope saverScope = (SaverScope) first;
                Node childNode = (Node) second;
                // The child saves its own state first. The map it returns is what gets persisted,
                // and the steps below only build a copy for logging.
                Map savedState = childNode.saveInstanceState(saverScope);
                // Record a readable copy of the navigation state alongside the saved node state
                Map navState = MapsKt.toMutableMap(savedState);
                // ChildrenState is built from the copy before either model entry is replaced, so
                // it sees the raw saved values.
                navState.put("ChildrenState", NavStateLog.buildNavStateMap(navState));
                // Each model entry is rewritten only when its key is present, so a node without
                // that model adds no extra key to the log copy.
                if (navState.containsKey("NavModel")) {
                    navState.put("NavModel", NavStateLog.buildNavModel(navState, "NavModel"));
                }
                if (navState.containsKey("com.fendetor.appyx.core.navigation.model.permanent.PermanentNavModel")) {
                    navState.put("com.fendetor.appyx.core.navigation.model.permanent.PermanentNavModel", NavStateLog.buildNavModel(navState, "com.fendetor.appyx.core.navigation.model.permanent.PermanentNavModel"));
                }
                Timber.Forest.d("Saving nav state: " + navState);
                // Only the string form of the latest capture is kept in the shared static field,
                // and each save overwrites the previous one.
                NavStateLog.lastCapturedNavState = navState.toString();
                // Returning savedState rather than navState keeps the added entries out of the
                // persisted state.
                return savedState;
            }
            case 27: {
                GapComposer composer = (GapComposer) first;
                int changed = (Integer) second;
                if (!composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 28: {
                GapComposer composer = (GapComposer) first;
                int changed = (Integer) second;
                if (!composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            default: {
                GapComposer composer = (GapComposer) first;
                int changed = (Integer) second;
                if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                    // Builds a full-size box that centers its content, carrying out the steps that
                    // emit a Compose layout node by hand.
                    Modifier fillMaxSize = SizeKtMerged.fillMaxSize(companion, 1.0f);
                    // The false argument turns off passing the box's minimum constraints on to its
                    // content.
                    MeasurePolicy maybeCachedBoxMeasurePolicy = BoxKtMerged.maybeCachedBoxMeasurePolicy(Alignment.Companion.getCenter(), false);
                    // The composite key hash, the current composition locals and the materialized
                    // modifier are captured before the node starts so that they can be written
                    // into it below.
                    int hashCompositeKey = Long.hashCode(composer.getCompositeKeyHashCode());
                    CompositionLocalMap currentCompositionLocalScope = composer.getCurrentCompositionLocalMap();
                    Modifier materializeModifier = ZIndexModifierMerged.materializeModifier(composer, fillMaxSize);
                    ComposeUiNode.Companion.getClass();
                    // A missing applier ends the block with an error before any node is started.
                    if (composer.getApplier() == null) {
                        ComposeUpdater.invalidApplier();
                        throw null;
                    }
                    // startReusableNode must be matched by the endNode call after the text, or the
                    // composer's group stack is left unbalanced.
                    composer.startReusableNode();
                    // A new layout node is created only while the composer is inserting, which is
                    // the first time this content is composed. On recomposition, useNode reuses
                    // the existing node.
                    if (composer.getInserting()) {
                        composer.createNode(ComposeUiNode.Companion.getConstructor());
                    } else {
                        composer.useNode();
                    }
                    // The measure policy, the composition locals and the key hash are written to
                    // the node before reconcile_impl runs, and the modifier is written after it.
                    ComposeUpdater.set_impl(composer, maybeCachedBoxMeasurePolicy, ComposeUiNode.Companion.getSetMeasurePolicy());
                    ComposeUpdater.set_impl(composer, currentCompositionLocalScope, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
                    ComposeUpdater.set_impl(composer, hashCompositeKey, ComposeUiNode.Companion.getSetCompositeKeyHash());
                    ComposeUpdater.reconcile_impl(composer);
                    ComposeUpdater.set_impl(composer, materializeModifier, ComposeUiNode.Companion.getSetModifier());
                    ElementTheme.typography.getClass();
                    // The heading is emitted between startReusableNode and endNode, so it becomes
                    // the box's child and is centered inside it.
                    TextKt.Text_7emL0lc("Content", null, 0L, null, null, 0, false, 0, 0, null, TypographyTokens.fontHeadingXlBold, composer, 6, 0, 2046);
                    composer.endNode();
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
        }
    }
}
