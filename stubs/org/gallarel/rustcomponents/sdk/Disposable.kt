// Stand-in for the chat SDK's native binding layer: an object holding library resources.
package org.gallarel.rustcomponents.sdk

interface Disposable {
    fun destroy()
}
