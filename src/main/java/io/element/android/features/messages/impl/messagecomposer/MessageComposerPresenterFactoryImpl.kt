/*
 * Builds a new MessageComposerPresenter from the three arguments of each request (timeline
 * controller, navigator and an optional thread root) plus the dependencies held by a MetroFactory.
 * The create method asks each provider of the delegate factory for its value at call time, casts
 * that value to the concrete class the presenter takes, and passes everything to the constructor
 * in one positional call. The only state kept between calls is the delegate factory, so each call
 * yields a separate presenter. Whether two presenters share a dependency depends on the provider
 * behind it.
 */
package io.element.android.features.messages.impl.messagecomposer

import coil3.memory.MemoryCacheServiceMerged as MemoryCacheService
import coil3.svg.internal.AndroidSvgMerged as AndroidSvg

import com.google.android.gms.tasks.zzaaMerged as zzaa

import io.element.android.features.contentscanner.api.ContentScannerService
import io.element.android.features.location.impl.DefaultLocationService
import io.element.android.features.messages.impl.MessagesNavigator
import io.element.android.features.messages.impl.timeline.TimelineController
import io.element.android.features.messages.impl.utils.DefaultTextPillificator
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.designsystem.utils.snackbar.SnackbarDispatcher
import io.element.android.libraries.emoji.api.recentemojis.GetRecentEmojis
import io.element.android.libraries.emoji.impl.picker.`DefaultEmojiPickerPresenter$Factory$Impl`
import io.element.android.libraries.emoji.impl.recentemojis.DefaultAddRecentEmoji
import io.element.android.libraries.featureflag.impl.DefaultFeatureFlagService
import io.element.android.libraries.matrix.impl.permalink.DefaultPermalinkBuilder
import io.element.android.libraries.matrix.impl.permalink.DefaultPermalinkParser
import io.element.android.libraries.matrix.impl.room.JoinedRustRoom
import io.element.android.libraries.matrix.ui.media.contentvalidation.EventContentValidationCache
import io.element.android.libraries.mediapickers.impl.DefaultPickerProvider
import io.element.android.libraries.mediaupload.impl.DefaultMediaOptimizationConfigProvider
import io.element.android.libraries.mediaupload.impl.DefaultMediaSenderFactory
import io.element.android.libraries.mediaviewer.impl.local.AndroidLocalMediaFactory
import io.element.android.libraries.permissions.impl.`DefaultPermissionsPresenter$Factory$Impl`
import io.element.android.libraries.preferences.impl.store.DefaultSessionPreferencesStore
import io.element.android.libraries.push.impl.notifications.conversations.DefaultNotificationConversationService
import io.element.android.libraries.slashcommands.impl.DefaultSlashCommandService
import io.element.android.libraries.textcomposer.mentions.MentionSpanProvider
import io.element.android.services.analytics.api.AnalyticsService

import kotlinx.coroutines.CoroutineScope

import okio.`Path$Companion`

/**
 * Builds a [MessageComposerPresenter], reading every dependency from the providers of [delegateFactory] on each call.
 */
class `MessageComposerPresenter$Factory$Impl`(val delegateFactory: `MessageComposerPresenter$MetroFactory`) : MessageComposerPresenter.Factory {

    /**
     * Every call reads all providers again and returns a new presenter, and nothing from an
     * earlier call is reused here. threadRoot is passed through unchanged, null included.
     */
    override fun create_dCot7e0(
        timelineController: TimelineController,
        navigator: MessagesNavigator,
        threadRoot: String?,
    ): MessageComposerPresenter {
        // invoke() returns an untyped value, so each cast fixes the concrete class. If a provider
        // yields another type, the cast throws ClassCastException at this point, when the
        // presenter is created, and not when the factory is wired.
        val sessionCoroutineScope = delegateFactory.sessionCoroutineScope.invoke() as CoroutineScope
        val room = delegateFactory.room.invoke() as JoinedRustRoom
        val mediaPickerProvider = delegateFactory.mediaPickerProvider.invoke() as DefaultPickerProvider
        val sessionPreferencesStore = delegateFactory.sessionPreferencesStore.invoke() as DefaultSessionPreferencesStore
        val localMediaFactory = delegateFactory.localMediaFactory.invoke() as AndroidLocalMediaFactory
        val mediaSenderFactory = delegateFactory.mediaSenderFactory.invoke() as DefaultMediaSenderFactory
        val snackbarDispatcher = delegateFactory.snackbarDispatcher.invoke() as SnackbarDispatcher
        val analyticsService = delegateFactory.analyticsService.invoke() as AnalyticsService
        val locationService = delegateFactory.locationService.invoke() as DefaultLocationService
        val messageComposerContext = delegateFactory.messageComposerContext.invoke() as DefaultMessageComposerContext
        // This argument has no provider in the delegate factory, so a fresh Path$Companion is made
        // on every call.
        val pathCompanion = `Path$Companion`()
        val roomAliasSuggestionsDataSource = delegateFactory.roomAliasSuggestionsDataSource.invoke() as MemoryCacheService
        val permalinkParser = delegateFactory.permalinkParser.invoke() as DefaultPermalinkParser
        val permalinkBuilder = delegateFactory.permalinkBuilder.invoke() as DefaultPermalinkBuilder
        val permissionsPresenterFactory = delegateFactory.permissionsPresenterFactory.invoke() as `DefaultPermissionsPresenter$Factory$Impl`
        val draftService = delegateFactory.draftService.invoke() as AndroidSvg
        val mentionSpanProvider = delegateFactory.mentionSpanProvider.invoke() as MentionSpanProvider
        val pillificationHelper = delegateFactory.pillificationHelper.invoke() as DefaultTextPillificator
        val suggestionsProcessor = delegateFactory.suggestionsProcessor.invoke() as zzaa
        val mediaOptimizationConfigProvider = delegateFactory.mediaOptimizationConfigProvider.invoke() as DefaultMediaOptimizationConfigProvider
        val notificationConversationService = delegateFactory.notificationConversationService.invoke() as DefaultNotificationConversationService
        val slashCommandService = delegateFactory.slashCommandService.invoke() as DefaultSlashCommandService
        val featureFlagService = delegateFactory.featureFlagService.invoke() as DefaultFeatureFlagService
        val contentScannerService = delegateFactory.contentScannerService.invoke() as ContentScannerService
        val contentValidationCache = delegateFactory.contentValidationCache.invoke() as EventContentValidationCache
        val dispatchers = delegateFactory.dispatchers.invoke() as CoroutineDispatchers
        val emojiPickerPresenterFactory = delegateFactory.emojiPickerPresenterFactory.invoke() as `DefaultEmojiPickerPresenter$Factory$Impl`
        val getRecentEmojis = delegateFactory.getRecentEmojis.invoke() as GetRecentEmojis
        val addRecentEmoji = delegateFactory.addRecentEmoji.invoke() as DefaultAddRecentEmoji
        // The constructor takes its arguments by position, and here navigator comes before
        // timelineController, the reverse of the parameter order of create_dCot7e0. Any change to
        // this list must match the constructor's parameter order exactly.
        return MessageComposerPresenter(
            navigator,
            timelineController,
            threadRoot,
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
            pathCompanion,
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
