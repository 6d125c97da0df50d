package io.element.android.libraries.matrix.api.core

import java.io.Serializable

/**
 * A Matrix user id, such as "@alice:server.org".
 */
data class UserId(val value: String) : Serializable {
    /**
     * The local part of the id, without the leading '@' and the server name: a display name to show
     * while the real one is not known.
     */
    val extractedDisplayName: String
        get() = value.removePrefix("@").substringBefore(":")

    override fun toString(): String = value

}
