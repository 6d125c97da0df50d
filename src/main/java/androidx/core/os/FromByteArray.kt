package androidx.core.os

import androidx.work.Data

/** WorkManager's [Data] read back from its bytes, as the minifier merged it under androidx.core's package. */
fun fromByteArray(bytes: ByteArray): Data = Data.fromByteArray(bytes)
