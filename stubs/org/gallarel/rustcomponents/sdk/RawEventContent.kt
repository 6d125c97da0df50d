// Stand-in for the chat SDK: the JSON content of a room event, as sent.
package org.gallarel.rustcomponents.sdk

data class RawEventContent(val raw: String)
