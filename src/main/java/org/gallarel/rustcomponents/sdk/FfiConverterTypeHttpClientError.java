/*
 * Converts HttpClientException values to and from the Rust buffer layout. Each value is a 4-byte
 * discriminant (1 FailedToFormatCertificate, 2 HttpClientCreation, 3 GetUrl, 4 FailedToFormatUrl)
 * followed by that variant's fields in a fixed order. read takes every string as a 4-byte length
 * followed by UTF-8 bytes, and optional fields start with a flag byte that is 0 for null.
 * allocationSize_I7RO_PI gives a worst-case size, write emits the fields and read consumes them in
 * the same order, so a change to one of the three must be matched in the others.
 */
package org.gallarel.rustcomponents.sdk;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CodingErrorAction;

import kotlin.NoWhenBranchMatchedException;
import kotlin.UShort;
import kotlin.text.Charsets;
import kotlin.text.UStringsKt;

public final class FfiConverterTypeHttpClientError implements FfiConverterRustBuffer {
   public static final FfiConverterTypeHttpClientError INSTANCE = new FfiConverterTypeHttpClientError();

   @Override
   public final long allocationSize_I7RO_PI(Object o) {
      HttpClientException value = (HttpClientException) o;
      // A present status code costs a 1-byte flag plus a 2-byte short; this drops to 1 when the
      // code is null.
      long statusCodeSize = 3L;
      if (!(value instanceof HttpClientException.FailedToFormatCertificate)) {
         if (value instanceof HttpClientException.HttpClientCreation) {
            HttpClientException.HttpClientCreation creation = (HttpClientException.HttpClientCreation)value;
            // The size is 4 for the discriminant, 4 for the length prefix and up to 3 UTF-8 bytes
            // per char, so a 10-char error gives 38.
            return creation.getError().length() * 3L + 8L;
         } else if (value instanceof HttpClientException.GetUrl) {
            HttpClientException.GetUrl getUrl = (HttpClientException.GetUrl)value;
            long size = getUrl.getMsg().length() * 3L + 8L;
            if (getUrl.getStatusCode_XRpZGF0() == null) {
               statusCodeSize = 1L;
            }

            // For example, msg "timeout" (7 chars) with status 504 and no details gives 7*3+8,
            // plus 3, plus 1, which is 33.
            size += statusCodeSize;
            String details = getUrl.getDetails();
            long detailsSize;
            if (details == null) {
               detailsSize = 1L;
            } else {
               // Present details cost 1 flag byte, 4 length bytes and up to 3 bytes per char.
               detailsSize = details.length() * 3L + 5L;
            }

            return size + detailsSize;
         } else if (value instanceof HttpClientException.FailedToFormatUrl) {
            HttpClientException.FailedToFormatUrl formatUrl = (HttpClientException.FailedToFormatUrl)value;
            // The second string adds only its own 4-byte prefix, because the discriminant is
            // already counted in the first 8.
            return formatUrl.getUrl().length() * 3L + 8L + formatUrl.getMsg().length() * 3L + 4L;
         } else {
            throw new NoWhenBranchMatchedException();
         }
      } else {
         HttpClientException.FailedToFormatCertificate certificate = (HttpClientException.FailedToFormatCertificate)value;
         return certificate.getDerError().length() * 3L + 8L + certificate.getPemError().length() * 3L + 4L;
      }
   }

