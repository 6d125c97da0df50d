/*
 * Serializes a NotificationItem to and from a flat byte buffer field by field, and predicts how
 * many bytes a write needs. allocationSize, readValue and write each walk the same fixed order:
 * the event variant, the raw event, the sender info, the room info, the optional noisy and mention
 * flags, an optional thread id and an optional action list. Strings are length-prefixed UTF-8.
 * Optional fields carry a one-byte presence flag, and variants carry a four-byte tag starting at
 * 1. The instance methods cast their Object argument and forward to the static ones, so any layout
 * change must be made in all three walks.
 */
package org.gallarel.rustcomponents.sdk;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CodingErrorAction;
import java.util.ArrayList;
import java.util.List;

import kotlin.NoWhenBranchMatchedException;
import kotlin.text.Charsets;

public final class FfiConverterTypeNotificationItem implements FfiConverterRustBuffer {
    // Strings are sized for up to three UTF-8 bytes per char plus a four-byte length prefix;
    // optional values add a one-byte presence flag.
    public static long allocationSize(NotificationItem value) {
        // Timeline costs a 4-byte tag plus an 8-byte handle (12). Invite costs the tag, a 4-byte
        // length and the sender text, so a 10-char sender reserves 10*3+8 = 38 bytes.
        MessageType event = value.getEvent();
        long eventSize;
        if (event instanceof NotificationEvent.Timeline) {
            eventSize = 12L;
        } else {
            // Any other event type fails here, just as write rejects it.
            if (!(event instanceof NotificationEvent.Invite)) {
                throw new NoWhenBranchMatchedException();
            }
            eventSize = ((NotificationEvent.Invite) event).getSender().length() * 3L + 8L;
        }
        // Each later size is added onto the one before it, so the final return covers the whole
        // item.
        long rawEventSize = value.getRawEvent().length() * 3L + 4L + eventSize;
        NotificationSenderInfo senderInfo = value.getSenderInfo();
        String senderDisplayName = senderInfo.getDisplayName();
        // A null name costs only its presence byte. A present one adds the flag, the 4-byte length
        // and the text, so "Ann" gives 3*3+5 = 14.
        long senderDisplayNameSize = senderDisplayName == null ? 1L : senderDisplayName.length() * 3L + 5L;
        String senderAvatarUrl = senderInfo.getAvatarUrl();
        // The lone 1L is the isNameAmbiguous byte, which comes after the two sender strings.
        long senderInfoSize = senderDisplayNameSize
                + (senderAvatarUrl == null ? 1L : senderAvatarUrl.length() * 3L + 5L) + 1L + rawEventSize;
        NotificationRoomInfo roomInfo = value.getRoomInfo();
        String roomDisplayName = roomInfo.getDisplayName();
        // The room display name is mandatory, so it has no presence byte, only the length prefix
        // and the text.
        long roomDisplayNameSize = roomDisplayName.length() * 3L + 4L;
        String roomAvatarUrl = roomInfo.getAvatarUrl();
        long roomAvatarUrlSize = roomDisplayNameSize
                + (roomAvatarUrl == null ? 1L : roomAvatarUrl.length() * 3L + 5L);
        String canonicalAlias = roomInfo.getCanonicalAlias();
        long canonicalAliasSize = roomAvatarUrlSize
                + (canonicalAlias == null ? 1L : canonicalAlias.length() * 3L + 5L);
        String topic = roomInfo.getTopic();
        long topicSize = canonicalAliasSize + (topic == null ? 1L : topic.length() * 3L + 5L);
        // A present join rule costs its converter's own size plus one presence byte; a null one
        // costs just the byte.
        JoinRule joinRule = roomInfo.getJoinRule();
        // The two trailing 8-byte values are the member counts.
        long joinRuleSize = topicSize
                + (joinRule == null ? 1L : FfiConverterTypeJoinRule.INSTANCE.allocationSize_I7RO_PI(joinRule) + 1L)
                + 16L;
        List<String> serviceMembers = roomInfo.getServiceMembers();
        // This loop counts each member only. The list's 4-byte count prefix is the first 4L added
        // in flagsSize, so two 5-char members give 2*(15+4) = 38 here and 42 with the prefix.
        long serviceMembersSize = 0L;
        for (String member : serviceMembers) {
            serviceMembersSize += member.length() * 3L + 4L;
        }
        // The constant 4L after the encryption flag covers the four plain room flags.
        long flagsSize = serviceMembersSize + 4L + joinRuleSize + (roomInfo.isEncrypted() == null ? 1L : 2L) + 4L
                + senderInfoSize + (value.isNoisy() == null ? 1L : 2L) + (value.getHasMention() == null ? 1L : 2L);
        String threadId = value.getThreadId();
        // A null thread id costs one byte; a present one costs the flag, the length and the text.
        long threadIdSize = flagsSize + (threadId == null ? 1L : threadId.length() * 3L + 5L);
        List<Action> actions = value.getActions();
        // A non-null action list adds its presence byte to FfiConverterSequenceTypeAction's size;
        // a null list costs only the byte.
        return threadIdSize
                + (actions != null ? 1L + FfiConverterSequenceTypeAction.INSTANCE.allocationSize_I7RO_PI(actions) : 1L);
    }

