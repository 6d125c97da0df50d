/*
 * Builds DefaultEmojiPickerPresenter instances on request. The emojibase provider and the
 * dispatchers come from two providers held by the factory, while the recent-emoji source is given
 * to each create call.
 */
package io.element.android.libraries.emoji.impl.picker

import dev.zacsweers.metro.Inject
import dev.zacsweers.metro.Provider
import io.element.android.features.share.impl.ShareNode
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.emoji.api.recentemojis.GetRecentEmojis
import io.element.android.libraries.emoji.impl.DefaultEmojibaseProvider

@Inject
public class DefaultEmojiPickerPresenterFactory(
    private val emojibaseProviderFactory: Provider<DefaultEmojibaseProvider>,
    private val coroutineDispatchers: Provider<CoroutineDispatchers>,
) : DefaultEmojiPickerPresenter.Factory {
    /**
     * The graph's form: the two-slot holder of the generated factory (the emojibase provider's
     * provider, then the dispatchers').
     */
    @Suppress("UNCHECKED_CAST")
    constructor(dependencies: ShareNode.MetroFactory) : this(
        dependencies.presenterFactory as Provider<DefaultEmojibaseProvider>,
        dependencies.roomSelectEntryPoint as Provider<CoroutineDispatchers>,
    )

    /**
     * Both providers are invoked on every call, so whether presenters share a provider or
     * dispatchers depends on what those providers return.
     */
    override fun create(getRecentEmojis: GetRecentEmojis): DefaultEmojiPickerPresenter {
        return DefaultEmojiPickerPresenter(
            emojibaseProvider = emojibaseProviderFactory(),
            getRecentEmojis = getRecentEmojis,
            coroutineDispatchers = coroutineDispatchers()
        )
    }
}
