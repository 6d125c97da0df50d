/*
 * Keeps FfiMscRequirement values in two separate lists, missing and warnings, and either list may
 * be empty.
 */
package org.gallarel.rtc

/**
 * Missing and warned MSC requirements.
 */
data class FfiMscSupport(
    var missing: List<FfiMscRequirement>,
    var warnings: List<FfiMscRequirement>,
) {
    companion object
}