    /**
     * Consumes the bytes write produces, in the same order, from the buffer's current position
     * onward. A short buffer raises BufferUnderflowException, and a negative length prefix fails
     * when the array is created.
     */
    public static NotificationItem readValue(ByteBuffer buf) {
        int eventVariant = buf.getInt();
        MessageType event;
        // Tag 1 is Timeline and tag 2 is Invite; any other tag means the buffer is out of step
        // with the writer.
        if (eventVariant != 1) {
            if (eventVariant != 2) {
                throw new RuntimeException("invalid enum value, something is very wrong!!");
            }
            byte[] senderBytes = new byte[buf.getInt()];
            buf.get(senderBytes);
            Charset charset = Charsets.UTF_8;
            String sender = new String(senderBytes, charset);
            event = new NotificationEvent.Invite(sender);
        } else {
            // The timeline event is rebuilt from the 8-byte handle that write stored.
            long handle = buf.getLong();
            TimelineEvent timelineEvent = new TimelineEvent(handle);
            event = new NotificationEvent.Timeline(timelineEvent);
        }
        byte[] rawEventBytes = new byte[buf.getInt()];
        buf.get(rawEventBytes);
        Charset charset = Charsets.UTF_8;
        String rawEvent = new String(rawEventBytes, charset);
        String senderDisplayName;
        // A presence byte of 0 means null; any other value means a length-prefixed string follows.
        if (buf.get() == 0) {
            senderDisplayName = null;
        } else {
            byte[] bytes = new byte[buf.getInt()];
            buf.get(bytes);
            senderDisplayName = new String(bytes, charset);
        }
        String senderAvatarUrl;
        if (buf.get() == 0) {
            senderAvatarUrl = null;
        } else {
            byte[] bytes = new byte[buf.getInt()];
            buf.get(bytes);
            senderAvatarUrl = new String(bytes, charset);
        }
        // Any non-zero byte counts as true.
        boolean isNameAmbiguous = buf.get() != 0;
        NotificationSenderInfo senderInfo = new NotificationSenderInfo(senderDisplayName, senderAvatarUrl,
                isNameAmbiguous);
        byte[] roomDisplayNameBytes = new byte[buf.getInt()];
        buf.get(roomDisplayNameBytes);
        Charset roomCharset = Charsets.UTF_8;
        String roomDisplayName = new String(roomDisplayNameBytes, roomCharset);
        // From the room avatar on, optional fields are decoded by shared converters rather than
        // inline, and they must consume exactly what write emits for them.
        FfiConverterOptionalString optionalString = FfiConverterOptionalString.INSTANCE;
        String roomAvatarUrl = optionalString.read(buf);
        String canonicalAlias = optionalString.read(buf);
        String topic = optionalString.read(buf);
        JoinRule joinRule = FfiConverterOptionalTypeJoinRule.INSTANCE.read(buf);
        // Both member counts are raw 64-bit values, read in the order write puts them.
        long joinedMembersCount = buf.getLong();
        long activeServiceMembersCount = buf.getLong();
        // The count sizes the list up front, and each member is then its own length-prefixed
        // string.
        int serviceMembersCount = buf.getInt();
        ArrayList<String> serviceMembers = new ArrayList<>(serviceMembersCount);
        for (int index = 0; index < serviceMembersCount; index++) {
            byte[] memberBytes = new byte[buf.getInt()];
            buf.get(memberBytes);
            Charset memberCharset = Charsets.UTF_8;
            serviceMembers.add(new String(memberBytes, memberCharset));
        }
        // The ternary reads the presence byte first and reads a value byte only when that byte is
        // non-zero, so null occupies one byte and a set value two.
        Boolean isEncrypted = buf.get() == 0 ? null : Boolean.valueOf(buf.get() != 0);
        // These four unconditional flags must stay in the order write uses: direct, space, dm,
        // can-send.
        boolean isDirect = buf.get() != 0;
        boolean isSpace = buf.get() != 0;
        boolean isDm = buf.get() != 0;
        boolean canSendMessage = buf.get() != 0;
        NotificationRoomInfo roomInfo = new NotificationRoomInfo(roomDisplayName, roomAvatarUrl, canonicalAlias, topic,
                joinRule, joinedMembersCount, activeServiceMembersCount, serviceMembers, isEncrypted, isDirect,
                isSpace, isDm, canSendMessage);
        Boolean isNoisy = buf.get() == 0 ? null : Boolean.valueOf(buf.get() != 0);
        Boolean hasMention = buf.get() == 0 ? null : Boolean.valueOf(buf.get() != 0);
        String threadId;
        if (buf.get() == 0) {
            threadId = null;
        } else {
            byte[] bytes = new byte[buf.getInt()];
            buf.get(bytes);
            threadId = new String(bytes, charset);
        }
        ArrayList<Action> actions;
        // The action list is nullable as a whole; when present, each entry starts with its own
        // four-byte tag.
        if (buf.get() == 0) {
            actions = null;
        } else {
            int actionsCount = buf.getInt();
            actions = new ArrayList<>(actionsCount);
            for (int index = 0; index < actionsCount; index++) {
                int actionVariant = buf.getInt();
                Action action;
                // Tag 1 is Notify, which carries no payload. Tag 2 is SetTweak, whose tweak
                // FfiConverterTypeTweak decodes right after the tag.
                if (actionVariant != 1) {
                    if (actionVariant != 2) {
                        throw new RuntimeException("invalid enum value, something is very wrong!!");
                    }
                    action = new Action.SetTweak(FfiConverterTypeTweak.readValue(buf));
                } else {
                    action = Action.Notify.INSTANCE;
                }
                actions.add(action);
            }
        }
        return new NotificationItem(event, rawEvent, senderInfo, roomInfo, isNoisy, hasMention, threadId, actions);
    }

