/*
 * Holds one provider for each constructor dependency of MessageComposerPresenter, and the Factory
 * Impl reads them each time it builds a presenter. The companion create method takes concretely
 * typed factories and passes them on in the same order, and the constructor stores most of them as
 * plain Provider values. Since each of those types is accepted where a Provider<*> is expected,
 * each must itself be a Provider. Apart from the one unstored argument, every dependency is kept
 * as a public val that the Impl calls invoke() on.
 */
package io.element.android.features.messages.impl.messagecomposer

import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.DoubleCheck
import dev.zacsweers.metro.internal.InstanceFactory

import io.element.android.appnav.loggedin.`SecretChatRegistrySync$MetroFactory`
import io.element.android.appnav.loggedin.`SendQueues$MetroFactory`
import io.element.android.features.forward.impl.`DefaultForwardEntryPoint$MetroFactory`
import io.element.android.features.invite.impl.`DefaultDeclineInvite$MetroFactory`
import io.element.android.features.joinroom.impl.di.`DefaultKnockRoom$MetroFactory`
import io.element.android.features.share.impl.`DefaultOnSharedData$MetroFactory`
import io.element.android.libraries.matrix.impl.mxc.`DefaultMxcTools$MetroFactory`
import io.element.android.libraries.matrix.impl.proxy.`DefaultProxyProvider$MetroFactory`
import io.element.android.libraries.mediaupload.impl.`AndroidMediaPreProcessor$MetroFactory`
import io.element.android.libraries.network.`RetrofitFactory$MetroFactory`
import io.element.android.libraries.slashcommands.impl.`CommandParser$MetroFactory`

/**
 * Holds the providers that [`MessageComposerPresenter$Factory$Impl`] reads when it builds a [MessageComposerPresenter].
 */
class `MessageComposerPresenter$MetroFactory`(
    val sessionCoroutineScope: Provider<*>,
    val room: InstanceFactory<*>,
    val mediaPickerProvider: Provider<*>,
    val sessionPreferencesStore: Provider<*>,
    val localMediaFactory: Provider<*>,
    val mediaSenderFactory: Provider<*>,
    val snackbarDispatcher: Provider<*>,
    val analyticsService: Provider<*>,
    val locationService: Provider<*>,
    val messageComposerContext: Provider<*>,
    // Passed in but not stored.
    forwardEntryPointFactory: `DefaultForwardEntryPoint$MetroFactory`,
    val roomAliasSuggestionsDataSource: `DefaultKnockRoom$MetroFactory`,
    val permalinkParser: Provider<*>,
    val permalinkBuilder: Provider<*>,
    val permissionsPresenterFactory: Provider<*>,
    val draftService: `RetrofitFactory$MetroFactory`,
    val mentionSpanProvider: Provider<*>,
    val pillificationHelper: Provider<*>,
    val suggestionsProcessor: `DefaultKnockRoom$MetroFactory`,
    val mediaOptimizationConfigProvider: Provider<*>,
    val notificationConversationService: Provider<*>,
    val slashCommandService: Provider<*>,
    val featureFlagService: Provider<*>,
    val contentScannerService: Provider<*>,
    val contentValidationCache: Provider<*>,
    val dispatchers: Provider<*>,
    val emojiPickerPresenterFactory: Provider<*>,
    val getRecentEmojis: Provider<*>,
    val addRecentEmoji: Provider<*>,
) {

    /**
     * Arguments are matched by position only, and several share a type: permalinkParser and
     * permalinkBuilder are both DefaultMxcTools$MetroFactory, and localMediaFactory,
     * mediaSenderFactory and getRecentEmojis are all DefaultDeclineInvite$MetroFactory. Swapping
     * two of these still compiles. The mistake only shows later, when the Impl casts, for example
     * a permalinkBuilder value to DefaultPermalinkParser, and throws ClassCastException while
     * creating a presenter.
     */
    companion object {
        /**
         * Makes create callable from Java as a static method on the class, with no Companion
         * reference. The DoubleCheck arguments, such as snackbarDispatcher and dispatchers, are
         * Metro's caching providers. Every presenter built from this factory therefore gets the
         * same instance of those dependencies, while the other providers may hand out new ones.
         */
        @JvmStatic
        fun create(
            sessionCoroutineScope: `DefaultProxyProvider$MetroFactory`,
            room: InstanceFactory<*>,
            mediaPickerProvider: `DefaultProxyProvider$MetroFactory`,
            sessionPreferencesStore: `SecretChatRegistrySync$MetroFactory`,
            localMediaFactory: `DefaultDeclineInvite$MetroFactory`,
            mediaSenderFactory: `DefaultDeclineInvite$MetroFactory`,
            snackbarDispatcher: DoubleCheck<*>,
            analyticsService: DoubleCheck<*>,
            locationService: DoubleCheck<*>,
            messageComposerContext: Provider<*>,
            forwardEntryPointFactory: `DefaultForwardEntryPoint$MetroFactory`,
            roomAliasSuggestionsDataSource: `DefaultKnockRoom$MetroFactory`,
            permalinkParser: `DefaultMxcTools$MetroFactory`,
            permalinkBuilder: `DefaultMxcTools$MetroFactory`,
            permissionsPresenterFactory: InstanceFactory<*>,
            draftService: `RetrofitFactory$MetroFactory`,
            mentionSpanProvider: `SecretChatRegistrySync$MetroFactory`,
            pillificationHelper: `CommandParser$MetroFactory`,
            suggestionsProcessor: `DefaultKnockRoom$MetroFactory`,
            mediaOptimizationConfigProvider: `DefaultOnSharedData$MetroFactory`,
            notificationConversationService: DoubleCheck<*>,
            slashCommandService: `AndroidMediaPreProcessor$MetroFactory`,
            featureFlagService: DoubleCheck<*>,
            contentScannerService: Provider<*>,
            contentValidationCache: Provider<*>,
            dispatchers: DoubleCheck<*>,
            emojiPickerPresenterFactory: InstanceFactory<*>,
            getRecentEmojis: `DefaultDeclineInvite$MetroFactory`,
            addRecentEmoji: `SendQueues$MetroFactory`,
        ): `MessageComposerPresenter$MetroFactory` = `MessageComposerPresenter$MetroFactory`(
            sessionCoroutineScope,
            room,
            mediaPickerProvider,
            sessionPreferencesStore,
            localMediaFactory,
            mediaSenderFactory,
            snackbarDispatcher,
            analyticsService,
            locationService,
            messageComposerContext,
            forwardEntryPointFactory,
            roomAliasSuggestionsDataSource,
            permalinkParser,
            permalinkBuilder,
            permissionsPresenterFactory,
            draftService,
            mentionSpanProvider,
            pillificationHelper,
            suggestionsProcessor,
            mediaOptimizationConfigProvider,
            notificationConversationService,
            slashCommandService,
            featureFlagService,
            contentScannerService,
            contentValidationCache,
            dispatchers,
            emojiPickerPresenterFactory,
            getRecentEmojis,
            addRecentEmoji,
        )
    }
}
