// Stand-in for the chat SDK's native binding layer: an unexpected failure inside the library.
package org.gallarel.rustcomponents.sdk

class InternalException(message: String) : Exception(message)
