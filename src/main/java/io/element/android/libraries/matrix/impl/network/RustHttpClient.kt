package io.element.android.libraries.matrix.impl.network

import io.element.android.features.share.impl.ShareNode

/**
 * The HTTP client that the app's services build over the SDK's HTTP settings and request config.
 * The app graph names only its factory: [Factory.Impl] keeps the two providers in a slot holder.
 */
class RustHttpClient {
    interface Factory {
        class Impl(@JvmField val delegateFactory: ShareNode.MetroFactory) : Factory
    }
}
