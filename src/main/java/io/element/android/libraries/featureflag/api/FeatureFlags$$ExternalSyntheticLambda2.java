/*
 * Holds thirty one-argument functions behind one Function1, and the case number fixed at
 * construction picks which one invoke runs. Some branches return fixed Boolean answers for a
 * BuildMeta, and some set up a kotlinx.serialization JsonBuilder. Others map org.json objects into
 * redeemed-reward, promo-activation and audit-entry records, or format room-list and space-list
 * diffs as log text. The rest format a byte as hex, prefix search tokens, test the sync state and
 * copy a Timeline.PaginationStatus with its first flag changed. The case number is the only state,
 * and the caller must pass an argument of the type the chosen branch casts to, or the cast throws.
 */
package io.element.android.libraries.featureflag.api;

import androidx.camera.camera2.adapter.ZoomValue$$ExternalSyntheticOutline0;
import androidx.collection.MutableObjectList$$ExternalSyntheticOutline0;
import androidx.compose.material.SurfaceKt$$ExternalSyntheticOutline0;

import coil3.decode.DecodeUtils$$ExternalSyntheticBUOutline0;

import io.element.android.libraries.core.meta.BuildMeta;
import io.element.android.libraries.htmlrenderer.api.MentionNodeContent;
import io.element.android.libraries.matrix.api.rewards.TuBodyPromoActivation;
import io.element.android.libraries.matrix.api.rewards.TuBodyRedeemedReward;
import io.element.android.libraries.matrix.api.rewards.TuBodyRewardKind;
import io.element.android.libraries.matrix.api.rewards.TuBodyRewardsAuditEntry;
import io.element.android.libraries.matrix.api.room.location.LiveLocationShare;
import io.element.android.libraries.matrix.api.sync.SyncState;
import io.element.android.libraries.matrix.api.timeline.Timeline;
import io.element.android.libraries.matrix.impl.rewards.HttpTuBodyRewardsApi;
import io.element.android.libraries.matrix.impl.search.TantivyQueryEscaperKt;
import io.element.android.libraries.ui.common.layout.ContentAvoidingLayoutData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

import kotlinx.serialization.json.JsonBuilder;

import org.json.JSONObject;
import org.gallarel.rtc.FfiToDeviceRecipient;
import org.gallarel.rustcomponents.sdk.Room;
import org.gallarel.rustcomponents.sdk.RoomListEntriesUpdate;
import org.gallarel.rustcomponents.sdk.RoomListEntriesUpdate$Append;
import org.gallarel.rustcomponents.sdk.RoomListEntriesUpdate$Clear;
import org.gallarel.rustcomponents.sdk.RoomListEntriesUpdate$Insert;
import org.gallarel.rustcomponents.sdk.RoomListEntriesUpdate$PopBack;
import org.gallarel.rustcomponents.sdk.RoomListEntriesUpdate$PopFront;
import org.gallarel.rustcomponents.sdk.RoomListEntriesUpdate$PushBack;
import org.gallarel.rustcomponents.sdk.RoomListEntriesUpdate$PushFront;
import org.gallarel.rustcomponents.sdk.RoomListEntriesUpdate$Remove;
import org.gallarel.rustcomponents.sdk.RoomListEntriesUpdate$Reset;
import org.gallarel.rustcomponents.sdk.RoomListEntriesUpdate$Set;
import org.gallarel.rustcomponents.sdk.RoomListEntriesUpdate$Truncate;
import org.gallarel.rustcomponents.sdk.SpaceListUpdate;
import org.gallarel.rustcomponents.sdk.SpaceListUpdate$Append;
import org.gallarel.rustcomponents.sdk.SpaceListUpdate$Clear;
import org.gallarel.rustcomponents.sdk.SpaceListUpdate$Insert;
import org.gallarel.rustcomponents.sdk.SpaceListUpdate$PopBack;
import org.gallarel.rustcomponents.sdk.SpaceListUpdate$PopFront;
import org.gallarel.rustcomponents.sdk.SpaceListUpdate$PushBack;
import org.gallarel.rustcomponents.sdk.SpaceListUpdate$PushFront;
import org.gallarel.rustcomponents.sdk.SpaceListUpdate$Remove;
import org.gallarel.rustcomponents.sdk.SpaceListUpdate$Reset;
import org.gallarel.rustcomponents.sdk.SpaceListUpdate$Set;
import org.gallarel.rustcomponents.sdk.SpaceListUpdate$Truncate;
import org.gallarel.rustcomponents.sdk.SpaceRoom;

