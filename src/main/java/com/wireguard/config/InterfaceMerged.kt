package com.wireguard.config

import dev.zacsweers.metro.Provider

/**
 * Holder of the slot class that the minifier merged under WireGuard's `Interface.Builder` (whose
 * own class stays the library's; callers import this one under that name).
 */
object InterfaceMerged {
    /**
     * Eight (or ten) values kept by position, the first eight in the fields named after the
     * library's. As a generated factory each slot holds the provider of one dependency, read by
     * the assisted factory that receives it (onboarding, media viewer and gallery presenters, the
     * voice message composer, the client factory); the slot names say nothing of what they hold.
     */
    class Builder(
        @JvmField val addresses: Any?,
        @JvmField val dnsServers: Any?,
        @JvmField val dnsSearchDomains: Any?,
        @JvmField val excludedApplications: Any?,
        @JvmField val includedApplications: Any?,
        @JvmField val keyPair: Any?,
        @JvmField val listenPort: Any?,
        @JvmField val mtu: Any?,
        @JvmField val ninth: Any?,
        @JvmField val tenth: Any?,
    ) {
        constructor(
            first: Any?,
            second: Any?,
            third: Any?,
            fourth: Any?,
            fifth: Any?,
            sixth: Any?,
            seventh: Any?,
            eighth: Any?,
        ) : this(first, second, third, fourth, fifth, sixth, seventh, eighth, null, null)

        companion object {
            @JvmStatic
            fun create(
                first: Provider<*>,
                second: Provider<*>,
                third: Provider<*>,
                fourth: Provider<*>,
                fifth: Provider<*>,
                sixth: Provider<*>,
                seventh: Provider<*>,
                eighth: Provider<*>,
            ): Builder = Builder(first, second, third, fourth, fifth, sixth, seventh, eighth)
        }
    }
}
