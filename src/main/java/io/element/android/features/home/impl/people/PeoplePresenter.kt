/*
 * Runs a people search that merges up to three sources: an optional remote search, a
 * single-username lookup on the client, and the client's user directory searched with one or two
 * casings. Each source adds PeopleSearchCandidate entries to one shared list, and failures are
 * remembered rather than thrown at once. The list is then filtered, reduced to one entry per user
 * and ranked, and the first page is cut from it. Text comparisons go through
 * normalizePeopleSearchText, so case and Unicode composition do not affect matching.
 */
package io.element.android.features.home.impl.people

import io.element.android.libraries.matrix.api.core.MatrixPatterns
import io.element.android.libraries.matrix.api.core.UserId
import io.element.android.libraries.matrix.api.user.MatrixUser
import io.element.android.libraries.matrix.impl.RustMatrixClient
import java.text.Normalizer
import java.util.Locale
import java.util.concurrent.CancellationException

/**
 * When remoteUserSearch is null, the remote source is skipped and only the client's own lookups
 * feed the results.
 */
class PeoplePresenter(
    val matrixClient: RustMatrixClient,
    val remoteUserSearch: (suspend (query: String, limit: Int) -> List<PeopleSearchResultItem>?)?,
) {
    /**
     * Returns at most limit users; hasMore tells the caller whether more matches existed beyond
     * them.
     */
    suspend fun searchUsers(limit: Int, query: String): PeopleSearchPage {
        val normalizedQuery = query.trim()
        val usernameQuery = PeopleSearchFilter.normalizeUsernameQuery(normalizedQuery)
        // A query that normalizes to nothing returns an empty page without touching any source.
        if (usernameQuery.isEmpty()) return PeopleSearchPage(emptyList(), hasMore = false)
        // One item more than limit is requested so that hasMore can be detected, with a floor of
        // 21; for example, limit 10 asks for 21 and limit 30 asks for 31.
        val remoteLimit = maxOf(limit + 1, 21)
        val searchResults = mutableListOf<PeopleSearchCandidate>()
        // Together with lastFailure, this lets one source fail while the others still supply
        // results; an error escapes only when nothing succeeded.
        var anySearchSucceeded = false
        var lastFailure: Exception? = null

        remoteUserSearch?.let { search ->
            try {
                // A null reply adds nothing and does not count as success, whereas an empty list
                // does count.
                search(normalizedQuery, remoteLimit)?.let { remoteResults ->
                    anySearchSucceeded = true
                    searchResults += remoteResults.map { item ->
                        PeopleSearchCandidate(
                            user = item.user,
                            username = item.username,
                        )
                    }
                }
            } catch (cancellationException: CancellationException) {
                // Cancellation is rethrown here, and in each later catch, so that a cancelled
                // coroutine stops instead of having its cancellation stored as an ordinary
                // failure.
                throw cancellationException
            } catch (exception: Exception) {
                lastFailure = exception
            }
        }

        // The username lookup runs only for a single token without ':', such as "bob" but not "bob
        // smith" or "bob:server".
        if (usernameQuery.none(Char::isWhitespace) && !usernameQuery.contains(':')) {
            try {
                matrixClient.searchTuBodyUsername(usernameQuery).getOrThrow()?.let { entry ->
                    anySearchSucceeded = true
                    // An entry is used only if its id parses as a user id and is neither the
                    // current user nor a service account.
                    if (MatrixPatterns.isUserId(entry.matrixId) &&
                        !matrixClient.isMe(UserId(entry.matrixId)) &&
                        !PeopleSearchFilter.isServiceAccount(UserId(entry.matrixId))
                    ) {
                        // If fetching the profile fails, a bare user carrying only the id is still
                        // added, so the match is not lost.
                        val user = matrixClient.getProfile(UserId(entry.matrixId))
                            .getOrNull()
                            ?: MatrixUser(userId = UserId(entry.matrixId))
                        anySearchSucceeded = true
                        searchResults += PeopleSearchCandidate(user, username = entry.username)
                    }
                }
                // The lookup counts as successful even when it found no entry.
                anySearchSucceeded = true
            } catch (cancellationException: CancellationException) {
                throw cancellationException
            } catch (exception: Exception) {
                lastFailure = exception
            }
        }

        // Search both the typed casing and a variant with a titlecased first character.
        val searchTerms = linkedSetOf(usernameQuery)
        // For "alice" this adds "Alice", and both terms are searched; for "Alice" or "1abc" the
        // variant equals the query, so the set keeps a single term.
        usernameQuery.replaceFirstChar {
            if (it.isLowerCase()) it.titlecase(Locale.ROOT) else it.toString()
        }.takeIf { it != usernameQuery }?.let(searchTerms::add)

        for (searchTerm in searchTerms) {
            val result = try {
                matrixClient.searchUsers(remoteLimit.toLong(), searchTerm).getOrThrow()
            } catch (cancellationException: CancellationException) {
                throw cancellationException
            } catch (exception: Exception) {
                lastFailure = exception
                // A failed term is skipped, and the remaining term can still be searched.
                continue
            }
            anySearchSucceeded = true
            try {
                searchResults += result.results.map { user -> PeopleSearchCandidate(user, username = null) }
            } catch (cancellationException: CancellationException) {
                throw cancellationException
            } catch (exception: Exception) {
                // A mapping failure is recorded but keeps the results gathered so far.
                lastFailure = exception
            }
        }
        // If any source succeeded, earlier failures are dropped and the gathered results are used.
        if (!anySearchSucceeded && lastFailure != null) throw lastFailure
        // The ignored list is read once from the flow's current value, not observed.
        val ignored = matrixClient.ignoredUsersFlow.value.toSet()
        val serviceAccounts = PeopleSearchFilter.CONFIRMED_SERVICE_LOCALPARTS
        val currentUserId = matrixClient.sessionId
        val sanitizedQuery = PeopleSearchFilter.normalizeQuery(normalizedQuery).removePrefix("@").trim()
        val filteredItems = if (sanitizedQuery.isEmpty()) {
            emptyList()
        } else {
            searchResults
                // Only other, non-ignored, non-service users of the community homeserver are listed.
                .filter { candidate ->
                    candidate.user.userId != currentUserId &&
                        candidate.user.userId !in ignored &&
                        !PeopleSearchFilter.isServiceAccount(candidate.user.userId) &&
                        candidate.user.userId.value.endsWith(":homeserver.example", ignoreCase = true)
                }
                .filter { candidate ->
                    val queryText = PeopleSearchFilter.normalizeQuery(normalizedQuery)
                    val normalizedQueryValue = queryText.removePrefix("@").trim()
                    if (normalizedQueryValue.isEmpty()) return@filter false
                    val displayName = candidate.user.displayName
                        ?.normalizePeopleSearchText()
                        .orEmpty()
                    val matchedUsername = candidate.username
                        ?.removePrefix("@")
                        ?.normalizePeopleSearchText()
                        .orEmpty()
                    val localpart = candidate.user.userId.value
                        .removePrefix("@")
                        .substringBefore(':')
                        .normalizePeopleSearchText()
                    val userIdValue = candidate.user.userId.value.normalizePeopleSearchText()
                    // A leading "@" makes the display name irrelevant: "@bob" matches usernames or
                    // localparts containing "bob", or full ids containing "@bob".
                    if (queryText.startsWith("@")) {
                        matchedUsername.contains(normalizedQueryValue) ||
                            localpart.contains(normalizedQueryValue) ||
                            userIdValue.contains(queryText)
                    } else {
                        displayName.contains(normalizedQueryValue) ||
                            matchedUsername.contains(normalizedQueryValue) ||
                            localpart.contains(normalizedQueryValue)
                    }
                }
                // One entry per user, preferring the first candidate that has a username.
                .groupBy { it.user.userId }
                .map { (_, candidates) ->
                    candidates.maxBy { candidate ->
                        if (candidate.username.isNullOrBlank()) 0 else 1
                    }
                }
                .sortedWith(
                    compareBy<PeopleSearchCandidate> { candidate ->
                        val displayName = candidate.user.displayName
                            ?.normalizePeopleSearchText()
                            .orEmpty()
                        val matchedUsername = candidate.username
                            ?.removePrefix("@")
                            ?.normalizePeopleSearchText()
                            .orEmpty()
                        val localpart = candidate.user.userId.value
                            .removePrefix("@")
                            .substringBefore(':')
                            .normalizePeopleSearchText()
                        val userIdValue = candidate.user.userId.value.normalizePeopleSearchText()
                        val queryValue = sanitizedQuery
                        // Exact and prefix matches share a rank, so a display name equal to "ann"
                        // and one starting with "ann" both score 0; a candidate that matches only
                        // in the middle, as "joanna" does, scores 6.
                        when {
                            displayName == queryValue -> 0
                            matchedUsername == queryValue -> 1
                            localpart == queryValue -> 2
                            userIdValue == queryValue -> 3
                            displayName.startsWith(queryValue) -> 0
                            matchedUsername.startsWith(queryValue) -> 1
                            localpart.startsWith(queryValue) -> 2
                            userIdValue.startsWith(queryValue) -> 3
                            else -> 6
                        }
                    }
                        .thenBy { candidate -> candidate.user.displayName?.isBlank() != false }
                        .thenBy {
                            // Ties are broken by placing users with a non-blank display name
                            // first, then ordering alphabetically by the normalized display name,
                            // or by the id without "@" when the name is blank or missing.
                            it.user.displayName
                                ?.normalizePeopleSearchText()
                                ?.ifBlank { it.user.userId.value.removePrefix("@") }
                                ?: it.user.userId.value.removePrefix("@")
                        }
                )
        }
        // Only the first `limit` items are returned; any further item signals that another page exists.
        return PeopleSearchPage(
            items = filteredItems
                .take(limit)
                .map { candidate -> candidate.user },
            hasMore = filteredItems.size > limit,
        )
    }
}

/**
 * NFC composition makes precomposed and decomposed accents compare equal, and Locale.ROOT keeps
 * lowercasing the same whatever the device locale is.
 */
private fun String.normalizePeopleSearchText(): String =
    Normalizer.normalize(this, Normalizer.Form.NFC).lowercase(Locale.ROOT)
