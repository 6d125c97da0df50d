// Stand-in for the chat SDK: who may join a room, and its buffer form.
package org.gallarel.rustcomponents.sdk

import java.nio.ByteBuffer

/**
 * Unlike the SDK's JoinRule, which also has Restricted and KnockRestricted variants that carry
 * allow rules, this stub has neither, so a restricted join rule can only be held here as Custom.
 */
sealed class JoinRule {
    object Public : JoinRule()

    object Private : JoinRule()

    object Invite : JoinRule()

    object Knock : JoinRule()

    data class Custom(val repr: String) : JoinRule()
}

object FfiConverterTypeJoinRule : FfiConverterRustBuffer<JoinRule> {
    override fun allocationSize_I7RO_PI(value: JoinRule): Long =
        4L + if (value is JoinRule.Custom) FfiConverterString.allocationSize_I7RO_PI(value.repr) else 0L

    override fun write(value: JoinRule, buf: ByteBuffer) {
        when (value) {
            JoinRule.Public -> buf.putInt(1)
            JoinRule.Private -> buf.putInt(2)
            JoinRule.Invite -> buf.putInt(3)
            JoinRule.Knock -> buf.putInt(4)
            is JoinRule.Custom -> {
                buf.putInt(5)
                FfiConverterString.write(value.repr, buf)
            }
        }
    }

    override fun read(buf: ByteBuffer): JoinRule = when (buf.getInt()) {
        1 -> JoinRule.Public
        2 -> JoinRule.Private
        3 -> JoinRule.Invite
        4 -> JoinRule.Knock
        5 -> JoinRule.Custom(FfiConverterString.read(buf))
        else -> throw RuntimeException("invalid enum value, something is very wrong!!")
    }

    override fun liftFromRustBuffer(rbuf: RustBuffer.ByValue): JoinRule = `FfiConverterRustBuffer$DefaultImpls`.liftFromRustBuffer(this, rbuf)
}

object FfiConverterOptionalTypeJoinRule : FfiConverterRustBuffer<JoinRule?> {
    override fun allocationSize_I7RO_PI(value: JoinRule?): Long =
        if (value == null) 1L else 1L + FfiConverterTypeJoinRule.allocationSize_I7RO_PI(value)

    override fun write(value: JoinRule?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeJoinRule.write(value, buf)
        }
    }

    override fun read(buf: ByteBuffer): JoinRule? = if (buf.get().toInt() == 0) null else FfiConverterTypeJoinRule.read(buf)

    override fun liftFromRustBuffer(rbuf: RustBuffer.ByValue): JoinRule? = `FfiConverterRustBuffer$DefaultImpls`.liftFromRustBuffer(this, rbuf)
}
