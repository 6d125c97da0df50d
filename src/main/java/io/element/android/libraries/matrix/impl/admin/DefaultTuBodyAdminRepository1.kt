package io.element.android.libraries.matrix.impl.admin

/** The admin repository's clock: [System.currentTimeMillis], through [currentTimeMillisReference]. */
object DefaultTuBodyAdminRepository1 : () -> Long {
    override fun invoke(): Long = currentTimeMillisReference()
}
