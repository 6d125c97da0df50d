package org.slf4j.event

import java.nio.ByteBuffer

/** Outlined helper of the SDK bindings' sequence writers that the minifier left under this name. */
object `Level$EnumUnboxingLocalUtility` {
    /** Writes the element count of [list] to [buffer] and returns an iterator over its elements. */
    @JvmStatic
    fun `m$1`(list: List<*>, buffer: ByteBuffer): Iterator<*> {
        buffer.putInt(list.size)
        return list.iterator()
    }
}
