package okhttp3

import dev.zacsweers.metro.Provider

/**
 * The one-slot provider that the minifier merged into `okhttp3.ConnectionPoolDelegate` (whose
 * first-commit file also overrides private members of several libraries and stays out of the
 * build; the graph files import this class under that name). Built with the provider of a
 * presenter, it hands that provider's product to the assisted factory that receives it (the
 * notification troubleshooting screen's presenter).
 */
class ConnectionPoolDelegateMerged<T>(@JvmField val delegate: Provider<*>) : Provider<T> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): T = delegate.invoke() as T
}
