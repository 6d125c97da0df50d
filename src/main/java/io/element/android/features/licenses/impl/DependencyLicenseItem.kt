package io.element.android.features.licenses.impl

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** One library the app ships, with the licences it comes under (names and links). */
@Parcelize
data class DependencyLicenseItem(
    val groupId: String,
    val artifactId: String,
    val version: String,
    val name: String?,
    val licenses: List<String>,
    val licenseUrls: List<String>,
    val scmUrl: String?,
) : Parcelable {
    val safeName: String get() = name?.takeIf { it.isNotBlank() } ?: "$groupId:$artifactId"
}
