/*
 * Bundles many unrelated one-argument callbacks into one Function1, and the integer given at
 * construction picks which one runs. The callbacks read a MediaPreviewConfig flag, map
 * AndroidCursor rows to a Long or a SessionData, call a given function with the string
 * "SessionData", set Compose semantics, focus or graphics-layer properties, build MediaPermissions
 * from room power levels, key MediaItems, detach a PlayerView's player, or read a TraceLogPack
 * key. The cases share no state. The argument must be the type its case casts to, or a
 * ClassCastException follows.
 */
package io.element.android.libraries.matrix.ui.safety;

import androidx.compose.ui.focus.FocusProperties;
import androidx.compose.ui.graphics.ReusableGraphicsLayerScope;
import androidx.compose.ui.semantics.SemanticsPropertiesKt;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;
import androidx.media3.ui.PlayerView;

import app.cash.sqldelight.driver.android.AndroidCursor;

import io.element.android.libraries.matrix.api.core.UniqueId;
import io.element.android.libraries.matrix.api.media.MediaPreviewConfig;
import io.element.android.libraries.matrix.api.tracing.TraceLogPack;
import io.element.android.libraries.matrix.api.user.MatrixUser;
import io.element.android.libraries.matrix.impl.room.powerlevels.RustRoomPermissions;
import io.element.android.libraries.matrix.session.SessionData;
import io.element.android.libraries.matrix.session.SessionDataQueries$selectAll$2;
import io.element.android.libraries.matrix.session.SessionDataQueries$selectByUserId$2;
import io.element.android.libraries.matrix.session.SessionDataQueries$selectLatest$2;
import io.element.android.libraries.mediaviewer.impl.model.MediaItem;
import io.element.android.libraries.mediaviewer.impl.model.MediaPermissions;
import io.element.android.libraries.permissions.api.PermissionsEvent;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.reflect.full.KClassifiers;

import org.gallarel.rustcomponents.sdk.RoomPowerLevels;

public final class AvatarsKt$$ExternalSyntheticLambda0 implements Function1 {
    /**
     * Chosen once in the constructor and final, so each instance always runs the same branch; any
     * value outside 0–28 falls to the default branch.
     */
    public final /* synthetic */ int $r8$classId;

