package com.google.android.gms.tasks

/**
 * The slot class that the minifier merged under Play services' package-private `zzaa` (whose own
 * class stays the library's; callers import this one under that name). It keeps a [classId] and one
 * value: as a generated factory, the provider of the product's one dependency (id 24: the
 * composer's suggestions processor over the room alias data source); a [classId] alone marks a
 * product with no dependency.
 */
class zzaaMerged(
    @JvmField val classId: Int,
    @JvmField val zza: Any?,
) {
    constructor(classId: Int) : this(classId, null)
}
