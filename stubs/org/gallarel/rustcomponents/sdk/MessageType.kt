// Stand-in for the chat SDK: the common supertype that the notification event kinds share in the
// binding files.
package org.gallarel.rustcomponents.sdk

abstract class MessageType