    public AvatarsKt$$ExternalSyntheticLambda0(int classId) {
        this.$r8$classId = classId;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // Branches that only cause side effects return this Unit, as Kotlin expects from a
        // Function1 returning Unit.
        Unit unit = Unit.INSTANCE;
        // Each getClass() call below throws a NullPointerException on a null argument or value, so
        // it serves as a non-null check before use.
        switch (this.$r8$classId) {
            case 0:
                ((MediaPreviewConfig) obj).getClass();
                // Boxes the config's hideInviteAvatar flag, so the caller gets a Boolean it can
                // use as a predicate.
                return Boolean.valueOf(((MediaPreviewConfig) obj).hideInviteAvatar);
            case 1:
                AndroidCursor cursor = (AndroidCursor) obj;
                cursor.getClass();
                // Reads only column 0; the getClass() below rejects a null value, so this branch
                // returns a non-null Long or throws.
                Long l = cursor.getLong(0);
                l.getClass();
                return l;
            case 2:
                SessionDataQueries$selectAll$2 sessionDataQueries$selectAll$2 = SessionDataQueries$selectAll$2.INSTANCE;
                // Maps one row of seventeen columns, in index order 0–16, straight onto the
                // SessionData constructor.
                AndroidCursor cursor2 = (AndroidCursor) obj;
                String string = cursor2.getString(0);
                // Columns 0, 1, 2, 4, 7, 10, 11, 12 and 13 are null-checked and so required;
                // columns 3, 5, 6, 8, 9, 14, 15 and 16 pass through and may be null.
                string.getClass();
                String string2 = cursor2.getString(1);
                string2.getClass();
                String string3 = cursor2.getString(2);
                string3.getClass();
                String string4 = cursor2.getString(3);
                String string5 = cursor2.getString(4);
                string5.getClass();
                Long l2 = cursor2.getLong(5);
                String string6 = cursor2.getString(6);
                Number number = cursor2.getLong(7);
                number.getClass();
                String string7 = cursor2.getString(8);
                String string8 = cursor2.getString(9);
                String string9 = cursor2.getString(10);
                string9.getClass();
                String string10 = cursor2.getString(11);
                string10.getClass();
                Number number2 = cursor2.getLong(12);
                number2.getClass();
                Number number3 = cursor2.getLong(13);
                number3.getClass();
                String string11 = cursor2.getString(14);
                String string12 = cursor2.getString(15);
                String string13 = cursor2.getString(16);
                // Columns 7, 12 and 13 are unboxed with longValue(), so those parameters get
                // primitive longs, while column 5 stays a nullable Long.
                return new SessionData(string, string2, string3, string4, string5, l2, string6, number.longValue(), string7, string8, string9, string10, number2.longValue(), number3.longValue(), string11, string12, string13);
            case 3:
                SessionDataQueries$selectByUserId$2 sessionDataQueries$selectByUserId$2 = SessionDataQueries$selectByUserId$2.INSTANCE;
                // Same seventeen-column row mapping and nullability rules as case 2, so a change
                // to the column order must be made in cases 2, 3 and 5 alike.
                AndroidCursor cursor3 = (AndroidCursor) obj;
                String string14 = cursor3.getString(0);
                string14.getClass();
                String string15 = cursor3.getString(1);
                string15.getClass();
                String string16 = cursor3.getString(2);
                string16.getClass();
                String string17 = cursor3.getString(3);
                String string18 = cursor3.getString(4);
                string18.getClass();
                Long l3 = cursor3.getLong(5);
                String string19 = cursor3.getString(6);
                Number number4 = cursor3.getLong(7);
                number4.getClass();
                String string20 = cursor3.getString(8);
                String string21 = cursor3.getString(9);
                String string22 = cursor3.getString(10);
                string22.getClass();
                String string23 = cursor3.getString(11);
                string23.getClass();
                Number number5 = cursor3.getLong(12);
                number5.getClass();
                Number number6 = cursor3.getLong(13);
                number6.getClass();
                String string24 = cursor3.getString(14);
                String string25 = cursor3.getString(15);
                String string26 = cursor3.getString(16);
                return new SessionData(string14, string15, string16, string17, string18, l3, string19, number4.longValue(), string20, string21, string22, string23, number5.longValue(), number6.longValue(), string24, string25, string26);
            // Cases 4, 6 and 7 all call the given function once with the fixed string
            // "SessionData" and return Unit.
            case 4:
                ((Function1) obj).invoke("SessionData");
                return unit;
            case 5:
                SessionDataQueries$selectLatest$2 sessionDataQueries$selectLatest$2 = SessionDataQueries$selectLatest$2.INSTANCE;
                // Third copy of the row mapping from case 2; column indexes and required columns
                // match it exactly.
                AndroidCursor cursor4 = (AndroidCursor) obj;
                String string27 = cursor4.getString(0);
                string27.getClass();
                String string28 = cursor4.getString(1);
                string28.getClass();
                String string29 = cursor4.getString(2);
                string29.getClass();
                String string30 = cursor4.getString(3);
                String string31 = cursor4.getString(4);
                string31.getClass();
                Long l4 = cursor4.getLong(5);
                String string32 = cursor4.getString(6);
                Number number7 = cursor4.getLong(7);
                number7.getClass();
                String string33 = cursor4.getString(8);
                String string34 = cursor4.getString(9);
                String string35 = cursor4.getString(10);
                string35.getClass();
                String string36 = cursor4.getString(11);
                string36.getClass();
                Number number8 = cursor4.getLong(12);
                number8.getClass();
                Number number9 = cursor4.getLong(13);
                number9.getClass();
                String string37 = cursor4.getString(14);
                String string38 = cursor4.getString(15);
                String string39 = cursor4.getString(16);
                return new SessionData(string27, string28, string29, string30, string31, l4, string32, number7.longValue(), string33, string34, string35, string36, number8.longValue(), number9.longValue(), string37, string38, string39);
            case 6:
                ((Function1) obj).invoke("SessionData");
                return unit;
            case 7:
                ((Function1) obj).invoke("SessionData");
                return unit;
            case 8:
                ((SemanticsPropertyReceiver) obj).getClass();
                // Marks the semantics node as hidden from accessibility services.
                SemanticsPropertiesKt.hideFromAccessibility((SemanticsPropertyReceiver) obj);
                return unit;
            case 9:
                ReusableGraphicsLayerScope reusableGraphicsLayerScope = (ReusableGraphicsLayerScope) obj;
                reusableGraphicsLayerScope.getClass();
                // Sets the layer's compositing strategy to the value 1; case 10 does exactly the
                // same.
                reusableGraphicsLayerScope.setCompositingStrategy_aDBOjCE(1);
                return unit;
            case 10:
                ReusableGraphicsLayerScope reusableGraphicsLayerScope2 = (ReusableGraphicsLayerScope) obj;
                reusableGraphicsLayerScope2.getClass();
                reusableGraphicsLayerScope2.setCompositingStrategy_aDBOjCE(1);
                return unit;
            // Makes the modified node unable to take focus.
            case 11:
                ((FocusProperties) obj).getClass();
                ((FocusProperties) obj).setCanFocus(false);
                return unit;
            case 12:
                ((MatrixUser) obj).getClass();
                // Accepts every non-null user, so used as a filter it keeps every user.
                return Boolean.TRUE;
            case 13:
                ((SemanticsPropertyReceiver) obj).getClass();
                // Only null-checks the receiver and sets no semantics properties.
                return unit;
            case 14:
                ((SemanticsPropertyReceiver) obj).getClass();
                // Groups the node's children for accessibility traversal so they are visited
                // together.
                SemanticsPropertiesKt.setTraversalGroup((SemanticsPropertyReceiver) obj, true);
                return unit;
            case 15:
                SemanticsPropertyReceiver semanticsPropertyReceiver = (SemanticsPropertyReceiver) obj;
                semanticsPropertyReceiver.getClass();
                SemanticsPropertiesKt.setTraversalGroup(semanticsPropertyReceiver, true);
                // Also sets traversal index -1.0f; Compose traverses smaller indexes first and the
                // default is 0f, so this group comes before its default-indexed siblings.
                SemanticsPropertiesKt.setTraversalIndex(semanticsPropertyReceiver, -1.0f);
                return unit;
            case 16:
                SemanticsPropertyReceiver semanticsPropertyReceiver2 = (SemanticsPropertyReceiver) obj;
                semanticsPropertyReceiver2.getClass();
                // Marks the node as a heading; cases 18, 23 and 27 do the same.
                SemanticsPropertiesKt.heading(semanticsPropertyReceiver2);
                return unit;
            case 17:
                RustRoomPermissions rustRoomPermissions = (RustRoomPermissions) obj;
                rustRoomPermissions.getClass();
                RoomPowerLevels roomPowerLevels = rustRoomPermissions.inner;
                // Builds MediaPermissions from whether the user may redact their own events and
                // others' events, read from the wrapped RoomPowerLevels.
                return new MediaPermissions(roomPowerLevels.canOwnUserRedactOwn(), roomPowerLevels.canOwnUserRedactOther());
            case 18:
                ((SemanticsPropertyReceiver) obj).getClass();
                SemanticsPropertiesKt.heading((SemanticsPropertyReceiver) obj);
                return unit;
            case 19:
                MediaItem mediaItem = (MediaItem) obj;
                mediaItem.getClass();
                // Wraps the string that KClassifiers.id returns for the item in a UniqueId, giving
                // the item a key; case 21 does the same.
                String id = KClassifiers.id(mediaItem);
                return new UniqueId(id);
            case 20:
                ((MediaItem) obj).getClass();
                // Returns the item's runtime class, so all items of the same subclass yield equal
                // values; case 22 does the same.
                return ((MediaItem) obj).getClass();
            case 21:
                ((MediaItem) obj).getClass();
                String id2 = KClassifiers.id((MediaItem) obj);
                return new UniqueId(id2);
            case 22:
                ((MediaItem) obj).getClass();
                return ((MediaItem) obj).getClass();
            case 23:
                ((SemanticsPropertyReceiver) obj).getClass();
                SemanticsPropertiesKt.heading((SemanticsPropertyReceiver) obj);
                return unit;
            case 24:
                ((PlayerView) obj).getClass();
                ((PlayerView) obj).setPlayer(null);
                return unit;
            case 25:
                ((PlayerView) obj).getClass();
                ((PlayerView) obj).setPlayer(null);
                return unit;
            case 26:
                // Same permission mapping as case 17.
                RustRoomPermissions rustRoomPermissions2 = (RustRoomPermissions) obj;
                rustRoomPermissions2.getClass();
                RoomPowerLevels roomPowerLevels2 = rustRoomPermissions2.inner;
                return new MediaPermissions(roomPowerLevels2.canOwnUserRedactOwn(), roomPowerLevels2.canOwnUserRedactOther());
            case 27:
                ((SemanticsPropertyReceiver) obj).getClass();
                SemanticsPropertiesKt.heading((SemanticsPropertyReceiver) obj);
                return unit;
            case 28:
                ((PermissionsEvent) obj).getClass();
                // Only null-checks the event and ignores it.
                return unit;
            default:
                ((TraceLogPack) obj).getClass();
                // Default branch, taken for id 29 or any other id outside 0–28; returns the pack's
                // key field.
                return ((TraceLogPack) obj).key;
        }
    }
}
