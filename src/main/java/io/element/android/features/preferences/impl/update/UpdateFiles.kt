package io.element.android.features.preferences.impl.update

import java.io.DataInputStream
import java.io.File
import java.io.RandomAccessFile
import java.security.MessageDigest

/** SHA-256 (hex) of a file's bytes. */
fun fileSha256(file: File): String {
    val digest = MessageDigest.getInstance("SHA-256")
    file.inputStream().use { input ->
        val buffer = ByteArray(64 * 1024)
        while (true) {
            val read = input.read(buffer)
            if (read == -1) break
            digest.update(buffer, 0, read)
        }
    }
    return digest.digest().joinToString("") { "%02x".format(it) }
}

/** The builds of [verified] that may replace the installed one (see [UpdateManifest.candidates]). */
fun candidates(verified: UpdateManifest, compatibleArm64: Boolean, installedVersion: Long): List<UpdateManifest> =
    verified.candidates(compatibleArm64, installedVersion)

/**
 * Rebuilds an APK from the installed one and a "copy-v1" patch: a list of records, each a byte
 * 0 (copy: offset and length, two longs, from [source]) or 1 (insert: an int length and the
 * bytes). The result must be exactly [expectedSize] bytes; [checkpoint] runs between records.
 */
fun applyApkDelta(source: File, patch: File, output: File, expectedSize: Long, checkpoint: () -> Unit) {
    var written = 0L
    RandomAccessFile(source, "r").use { base ->
        DataInputStream(patch.inputStream().buffered()).use { input ->
            output.outputStream().buffered().use { out ->
                val buffer = ByteArray(64 * 1024)
                while (true) {
                    checkpoint()
                    val op = input.read()
                    if (op == -1) break
                    var length: Long
                    when (op) {
                        0 -> {
                            val offset = input.readLong()
                            length = input.readLong()
                            require(offset >= 0 && length >= 0 && offset + length <= base.length())
                            base.seek(offset)
                            while (length > 0) {
                                val chunk = minOf(length, buffer.size.toLong()).toInt()
                                base.readFully(buffer, 0, chunk)
                                out.write(buffer, 0, chunk)
                                length -= chunk
                                written += chunk
                            }
                        }
                        1 -> {
                            length = input.readInt().toLong()
                            require(length >= 0)
                            while (length > 0) {
                                val chunk = minOf(length, buffer.size.toLong()).toInt()
                                input.readFully(buffer, 0, chunk)
                                out.write(buffer, 0, chunk)
                                length -= chunk
                                written += chunk
                            }
                        }
                        else -> throw IllegalArgumentException("Unknown patch record $op")
                    }
                    require(written <= expectedSize)
                }
            }
        }
    }
    require(written == expectedSize)
}
