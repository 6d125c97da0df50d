package androidx.work.impl.model

import androidx.sqlite.SQLiteConnection

/**
 * A query body of WorkManager's generated DAOs, merged under this name and chosen by [classId]: 10 reads the work
 * infos of the work tagged [tag] through [dao]. Only id 10 exists.
 */
@Suppress("UNUSED_PARAMETER")
class `WorkTagDao_Impl$$ExternalSyntheticLambda1`(
    private val classId: Int,
    private val tag: String,
    private val dao: WorkSpecDao,
) : (SQLiteConnection) -> List<WorkSpec.WorkInfoPojo> {
    override fun invoke(connection: SQLiteConnection): List<WorkSpec.WorkInfoPojo> = dao.getWorkStatusPojoForTag(tag)
}
