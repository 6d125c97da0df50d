// Stand-in for the chat SDK's push rules: what a matching rule does, and its buffer form.
package org.gallarel.rustcomponents.sdk

import java.nio.ByteBuffer

sealed class Action {
    object Notify : Action()

    data class SetTweak(val value: Tweak) : Action()
}

sealed class Tweak {
    data class Sound(val value: String) : Tweak()

    data class Highlight(val value: Boolean) : Tweak()

    data class Custom(val name: String, val value: String) : Tweak()
}

object FfiConverterTypeTweak {
    @JvmStatic
    fun allocationSize(value: Tweak): Long = 4L + when (value) {
        is Tweak.Sound -> FfiConverterString.allocationSize_I7RO_PI(value.value)
        is Tweak.Highlight -> 1L
        is Tweak.Custom -> FfiConverterString.allocationSize_I7RO_PI(value.name) + FfiConverterString.allocationSize_I7RO_PI(value.value)
    }

    @JvmStatic
    fun write(value: Tweak, buf: ByteBuffer) {
        when (value) {
            is Tweak.Sound -> {
                buf.putInt(1)
                FfiConverterString.write(value.value, buf)
            }
            is Tweak.Highlight -> {
                buf.putInt(2)
                buf.put(if (value.value) 1 else 0)
            }
            is Tweak.Custom -> {
                buf.putInt(3)
                FfiConverterString.write(value.name, buf)
                FfiConverterString.write(value.value, buf)
            }
        }
    }

    @JvmStatic
    fun readValue(buf: ByteBuffer): Tweak = when (buf.getInt()) {
        1 -> Tweak.Sound(FfiConverterString.read(buf))
        2 -> Tweak.Highlight(buf.get().toInt() != 0)
        3 -> Tweak.Custom(FfiConverterString.read(buf), FfiConverterString.read(buf))
        else -> throw RuntimeException("invalid enum value, something is very wrong!!")
    }
}

object FfiConverterSequenceTypeAction : FfiConverterRustBuffer<List<Action>> {
    override fun allocationSize_I7RO_PI(value: List<Action>): Long = 4L + value.sumOf {
        when (it) {
            Action.Notify -> 4L
            is Action.SetTweak -> 4L + FfiConverterTypeTweak.allocationSize(it.value)
        }
    }

    override fun write(value: List<Action>, buf: ByteBuffer) {
        buf.putInt(value.size)
        for (action in value) {
            when (action) {
                Action.Notify -> buf.putInt(1)
                is Action.SetTweak -> {
                    buf.putInt(2)
                    FfiConverterTypeTweak.write(action.value, buf)
                }
            }
        }
    }

    override fun read(buf: ByteBuffer): List<Action> = List(buf.getInt()) {
        when (buf.getInt()) {
            1 -> Action.Notify
            2 -> Action.SetTweak(FfiConverterTypeTweak.readValue(buf))
            else -> throw RuntimeException("invalid enum value, something is very wrong!!")
        }
    }

    override fun liftFromRustBuffer(rbuf: RustBuffer.ByValue): List<Action> = `FfiConverterRustBuffer$DefaultImpls`.liftFromRustBuffer(this, rbuf)
}
