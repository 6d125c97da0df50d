package org.jsoup.safety

import dev.zacsweers.metro.Provider

/**
 * The one-slot class that the minifier merged under jsoup's `Cleaner` (whose own class stays the
 * library's; callers import this one under that name). It keeps one value in the field named after
 * the library's: as a generated factory, the provider of the product's one dependency; elsewhere
 * the one dependency of a small service (a content mapper, a tracing service). A [classId] alone
 * marks a product with no dependency.
 */
open class CleanerMerged(
    @JvmField var safelist: Any?,
    @JvmField val classId: Int,
) {
    constructor() : this(null, -1)

    constructor(value: Any?) : this(value, -1)

    constructor(classId: Int) : this(null, classId)

    companion object {
        @JvmStatic
        fun create(provider: Provider<*>): CleanerMerged = CleanerMerged(provider)
    }
}