public final /* synthetic */ class FeatureFlags$$ExternalSyntheticLambda2 implements Function1 {
    /**
     * Set by either constructor and read only by the switch in invoke; values above 28 or below 0
     * reach the default branch.
     */
    public final /* synthetic */ int $r8$classId;

    public /* synthetic */ FeatureFlags$$ExternalSyntheticLambda2(int i) {
        this.$r8$classId = i;
    }

    /**
     * The api argument is not stored, so the instance behaves exactly as if built with the
     * one-argument constructor and the same i.
     */
    public /* synthetic */ FeatureFlags$$ExternalSyntheticLambda2(HttpTuBodyRewardsApi api, int i) {
        this.$r8$classId = i;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.$r8$classId) {
            case 0:
                // Cases 0 to 9 each ignore the BuildMeta after a null check and return a constant:
                // false for 0, 5 and 7, and true for the other seven.
                BuildMeta buildMeta = (BuildMeta) obj;
                buildMeta.getClass();
                return Boolean.FALSE;
            case 1:
                BuildMeta buildMeta2 = (BuildMeta) obj;
                buildMeta2.getClass();
                return Boolean.TRUE;
            case 2:
                BuildMeta buildMeta3 = (BuildMeta) obj;
                buildMeta3.getClass();
                return Boolean.TRUE;
            case 3:
                BuildMeta buildMeta4 = (BuildMeta) obj;
                buildMeta4.getClass();
                return Boolean.TRUE;
            case 4:
                BuildMeta buildMeta5 = (BuildMeta) obj;
                buildMeta5.getClass();
                return Boolean.TRUE;
            case 5:
                BuildMeta buildMeta6 = (BuildMeta) obj;
                buildMeta6.getClass();
                return Boolean.FALSE;
            case 6:
                BuildMeta buildMeta7 = (BuildMeta) obj;
                buildMeta7.getClass();
                return Boolean.TRUE;
            case 7:
                BuildMeta buildMeta8 = (BuildMeta) obj;
                buildMeta8.getClass();
                return Boolean.FALSE;
            case 8:
                BuildMeta buildMeta9 = (BuildMeta) obj;
                buildMeta9.getClass();
                return Boolean.TRUE;
            case 9:
                BuildMeta buildMeta10 = (BuildMeta) obj;
                buildMeta10.getClass();
                return Boolean.TRUE;
            case 10:
                ((MentionNodeContent) obj).getClass();
                Unit unit = Unit.INSTANCE;
                return unit;
            case 11:
                ((ContentAvoidingLayoutData) obj).getClass();
                Unit unit2 = Unit.INSTANCE;
                return unit2;
            case 12:
                Object[] objArr = new Object[1];
                Byte b = (Byte) obj;
                b.byteValue();
                objArr[0] = b;
                // Formats one byte as two lowercase hex digits. For %x, Formatter treats a
                // negative Byte as unsigned, so 10 gives "0a" and -1 gives "ff"; Arrays.copyOf
                // only builds the one-element varargs array.
                return String.format("%02x", Arrays.copyOf(objArr, 1));
            case 13:
                // Sets up a Json instance that skips keys not declared in the target class and
                // also writes properties still holding their default values.
                JsonBuilder jsonBuilder = (JsonBuilder) obj;
                jsonBuilder.getClass();
                jsonBuilder.setIgnoreUnknownKeys(true);
                jsonBuilder.setEncodeDefaults(true);
                Unit unit3 = Unit.INSTANCE;
                return unit3;
            case 14:
                // Maps one redeemed-reward object. With org.json, optString returns "" for a
                // missing key, so an absent item_id or title becomes an empty string and the
                // getClass checks never fail.
                JSONObject jSONObject = (JSONObject) obj;
                jSONObject.getClass();
                String optString = jSONObject.optString("item_id");
                optString.getClass();
                String optString2 = jSONObject.optString("kind");
                TuBodyRewardKind.Companion.getClass();
                // The raw kind string, possibly "", goes through NioMoverAdapter.fromWire_2.
                TuBodyRewardKind fromWire_2 = TuBodyRewardKind.Companion.fromWire(optString2);
                String optString3 = jSONObject.optString("title");
                optString3.getClass();
                // Only the expiry is read through HttpTuBodyRewardsApi.optLongOrNull; case 15 is
                // the same mapping except that the expiry is always null.
                return new TuBodyRedeemedReward(optString, fromWire_2, optString3, HttpTuBodyRewardsApi.optLongOrNull(jSONObject, "expires_at_ms"));
            case 15:
                // Reads the same three fields as case 14 but never looks at expires_at_ms.
                JSONObject jSONObject2 = (JSONObject) obj;
                jSONObject2.getClass();
                String optString4 = jSONObject2.optString("item_id");
                optString4.getClass();
                String optString5 = jSONObject2.optString("kind");
                TuBodyRewardKind.Companion.getClass();
                TuBodyRewardKind fromWire_22 = TuBodyRewardKind.Companion.fromWire(optString5);
                String optString6 = jSONObject2.optString("title");
                optString6.getClass();
                return new TuBodyRedeemedReward(optString4, fromWire_22, optString6, null);
            case 16:
                JSONObject jSONObject3 = (JSONObject) obj;
                jSONObject3.getClass();
                // With org.json, optLong returns 0 when a key is missing or not numeric, so an
                // absent id, promo_id or activated_at_ms becomes 0. Missing string fields become
                // "".
                long optLong = jSONObject3.optLong("id");
                long optLong2 = jSONObject3.optLong("promo_id");
                String optString7 = jSONObject3.optString("promo_title");
                optString7.getClass();
                String optString8 = jSONObject3.optString("code_hint");
                optString8.getClass();
                String optString9 = jSONObject3.optString("user_id");
                optString9.getClass();
                return new TuBodyPromoActivation(optLong, optLong2, optString7, optString8, optString9, jSONObject3.optLong("activated_at_ms"));
            case 17:
                JSONObject jSONObject4 = (JSONObject) obj;
                jSONObject4.getClass();
                // Maps one audit entry. Only target is read through
                // HttpTuBodyRewardsApi.optStringOrNull; the other fields fall back to 0 or "" when
                // missing.
                long optLong3 = jSONObject4.optLong("id");
                long optLong4 = jSONObject4.optLong("created_at_ms");
                String optString10 = jSONObject4.optString("actor_user_id");
                optString10.getClass();
                String optString11 = jSONObject4.optString("action");
                optString11.getClass();
                String optStringOrNull = HttpTuBodyRewardsApi.optStringOrNull(jSONObject4, "target");
                String optString12 = jSONObject4.optString("result");
                optString12.getClass();
                return new TuBodyRewardsAuditEntry(optLong3, optLong4, optString10, optString11, optStringOrNull, optString12);
            case 18:
                // Returns the share's endTimestamp field unchanged.
                return ((LiveLocationShare) obj).endTimestamp;
            case 19:
                // Builds a log line for a room list diff. Indices and lengths are unsigned and
                // printed unsigned (Integer.toUnsignedString), so the top value prints as 4294967295, not
                // -1. For example, Set at index 3 with room "!a:b" gives "Set #3 to '!a:b'".
                RoomListEntriesUpdate roomListEntriesUpdate = (RoomListEntriesUpdate) obj;
                roomListEntriesUpdate.getClass();
                if (roomListEntriesUpdate instanceof RoomListEntriesUpdate$Set) {
                    RoomListEntriesUpdate$Set set = (RoomListEntriesUpdate$Set) roomListEntriesUpdate;
                    String m = ZoomValue$$ExternalSyntheticOutline0.m("Set #", Integer.toUnsignedString(set.getIndex_pVg5ArA()), " to '", set.getValue().id(), "'");
                    return m;
                } else if (roomListEntriesUpdate instanceof RoomListEntriesUpdate$Append) {
                    // Append and Reset quote every room id and print the list with
                    // ArrayList.toString. For example, two rooms give "Append ['!a:b', '!c:d']",
                    // and collectionSizeOrDefault only presizes the output list.
                    List<Room> values = ((RoomListEntriesUpdate$Append) roomListEntriesUpdate).getValues();
                    ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(values, 10));
                    Iterator it = ((ArrayList) values).iterator();
                    while (it.hasNext()) {
                        arrayList.add("'" + ((Room) it.next()).id() + "'");
                    }
                    return "Append " + arrayList;
                } else if (roomListEntriesUpdate instanceof RoomListEntriesUpdate$PushBack) {
                    return MutableObjectList$$ExternalSyntheticOutline0.m("PushBack '", ((RoomListEntriesUpdate$PushBack) roomListEntriesUpdate).getValue().id(), "'");
                } else {
                    if (roomListEntriesUpdate instanceof RoomListEntriesUpdate$PushFront) {
                        return MutableObjectList$$ExternalSyntheticOutline0.m("PushFront '", ((RoomListEntriesUpdate$PushFront) roomListEntriesUpdate).getValue().id(), "'");
                    } else if (roomListEntriesUpdate instanceof RoomListEntriesUpdate$Insert) {
                        RoomListEntriesUpdate$Insert insert = (RoomListEntriesUpdate$Insert) roomListEntriesUpdate;
                        String m2 = ZoomValue$$ExternalSyntheticOutline0.m("Insert at #", Integer.toUnsignedString(insert.getIndex_pVg5ArA()), ": '", insert.getValue().id(), "'");
                        return m2;
                    } else if (roomListEntriesUpdate instanceof RoomListEntriesUpdate$Remove) {
                        return MutableObjectList$$ExternalSyntheticOutline0.m("Remove #", Integer.toUnsignedString(((RoomListEntriesUpdate$Remove) roomListEntriesUpdate).getIndex_pVg5ArA()));
                    } else if (roomListEntriesUpdate instanceof RoomListEntriesUpdate$Reset) {
                        List<Room> values2 = ((RoomListEntriesUpdate$Reset) roomListEntriesUpdate).getValues();
                        ArrayList arrayList2 = new ArrayList(CollectionsKt.collectionSizeOrDefault(values2, 10));
                        Iterator it2 = ((ArrayList) values2).iterator();
                        while (it2.hasNext()) {
                            arrayList2.add("'" + ((Room) it2.next()).id() + "'");
                        }
                        return "Reset all to " + arrayList2;
                    } else if (roomListEntriesUpdate.equals(RoomListEntriesUpdate$PopBack.INSTANCE)) {
                        return "PopBack";
                    } else {
                        if (roomListEntriesUpdate.equals(RoomListEntriesUpdate$PopFront.INSTANCE)) {
                            return "PopFront";
                        }
                        if (roomListEntriesUpdate.equals(RoomListEntriesUpdate$Clear.INSTANCE)) {
                            return "Clear";
                        }
                        if (roomListEntriesUpdate instanceof RoomListEntriesUpdate$Truncate) {
                            // Truncate reports the new length, for example length 5 gives
                            // "Truncate to 5 items".
                            return MutableObjectList$$ExternalSyntheticOutline0.m("Truncate to ", Integer.toUnsignedString(((RoomListEntriesUpdate$Truncate) roomListEntriesUpdate).getLength_pVg5ArA()), " items");
                        }
                        // Reached only when the update matched none of the variants above, and the
                        // branch then yields null.
                        DecodeUtils$$ExternalSyntheticBUOutline0.m_2();
                        return null;
                    }
                }
            case 20:
                FfiToDeviceRecipient ffiToDeviceRecipient = (FfiToDeviceRecipient) obj;
                ffiToDeviceRecipient.getClass();
                // Formats a to-device recipient as user id and device id joined by a slash, so
                // user "@u:s" with device "D1" gives "@u:s/D1".
                return SurfaceKt$$ExternalSyntheticOutline0.m(ffiToDeviceRecipient.getUserId(), "/", ffiToDeviceRecipient.getDeviceId());
            case 21:
                FfiToDeviceRecipient ffiToDeviceRecipient2 = (FfiToDeviceRecipient) obj;
                // Gives the same text as case 20 but has no getClass call, so a null argument
                // fails at getUserId instead.
                return SurfaceKt$$ExternalSyntheticOutline0.m(ffiToDeviceRecipient2.getUserId(), "/", ffiToDeviceRecipient2.getDeviceId());
            case 22:
                // Cases 22 to 24 turn on only the skipping of unknown keys; unlike case 13 they do
                // not set encodeDefaults.
                JsonBuilder jsonBuilder2 = (JsonBuilder) obj;
                jsonBuilder2.getClass();
                jsonBuilder2.setIgnoreUnknownKeys(true);
                Unit unit4 = Unit.INSTANCE;
                return unit4;
            case 23:
                JsonBuilder jsonBuilder3 = (JsonBuilder) obj;
                jsonBuilder3.getClass();
                jsonBuilder3.setIgnoreUnknownKeys(true);
                Unit unit5 = Unit.INSTANCE;
                return unit5;
            case 24:
                JsonBuilder jsonBuilder4 = (JsonBuilder) obj;
                jsonBuilder4.getClass();
                jsonBuilder4.setIgnoreUnknownKeys(true);
                Unit unit6 = Unit.INSTANCE;
                return unit6;
            case 25:
                String str = (String) obj;
                str.getClass();
                int length = str.length();
                // Scans the token and stops at its first letter or digit. If one is found, "+" is
                // placed before the escaped token; otherwise the escaped token comes back bare. So
                // "abc" gets the prefix, while "--" and "" do not.
                for (int i = 0; i < length; i++) {
                    if (Character.isLetterOrDigit(str.charAt(i))) {
                        return "+".concat(TantivyQueryEscaperKt.escapeToken(str));
                    }
                }
                return TantivyQueryEscaperKt.escapeToken(str);
            case 26:
                SpaceListUpdate spaceListUpdate = (SpaceListUpdate) obj;
                spaceListUpdate.getClass();
                // Used only by the PushBack branch below.
                String str2 = "PushBack(";
                // Space-list diffs use a terser form than case 19: room ids have no quotes and
                // arguments sit in parentheses. Indices print unsigned, so Set at index 3 with
                // room "!a:b" gives "Set(3, !a:b)".
                if (spaceListUpdate instanceof SpaceListUpdate$Set) {
                    SpaceListUpdate$Set set2 = (SpaceListUpdate$Set) spaceListUpdate;
                    String m3 = ZoomValue$$ExternalSyntheticOutline0.m("Set(", Integer.toUnsignedString(set2.getIndex_pVg5ArA()), ", ", set2.getValue().getRoomId(), ")");
                    return m3;
                } else if (spaceListUpdate instanceof SpaceListUpdate$Append) {
                    // Append and Reset print the bare room ids with ArrayList.toString, for
                    // example "Append([!a:b, !c:d])".
                    List<SpaceRoom> values3 = ((SpaceListUpdate$Append) spaceListUpdate).getValues();
                    ArrayList arrayList3 = new ArrayList(CollectionsKt.collectionSizeOrDefault(values3, 10));
                    Iterator<SpaceRoom> it3 = values3.iterator();
                    while (it3.hasNext()) {
                        arrayList3.add(it3.next().getRoomId());
                    }
                    return "Append(" + arrayList3 + ")";
                } else if (spaceListUpdate instanceof SpaceListUpdate$PushBack) {
                    SpaceListUpdate$PushBack pushBack = (SpaceListUpdate$PushBack) spaceListUpdate;
                    String m4 = MutableObjectList$$ExternalSyntheticOutline0.m(str2, pushBack.getValue().getRoomId(), ")");
                    return m4;
                } else {
                    if (spaceListUpdate instanceof SpaceListUpdate$PushFront) {
                        return MutableObjectList$$ExternalSyntheticOutline0.m("PushFront(", ((SpaceListUpdate$PushFront) spaceListUpdate).getValue().getRoomId(), ")");
                    } else if (spaceListUpdate instanceof SpaceListUpdate$Insert) {
                        SpaceListUpdate$Insert insert2 = (SpaceListUpdate$Insert) spaceListUpdate;
                        String m5 = ZoomValue$$ExternalSyntheticOutline0.m("Insert(", Integer.toUnsignedString(insert2.getIndex_pVg5ArA()), ", ", insert2.getValue().getRoomId(), ")");
                        return m5;
                    } else if (spaceListUpdate instanceof SpaceListUpdate$Remove) {
                        return MutableObjectList$$ExternalSyntheticOutline0.m("Remove(", Integer.toUnsignedString(((SpaceListUpdate$Remove) spaceListUpdate).getIndex_pVg5ArA()), ")");
                    } else if (spaceListUpdate instanceof SpaceListUpdate$Reset) {
                        List<SpaceRoom> values4 = ((SpaceListUpdate$Reset) spaceListUpdate).getValues();
                        ArrayList arrayList4 = new ArrayList(CollectionsKt.collectionSizeOrDefault(values4, 10));
                        Iterator<SpaceRoom> it4 = values4.iterator();
                        while (it4.hasNext()) {
                            arrayList4.add(it4.next().getRoomId());
                        }
                        return "Reset(" + arrayList4 + ")";
                    } else if (spaceListUpdate.equals(SpaceListUpdate$PopBack.INSTANCE)) {
                        return "PopBack";
                    } else {
                        if (spaceListUpdate.equals(SpaceListUpdate$PopFront.INSTANCE)) {
                            return "PopFront";
                        }
                        if (spaceListUpdate.equals(SpaceListUpdate$Clear.INSTANCE)) {
                            return "Clear";
                        }
                        if (spaceListUpdate instanceof SpaceListUpdate$Truncate) {
                            // Length 5 gives "Truncate(5)".
                            return MutableObjectList$$ExternalSyntheticOutline0.m("Truncate(", Integer.toUnsignedString(((SpaceListUpdate$Truncate) spaceListUpdate).getLength_pVg5ArA()), ")");
                        }
                        // Reached only by a variant none of the checks above matched, and the
                        // branch yields null.
                        DecodeUtils$$ExternalSyntheticBUOutline0.m_2();
                        return null;
                    }
                }
            case 27:
                SyncState syncState = (SyncState) obj;
                syncState.getClass();
                // True for every sync state except SyncState.Offline.
                return Boolean.valueOf(syncState != SyncState.Offline);
            case 28:
                // Builds a new status that keeps hasMoreToLoad and sets the first constructor
                // argument to true. The default branch does the same with false, and the input
                // object is only read.
                return new Timeline.PaginationStatus(true, ((Timeline.PaginationStatus) obj).hasMoreToLoad);
            default:
                // Also reached by any case number above 28 or below 0.
                return new Timeline.PaginationStatus(false, ((Timeline.PaginationStatus) obj).hasMoreToLoad);
        }
    }
}
