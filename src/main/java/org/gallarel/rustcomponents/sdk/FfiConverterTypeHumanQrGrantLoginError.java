/*
 * Converts HumanQrGrantLoginException values for the Rust boundary by mapping each of its twelve
 * subclasses to a discriminant from 1 to 12. write emits only that 4-byte discriminant, which
 * matches the 4 bytes that allocationSize_I7RO_PI reserves. read expects each discriminant to be
 * followed by a 4-byte length and that many UTF-8 bytes, which become the text passed to the
 * matching subclass. The numbering must stay the same in write and read, because the number alone
 * selects the subclass.
 */
package org.gallarel.rustcomponents.sdk;

import java.nio.ByteBuffer;

import kotlin.NoWhenBranchMatchedException;
import kotlin.text.Charsets;

public final class FfiConverterTypeHumanQrGrantLoginError implements FfiConverterRustBuffer {
   public static final FfiConverterTypeHumanQrGrantLoginError INSTANCE = new FfiConverterTypeHumanQrGrantLoginError();

   @Override
   public final long allocationSize_I7RO_PI(Object o) {
      // only the discriminant is written for this error type
      return 4L;
   }

   @Override
   public final void write(Object o, ByteBuffer buf) {
      // The order of these tests fixes the numbering, from DeviceIdAlreadyInUse as 1 to
      // UnsupportedQrCodeType as 12, and read uses the same numbers.
      HumanQrGrantLoginException value = (HumanQrGrantLoginException) o;
      if (value instanceof HumanQrGrantLoginException$DeviceIdAlreadyInUse) {
         buf.putInt(1);
      } else if (value instanceof HumanQrGrantLoginException$InvalidCheckCode) {
         buf.putInt(2);
      } else if (value instanceof HumanQrGrantLoginException$UnsupportedProtocol) {
         buf.putInt(3);
      } else if (value instanceof HumanQrGrantLoginException$MissingSecretsBackup) {
         buf.putInt(4);
      } else if (value instanceof HumanQrGrantLoginException$NotFound) {
         buf.putInt(5);
      } else if (value instanceof HumanQrGrantLoginException$Unknown) {
         buf.putInt(6);
      } else if (value instanceof HumanQrGrantLoginException$DeviceNotFound) {
         buf.putInt(7);
      } else if (value instanceof HumanQrGrantLoginException$OtherDeviceAlreadySignedIn) {
         buf.putInt(8);
      } else if (value instanceof HumanQrGrantLoginException$Cancelled) {
         buf.putInt(9);
      } else if (value instanceof HumanQrGrantLoginException$Expired) {
         buf.putInt(10);
      } else if (value instanceof HumanQrGrantLoginException$ConnectionInsecure) {
         buf.putInt(11);
      } else if (value instanceof HumanQrGrantLoginException$UnsupportedQrCodeType) {
         buf.putInt(12);
      } else {
         // A subclass outside these twelve throws, and nothing is written to the buffer.
         throw new NoWhenBranchMatchedException();
      }

   }

   @Override
   public final Object read(ByteBuffer buf) {
      // Every case reads a length prefix and then that many bytes; a negative length throws
      // NegativeArraySizeException, and a short buffer throws BufferUnderflowException.
      switch(buf.getInt()) {
      case 1: {
         byte[] bytes = new byte[buf.getInt()];
         buf.get(bytes);
         // Malformed UTF-8 in the text is replaced rather than rejected by the String constructor.
         return new HumanQrGrantLoginException$DeviceIdAlreadyInUse(new String(bytes, Charsets.UTF_8));
      }
      case 2: {
         byte[] bytes = new byte[buf.getInt()];
         buf.get(bytes);
         return new HumanQrGrantLoginException$InvalidCheckCode(new String(bytes, Charsets.UTF_8));
      }
      case 3: {
         byte[] bytes = new byte[buf.getInt()];
         buf.get(bytes);
         return new HumanQrGrantLoginException$UnsupportedProtocol(new String(bytes, Charsets.UTF_8));
      }
      case 4: {
         byte[] bytes = new byte[buf.getInt()];
         buf.get(bytes);
         return new HumanQrGrantLoginException$MissingSecretsBackup(new String(bytes, Charsets.UTF_8));
      }
      case 5: {
         byte[] bytes = new byte[buf.getInt()];
         buf.get(bytes);
         return new HumanQrGrantLoginException$NotFound(new String(bytes, Charsets.UTF_8));
      }
      case 6: {
         byte[] bytes = new byte[buf.getInt()];
         buf.get(bytes);
         return new HumanQrGrantLoginException$Unknown(new String(bytes, Charsets.UTF_8));
      }
      case 7: {
         byte[] bytes = new byte[buf.getInt()];
         buf.get(bytes);
         return new HumanQrGrantLoginException$DeviceNotFound(new String(bytes, Charsets.UTF_8));
      }
      case 8: {
         byte[] bytes = new byte[buf.getInt()];
         buf.get(bytes);
         return new HumanQrGrantLoginException$OtherDeviceAlreadySignedIn(new String(bytes, Charsets.UTF_8));
      }
      case 9: {
         byte[] bytes = new byte[buf.getInt()];
         buf.get(bytes);
         return new HumanQrGrantLoginException$Cancelled(new String(bytes, Charsets.UTF_8));
      }
      case 10: {
         byte[] bytes = new byte[buf.getInt()];
         buf.get(bytes);
         return new HumanQrGrantLoginException$Expired(new String(bytes, Charsets.UTF_8));
      }
      case 11: {
         byte[] bytes = new byte[buf.getInt()];
         buf.get(bytes);
         return new HumanQrGrantLoginException$ConnectionInsecure(new String(bytes, Charsets.UTF_8));
      }
      case 12: {
         byte[] bytes = new byte[buf.getInt()];
         buf.get(bytes);
         return new HumanQrGrantLoginException$UnsupportedQrCodeType(new String(bytes, Charsets.UTF_8));
      }
      default:
         // A discriminant outside 1 to 12 matches no subclass, so reading fails here.
         String message = "invalid error enum value, something is very wrong!!";
         throw new IllegalStateException(message.toString());
      }
   }

   @Override
   public final Object liftFromRustBuffer(RustBuffer.ByValue rbuf) {
      // The lifted value is cast to HumanQrGrantLoginException.
      return (HumanQrGrantLoginException)FfiConverterRustBuffer$DefaultImpls.liftFromRustBuffer(this, rbuf);
   }
}
