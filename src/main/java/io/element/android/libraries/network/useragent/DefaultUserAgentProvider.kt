package io.element.android.libraries.network.useragent

import android.os.Build
import io.element.android.libraries.core.meta.BuildMeta
import io.element.android.libraries.matrix.impl.RustSdkMetadata

/**
 * The user agent of the app's HTTP requests: the app's name and version, the device, the Android
 * version and the chat SDK's revision.
 */
class DefaultUserAgentProvider(
    private val buildMeta: BuildMeta,
    @Suppress("unused") private val sdkMetadata: RustSdkMetadata,
) {
    private val userAgent: String by lazy {
        "${buildMeta.applicationName}/${buildMeta.versionName} " +
            "(${Build.MANUFACTURER} ${Build.MODEL}; Android ${Build.VERSION.RELEASE}; Sdk ${RustSdkMetadata.getSdkGitSha()})"
    }

    fun provide(): String = userAgent
}