   @Override
   public final void write(Object o, ByteBuffer buf) {
      // Wrapping the whole write lets the checked CharacterCodingException from encode escape
      // through sneakyRethrow.
      try {
         HttpClientException value = (HttpClientException) o;
         // The certificate and URL variants go through this converter, while the other variants
         // encode their strings inline.
         FfiConverterString stringConverter = FfiConverterString.INSTANCE;
         if (value instanceof HttpClientException.FailedToFormatCertificate) {
            buf.putInt(1);
            HttpClientException.FailedToFormatCertificate certificate = (HttpClientException.FailedToFormatCertificate)value;
            stringConverter.write(certificate.getDerError(), buf);
            stringConverter.write(certificate.getPemError(), buf);
         } else if (value instanceof HttpClientException.HttpClientCreation) {
            buf.putInt(2);
            HttpClientException.HttpClientCreation creation = (HttpClientException.HttpClientCreation)value;
            CharsetEncoder encoder = Charsets.UTF_8.newEncoder();
            encoder.onMalformedInput(CodingErrorAction.REPORT);
            ByteBuffer encodedError = encoder.encode(CharBuffer.wrap(creation.getError()));
            buf.putInt(encodedError.limit());
            buf.put(encodedError);
         } else if (value instanceof HttpClientException.GetUrl) {
            buf.putInt(3);
            HttpClientException.GetUrl getUrl = (HttpClientException.GetUrl)value;
            Charset charset = Charsets.UTF_8;
            CodingErrorAction action = CodingErrorAction.REPORT;
            CharsetEncoder encoder = charset.newEncoder();
            encoder.onMalformedInput(action);
            ByteBuffer encodedMsg = encoder.encode(CharBuffer.wrap(getUrl.getMsg()));
            buf.putInt(encodedMsg.limit());
            buf.put(encodedMsg);
            UShort statusCode = getUrl.getStatusCode_XRpZGF0();
            // A null status code is written as a single 0 byte, which read treats as absent.
            if (statusCode == null) {
               buf.put((byte)0);
            } else {
               buf.put((byte)1);
               // The UShort is printed as decimal text, parsed back with toUShort and written as a
               // 2-byte short: 404 is stored as 404, and 65535 as the signed short -1.
               buf.putShort(UStringsKt.toUShort(statusCode.toString()));
            }
            String details = getUrl.getDetails();
            if (details == null) {
               buf.put((byte)0);
            } else {
               buf.put((byte)1);
               // The details get a fresh encoder with the same UTF-8 charset and REPORT action.
               CharsetEncoder detailsEncoder = charset.newEncoder();
               detailsEncoder.onMalformedInput(action);
               ByteBuffer encodedDetails = detailsEncoder.encode(CharBuffer.wrap(details));
               buf.putInt(encodedDetails.limit());
               buf.put(encodedDetails);
            }
         } else if (value instanceof HttpClientException.FailedToFormatUrl) {
            buf.putInt(4);
            HttpClientException.FailedToFormatUrl formatUrl = (HttpClientException.FailedToFormatUrl)value;
            stringConverter.write(formatUrl.getUrl(), buf);
            stringConverter.write(formatUrl.getMsg(), buf);
         } else {
            // A subclass outside the four handled ones throws before anything past this point is
            // written.
            throw new NoWhenBranchMatchedException();
         }
      } catch (Throwable thrown) {
         throw sneakyRethrow(thrown);
      }

   }

   @Override
   public final Object read(ByteBuffer buf) {
      switch(buf.getInt()) {
      case 1: {
         Charset charset = Charsets.UTF_8;
         byte[] derBytes = new byte[buf.getInt()];
         buf.get(derBytes);
         String derError = new String(derBytes, charset);
         byte[] pemBytes = new byte[buf.getInt()];
         buf.get(pemBytes);
         String pemError = new String(pemBytes, charset);
         return new HttpClientException.FailedToFormatCertificate(derError, pemError);
      }
      case 2: {
         byte[] errorBytes = new byte[buf.getInt()];
         buf.get(errorBytes);
         String error = new String(errorBytes, Charsets.UTF_8);
         return new HttpClientException.HttpClientCreation(error);
      }
      case 3: {
         Charset charset = Charsets.UTF_8;
         byte[] msgBytes = new byte[buf.getInt()];
         buf.get(msgBytes);
         String msg = new String(msgBytes, charset);
         UShort statusCode;
         // A flag of 0 means no status code; any other value means a 2-byte short follows.
         if (buf.get() == 0) {
            statusCode = null;
         } else {
            // Masking with 0xFFFF undoes the sign, so a stored -1 becomes 65535, which is then
            // parsed from its decimal text into a UShort.
            statusCode = UStringsKt.toUShortOrNull(String.valueOf(buf.getShort() & 0xFFFF));
         }
         String details = null;
         // Any nonzero flag, not just 1, means a length-prefixed details string follows.
         if (buf.get() != 0) {
            byte[] detailsBytes = new byte[buf.getInt()];
            buf.get(detailsBytes);
            details = new String(detailsBytes, charset);
         }
         return new HttpClientException.GetUrl(msg, statusCode, details);
      }
      case 4: {
         Charset charset = Charsets.UTF_8;
         byte[] urlBytes = new byte[buf.getInt()];
         buf.get(urlBytes);
         String url = new String(urlBytes, charset);
         byte[] msgBytes = new byte[buf.getInt()];
         buf.get(msgBytes);
         String msg = new String(msgBytes, charset);
         return new HttpClientException.FailedToFormatUrl(url, msg);
      }
      default:
         // A discriminant outside 1 to 4 cannot be mapped to a variant, so reading fails here.
         String message = "invalid error enum value, something is very wrong!!";
         throw new IllegalStateException(message.toString());
      }
   }

   @Override
   public final Object liftFromRustBuffer(RustBuffer.ByValue rbuf) {
      // The lifted value is cast to HttpClientException.
      return (HttpClientException)FfiConverterRustBuffer$DefaultImpls.liftFromRustBuffer(this, rbuf);
   }

   // Rethrows checked encoding exceptions without declaring them.
   private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
