/*
 * Converts NotificationSettingsException variants to and from a byte buffer. Each value is a
 * four-byte tag from 1 to 8, and the first four variants follow it with one length-prefixed UTF-8
 * string. allocationSize_I7RO_PI sizes the write, write emits the tag and any text, and read
 * switches on the tag to rebuild the matching exception. The tags are fixed only by these checks,
 * so write and read must keep the same numbering.
 */
package org.gallarel.rustcomponents.sdk;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CodingErrorAction;

import kotlin.NoWhenBranchMatchedException;
import kotlin.text.Charsets;

public final class FfiConverterTypeNotificationSettingsError implements FfiConverterRustBuffer {
    /**
     * Shared instance; the converter keeps no per-call state.
     */
    public static final FfiConverterTypeNotificationSettingsError INSTANCE = new FfiConverterTypeNotificationSettingsError();

    // Variants with a message need the 4-byte tag, a 4-byte length and up to three bytes per char.
    @Override
    public final long allocationSize_I7RO_PI(Object value) {
        NotificationSettingsException item = (NotificationSettingsException) value;
        if (item instanceof NotificationSettingsException.Generic) {
            // A Generic message of 20 chars reserves 20*3+8 = 68 bytes, though ASCII text writes
            // only 4+4+20 = 28.
            return ((NotificationSettingsException.Generic) item).getMsg().length() * 3L + 8L;
        }
        if (item instanceof NotificationSettingsException.InvalidParameter) {
            return ((NotificationSettingsException.InvalidParameter) item).getMsg().length() * 3L + 8L;
        }
        if (item instanceof NotificationSettingsException.InvalidRoomId) {
            return ((NotificationSettingsException.InvalidRoomId) item).getRoomId().length() * 3L + 8L;
        }
        if (item instanceof NotificationSettingsException.RuleNotFound) {
            return ((NotificationSettingsException.RuleNotFound) item).getRuleId().length() * 3L + 8L;
        }
        // The four payload-free variants need only their tag.
        if ((item instanceof NotificationSettingsException.UnableToAddPushRule) || (item instanceof NotificationSettingsException.UnableToRemovePushRule) || (item instanceof NotificationSettingsException.UnableToSavePushRules) || (item instanceof NotificationSettingsException.UnableToUpdatePushRule)) {
            return 4L;
        }
        // An unknown subtype is rejected here, as it is in write.
        throw new NoWhenBranchMatchedException();
    }

    @Override
    public final Object liftFromRustBuffer(RustBuffer.ByValue value) {
        return FfiConverterRustBuffer$DefaultImpls.liftFromRustBuffer(this, value);
    }

    @Override
    public final void write(Object value, ByteBuffer buf) {
        try {
            NotificationSettingsException item = (NotificationSettingsException) value;
            // Tags 1 to 4 carry a string, and read relies on the same numbers.
            if (item instanceof NotificationSettingsException.Generic) {
                buf.putInt(1);
                putString(((NotificationSettingsException.Generic) item).getMsg(), buf);
                return;
            }
            if (item instanceof NotificationSettingsException.InvalidParameter) {
                buf.putInt(2);
                putString(((NotificationSettingsException.InvalidParameter) item).getMsg(), buf);
                return;
            }
            if (item instanceof NotificationSettingsException.InvalidRoomId) {
                buf.putInt(3);
                putString(((NotificationSettingsException.InvalidRoomId) item).getRoomId(), buf);
                return;
            }
            if (item instanceof NotificationSettingsException.RuleNotFound) {
                buf.putInt(4);
                putString(((NotificationSettingsException.RuleNotFound) item).getRuleId(), buf);
                return;
            }
            // Tags 5 to 8 are tag-only, matching the 4-byte size above.
            if (item instanceof NotificationSettingsException.UnableToAddPushRule) {
                buf.putInt(5);
                return;
            }
            if (item instanceof NotificationSettingsException.UnableToRemovePushRule) {
                buf.putInt(6);
                return;
            }
            if (item instanceof NotificationSettingsException.UnableToSavePushRules) {
                buf.putInt(7);
                return;
            }
            if (item instanceof NotificationSettingsException.UnableToUpdatePushRule) {
                buf.putInt(8);
                return;
            }
            throw new NoWhenBranchMatchedException();
        } catch (Throwable thrown) {
            // Encoding failures from putString are checked exceptions. sneakyThrow rethrows them
            // unchanged through an override that cannot declare them.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final Object read(ByteBuffer buf) {
        // Each case reads its string, if it has one, right after the tag. Tags outside 1 to 8 mean
        // the buffer does not hold an error written by this converter.
        switch (buf.getInt()) {
            case 1:
                return new NotificationSettingsException.Generic(getString(buf));
            case 2:
                return new NotificationSettingsException.InvalidParameter(getString(buf));
            case 3:
                return new NotificationSettingsException.InvalidRoomId(getString(buf));
            case 4:
                return new NotificationSettingsException.RuleNotFound(getString(buf));
            case 5:
                return new NotificationSettingsException.UnableToAddPushRule();
            case 6:
                return new NotificationSettingsException.UnableToRemovePushRule();
            case 7:
                return new NotificationSettingsException.UnableToSavePushRules();
            case 8:
                return new NotificationSettingsException.UnableToUpdatePushRule();
            default:
                throw new RuntimeException("invalid error enum value, something is very wrong!!");
        }
    }

    // Reads a length-prefixed UTF-8 string.
    private static String getString(ByteBuffer buf) {
        // The prefix is a byte count. A negative value throws NegativeArraySizeException, and a
        // short buffer throws BufferUnderflowException.
        byte[] bytes = new byte[buf.getInt()];
        buf.get(bytes);
        Charset charset = Charsets.UTF_8;
        return new String(bytes, charset);
    }

    // Writes a string as UTF-8 with a length prefix, rejecting malformed input.
    private static void putString(String value, ByteBuffer buf) throws java.nio.charset.CharacterCodingException {
        CharsetEncoder encoder = Charsets.UTF_8.newEncoder();
        encoder.onMalformedInput(CodingErrorAction.REPORT);
        // encode returns a buffer positioned at 0 with its limit at the byte count, so limit is
        // the length prefix and put copies exactly those bytes.
        ByteBuffer bytes = encoder.encode(CharBuffer.wrap(value));
        buf.putInt(bytes.limit());
        buf.put(bytes);
    }

    // Rethrows checked encoding exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure makes the cast a no-op, so the caught Throwable leaves the caller exactly as it
        // was thrown.
        throw (T) thrown;
    }
}
