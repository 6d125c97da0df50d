/*
 * Round-trips FFI values through their byte-buffer converters: each case sizes a buffer from the
 * converter's allocation size, writes, flips and reads back, expecting an equal value. One test
 * covers the HTTP client error with its optional fields, the other the call engine's list of
 * to-device recipients.
 */
package org.gallarel.rustcomponents.sdk

import java.nio.ByteBuffer
import org.gallarel.rtc.FfiConverterSequenceTypeFfiToDeviceRecipient
import org.gallarel.rtc.FfiToDeviceRecipient
import org.junit.Assert.assertEquals
import org.junit.Test

class HttpClientErrorConverterTest {
    private fun roundTrip(error: HttpClientException): HttpClientException {
        val converter = FfiConverterTypeHttpClientError.INSTANCE
        // The buffer is sized exactly from the converter, so a write larger than computed would
        // throw BufferOverflowException.
        val buf = ByteBuffer.allocate(converter.allocationSize_I7RO_PI(error).toInt())
        converter.write(error, buf)
        // flip sets the limit to the bytes written and the position to zero, so the read starts at
        // the beginning.
        buf.flip()
        return converter.read(buf) as HttpClientException
    }

    @Test
    fun `a GetUrl error keeps its unsigned status code and details across the buffer`() {
        // 65535 is the largest UShort, so the status code must come back without being read as a
        // signed value.
        val read = roundTrip(HttpClientException.GetUrl("timeout", 65535u.toUShort(), "upstream")) as HttpClientException.GetUrl
        assertEquals("timeout", read.msg)
        assertEquals(65535u.toUShort(), read.statusCode)
        assertEquals("upstream", read.details)

        // Null status code and details must round-trip too, so each optional field needs its own
        // presence marker in the encoding.
        val bare = roundTrip(HttpClientException.GetUrl("refused", null, null)) as HttpClientException.GetUrl
        assertEquals(null, bare.statusCode)
        assertEquals(null, bare.details)
    }

    @Test
    fun `call key recipients survive the call engine's list converter in order`() {
        // The second user id holds a non-ASCII letter, so string sizes must count encoded bytes,
        // not characters.
        val recipients = listOf(FfiToDeviceRecipient("@bob:chat.test", "BOBPHONE"), FfiToDeviceRecipient("@älice:chat.test", "A1"))
        val buf = ByteBuffer.allocate(FfiConverterSequenceTypeFfiToDeviceRecipient.allocationSize(recipients).toInt())
        FfiConverterSequenceTypeFfiToDeviceRecipient.write(recipients, buf)
        // No bytes left after the write shows the computed allocation size matched what was
        // written exactly.
        assertEquals(0, buf.remaining())
        buf.flip()
        assertEquals(recipients, FfiConverterSequenceTypeFfiToDeviceRecipient.read(buf))
    }
}
