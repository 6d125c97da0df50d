/*
 * Converts GrantQrLoginProgress values to and from the byte layout used across the Rust boundary.
 * Each value is a 4-byte discriminant (1 Starting, 2 EstablishingSecureChannel, 3 WaitingForAuth,
 * 4 SyncingSecrets, 5 Done) followed by that variant's fields. allocationSize_I7RO_PI returns an
 * upper bound for the buffer and write fills it. read must take the fields back in exactly the
 * order write puts them. The shared INSTANCE holds no state, so one converter serves every call.
 */
package org.gallarel.rustcomponents.sdk;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CodingErrorAction;

import kotlin.NoWhenBranchMatchedException;
import kotlin.text.Charsets;

public final class FfiConverterTypeGrantQrLoginProgress implements FfiConverterRustBuffer {
   public static final FfiConverterTypeGrantQrLoginProgress INSTANCE = new FfiConverterTypeGrantQrLoginProgress();

   @Override
   public final long allocationSize_I7RO_PI(Object o) {
      GrantQrLoginProgress value = (GrantQrLoginProgress) o;
      // Variants without fields need only the 4-byte discriminant, as the final branch also shows
      // for SyncingSecrets and Done.
      if (value instanceof GrantQrLoginProgress$Starting) {
         return 4L;
      } else if (value instanceof GrantQrLoginProgress$EstablishingSecureChannel) {
         // Strings are sized at 3 bytes per UTF-16 char, the UTF-8 worst case: a check code string
         // "42" gives 2*3+9 = 15, while write actually uses 4+1+4+2 = 11 bytes.
         GrantQrLoginProgress$EstablishingSecureChannel channel = (GrantQrLoginProgress$EstablishingSecureChannel)value;
         // discriminant, check code byte and length-prefixed UTF-8 string
         return channel.getCheckCodeString().length() * 3L + 9L;
      } else if (value instanceof GrantQrLoginProgress$WaitingForAuth) {
         GrantQrLoginProgress$WaitingForAuth auth = (GrantQrLoginProgress$WaitingForAuth)value;
         // discriminant, length-prefixed UTF-8 string and 8-byte handle
         return auth.getVerificationUri().length() * 3L + 16L;
      } else if (!(value instanceof GrantQrLoginProgress$SyncingSecrets) && !(value instanceof GrantQrLoginProgress$Done)) {
         // Any subclass outside the five known variants throws rather than returning a size.
         throw new NoWhenBranchMatchedException();
      } else {
         return 4L;
      }
   }

   @Override
   public final void write(Object o, ByteBuffer buf) {
      // The try exists because encode can throw the checked CharacterCodingException, which
      // sneakyRethrow passes on unchanged.
      try {
         GrantQrLoginProgress value = (GrantQrLoginProgress) o;
         if (value instanceof GrantQrLoginProgress$Starting) {
            buf.putInt(1);
         } else if (value instanceof GrantQrLoginProgress$EstablishingSecureChannel) {
            buf.putInt(2);
            GrantQrLoginProgress$EstablishingSecureChannel channel = (GrantQrLoginProgress$EstablishingSecureChannel)value;
            // The raw check code byte goes directly after the discriminant, and read takes it from
            // the same position before the string.
            buf.put(channel.getCheckCode_w2LRezQ());
            CharsetEncoder encoder = Charsets.UTF_8.newEncoder();
            // REPORT makes encode throw on malformed input, such as an unpaired surrogate, instead
            // of substituting bytes.
            encoder.onMalformedInput(CodingErrorAction.REPORT);
            ByteBuffer encodedCheckCode = encoder.encode(CharBuffer.wrap(channel.getCheckCodeString()));
            // The limit of the encoded buffer is its byte count, so the length prefix counts UTF-8
            // bytes, not chars.
            buf.putInt(encodedCheckCode.limit());
            buf.put(encodedCheckCode);
         } else if (value instanceof GrantQrLoginProgress$WaitingForAuth) {
            buf.putInt(3);
            GrantQrLoginProgress$WaitingForAuth auth = (GrantQrLoginProgress$WaitingForAuth)value;
            CharsetEncoder encoder = Charsets.UTF_8.newEncoder();
            encoder.onMalformedInput(CodingErrorAction.REPORT);
            ByteBuffer encodedUri = encoder.encode(CharBuffer.wrap(auth.getVerificationUri()));
            buf.putInt(encodedUri.limit());
            buf.put(encodedUri);
            // The continuation sender follows the URI as an 8-byte handle obtained from
            // uniffiCloneHandle.
            buf.putLong(auth.getContinuationSender().uniffiCloneHandle());
         } else if (value instanceof GrantQrLoginProgress$SyncingSecrets) {
            buf.putInt(4);
         } else if (value instanceof GrantQrLoginProgress$Done) {
            buf.putInt(5);
         } else {
            throw new NoWhenBranchMatchedException();
         }
      } catch (Throwable thrown) {
         throw sneakyRethrow(thrown);
      }

   }

   @Override
   public final Object read(ByteBuffer buf) {
      // The discriminant alone picks the variant, and variants without fields come back as shared
      // singletons.
      switch(buf.getInt()) {
      case 1:
         return GrantQrLoginProgress$Starting.INSTANCE;
      case 2: {
         byte checkCode = buf.get();
         // A negative length throws NegativeArraySizeException, and too few remaining bytes make
         // buf.get throw BufferUnderflowException.
         byte[] checkCodeBytes = new byte[buf.getInt()];
         buf.get(checkCodeBytes);
         // The String constructor replaces malformed UTF-8 sequences instead of failing.
         String checkCodeString = new String(checkCodeBytes, Charsets.UTF_8);
         return new GrantQrLoginProgress$EstablishingSecureChannel(checkCodeString, checkCode);
      }
      case 3: {
         byte[] uriBytes = new byte[buf.getInt()];
         buf.get(uriBytes);
         String verificationUri = new String(uriBytes, Charsets.UTF_8);
         // The 8-byte handle is wrapped in a WidgetDriver, with 2 passed as its second argument.
         WidgetDriver continuationSender = new WidgetDriver(buf.getLong(), 2);
         return new GrantQrLoginProgress$WaitingForAuth(verificationUri, continuationSender);
      }
      case 4:
         return GrantQrLoginProgress$SyncingSecrets.INSTANCE;
      case 5:
         return GrantQrLoginProgress$Done.INSTANCE;
      default:
         // A discriminant outside 1 to 5 means the bytes do not follow this layout, so reading
         // stops here.
         String message = "invalid enum value, something is very wrong!!";
         throw new IllegalStateException(message.toString());
      }
   }

   @Override
   public final Object liftFromRustBuffer(RustBuffer.ByValue rbuf) {
      return (GrantQrLoginProgress)FfiConverterRustBuffer$DefaultImpls.liftFromRustBuffer(this, rbuf);
   }

   // Rethrows checked encoding exceptions without declaring them.
   private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable thrown) throws T {
      // Erasure makes this cast unchecked, so the original throwable propagates as it is; the
      // RuntimeException return type only lets callers write throw sneakyRethrow(...).
      throw (T) thrown;
   }
}
