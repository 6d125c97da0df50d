/*
 * Serializes a RawX509Signature into a RustBuffer as three fields in fixed order: length-prefixed
 * signature bytes, a length-prefixed UTF-8 certificate chain, and a four-byte one-based scheme
 * index.
 */
package uniffi.matrix_sdk_crypto;

import java.nio.ByteBuffer;
import java.nio.charset.CodingErrorAction;

import kotlin.text.Charsets;

import org.jsoup.internal.QueryMode$EnumUnboxingLocalUtility;

public final class FfiConverterTypeRawX509Signature implements FfiConverterRustBuffer {
    public static final FfiConverterTypeRawX509Signature INSTANCE = new FfiConverterTypeRawX509Signature();

    @Override
    public final long allocationSize_I7RO_PI(Object obj) {
        RawX509Signature rawX509Signature = (RawX509Signature) obj;
        rawX509Signature.getClass();
        // Raw bytes plus a four-byte length prefix; a 64-byte signature counts as 68.
        long signatureSize = rawX509Signature.getSignatureBytes().length + 4L;
        // Worst case of three bytes per char for the UTF-8 certificate chain, plus its length prefix
        long length = QueryMode$EnumUnboxingLocalUtility.m(rawX509Signature.getCertificateChain().length(), 3L, 4L, signatureSize);
        rawX509Signature.getSignatureScheme().getClass();
        // Four more bytes for the scheme index. A 64-byte signature with a 10-char chain reserves
        // 68 + 34 + 4 = 106 bytes.
        return length + 4L;
    }

    @Override
    public final void write(Object obj, ByteBuffer byteBuffer) {
        RawX509Signature rawX509Signature = (RawX509Signature) obj;
        rawX509Signature.getClass();
        byte[] bArr = rawX509Signature.getSignatureBytes();
        // Length prefix first, so the reader knows how many signature bytes follow.
        byteBuffer.putInt(bArr.length);
        byteBuffer.put(bArr);
        String certificateChain = rawX509Signature.getCertificateChain();
        // REPORT makes malformed or unmappable input raise an error instead of being silently
        // replaced.
        ByteBuffer encode = QueryMode$EnumUnboxingLocalUtility.m(Charsets.UTF_8.newEncoder(), CodingErrorAction.REPORT,
                certificateChain);
        // The prefix is the encoded byte count, not the character count; a 10-char ASCII chain
        // writes 10.
        byteBuffer.putInt(encode.limit());
        byteBuffer.put(encode);
        X509SignatureScheme signatureScheme = rawX509Signature.getSignatureScheme();
        signatureScheme.getClass();
        // One-based: the first scheme constant is written as 1.
        byteBuffer.putInt(signatureScheme.ordinal() + 1);
    }
}
