package io.element.android.libraries.dateformatter.impl

import io.element.android.libraries.matrix.impl.RustSdkMetadata
import io.element.android.libraries.core.meta.BuildMeta
import io.element.android.libraries.network.useragent.DefaultUserAgentProvider
import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.Factory

/**
 * One factory type for two bindings of the app graph, told apart by the constructor used; every
 * call makes a new object (the graph memoizes both):
 * - (locale change observer): [DateFormatters];
 * - (build meta, SDK metadata): the HTTP user agent ([DefaultUserAgentProvider]).
 */
class `DateFormatters$MetroFactory` private constructor(
    @JvmField val first: Provider<*>,
    @JvmField val second: Provider<*>?,
    @JvmField val classId: Int,
) : Factory<Any> {
    constructor(localeChangeObserver: Provider<*>) : this(localeChangeObserver, null, 0)

    constructor(buildMeta: Provider<*>, sdkMetadata: Provider<*>) : this(buildMeta, sdkMetadata, 1)

    override fun invoke(): Any = when (classId) {
        0 -> DateFormatters(first() as LocaleChangeObserver)
        else -> DefaultUserAgentProvider(first() as BuildMeta, second!!() as RustSdkMetadata)
    }
}
