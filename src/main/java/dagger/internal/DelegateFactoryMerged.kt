package dagger.internal

/**
 * The one-slot class that the minifier merged under dagger's `DelegateFactory` (whose own class
 * stays the library's; callers import this one under that name): it keeps the one dependency (or
 * its provider) that the assisted factory or presenter receiving it reads.
 */
class DelegateFactoryMerged(@JvmField val delegate: Any?)
