// Stand-in for the chat SDK's native binding layer: runs a release action when an object is
// closed or becomes unreachable (java.lang.ref.Cleaner).
package org.gallarel.rustcomponents.sdk

import java.lang.ref.Cleaner

class UniffiCleaner {
    private val cleaner = Cleaner.create()

    fun register(value: Any, cleanUpTask: Runnable): `UniffiCleaner$Cleanable` {
        val cleanable = cleaner.register(value, cleanUpTask)
        return object : `UniffiCleaner$Cleanable` {
            override fun clean() = cleanable.clean()
        }
    }
}
