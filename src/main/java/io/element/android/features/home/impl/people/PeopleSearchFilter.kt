package io.element.android.features.home.impl.people

import io.element.android.libraries.matrix.api.core.UserId
import java.text.Normalizer
import java.util.Locale

/** Query normalisation and the service accounts that the people search never lists. */
object PeopleSearchFilter {
    /** Localparts of the server's own accounts (notices, support, system), not people. */
    val CONFIRMED_SERVICE_LOCALPARTS: Set<String> = setOf("system", "support", "notices", "server-notices")

    /** The query as typed for a username lookup: trimmed, without a leading "@", casing kept. */
    fun normalizeUsernameQuery(query: String): String = query.trim().removePrefix("@").trim()

    /** The query for matching: trimmed, NFC and lowercased (a leading "@" is kept). */
    fun normalizeQuery(query: String): String =
        Normalizer.normalize(query.trim(), Normalizer.Form.NFC).lowercase(Locale.ROOT)

    fun isServiceAccount(userId: UserId): Boolean {
        val localpart = userId.value.removePrefix("@").substringBefore(':').lowercase(Locale.ROOT)
        return localpart in CONFIRMED_SERVICE_LOCALPARTS
    }
}
