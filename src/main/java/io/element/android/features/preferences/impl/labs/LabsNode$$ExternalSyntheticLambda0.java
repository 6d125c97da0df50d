/*
 * Packs many small two-argument composable callbacks into one Function2 whose integer id picks the
 * branch that invoke runs. The constructor stores the id with two captured objects, and invoke
 * casts them back to the types its branch expects. Most branches take a node and a Modifier and
 * re-enter that node's View with forced flags, matching the (Composer, Integer) shape of a
 * recompose-scope update. Others call a view helper directly, and cases 12, 15 and 16 read the
 * incoming flags and draw content themselves, caching click handlers in the composer across
 * recompositions.
 */
package io.element.android.features.preferences.impl.labs;

import android.content.Context;

import androidx.activity.compose.ManagedActivityResultLauncher;
import androidx.compose.material3.TopAppBarColors;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ExpectJvmMerged;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.datastore.migrations.SharedPreferencesMigration$$ExternalSyntheticLambda0;

import coil3.decode.DecodeUtilsMerged;

import io.element.android.features.preferences.impl.about.AboutViewKt$$ExternalSyntheticLambda2;
import io.element.android.features.preferences.impl.admin.vpn.AdminVpnState;
import io.element.android.features.preferences.impl.admin.vpn.AdminVpnViewKt;
import io.element.android.features.preferences.impl.analytics.AnalyticsSettingsNode;
import io.element.android.features.preferences.impl.appearance.AppearanceNode;
import io.element.android.features.preferences.impl.blockedusers.BlockedUsersNode;
import io.element.android.features.preferences.impl.cabinet.CabinetNode;
import io.element.android.features.preferences.impl.developer.DeveloperSettingsNode;
import io.element.android.features.preferences.impl.developer.appsettings.AppDeveloperSettingsNode;
import io.element.android.features.preferences.impl.devices.ActiveDevicesNode;
import io.element.android.features.preferences.impl.general.GeneralSettingsNode;
import io.element.android.features.preferences.impl.general.GeneralSettingsViewKt;
import io.element.android.features.preferences.impl.location.LocationSettingsNode;
import io.element.android.features.preferences.impl.mail.TuBodyMailDesignKt;
import io.element.android.features.preferences.impl.mail.TuBodyMailMessageViewsKt;
import io.element.android.features.preferences.impl.mail.TuBodyMailNode;
import io.element.android.features.preferences.impl.mail.TuBodyMailState;
import io.element.android.features.preferences.impl.mail.TuBodyMailViewKt;
import io.element.android.features.preferences.impl.media.MediaSettingsNode;
import io.element.android.features.preferences.impl.messagetextsize.MessageTextSizeNode;
import io.element.android.features.preferences.impl.moderation.ModerationAndSafetyNode;
import io.element.android.features.preferences.impl.moderation.ModerationAndSafetyState;
import io.element.android.features.preferences.impl.moderation.ModerationAndSafetyViewKt;
import io.element.android.features.preferences.impl.notifications.NotificationSettingsNode;
import io.element.android.features.preferences.impl.notifications.edit.EditDefaultNotificationSettingNode;
import io.element.android.features.preferences.impl.privacy.PrivacySettingsNode;
import io.element.android.features.preferences.impl.rewards.ProfileAppearanceNode;
import io.element.android.features.preferences.impl.rewards.ProfileAppearanceState;
import io.element.android.features.preferences.impl.rewards.PromoCodesNode;
import io.element.android.features.preferences.impl.rewards.PromoCodesViewKt;
import io.element.android.features.preferences.impl.root.PreferencesRootNode;
import io.element.android.features.preferences.impl.vpn.TuBodyVpnViewKt$$ExternalSyntheticLambda1;
import io.element.android.features.reportroom.impl.ReportRoomViewKt$$ExternalSyntheticLambda5;
import io.element.android.libraries.designsystem.theme.components.TextKt;
import io.element.android.libraries.matrix.api.rewards.TuBodyCatalogItem;
import io.element.android.libraries.preferences.api.store.TuBodyAppLanguage;
import io.element.android.libraries.tubodymail.TuBodyMailMessageSummary;
import io.element.android.libraries.tubodymail.TuBodyMailPreviousAddress;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import ua.tubody.messenger.R;

