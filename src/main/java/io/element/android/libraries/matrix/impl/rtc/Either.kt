package io.element.android.libraries.matrix.impl.rtc

/**
 * One of two values: the room subscription of [SdkMatrixBackend] maps each event of a batch to a
 * timeline item ([Left]) or a state item ([Right]) and splits the batch again by side.
 */
internal sealed class Either<out L, out R> {
    data class Left<out L>(val value: L) : Either<L, Nothing>()

    data class Right<out R>(val value: R) : Either<Nothing, R>()

    /** The left value, or null on the right side. */
    val left: L? get() = (this as? Left)?.value

    /** The right value, or null on the left side. */
    val right: R? get() = (this as? Right)?.value
}
