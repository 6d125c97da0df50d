package okio.internal

import okio.BufferedSource
import java.io.IOException
import kotlin.jvm.internal.Ref

/**
 * The reader of the attributes of a zip entry's NTFS extra field (given each attribute's tag and
 * size): attribute 1 holds the last modified, last accessed and creation times (Windows file times).
 */
internal class `ZipFilesKt$$ExternalSyntheticLambda0`(
    private val lastModifiedAt: Ref.ObjectRef<*>,
    private val source: BufferedSource,
    private val lastAccessedAt: Ref.ObjectRef<*>,
    private val createdAt: Ref.ObjectRef<*>,
) : (Int, Long) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(attributeId: Int, attributeSize: Long) {
        if (attributeId != 1) return
        if (lastModifiedAt.element != null) throw IOException("bad zip: NTFS extra attribute tag 0x0001 repeated")
        if (attributeSize != 24L) throw IOException("bad zip: NTFS extra attribute tag 0x0001 size != 24")
        (lastModifiedAt as Ref.ObjectRef<Long?>).element = source.readLongLe()
        (lastAccessedAt as Ref.ObjectRef<Long?>).element = source.readLongLe()
        (createdAt as Ref.ObjectRef<Long?>).element = source.readLongLe()
    }
}
