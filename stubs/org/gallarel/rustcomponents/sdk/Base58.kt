// Stand-in for the chat SDK's native library: Base58 (Bitcoin alphabet), the text form of secret
// storage keys.
package org.gallarel.rustcomponents.sdk

import java.math.BigInteger

object Base58 {
    private const val ALPHABET = "123456789ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnopqrstuvwxyz"

    fun encode(bytes: ByteArray): String {
        var value = BigInteger(1, bytes)
        val sb = StringBuilder()
        val base = BigInteger.valueOf(58)
        while (value.signum() > 0) {
            val (q, r) = value.divideAndRemainder(base)
            sb.append(ALPHABET[r.toInt()])
            value = q
        }
        for (b in bytes) {
            if (b.toInt() != 0) break
            sb.append(ALPHABET[0])
        }
        return sb.reverse().toString()
    }
}
