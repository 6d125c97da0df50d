package io.element.android.features.callnative.impl

import com.wireguard.config.InterfaceMerged as Interface
import io.element.android.features.call.api.CallData
import io.element.android.features.call.impl.utils.DefaultActiveCallManager

/**
 * Notifies the active call manager that the call described by [data] was joined ([classId] 0)
 * or has ended (any other [classId]).
 */
internal class ElementXCallLifecycleListenerOnCallJoined(
    private val builder: Interface.Builder,
    private val data: CallData,
    private val classId: Int,
) {
    suspend fun invoke() {
        // The manager is read again on every invoke, and the cast throws if dnsSearchDomains holds
        // anything else.
        val activeCallManager = builder.dnsSearchDomains as DefaultActiveCallManager
        when (classId) {
            // Only 0 marks the call as joined.
            0 -> activeCallManager.joinedCall(data)
            else -> activeCallManager.onCallEnded(data)
        }
    }
}
