/*
 * Turns a stored pair of objects into a no-argument callback, so one class can serve as the click
 * handler for many preference screens. A caller builds it with a numeric case and two values, and
 * invoke later casts those values to the types that case expects. It then forwards them to a
 * callback, an event sink, a clipboard or navigation. Nothing is read until invoke runs, so state
 * holders such as MutableState are sampled at click time rather than when the action is built.
 * Every branch returns Unit.INSTANCE, matching the Kotlin () -> Unit shape.
 */
package io.element.android.features.preferences.impl.about;

import android.content.ClipData;
import android.content.Context;
import android.widget.Toast;

import androidx.compose.material3.DatePickerState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.ui.focus.FocusOwner;
import androidx.compose.ui.platform.AndroidClipboardManager;
import androidx.compose.ui.platform.ClipboardManager;
import androidx.compose.ui.text.AnnotatedString;

import io.element.android.features.preferences.impl.accounts.ManagedAccount;
import io.element.android.features.preferences.impl.admin.AdminPanelEvent;
import io.element.android.features.preferences.impl.admin.AdminPanelNode;
import io.element.android.features.preferences.impl.admin.AdminPanelSection;
import io.element.android.features.preferences.impl.admin.AdminPanelState;
import io.element.android.features.preferences.impl.admin.NavEntry;
import io.element.android.features.preferences.impl.admin.mail.AdminMailEvent;
import io.element.android.features.preferences.impl.admin.mail.AdminMailState;
import io.element.android.features.preferences.impl.appearance.AppearanceEvent;
import io.element.android.features.preferences.impl.appearance.AppearanceState;
import io.element.android.features.preferences.impl.developer.DeveloperSettingsState;
import io.element.android.features.preferences.impl.devices.ActiveDevicesEvent;
import io.element.android.features.preferences.impl.devices.ActiveDevicesState;
import io.element.android.features.preferences.impl.labs.LabsState;
import io.element.android.features.preferences.impl.mail.TuBodyMailDesignKt;
import io.element.android.features.preferences.impl.mail.TuBodyMailEvent;
import io.element.android.features.preferences.impl.mail.TuBodyMailState;
import io.element.android.features.preferences.impl.notifications.edit.EditNotificationSettingRoomInfo;
import io.element.android.features.preferences.impl.user.editprofile.EditUserProfileEvent;
import io.element.android.features.preferences.impl.user.editprofile.EditUserProfileState;
import io.element.android.features.preferences.impl.user.editprofile.TuBodyProfileEditorEvent;
import io.element.android.features.preferences.impl.user.editprofile.TuBodyProfileEditorState;
import io.element.android.features.preferences.impl.user.editprofile.TuBodyProfileField;
import io.element.android.libraries.matrix.api.admin.TuBodyAdminUser;
import io.element.android.libraries.matrix.api.core.RoomId;
import io.element.android.libraries.matrix.api.core.UserId;
import io.element.android.libraries.matrix.api.rewards.TuBodyCreatedPromo;
import io.element.android.libraries.matrix.api.rewards.TuBodyPromoCode;
import io.element.android.libraries.matrix.api.room.RoomNotificationMode;
import io.element.android.libraries.matrix.api.user.TuBodyProfileUpdate;
import io.element.android.libraries.preferences.api.store.TuBodyLiquidMode;
import io.element.android.libraries.tubodymail.TuBodyMailAccessibleMailbox;
import io.element.android.libraries.tubodymail.TuBodyMailAttachment;
import io.element.android.libraries.tubodymail.TuBodyMailFolder;
import io.element.android.libraries.tubodymail.TuBodyMailPreviousAddress;
import io.element.android.libraries.tubodymail.TuBodyMailReservedName;

import java.time.Instant;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Iterator;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;
import kotlin.text.StringsKt;

import ua.tubody.messenger.R;

// Shared click action for several preference screens; actionId selects what it does with the two captured values.
public final class PreferencesAction implements Function0 {
    /**
     * Selects the branch in invoke; 0 to 28 have their own cases, and any other value falls
     * through to the date picker branch.
     */
    public final int actionId;
    /**
     * Its runtime type must match what the chosen case casts it to, or invoke throws
     * ClassCastException; for example, case 0 needs a Function1 and case 5 a ClipboardManager.
     */
    public final Object first;
    /**
     * Usually the item or state the branch reads; for example, case 0 needs an ElementLegal and
     * the default branch a DatePickerState.
     */
    public final Object second;

    public PreferencesAction(int actionId, Object first, Object second) {
        this.actionId = actionId;
        this.first = first;
        this.second = second;
    }

