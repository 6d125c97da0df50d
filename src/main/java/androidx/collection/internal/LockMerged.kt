package androidx.collection.internal

/**
 * The stateless generated factories that the minifier merged under the collection library's
 * internal `Lock` (whose own class stays the library's; callers import this one under that name).
 * Their products need no injected dependency, only the assisted arguments the factory's caller
 * passes (the build context of a node, the permissions a presenter asks for): the assisted
 * factory that holds one builds the product itself, told apart by [classId].
 */
class LockMerged(@JvmField val classId: Int)
