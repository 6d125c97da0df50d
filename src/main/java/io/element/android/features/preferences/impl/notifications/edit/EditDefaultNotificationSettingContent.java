/*
 * Draws the body of the default notification setting editor as a composable lambda with two
 * variants that share one state and one callback. Variant 0 shows the mode category for direct or
 * group chats. Only when some rooms carry their own mode does it add a custom settings category,
 * whose content is a new instance of this class with variant 1. It ends with the progress and
 * error view for the pending setting change. Variant 1 draws one row per such room, labelled by
 * its mode, and each row gets a click handler built from the callback and the room.
 */
package io.element.android.features.preferences.impl.notifications.edit;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ExpectJvmMerged;

import com.squareup.moshi.JsonReader$Token$EnumUnboxingLocalUtility;

import io.element.android.features.migration.impl.MigrationViewKt$$ExternalSyntheticLambda0;
import io.element.android.features.preferences.impl.about.AboutViewKt$$ExternalSyntheticLambda2;
import io.element.android.features.preferences.impl.labs.LabsViewKt$$ExternalSyntheticLambda5;
import io.element.android.features.preferences.impl.vpn.TuBodyVpnViewKt$$ExternalSyntheticLambda1;
import io.element.android.features.reportroom.impl.ReportRoomViewKt$$ExternalSyntheticLambda2;
import io.element.android.features.roomdetails.impl.RoomDetailsViewKtExternalSyntheticLambda52;
import io.element.android.features.share.impl.ShareViewKt$$ExternalSyntheticLambda1;
import io.element.android.features.space.impl.root.SpaceViewKt$$ExternalSyntheticLambda41;
import io.element.android.libraries.architecture.AsyncAction;
import io.element.android.libraries.designsystem.components.async.AsyncFailureKt;
import io.element.android.libraries.designsystem.components.list.ListItemContent;
import io.element.android.libraries.designsystem.components.preferences.PreferenceRowKt;
import io.element.android.libraries.designsystem.theme.components.IconKt;
import io.element.android.libraries.matrix.api.room.RoomNotificationMode;

import java.util.List;

import kotlin.collections.CollectionsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import io.element.android.x.merged.TypesJVMMerged;

import ua.tubody.messenger.R;

public final class EditDefaultNotificationSettingContent implements Function3 {
    /**
     * 0 selects the screen body; any other value selects the per-room list, so a new variant needs
     * its own case above the default branch.
     */
    public final int variant;
    public final EditDefaultNotificationSettingState state;
    /**
     * Callback captured by each room row's click handler in the list variant; the body variant
     * only forwards it to the nested list instance.
     */
    public final Function1 target$delegate;

    public EditDefaultNotificationSettingContent(EditDefaultNotificationSettingState state, Function1 function1, int variant) {
        this.variant = variant;
        this.state = state;
        this.target$delegate = function1;
    }