    /**
     * Stores the function in first and the argument in second, the reverse of the parameter order,
     * so branches that call a Function1 (such as 0, 3 and 10) find it in first.
     */
    public PreferencesAction(int actionId, Object argument, Function1 function) {
        this.actionId = actionId;
        this.second = argument;
        this.first = function;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        Object second = this.second;
        Object first = this.first;
        switch (this.actionId) {
            case 0:
                ((Function1) first).invoke((ElementLegal) second);
                return Unit.INSTANCE;
            case 1:
                ManagedAccount managedAccount = (ManagedAccount) second;
                Function1 onAccountSelected = (Function1) first;
                // Clicking the account that is already active does nothing; only an inactive
                // account is switched to, by wrapping its sessionId in a UserId.
                if (!managedAccount.isActive) {
                    onAccountSelected.invoke(new UserId(managedAccount.sessionId));
                }
                return Unit.INSTANCE;
            case 2:
                AdminPanelState adminPanelState = (AdminPanelState) first;
                AdminPanelNode adminPanelNode = (AdminPanelNode) second;
                // Back is handled in layers: with a user selected in a non-overview section, the
                // first press clears the user, the second returns to OVERVIEW, and only the third
                // leaves the panel via navigateUp.
                if (adminPanelState.getSelectedUser() != null) {
                    adminPanelState.getEventSink().invoke(new AdminPanelEvent.SelectUser(null));
                } else if (adminPanelState.getActiveSection() != AdminPanelSection.OVERVIEW) {
                    adminPanelState.getEventSink().invoke(new AdminPanelEvent.SelectSection(AdminPanelSection.OVERVIEW));
                } else {
                    adminPanelNode.navigateUp();
                }
                return Unit.INSTANCE;
            case 3:
                ((Function1) first).invoke(((NavEntry) second).getSection());
                return Unit.INSTANCE;
            case 4:
                AdminPanelState panelState = (AdminPanelState) first;
                // Sends just the user id of the tapped user, not the whole user object.
                panelState.getEventSink().invoke(new AdminPanelEvent.LogoutAllDevices(((TuBodyAdminUser) second).getUserId()));
                return Unit.INSTANCE;
            case 5:
                ((AndroidClipboardManager) ((ClipboardManager) first)).setText(new AnnotatedString((String) second, java.util.Collections.emptyList()));
                return Unit.INSTANCE;
            case 6:
                String text = (String) first;
                Function0 onNotBlank = (Function0) second;
                // isBlank treats whitespace-only text as blank, so "  " does not trigger the
                // callback while " a" does.
                if (!StringsKt.isBlank(text)) {
                    onNotBlank.invoke();
                }
                return Unit.INSTANCE;
            case 7:
                AdminMailState adminMailState = (AdminMailState) first;
                MutableState mutableState = (MutableState) second;
                // Blank input is ignored; otherwise the name is sent and the field is emptied
                // afterwards, so the same name is not resubmitted by a second tap.
                if (!StringsKt.isBlank((String) mutableState.getValue())) {
                    adminMailState.getEventSink().invoke(new AdminMailEvent.AddReservedName((String) mutableState.getValue()));
                    mutableState.setValue("");
                }
                return Unit.INSTANCE;
            case 8:
                AdminMailState mailState = (AdminMailState) first;
                // Removal is keyed by the reserved name's string alone.
                mailState.getEventSink().invoke(new AdminMailEvent.RemoveReservedName(((TuBodyMailReservedName) second).name));
                return Unit.INSTANCE;
            case 9:
                ((AndroidClipboardManager) ((ClipboardManager) first)).setText(new AnnotatedString(((TuBodyCreatedPromo) second).code, java.util.Collections.emptyList()));
                return Unit.INSTANCE;
            case 10:
                ((Function1) first).invoke((TuBodyPromoCode) second);
                return Unit.INSTANCE;
            case 11:
                ArrayList values = (ArrayList) first;
                boolean isEmpty = values.isEmpty();
                Function4 onValuesReady = (Function4) second;
                // A null anywhere in the list aborts without calling onValuesReady; otherwise the
                // first four values are passed in order, so the list must hold at least four
                // entries.
                if (!isEmpty) {
                    Iterator iterator = values.iterator();
                    while (iterator.hasNext()) {
                        if (((Integer) iterator.next()) == null) {
                            return Unit.INSTANCE;
                        }
                    }
                }
                Object firstValue = values.get(0);
                Object secondValue = values.get(1);
                Object thirdValue = values.get(2);
                Object fourthValue = values.get(3);
                onValuesReady.invoke(firstValue, secondValue, thirdValue, fourthValue);
                return Unit.INSTANCE;
            case 12:
                // A null size means nothing was chosen, so no event is sent.
                Integer num = (Integer) ((MutableState) first).getValue();
                if (num != null) {
                    ((AppearanceState) second).getEventSink().invoke(new AppearanceEvent.SetTextSize(num.intValue()));
                }
                return Unit.INSTANCE;
            case 13:
                DeveloperSettingsState developerSettingsState = (DeveloperSettingsState) first;
                Function0 onDeveloperAction = (Function0) second;
                // Clicks are ignored while the loader is showing, which keeps a second action from
                // starting during one in progress.
                if (!developerSettingsState.getShowLoader()) {
                    onDeveloperAction.invoke();
                }
                return Unit.INSTANCE;
            case 14:
                ((ActiveDevicesState) first).getEventSink().invoke(new ActiveDevicesEvent.ConfirmTerminate((String) ((MutableState) second).getValue()));
                return Unit.INSTANCE;
            case 15:
                TuBodyLiquidMode currentMode = (TuBodyLiquidMode) second;
                TuBodyLiquidMode offMode = TuBodyLiquidMode.Off;
                ((Function1) first).invoke(currentMode == offMode ? TuBodyLiquidMode.Optimal : offMode);
                return Unit.INSTANCE;
            case 16:
                LabsState labsState = (LabsState) first;
                Function0 onLabsAction = (Function0) second;
                // Clicks are ignored while changes are still being applied.
                if (!labsState.isApplyingChanges()) {
                    onLabsAction.invoke();
                }
                return Unit.INSTANCE;
            case 17:
                ((Function1) first).invoke(Integer.valueOf(((MutableIntState) second).getIntValue()));
                return Unit.INSTANCE;
            case 18:
                TuBodyMailState tuBodyMailState = (TuBodyMailState) first;
                TuBodyMailAttachment tuBodyMailAttachment = (TuBodyMailAttachment) second;
                // Both the blob id and the file name are forwarded, so the download can be saved
                // under the attachment's name.
                tuBodyMailState.getEventSink().invoke(new TuBodyMailEvent.DownloadAttachment(tuBodyMailAttachment.blobId, tuBodyMailAttachment.name));
                return Unit.INSTANCE;
            case 19:
                TuBodyMailState folderMailState = (TuBodyMailState) first;
                // The folder is deleted by its id alone.
                folderMailState.getEventSink().invoke(new TuBodyMailEvent.DeleteCustomFolder(((TuBodyMailFolder) second).getId()));
                return Unit.INSTANCE;
            case 20:
                TuBodyMailState senderMailState = (TuBodyMailState) first;
                String sender = (String) second;
                senderMailState.getEventSink().invoke(new TuBodyMailEvent.UnblockSender(sender));
                return Unit.INSTANCE;
            case 21:
                // Copies only the previous address's email text.
                TuBodyMailDesignKt.copyMailText((Context) first, ((TuBodyMailPreviousAddress) second).email);
                return Unit.INSTANCE;
            case 22:
                ((Function1) first).invoke(((TuBodyMailAccessibleMailbox) second).getEmail());
                return Unit.INSTANCE;
            case 23:
                ((Function1) first).invoke((RoomNotificationMode) second);
                return Unit.INSTANCE;
            case 24:
                ((Function1) first).invoke(new RoomId(((EditNotificationSettingRoomInfo) second).roomId));
                return Unit.INSTANCE;
            case 25:
                Context context = (Context) first;
                EditUserProfileState editUserProfileState = (EditUserProfileState) second;
                // "clipboard" is the value of Context.CLIPBOARD_SERVICE; unlike cases 5 and 9,
                // this branch uses the platform clipboard directly and then shows a toast, where
                // duration 0 is Toast.LENGTH_SHORT.
                Object systemService = context.getSystemService("clipboard");
                ((android.content.ClipboardManager) systemService).setPrimaryClip(ClipData.newPlainText("Acme ID", editUserProfileState.getUserId()));
                Toast.makeText(context, context.getString(R.string.screen_profile_id_copied), 0).show();
                return Unit.INSTANCE;
            case 26:
                FocusOwner focusOwner = (FocusOwner) first;
                // Passing false asks the focused field to give up focus without forcing it, and
                // this happens before the Save event is sent.
                focusOwner.clearFocus(false);
                ((EditUserProfileState) second).getEventSink().invoke(EditUserProfileEvent.Save.INSTANCE);
                return Unit.INSTANCE;
            case 27:
                ((TuBodyProfileEditorState) first).getEventSink().invoke(new TuBodyProfileEditorEvent.Save(new TuBodyProfileUpdate.About(StringsKt.trim((String) ((MutableState) second).getValue()).toString())));
                return Unit.INSTANCE;
            case 28:
                ((TuBodyProfileEditorState) first).getEventSink().invoke(new TuBodyProfileEditorEvent.Edit((TuBodyProfileField) second));
                return Unit.INSTANCE;
            default:
                // Catch-all branch, so every actionId outside 0 to 28 must be built with a
                // DatePickerState and a Function1.
                DatePickerState datePickerStateImpl = (DatePickerState) second;
                Function1 onDateSelected = (Function1) first;
                Long selectedDateMillis = datePickerStateImpl.getSelectedDateMillis();
                if (selectedDateMillis != null) {
                    // The Material3 date picker reports the selection as UTC-midnight
                    // milliseconds, so converting at UTC keeps the picked calendar day; converting
                    // in a zone west of UTC would give the previous day. With nothing selected,
                    // the callback is skipped.
                    onDateSelected.invoke(Instant.ofEpochMilli(selectedDateMillis.longValue()).atZone(ZoneOffset.UTC).toLocalDate());
                }
                return Unit.INSTANCE;
        }
    }
}
