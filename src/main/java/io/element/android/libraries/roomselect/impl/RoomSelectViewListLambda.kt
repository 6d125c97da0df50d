/*
 * Builds item blocks for lazy lists. Each class holds a list and a callback. When invoked with a
 * LazyListIntervalContent, it registers one run of items through items(count, key, contentType,
 * itemContent). The count is the list size, except in RoomSelectViewListLambda3, which counts
 * TuBodySignatureReactions.specs instead. Item content is a ComposableLambdaImpl wrapped around a
 * factory that receives the list and the callback. Apart from that, the classes differ in the key
 * factory, the content-type factory and the integers passed to them.
 */
package io.element.android.libraries.roomselect.impl

import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.runtime.internal.ComposableLambdaImpl

import io.element.android.features.home.impl.people.PeopleSearchItems
import io.element.android.features.preferences.impl.labs.LabsItems
import io.element.android.features.space.impl.root.SpaceViewLambda
import io.element.android.features.startchat.impl.components.SearchUserBarItems
import io.element.android.libraries.matrix.api.experience.TuBodySignatureReactions
import io.element.android.libraries.textcomposer.TextComposerLambda

import kotlin.reflect.jvm.internal.impl.resolve.`OverridingUtil$7`

import kotlinx.collections.immutable.ImmutableList

internal class RoomSelectViewListLambda(
    private val list: ImmutableList<Any>,
    private val function: (Any?) -> Unit
) : Function1<LazyListIntervalContent, Unit> {
    /**
     * Because list is an ImmutableList, the count passed here always matches the indices that the
     * key, content-type and item factories later read. For example, a list of 3 yields indices 0
     * to 2 in all three factories.
     */
    override fun invoke(content: LazyListIntervalContent) {
        content.items(
            list.size,
            `OverridingUtil$7`(17, TextComposerLambda(13), list),
            SelectedRoomsItems3(0, list),
            ComposableLambdaImpl(802480018, SelectedRoomsItems4(list, function, 0), true)
        )
    }
}

internal class RoomSelectViewListLambda1(
    private val list: ImmutableList<Any>,
    private val function: (Any?) -> Unit
) : Function1<LazyListIntervalContent, Unit> {
    override fun invoke(content: LazyListIntervalContent) {
        // A null key factory makes the lazy list key each item by its position, so item state
        // follows the index rather than the element when a new list arrives.
        content.items(
            list.size,
            null,
            PeopleSearchItems(2, list),
            ComposableLambdaImpl(802480018, SelectedRoomsItems4(list, function, 1), true)
        )
    }
}

internal class RoomSelectViewListLambda2(
    private val list: ImmutableList<Any>,
    private val function: (Any?) -> Unit
) : Function1<LazyListIntervalContent, Unit> {
    override fun invoke(content: LazyListIntervalContent) {
        content.items(
            list.size,
            null,
            PeopleSearchItems(6, list),
            ComposableLambdaImpl(2039820996, SelectedRoomsItems4(list, function, 2), true)
        )
    }
}

internal class RoomSelectViewListLambda3(
    private val list: ImmutableList<Any>,
    private val function: (Any?) -> Unit
) : Function1<LazyListIntervalContent, Unit> {
    override fun invoke(content: LazyListIntervalContent) {
        // The row count comes from specs, not from list. With 4 specs there are 4 rows even if
        // list is empty, and list and the callback reach each row only through SearchUserBarItems.
        val specs = TuBodySignatureReactions.specs
        content.items(
            specs.size,
            null,
            PeopleSearchItems(13, specs),
            ComposableLambdaImpl(2039820996, SearchUserBarItems(specs, list, function, 2), true)
        )
    }
}

internal class RoomSelectViewListLambda4(
    private val list: ImmutableList<Any>,
    private val function: (Any?) -> Unit
) : Function1<LazyListIntervalContent, Unit> {
    override fun invoke(content: LazyListIntervalContent) {
        // As in RoomSelectViewListLambda, a key factory built over list is passed instead of null.
        // Only the integers and the factory types differ.
        content.items(
            list.size,
            `OverridingUtil$7`(6, SpaceViewLambda(4), list),
            LabsItems(22, list),
            ComposableLambdaImpl(802480018, SelectedRoomsItems4(list, function, 8), true)
        )
    }
}

internal class RoomSelectViewListLambda5(
    private val list: ImmutableList<Any>,
    private val function: (Any?) -> Unit
) : Function1<LazyListIntervalContent, Unit> {
    override fun invoke(content: LazyListIntervalContent) {
        content.items(
            list.size,
            null,
            SelectedRoomsItems3(2, list),
            ComposableLambdaImpl(802480018, SelectedRoomsItems4(list, function, 10), true)
        )
    }
}
