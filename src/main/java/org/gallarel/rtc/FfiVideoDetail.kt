package org.gallarel.rtc

/**
 * UniFFI enum — video detail setting.
 */
sealed class FfiVideoDetail {
    
    /**
     * Automatic video detail.
     */
    object Auto : FfiVideoDetail()
    
    /**
     * Video detail bounded by a quality limit.
     */
    data class Quality(
        val limit: FfiQualityLimit
    ) : FfiVideoDetail() {
        /**
         * Empty companion allows extensions on Quality.Companion.
         */
        companion object
    }
    
    /**
     * Video detail given as explicit dimensions.
     */
    data class Dimensions(
        val width: kotlin.UInt,
        val height: kotlin.UInt
    ) : FfiVideoDetail() {
        /**
         * Same for Dimensions.
         */
        companion object
    }
    /**
     * Lets extensions target the sealed parent, called as members of FfiVideoDetail.
     */
    companion object
    
}