    @Override
    public final Object invoke(Object receiver, Object composerArg, Object changedArg) {
        Function1 function1 = this.target$delegate;
        EditDefaultNotificationSettingState state = this.state;
        Unit unit = Unit.INSTANCE;
        // Sentinel that rememberedValue returns when a slot holds nothing yet; it is compared by
        // reference below to decide whether a value must be created.
        Object empty = Composer.Companion.getEmpty();
        switch (this.variant) {
            case 0: {
                GapComposer composer = (GapComposer) composerArg;
                int intValue = ((Integer) changedArg).intValue();
                // The body runs unless the change flags masked with 17 equal exactly 16, the one
                // case where skipping is allowed; for example 16 may skip, while 17 or 0 always
                // run.
                if (composer.shouldExecute((intValue & 17) != 16, intValue & 1)) {
                    // Only these two modes are offered as defaults; the mute label appears only on
                    // per-room rows in the list variant.
                    List items = CollectionsKt.listOf(new RoomNotificationMode[]{RoomNotificationMode.ALL_MESSAGES, RoomNotificationMode.MENTIONS_AND_KEYWORDS_ONLY});
                    // The header uses the direct-chat wording when isOneToOne is true and the
                    // group wording otherwise.
                    PreferenceRowKt.PreferenceCategory(null, TypesJVMMerged.stringResource(state.isOneToOne ? R.string.screen_notification_settings_edit_screen_direct_section_header : R.string.screen_notification_settings_edit_screen_group_section_header, composer), false, ExpectJvmMerged.rememberComposableLambda(-1483800245, true, new SpaceViewKt$$ExternalSyntheticLambda41(8, state, items), composer), composer, 3456, 1);
                    // Both branches open and close a replace group with their own key, so the
                    // composer sees a matching group structure whether or not the custom section
                    // appears on a given pass.
                    if (!state.roomsWithUserDefinedMode.isEmpty()) {
                        composer.startReplaceGroup(1616318901);
                        String stringResource = TypesJVMMerged.stringResource(R.string.screen_notification_settings_edit_custom_settings_section_title, composer);
                        // The custom rooms section is drawn by the second variant of this class.
                        PreferenceRowKt.PreferenceCategory(null, stringResource, false, ExpectJvmMerged.rememberComposableLambda(-936915034, true, new EditDefaultNotificationSettingContent(state, function1, 1), composer), composer, 3072, 5);
                        composer.endReplaceGroup();
                    } else {
                        composer.startReplaceGroup(1618159216);
                        composer.endReplaceGroup();
                    }
                    AsyncAction asyncAction = state.changeNotificationSettingAction;
                    // Created once and kept in this slot, because the lambda captures no state and
                    // never needs rebuilding.
                    Object rememberedValue = composer.rememberedValue();
                    if (rememberedValue == empty) {
                        rememberedValue = new LabsViewKt$$ExternalSyntheticLambda5(18);
                        composer.updateRememberedValue(rememberedValue);
                    }
                    Function1 onSuccess = (Function1) rememberedValue;
                    // The error-dismiss action captures state, so it is rebuilt when state is a
                    // different instance; otherwise the remembered one is reused and
                    // AsyncActionView gets a stable reference.
                    boolean changedInstance = composer.changedInstance(state);
                    Object onErrorDismiss = composer.rememberedValue();
                    if (changedInstance || onErrorDismiss == empty) {
                        onErrorDismiss = new ShareViewKt$$ExternalSyntheticLambda1(9, state);
                        composer.updateRememberedValue(onErrorDismiss);
                    }
                    AsyncFailureKt.AsyncActionView(asyncAction, onSuccess, (Function0) onErrorDismiss, null, null, null, new ReportRoomViewKt$$ExternalSyntheticLambda2(3), null, composer, 48, 184);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            default: {
                GapComposer composer = (GapComposer) composerArg;
                int intValue = ((Integer) changedArg).intValue();
                if (composer.shouldExecute((intValue & 17) != 16, intValue & 1)) {
                    // Rows follow the list's own order; variant 0 never creates this instance for
                    // an empty list, so at least one row is drawn.
                    for (EditNotificationSettingRoomInfo roomInfo : (Iterable<EditNotificationSettingRoomInfo>) state.roomsWithUserDefinedMode) {
                        RoomNotificationMode roomNotificationMode = roomInfo.notificationMode;
                        int modeIndex;
                        // A null mode gives -1 and a blank label; any other mode indexes the
                        // switch map by its ordinal.
                        if (roomNotificationMode == null) {
                            modeIndex = -1;
                        } else {
                            modeIndex = EditDefaultNotificationSettingViewKt$WhenMappings.$EnumSwitchMapping$0[roomNotificationMode.ordinal()];
                        }
                        String stringResource;
                        if (modeIndex != -1) {
                            int groupKey;
                            int labelRes;
                            // Index 1, 2 or 3 picks the all-messages, mentions-and-keywords or
                            // mute label, each read under its own group key.
                            if (modeIndex == 1) {
                                groupKey = -737157052;
                                labelRes = R.string.screen_notification_settings_edit_mode_all_messages;
                            } else if (modeIndex == 2) {
                                groupKey = -1376874371;
                                labelRes = R.string.screen_notification_settings_edit_mode_mentions_and_keywords;
                            } else if (modeIndex == 3) {
                                groupKey = -737145663;
                                labelRes = R.string.common_mute;
                            } else {
                                // Any other mapping index aborts composition with the exception
                                // that the helper returns.
                                throw JsonReader$Token$EnumUnboxingLocalUtility.m(-737159618, composer, false);
                            }
                            // Reads the mode label inside its own replace group.
                            stringResource = JsonReader$Token$EnumUnboxingLocalUtility.m(composer, groupKey, labelRes, composer, false);
                        } else {
                            // An empty replace group keeps the group shape the same as the
                            // labelled branches.
                            composer.startReplaceGroup(-1376602069);
                            composer.endReplaceGroup();
                            stringResource = "";
                        }
                        ListItemContent.Custom custom = new ListItemContent.Custom((Function2) ExpectJvmMerged.rememberComposableLambda(1391775675, true, new TuBodyVpnViewKt$$ExternalSyntheticLambda1(19, roomInfo), composer));
                        ComposableLambda rememberComposableLambda = ExpectJvmMerged.rememberComposableLambda(445986482, true, new RoomDetailsViewKtExternalSyntheticLambda52(stringResource, 6), composer);
                        // A non-short-circuit OR makes both checks run every time, so the composer
                        // records the callback and the room on each pass even when the first check
                        // already reports a change.
                        boolean changed = composer.changed(function1) | composer.changedInstance(roomInfo);
                        Object rememberedValue = composer.rememberedValue();
                        if (changed || rememberedValue == empty) {
                            rememberedValue = new AboutViewKt$$ExternalSyntheticLambda2(24, function1, roomInfo);
                            composer.updateRememberedValue(rememberedValue);
                        }
                        Function0 function0 = (Function0) rememberedValue;
                        // The room feeds both the custom content slot and the last lambda, while
                        // the mode label feeds the second argument.
                        IconKt.ListItem(null, rememberComposableLambda, custom, null, null, false, false, function0, ExpectJvmMerged.rememberComposableLambda(1014703545, true, new MigrationViewKt$$ExternalSyntheticLambda0(20, roomInfo), composer), composer, 100663344, 121);
                    }
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
        }
    }
}
