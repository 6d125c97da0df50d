package io.element.android.libraries.matrix.api.core

import java.io.Serializable

/**
 * The id of one device (session) of a Matrix account, such as "ABCDEFGHIJ".
 */
data class DeviceId(val value: String) : Serializable {
    override fun toString(): String = value
}
