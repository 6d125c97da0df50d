package com.google.android.gms.cloudmessaging

/**
 * The stateless generated factories that the minifier merged under the cloud messaging library's
 * `zzae` (kept apart from the library's class; callers import this one under that name). Their
 * products need only the assisted arguments of the factory's caller: the assisted factory that
 * holds one builds the product itself, told apart by [classId].
 */
class zzaeMerged(@JvmField val classId: Int)