    /**
     * Appends the item at the buffer's position in the order readValue consumes it. The buffer
     * needs at least allocationSize bytes of room, or put raises BufferOverflowException.
     */
    public static void write(NotificationItem value, ByteBuffer buf) {
        try {
            MessageType event = value.getEvent();
            if (event instanceof NotificationEvent.Timeline) {
                buf.putInt(1);
                // Only the handle value goes into the buffer, and it is taken from
                // uniffiCloneHandle.
                buf.putLong(((NotificationEvent.Timeline) event).getEvent().uniffiCloneHandle());
            } else if (event instanceof NotificationEvent.Invite) {
                buf.putInt(2);
                String sender = ((NotificationEvent.Invite) event).getSender();
                CharsetEncoder senderEncoder = Charsets.UTF_8.newEncoder();
                // With REPORT, malformed input throws CharacterCodingException instead of being
                // replaced, and the catch below rethrows it unchecked.
                senderEncoder.onMalformedInput(CodingErrorAction.REPORT);
                ByteBuffer senderBytes = senderEncoder.encode(CharBuffer.wrap(sender));
                // The prefix is the encoded byte count, not the char count, so readValue can size
                // its array exactly.
                buf.putInt(senderBytes.limit());
                buf.put(senderBytes);
            } else {
                throw new NoWhenBranchMatchedException();
            }
            String rawEvent = value.getRawEvent();
            Charset charset = Charsets.UTF_8;
            CharsetEncoder encoder = charset.newEncoder();
            CodingErrorAction action = CodingErrorAction.REPORT;
            encoder.onMalformedInput(action);
            ByteBuffer rawEventBytes = encoder.encode(CharBuffer.wrap(rawEvent));
            buf.putInt(rawEventBytes.limit());
            buf.put(rawEventBytes);
            NotificationSenderInfo senderInfo = value.getSenderInfo();
            String senderDisplayName = senderInfo.getDisplayName();
            // The sender strings go through the optional-string converter here, while readValue
            // decodes them inline, so both sides must stay in step.
            FfiConverterOptionalString optionalString = FfiConverterOptionalString.INSTANCE;
            optionalString.write(senderDisplayName, buf);
            optionalString.write(senderInfo.getAvatarUrl(), buf);
            // Written after both sender strings, which is where readValue expects it.
            buf.put(senderInfo.isNameAmbiguous() ? (byte) 1 : (byte) 0);
            NotificationRoomInfo roomInfo = value.getRoomInfo();
            String roomDisplayName = roomInfo.getDisplayName();
            CharsetEncoder roomEncoder = Charsets.UTF_8.newEncoder();
            roomEncoder.onMalformedInput(CodingErrorAction.REPORT);
            ByteBuffer roomDisplayNameBytes = roomEncoder.encode(CharBuffer.wrap(roomDisplayName));
            buf.putInt(roomDisplayNameBytes.limit());
            buf.put(roomDisplayNameBytes);
            optionalString.write(roomInfo.getAvatarUrl(), buf);
            optionalString.write(roomInfo.getCanonicalAlias(), buf);
            optionalString.write(roomInfo.getTopic(), buf);
            JoinRule joinRule = roomInfo.getJoinRule();
            // A presence byte comes first, then the join rule through its converter; readValue
            // decodes this pair with FfiConverterOptionalTypeJoinRule.
            if (joinRule == null) {
                buf.put((byte) 0);
            } else {
                buf.put((byte) 1);
                FfiConverterTypeJoinRule.INSTANCE.write(joinRule, buf);
            }
            buf.putLong(roomInfo.getJoinedMembersCount_s_VKNKU());
            buf.putLong(roomInfo.getActiveServiceMembersCount_s_VKNKU());
            List<String> serviceMembers = roomInfo.getServiceMembers();
            // The count prefix comes first, then each member as its own length-prefixed UTF-8
            // string.
            buf.putInt(serviceMembers.size());
            for (String member : serviceMembers) {
                CharsetEncoder memberEncoder = Charsets.UTF_8.newEncoder();
                memberEncoder.onMalformedInput(CodingErrorAction.REPORT);
                ByteBuffer memberBytes = memberEncoder.encode(CharBuffer.wrap(member));
                buf.putInt(memberBytes.limit());
                buf.put(memberBytes);
            }
            Boolean isEncrypted = roomInfo.isEncrypted();
            // A null value writes a lone 0. A set value writes 1, then 1 or 0.
            if (isEncrypted == null) {
                buf.put((byte) 0);
            } else {
                buf.put((byte) 1);
                buf.put(isEncrypted.booleanValue() ? (byte) 1 : (byte) 0);
            }
            buf.put(roomInfo.isDirect() ? (byte) 1 : (byte) 0);
            buf.put(roomInfo.isSpace() ? (byte) 1 : (byte) 0);
            buf.put(roomInfo.isDm() ? (byte) 1 : (byte) 0);
            buf.put(roomInfo.getCanSendMessage() ? (byte) 1 : (byte) 0);
            Boolean isNoisy = value.isNoisy();
            if (isNoisy == null) {
                buf.put((byte) 0);
            } else {
                buf.put((byte) 1);
                buf.put(isNoisy.booleanValue() ? (byte) 1 : (byte) 0);
            }
            Boolean hasMention = value.getHasMention();
            if (hasMention == null) {
                buf.put((byte) 0);
            } else {
                buf.put((byte) 1);
                buf.put(hasMention.booleanValue() ? (byte) 1 : (byte) 0);
            }
            String threadId = value.getThreadId();
            if (threadId == null) {
                buf.put((byte) 0);
            } else {
                buf.put((byte) 1);
                CharsetEncoder threadIdEncoder = charset.newEncoder();
                threadIdEncoder.onMalformedInput(action);
                ByteBuffer threadIdBytes = threadIdEncoder.encode(CharBuffer.wrap(threadId));
                buf.putInt(threadIdBytes.limit());
                buf.put(threadIdBytes);
            }
            List<Action> actions = value.getActions();
            // The early return skips the trailing 0 byte that marks a null list.
            if (actions != null) {
                buf.put((byte) 1);
                buf.putInt(actions.size());
                // Each action writes its tag first; an unknown Action subtype stops the write with
                // bytes already in the buffer.
                for (Action notificationAction : actions) {
                    if (notificationAction instanceof Action.Notify) {
                        buf.putInt(1);
                        continue;
                    }
                    if (notificationAction instanceof Action.SetTweak) {
                        buf.putInt(2);
                        FfiConverterTypeTweak.write(((Action.SetTweak) notificationAction).getValue(), buf);
                        continue;
                    }
                    throw new NoWhenBranchMatchedException();
                }
                return;
            }
            buf.put((byte) 0);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final Object liftFromRustBuffer(RustBuffer.ByValue value) {
        return FfiConverterRustBuffer$DefaultImpls.liftFromRustBuffer(this, value);
    }

    @Override
    public final long allocationSize_I7RO_PI(Object value) {
        // The cast comes first, so a value of another type fails with ClassCastException before
        // any sizing.
        return allocationSize((NotificationItem) value);
    }

    @Override
    public final Object read(ByteBuffer buf) {
        return readValue(buf);
    }

    @Override
    public final void write(Object value, ByteBuffer buf) {
        write((NotificationItem) value, buf);
    }

    // Rethrows checked encoding exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original Throwable propagates. The
        // RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
