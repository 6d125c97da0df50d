/*
 * Converts HttpSettings to and from the Rust buffer layout as five fields in a fixed order: the
 * SSL-verification flag byte, an optional proxy, an optional user agent, an optional list of root
 * certificates and the built-in-roots flag byte. Each optional value starts with a byte that is 0
 * for null. Strings then carry a 4-byte length and UTF-8 bytes, and the list carries a 4-byte
 * count and one 8-byte handle per certificate. allocationSize_I7RO_PI estimates the space, write
 * emits the fields and read takes them back in the same order.
 */
package org.gallarel.rustcomponents.sdk;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.ULong;
import kotlin.collections.CollectionsKt;
import kotlin.collections.UCollectionsKt;
import kotlin.text.Charsets;
import kotlin.text.UStringsKt;

public final class FfiConverterTypeHttpSettings implements FfiConverterRustBuffer {
   public static final FfiConverterTypeHttpSettings INSTANCE = new FfiConverterTypeHttpSettings();

   @Override
   public final long allocationSize_I7RO_PI(Object o) {
      HttpSettings value = (HttpSettings) o;
      String proxy = value.getProxy();
      long proxySize;
      if (proxy == null) {
         proxySize = 1L;
      } else {
         proxySize = proxy.length() * 3L + 5L;
      }

      // The extra 1 is the disableSslVerification byte that write puts first.
      long size = proxySize + 1L;
      String userAgent = value.getUserAgent();
      long userAgentSize;
      if (userAgent == null) {
         userAgentSize = 1L;
      } else {
         userAgentSize = userAgent.length() * 3L + 5L;
      }

      size += userAgentSize;
      Iterable certificates = value.getAdditionalRootCertificates();
      long certificatesSize;
      if (certificates == null) {
         certificatesSize = 1L;
      } else {
         ArrayList<ULong> certificateSizes = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(certificates, 10));
         // Each certificate contributes a fixed 8, however many certificates there are.
         for (HttpCertificate certificate : (Iterable<HttpCertificate>) certificates) {
            // each certificate is written as an 8-byte handle
            certificateSizes.add(UStringsKt.toULongOrNull("8"));
         }

         // The 5 covers the presence flag and the 4-byte count, so two certificates give 8+8+5 =
         // 21.
         certificatesSize = UCollectionsKt.sumOfULong(certificateSizes) + 5L;
      }

      // The final 1 is the disableBuiltInRootCertificates byte; a null proxy, user agent "abc" and
      // two certificates total 2+14+21+1 = 38.
      return size + certificatesSize + 1L;
   }

   @Override
   public final void write(Object o, ByteBuffer buf) {
      HttpSettings value = (HttpSettings) o;
      buf.put(value.getDisableSslVerification() ? (byte)1 : (byte)0);
      FfiConverterOptionalString optionalString = FfiConverterOptionalString.INSTANCE;
      optionalString.write(value.getProxy(), buf);
      optionalString = FfiConverterOptionalString.INSTANCE;
      optionalString.write(value.getUserAgent(), buf);
      List certificates = value.getAdditionalRootCertificates();
      // A null list writes a single 0 byte, while an empty list writes 1 and then count 0, and
      // read turns that into an empty list rather than null.
      if (certificates == null) {
         buf.put((byte)0);
      } else {
         buf.put((byte)1);
         buf.putInt(certificates.size());
         Iterator iterator = certificates.iterator();

         while(iterator.hasNext()) {
            HttpCertificate certificate = (HttpCertificate)iterator.next();
            // Each certificate goes out as the handle from uniffiCloneHandle, in the list's
            // iteration order.
            buf.putLong(certificate.uniffiCloneHandle());
         }
      }

      buf.put(value.getDisableBuiltInRootCertificates() ? (byte)1 : (byte)0);
   }

   @Override
   public final Object read(ByteBuffer buf) {
      boolean disableSslVerification = false;
      // Any nonzero byte reads as true.
      if (buf.get() != (byte)0) {
         disableSslVerification = true;
      }

      String proxy;
      if (buf.get() == (byte)0) {
         proxy = null;
      } else {
         byte[] proxyBytes = new byte[buf.getInt()];
         buf.get(proxyBytes);
         proxy = new String(proxyBytes, Charsets.UTF_8);
      }

      String userAgent;
      if (buf.get() == (byte)0) {
         userAgent = null;
      } else {
         byte[] userAgentBytes = new byte[buf.getInt()];
         buf.get(userAgentBytes);
         userAgent = new String(userAgentBytes, Charsets.UTF_8);
      }

      ArrayList<HttpCertificate> additionalRootCertificates = null;
      if (buf.get() != (byte)0) {
         // The count gives how many 8-byte handles follow, and each handle is wrapped in a new
         // HttpCertificate.
         int count = buf.getInt();
         additionalRootCertificates = new ArrayList<>(count);

         for (int index = 0; index < count; index++) {
            additionalRootCertificates.add(new HttpCertificate(buf.getLong()));
         }
      }

      boolean disableBuiltInRootCertificates;
      // As with the first flag, any nonzero byte counts as true.
      if (buf.get() != (byte)0) {
         disableBuiltInRootCertificates = true;
      } else {
         disableBuiltInRootCertificates = false;
      }

      return new HttpSettings(disableSslVerification, proxy, userAgent, additionalRootCertificates, disableBuiltInRootCertificates);
   }

   @Override
   public final Object liftFromRustBuffer(RustBuffer.ByValue rbuf) {
      return (HttpSettings)FfiConverterRustBuffer$DefaultImpls.liftFromRustBuffer(this, rbuf);
   }
}
