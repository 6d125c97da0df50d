/*
 * Closed set of ring phases, where Sending carries no data and Ringing records a send time and a
 * lifetime.
 */
package org.gallarel.rtc

sealed class FfiRingPhase {
    
    companion object
    
    
    object Sending : FfiRingPhase()

    data class Ringing(
        
        val `sentAtMs`: kotlin.ULong, 
        val `lifetimeMs`: kotlin.ULong
    ) : FfiRingPhase() {
        companion object
    }

}
