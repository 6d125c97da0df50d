// Stand-in for the chat SDK's native binding layer: a registered release action.
package org.gallarel.rustcomponents.sdk

interface `UniffiCleaner$Cleanable` {
    fun clean()
}
