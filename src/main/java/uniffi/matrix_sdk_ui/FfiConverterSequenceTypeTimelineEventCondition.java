/*
 * Sizes and writes a list of TimelineEventCondition values into a RustBuffer. Each element is a
 * four-byte one-based variant index followed by that variant's payload. Only EventType and
 * MembershipChange carry one. The branches in allocationSize and write must cover the same
 * subtypes in the same order, or the reserved size and the written bytes diverge.
 */
package uniffi.matrix_sdk_ui;

import coil3.decode.DecodeUtils$$ExternalSyntheticBUOutline0;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.collections.UCollectionsKt;

import org.jsoup.internal.QueryMode$EnumUnboxingLocalUtility;
import org.slf4j.event.Level$EnumUnboxingLocalUtility;

import uniffi.ruma_events.FfiConverterTypeTimelineEventType;

public abstract class FfiConverterSequenceTypeTimelineEventCondition implements FfiConverterRustBuffer {
    /**
     * Sums per-element sizes plus four extra bytes. For [EventType(x), MembershipChange,
     * ProfileChange] it gives 4 + (4 + size(x)) + 8 + 4.
     */
    public static long allocationSize_I7RO_PI(List list) {
        list.getClass();
        // Presized to the list size, or 10 when the size is unknown.
        ArrayList sizes = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(list, 10));
        Iterator iterator = list.iterator();
        while (true) {
            boolean hasNext = iterator.hasNext();
            // Every element starts with a four-byte variant index
            long size = 4L;
            if (!hasNext) {
                // Four bytes on top of the elements, for the sequence prefix.
                return UCollectionsKt.sumOfULong(sizes) + 4L;
            }
            TimelineEventCondition condition = (TimelineEventCondition) iterator.next();
            condition.getClass();
            if (condition instanceof TimelineEventCondition$EventType) {
                // Index plus whatever the event type converter reports for its own value.
                size = 4L + FfiConverterTypeTimelineEventType.allocationSize_I7RO_PI_2(((TimelineEventCondition$EventType) condition)
                        .getV1());
            } else if (condition instanceof TimelineEventCondition$MembershipChange) {
                ((TimelineEventCondition$MembershipChange) condition).getV1().getClass();
                // Index plus a four-byte filter ordinal.
                size = 8L;
            } else if (!(condition instanceof TimelineEventCondition$ProfileChange)
                    && !(condition instanceof TimelineEventCondition$AnyCustomMessageLikeEvent)
                    && !(condition instanceof TimelineEventCondition$AnyCustomStateEvent)) {
                DecodeUtils$$ExternalSyntheticBUOutline0.m_2();
                return 0L;
            }
            // Records this element's size before moving to the next.
            QueryMode$EnumUnboxingLocalUtility.m(size, sizes);
        }
    }

    public static void write(List list, ByteBuffer buffer) {
        // The iterator comes from a helper that also receives the buffer; elements are then
        // written in list order.
        Iterator iterator = Level$EnumUnboxingLocalUtility.m$1(list, buffer);
        while (iterator.hasNext()) {
            TimelineEventCondition condition = (TimelineEventCondition) iterator.next();
            condition.getClass();
            if (condition instanceof TimelineEventCondition$EventType) {
                // Indices 1 to 5 follow the branch order used in allocationSize.
                buffer.putInt(1);
                FfiConverterTypeTimelineEventType.write(((TimelineEventCondition$EventType) condition).getV1(), buffer);
                continue;
            }
            if (condition instanceof TimelineEventCondition$MembershipChange) {
                buffer.putInt(2);
                MembershipChangeFilter v1 = ((TimelineEventCondition$MembershipChange) condition).getV1();
                v1.getClass();
                // One-based ordinal, matching the four bytes counted for this variant.
                buffer.putInt(v1.ordinal() + 1);
                continue;
            }
            if (condition instanceof TimelineEventCondition$ProfileChange) {
                buffer.putInt(3);
                continue;
            }
            if (condition instanceof TimelineEventCondition$AnyCustomMessageLikeEvent) {
                buffer.putInt(4);
                continue;
            }
            // Any subtype outside the five known ones ends the loop after the helper call.
            if (!(condition instanceof TimelineEventCondition$AnyCustomStateEvent)) {
                DecodeUtils$$ExternalSyntheticBUOutline0.m_2();
                break;
            }
            buffer.putInt(5);
        }
    }
}
