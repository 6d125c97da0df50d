package io.element.android.libraries.matrix.impl

import dev.zacsweers.metro.internal.Factory
import org.gallarel.rustcomponents.sdk.ClientBuilder

/** What the chat SDK in use is: its source revision, as the SDK package declares it. */
class RustSdkMetadata {
    companion object {
        @JvmStatic
        fun getSdkGitSha(): String = ClientBuilder::class.java.`package`?.implementationVersion ?: "unknown"
    }

    /** 0 gives the SDK metadata, 1 a new SDK client builder on each call. */
    class MetroFactory(private val classId: Int) : Factory<Any> {
        override fun invoke(): Any = when (classId) {
            0 -> RustSdkMetadata()
            else -> ClientBuilder()
        }
    }
}
