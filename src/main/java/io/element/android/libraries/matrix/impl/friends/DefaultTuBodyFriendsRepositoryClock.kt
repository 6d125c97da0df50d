package io.element.android.libraries.matrix.impl.friends

/** The friends repository's clock: the wall time in milliseconds, which its backoff is measured in. */
object DefaultTuBodyFriendsRepositoryClock : () -> Long {
    override fun invoke(): Long = System.currentTimeMillis()
}
