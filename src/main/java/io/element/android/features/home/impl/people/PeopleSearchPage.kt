package io.element.android.features.home.impl.people

/** A page of people search results; [hasMore] tells that a larger page would show more users. */
data class PeopleSearchPage(
    val items: List<PeopleSearchResultItem> = emptyList(),
    val hasMore: Boolean = false,
)