/**
 * Fields are final, so one instance can be invoked any number of times, for example on every
 * restart of a scope, with the same captures.
 */
public final class LabsNode$$ExternalSyntheticLambda0 implements Function2 {
    /**
     * Branch selector; ids 0 to 28 have their own case and every other value, negative ones
     * included, falls to the PreferencesRootNode branch.
     */
    public final int $r8$classId;
    /**
     * First captured value; its runtime type must match what the selected branch casts it to, or
     * invoke throws ClassCastException.
     */
    public final Object f$0;
    /**
     * Second captured value, cast per branch to a Modifier, a callback, a launcher, an address or
     * a text depending on the id.
     */
    public final Object f$1;

    public LabsNode$$ExternalSyntheticLambda0(int classId, Object first, Object second) {
        this.$r8$classId = classId;
        this.f$0 = first;
        this.f$1 = second;
    }

    /**
     * Takes the id last and accepts a flags value that is not stored, so both constructors give
     * equal objects for the same id and captures.
     */
    public LabsNode$$ExternalSyntheticLambda0(Object first, Object second, int flags, int classId) {
        this.$r8$classId = classId;
        this.f$0 = first;
        this.f$1 = second;
    }

    // Runs the captured composable call selected by $r8$classId.
    @Override
    public final Object invoke(Object composerObject, Object flagsObject) {
        // Captures and the empty sentinel are read once before the switch; only cases 15 and 16
        // compare against the sentinel.
        int classId = this.$r8$classId;
        Object empty = Composer.Companion.getEmpty();
        Unit unit = Unit.INSTANCE;
        Object second = this.f$1;
        Object first = this.f$0;
        // Each branch returns Unit.INSTANCE, as a Kotlin Function2 used for composable callbacks
        // must return a value.
        switch (classId) {
            case 0: {
                LabsNode node = (LabsNode) first;
                Modifier modifier = (Modifier) second;
                GapComposer composer = (GapComposer) composerObject;
                // updateChangedFlags(1) sets bit 0, forcing the node's View to run rather than
                // skip; flagsObject is ignored here as in every branch except 12, 15 and 16.
                node.View(modifier, composer, RecomposeScopeImplKt.updateChangedFlags(1));
                return unit;
            }
            case 1: {
                AdminVpnState state = (AdminVpnState) first;
                Modifier modifier = (Modifier) second;
                GapComposer composer = (GapComposer) composerObject;
                // Same replay pattern for a section helper instead of a node: the captured state
                // and modifier are handed back in.
                AdminVpnViewKt.AdminVpnSection(state, modifier, composer, RecomposeScopeImplKt.updateChangedFlags(1));
                return unit;
            }
            case 2: {
                // Cases 2 to 9, 11, 14, 18 to 20, 22 to 25 and 28 repeat the node pattern of case
                // 0 with their own node class; only the cast differs.
                AnalyticsSettingsNode node = (AnalyticsSettingsNode) first;
                Modifier modifier = (Modifier) second;
                GapComposer composer = (GapComposer) composerObject;
                node.View(modifier, composer, RecomposeScopeImplKt.updateChangedFlags(1));
                return unit;
            }
            case 3: {
                AppearanceNode node = (AppearanceNode) first;
                Modifier modifier = (Modifier) second;
                GapComposer composer = (GapComposer) composerObject;
                node.View(modifier, composer, RecomposeScopeImplKt.updateChangedFlags(1));
                return unit;
            }
            case 4: {
                BlockedUsersNode node = (BlockedUsersNode) first;
                Modifier modifier = (Modifier) second;
                GapComposer composer = (GapComposer) composerObject;
                node.View(modifier, composer, RecomposeScopeImplKt.updateChangedFlags(1));
                return unit;
            }
            case 5: {
                CabinetNode node = (CabinetNode) first;
                Modifier modifier = (Modifier) second;
                GapComposer composer = (GapComposer) composerObject;
                node.View(modifier, composer, RecomposeScopeImplKt.updateChangedFlags(1));
                return unit;
            }
            case 6: {
                DeveloperSettingsNode node = (DeveloperSettingsNode) first;
                Modifier modifier = (Modifier) second;
                GapComposer composer = (GapComposer) composerObject;
                node.View(modifier, composer, RecomposeScopeImplKt.updateChangedFlags(1));
                return unit;
            }
            case 7: {
                AppDeveloperSettingsNode node = (AppDeveloperSettingsNode) first;
                Modifier modifier = (Modifier) second;
                GapComposer composer = (GapComposer) composerObject;
                node.View(modifier, composer, RecomposeScopeImplKt.updateChangedFlags(1));
                return unit;
            }
            case 8: {
                ActiveDevicesNode node = (ActiveDevicesNode) first;
                Modifier modifier = (Modifier) second;
                GapComposer composer = (GapComposer) composerObject;
                // With bit 0 set, ActiveDevicesNode passes 1 as the second argument of its
                // shouldExecute check, so its body runs whatever the slots say.
                node.View(modifier, composer, RecomposeScopeImplKt.updateChangedFlags(1));
                return unit;
            }
            case 9: {
                GeneralSettingsNode node = (GeneralSettingsNode) first;
                Modifier modifier = (Modifier) second;
                GapComposer composer = (GapComposer) composerObject;
                node.View(modifier, composer, RecomposeScopeImplKt.updateChangedFlags(1));
                return unit;
            }
            case 10: {
                TuBodyAppLanguage language = (TuBodyAppLanguage) first;
                Function1 onLanguageChange = (Function1) second;
                GapComposer composer = (GapComposer) composerObject;
                // Captures a language value and a Function1 change handler instead of a node; the
                // same forced flag goes to AppLanguageSection.
                GeneralSettingsViewKt.AppLanguageSection(language, onLanguageChange, composer, RecomposeScopeImplKt.updateChangedFlags(1));
                return unit;
            }
            case 11: {
                LocationSettingsNode node = (LocationSettingsNode) first;
                Modifier modifier = (Modifier) second;
                GapComposer composer = (GapComposer) composerObject;
                node.View(modifier, composer, RecomposeScopeImplKt.updateChangedFlags(1));
                return unit;
            }
            // Content branch rather than a restart one: it honours the caller's flags and builds a
            // TopAppBar from the captured back callback and launcher.
            case 12: {
                Function0 onBack = (Function0) first;
                ManagedActivityResultLauncher launcher = (ManagedActivityResultLauncher) second;
                GapComposer composer = (GapComposer) composerObject;
                int flags = (Integer) flagsObject;
                // (flags & 3) != 2 is true unless the low slot reports unchanged with no force;
                // for example flags 2 may skip, while flags 3 or 0 execute.
                if (composer.shouldExecute((flags & 3) != 2, flags & 1)) {
                    TopAppBarColors colors = TuBodyMailDesignKt.mailTopBarColors(composer);
                    // Both rememberComposableLambda calls are keyed by fixed integers, so the
                    // wrapped back and launcher lambdas keep the same objects across
                    // recompositions.
                    TextKt.TopAppBar("Новое письмо", null, ExpectJvmMerged.rememberComposableLambda(1927509618, true, new ReportRoomViewKt$$ExternalSyntheticLambda5(4, onBack), composer), ExpectJvmMerged.rememberComposableLambda(-954825175, true, new TuBodyVpnViewKt$$ExternalSyntheticLambda1(18, launcher), composer), null, colors, composer, 3462, 82);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 13: {
                TuBodyMailMessageSummary summary = (TuBodyMailMessageSummary) first;
                Function0 onClick = (Function0) second;
                GapComposer composer = (GapComposer) composerObject;
                // Bit 0 of 385 is set, so this call is forced as well.
                TuBodyMailMessageViewsKt.MailMessageCard(summary, onClick, composer, RecomposeScopeImplKt.updateChangedFlags(385));
                return unit;
            }
            case 14: {
                TuBodyMailNode node = (TuBodyMailNode) first;
                Modifier modifier = (Modifier) second;
                GapComposer composer = (GapComposer) composerObject;
                node.View(modifier, composer, RecomposeScopeImplKt.updateChangedFlags(1));
                return unit;
            }
            // Draws a copy button for a previous address, caching its click handler in the
            // composer's slot table.
            case 15: {
                Context context = (Context) first;
                TuBodyMailPreviousAddress address = (TuBodyMailPreviousAddress) second;
                GapComposer composer = (GapComposer) composerObject;
                int flags = (Integer) flagsObject;
                if (!composer.shouldExecute((flags & 3) != 2, flags & 1)) {
                    composer.skipToGroupEnd();
                } else {
                    ImageVector copyIcon = DecodeUtilsMerged.vectorResource(R.drawable.ic_compound_copy, composer, 6);
                    long tint = TuBodyMailDesignKt.MailIndigo;
                    // changedInstance compares by identity, so a new but equal address object
                    // still rebuilds the handler; the non-short-circuit | makes both checks run so
                    // each records its slot.
                    boolean changedInstance = composer.changedInstance(context) | composer.changedInstance(address);
                    Object onCopy = composer.rememberedValue();
                    // Rebuilt when a capture changed or on first composition, when the slot still
                    // holds the empty sentinel; otherwise the earlier handler is reused.
                    if (changedInstance || onCopy == empty) {
                        onCopy = new AboutViewKt$$ExternalSyntheticLambda2(21, context, address);
                        composer.updateRememberedValue(onCopy);
                    }
                    // Size 32 here versus 34 in case 16 is the only argument difference between
                    // the two copy buttons.
                    TuBodyMailDesignKt.MailIconButton_ZfqMctQ(32.0F, 196656, 72, tint, composer, null, copyIcon, "Скопировать адрес", (Function0) onCopy, false);
                }
                return unit;
            }
            // Same copy button as case 15, but the address arrives as a plain String.
            case 16: {
                Context context = (Context) first;
                String address = (String) second;
                GapComposer composer = (GapComposer) composerObject;
                int flags = (Integer) flagsObject;
                if (!composer.shouldExecute((flags & 3) != 2, flags & 1)) {
                    composer.skipToGroupEnd();
                } else {
                    ImageVector copyIcon = DecodeUtilsMerged.vectorResource(R.drawable.ic_compound_copy, composer, 6);
                    long tint = TuBodyMailDesignKt.MailIndigo;
                    // A String is compared with changed, that is by equals, so an equal address
                    // text reuses the cached handler even as a different instance.
                    boolean changed = composer.changedInstance(context) | composer.changed(address);
                    Object onCopy = composer.rememberedValue();
                    if (changed || onCopy == empty) {
                        onCopy = new SharedPreferencesMigration$$ExternalSyntheticLambda0(context, 1, address);
                        composer.updateRememberedValue(onCopy);
                    }
                    TuBodyMailDesignKt.MailIconButton_ZfqMctQ(34.0F, 196656, 72, tint, composer, null, copyIcon, "Скопировать адрес", (Function0) onCopy, false);
                }
                return unit;
            }
            case 17: {
                TuBodyMailState state = (TuBodyMailState) first;
                String text = (String) second;
                GapComposer composer = (GapComposer) composerObject;
                // Flags 9 have bit 0 set, so AvailabilityLine is forced too.
                TuBodyMailViewKt.AvailabilityLine(state, text, composer, RecomposeScopeImplKt.updateChangedFlags(9));
                return unit;
            }
            case 18: {
                MediaSettingsNode node = (MediaSettingsNode) first;
                Modifier modifier = (Modifier) second;
                GapComposer composer = (GapComposer) composerObject;
                node.View(modifier, composer, RecomposeScopeImplKt.updateChangedFlags(1));
                return unit;
            }
            case 19: {
                MessageTextSizeNode node = (MessageTextSizeNode) first;
                Modifier modifier = (Modifier) second;
                GapComposer composer = (GapComposer) composerObject;
                node.View(modifier, composer, RecomposeScopeImplKt.updateChangedFlags(1));
                return unit;
            }
            case 20: {
                ModerationAndSafetyNode node = (ModerationAndSafetyNode) first;
                Modifier modifier = (Modifier) second;
                GapComposer composer = (GapComposer) composerObject;
                node.View(modifier, composer, RecomposeScopeImplKt.updateChangedFlags(1));
                return unit;
            }
            case 21: {
                ModerationAndSafetyState state = (ModerationAndSafetyState) first;
                Modifier modifier = (Modifier) second;
                GapComposer composer = (GapComposer) composerObject;
                // Unlike the other section replays, InvitesSection takes an extra trailing 0 after
                // the flags.
                ModerationAndSafetyViewKt.InvitesSection(state, modifier, composer, RecomposeScopeImplKt.updateChangedFlags(1), 0);
                return unit;
            }
            case 22: {
                NotificationSettingsNode node = (NotificationSettingsNode) first;
                Modifier modifier = (Modifier) second;
                GapComposer composer = (GapComposer) composerObject;
                node.View(modifier, composer, RecomposeScopeImplKt.updateChangedFlags(1));
                return unit;
            }
            case 23: {
                EditDefaultNotificationSettingNode node = (EditDefaultNotificationSettingNode) first;
                Modifier modifier = (Modifier) second;
                GapComposer composer = (GapComposer) composerObject;
                node.View(modifier, composer, RecomposeScopeImplKt.updateChangedFlags(1));
                return unit;
            }
            case 24: {
                PrivacySettingsNode node = (PrivacySettingsNode) first;
                Modifier modifier = (Modifier) second;
                GapComposer composer = (GapComposer) composerObject;
                node.View(modifier, composer, RecomposeScopeImplKt.updateChangedFlags(1));
                return unit;
            }
            case 25: {
                ProfileAppearanceNode node = (ProfileAppearanceNode) first;
                Modifier modifier = (Modifier) second;
                GapComposer composer = (GapComposer) composerObject;
                node.View(modifier, composer, RecomposeScopeImplKt.updateChangedFlags(1));
                return unit;
            }
            case 26: {
                // Cases 26 and 27 replay helpers that take a click callback where other branches
                // take a modifier.
                TuBodyCatalogItem item = (TuBodyCatalogItem) first;
                Function0 onClick = (Function0) second;
                GapComposer composer = (GapComposer) composerObject;
                PromoCodesViewKt.TryOnBanner(item, onClick, composer, RecomposeScopeImplKt.updateChangedFlags(1));
                return unit;
            }
            case 27: {
                ProfileAppearanceState state = (ProfileAppearanceState) first;
                Function0 onClick = (Function0) second;
                GapComposer composer = (GapComposer) composerObject;
                PromoCodesViewKt.BadgePicker(state, onClick, composer, RecomposeScopeImplKt.updateChangedFlags(1));
                return unit;
            }
            case 28: {
                PromoCodesNode node = (PromoCodesNode) first;
                Modifier modifier = (Modifier) second;
                GapComposer composer = (GapComposer) composerObject;
                node.View(modifier, composer, RecomposeScopeImplKt.updateChangedFlags(1));
                return unit;
            }
            // Catch-all: any id outside 0 to 28 lands here and throws ClassCastException unless
            // first really is a PreferencesRootNode.
            default: {
                PreferencesRootNode node = (PreferencesRootNode) first;
                Modifier modifier = (Modifier) second;
                GapComposer composer = (GapComposer) composerObject;
                node.View(modifier, composer, RecomposeScopeImplKt.updateChangedFlags(1));
                return unit;
            }
        }
    }
}
