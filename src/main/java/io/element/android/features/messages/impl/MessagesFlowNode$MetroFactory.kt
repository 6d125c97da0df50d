/*
 * Keeps one provider per dependency of MessagesFlowNode as an untyped public field, with no check
 * on what each one holds. Every field and parameter is Any?, so the compiler cannot catch two
 * values passed in the wrong order. The constructor, create and the node's parameter list must
 * therefore keep the same order when a dependency is added or moved.
 */
package io.element.android.features.messages.impl

/**
 * Holds the providers of the dependencies of [MessagesFlowNode], in the order of its parameters;
 * the graph's node factory reads them by these names.
 */
class `MessagesFlowNode$MetroFactory`(
    @JvmField val roomListService: Any?,
    @JvmField val sessionId: Any?,
    @JvmField val shareLocationEntryPoint: Any?,
    @JvmField val showLocationEntryPoint: Any?,
    @JvmField val createPollEntryPoint: Any?,
    @JvmField val elementCallEntryPoint: Any?,
    @JvmField val mediaViewerEntryPoint: Any?,
    @JvmField val forwardEntryPoint: Any?,
    @JvmField val analyticsService: Any?,
    @JvmField val locationService: Any?,
    @JvmField val room: Any?,
    @JvmField val roomMemberProfilesCache: Any?,
    @JvmField val roomNamesCache: Any?,
    @JvmField val mentionSpanUpdater: Any?,
    @JvmField val mentionSpanTheme: Any?,
    @JvmField val pinnedEventsTimelineProvider: Any?,
    @JvmField val timelineController: Any?,
    @JvmField val knockRequestsListEntryPoint: Any?,
    @JvmField val dateFormatter: Any?,
    @JvmField val coroutineDispatchers: Any?,
    @JvmField val hasVulkanSupport: Any?,
    @JvmField val outgoingVerificationEntryPoint: Any?,
) {
    /**
     * The JvmStatic annotation lets Java-style callers call create as a static method, without
     * going through the companion instance.
     */
    companion object {
        /**
         * Passes its twenty-two arguments to the constructor by position and checks none of them,
         * so nulls pass through untouched. A new dependency needs a parameter here and a field
         * above, both at the same position.
         */
        @JvmStatic
        @Suppress("LongParameterList")
        fun create(
            roomListService: Any?,
            sessionId: Any?,
            shareLocationEntryPoint: Any?,
            showLocationEntryPoint: Any?,
            createPollEntryPoint: Any?,
            elementCallEntryPoint: Any?,
            mediaViewerEntryPoint: Any?,
            forwardEntryPoint: Any?,
            analyticsService: Any?,
            locationService: Any?,
            room: Any?,
            roomMemberProfilesCache: Any?,
            roomNamesCache: Any?,
            mentionSpanUpdater: Any?,
            mentionSpanTheme: Any?,
            pinnedEventsTimelineProvider: Any?,
            timelineController: Any?,
            knockRequestsListEntryPoint: Any?,
            dateFormatter: Any?,
            coroutineDispatchers: Any?,
            hasVulkanSupport: Any?,
            outgoingVerificationEntryPoint: Any?,
        ) = `MessagesFlowNode$MetroFactory`(
            roomListService, sessionId, shareLocationEntryPoint, showLocationEntryPoint, createPollEntryPoint,
            elementCallEntryPoint, mediaViewerEntryPoint, forwardEntryPoint, analyticsService, locationService, room,
            roomMemberProfilesCache, roomNamesCache, mentionSpanUpdater, mentionSpanTheme, pinnedEventsTimelineProvider,
            timelineController, knockRequestsListEntryPoint, dateFormatter, coroutineDispatchers, hasVulkanSupport,
            outgoingVerificationEntryPoint,
        )
    }
}
