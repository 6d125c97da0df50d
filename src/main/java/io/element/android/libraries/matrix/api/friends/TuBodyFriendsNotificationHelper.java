/*
 * Posts a high-priority notification for an incoming close-friend request, with a redacted public
 * version for the lock screen. It records posted request ids in a shared synchronized set so the
 * same id is not posted twice until cancelNotification removes it. Tapping the notification
 * launches the app with extras that markOpenedFromIntent reads back into a state flow. Observers
 * watch pendingOpenRequestId and call consumePendingOpenRequest to clear it. Titles and texts come
 * from the context's first locale: Russian or Ukrainian when the language code matches, and
 * English otherwise.
 */
package io.element.android.libraries.matrix.api.friends;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.LocaleList;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

import kotlin.Pair;
import kotlin.text.StringsKt;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import timber.log.Timber;

public abstract class TuBodyFriendsNotificationHelper {
    /**
     * The channel is created lazily on API 26+ the first time a notification is shown; once it
     * exists, its localized name is never changed.
     */
    private static final String CHANNEL_ID = "tubody_close_friends_requests";
    private static final String EXTRA_FRIEND_REQUEST_ID = "ua.tubody.extra.FRIEND_REQUEST_ID";
    private static final String EXTRA_OPEN_CLOSE_FRIENDS = "ua.tubody.extra.OPEN_CLOSE_FRIENDS";
    private static final String EXTRA_TARGET_USER_ID = "ua.tubody.extra.TARGET_USER_ID";
    private static final String NOTIFICATION_TAG = "tubody_friend_request";
    /**
     * Read-only view of _pendingOpenRequestId, assigned in the static block; null means no opened
     * request is waiting.
     */
    public static final StateFlow pendingOpenRequestId;
    public static final MutableStateFlow _pendingOpenRequestId = StateFlowKt.MutableStateFlow(null);
    /**
     * Insertion-ordered and synchronized, so add() works as an atomic check-and-claim when several
     * threads post the same id.
     */
    public static final Set<String> notifiedRequestIds = Collections.synchronizedSet(new LinkedHashSet<>());

    static {
        final MutableStateFlow state = TuBodyFriendsNotificationHelper._pendingOpenRequestId;
        pendingOpenRequestId = FlowKt.asStateFlow(state);
    }

    /**
     * Returns true only when the notify call did not throw; it returns false for a blank id, an
     * already recorded id, a missing permission, or a failed post.
     */
    public static boolean showIncomingRequestNotification(Context context, String requestId, String senderDisplayName, String targetUserId, boolean hideSenderDetails) {
        if (StringsKt.isBlank(requestId)) {
            return false;
        }
        // The id is recorded before the permission check and the post. A missing permission
        // releases it again; a request that fails the post is not tried again until
        // cancelNotification removes it.
        if (!TuBodyFriendsNotificationHelper.notifiedRequestIds.add(requestId)) {
            return false;
        }
        // From API 33, POST_NOTIFICATIONS is a runtime permission; 0 is PERMISSION_GRANTED.
        if (Build.VERSION.SDK_INT >= 33
                && ContextCompat.checkSelfPermission(context, "android.permission.POST_NOTIFICATIONS") != 0) {
            TuBodyFriendsNotificationHelper.notifiedRequestIds.remove(requestId);
            return false;
        }
        if (Build.VERSION.SDK_INT >= 26) {
            Object systemService = context.getSystemService("notification");
            NotificationManager managerIfNeeded = systemService instanceof NotificationManager
                    ? (NotificationManager) systemService
                    : null;
            // The channel name is taken from the locale at creation time, so a later language
            // change leaves the existing channel's name as it was.
            if (managerIfNeeded != null && managerIfNeeded.getNotificationChannel(CHANNEL_ID) == null) {
                Locale localeForContext = TuBodyFriendsNotificationHelper.resolveContextLocale(context);
                String name = "Close friends";
                String invariantLocaleProcess = localeForContext.getLanguage().toLowerCase(Locale.ROOT);
                if (invariantLocaleProcess.equals("ru")) {
                    name = "Близкие друзья";
                } else if (invariantLocaleProcess.equals("uk")) {
                    name = "Близькі друзі";
                }
                // Importance 4 = IMPORTANCE_HIGH
                managerIfNeeded.createNotificationChannel(new NotificationChannel(CHANNEL_ID, name, 4));
            }
        }
        // This is null when the package has no launcher activity; the notification is then posted
        // without a tap action.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        PendingIntent contentIntent = null;
        if (launch != null) {
            // FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_SINGLE_TOP | FLAG_ACTIVITY_CLEAR_TOP
            launch.setFlags(872415232);
            launch.putExtra(EXTRA_OPEN_CLOSE_FRIENDS, true);
            launch.putExtra(EXTRA_FRIEND_REQUEST_ID, requestId);
            if (targetUserId != null && !StringsKt.isBlank(targetUserId)) {
                launch.putExtra(EXTRA_TARGET_USER_ID, targetUserId);
            }
            // FLAG_IMMUTABLE | FLAG_UPDATE_CURRENT
            contentIntent = PendingIntent.getActivity(context, requestId.hashCode(), launch, 67108864 | 134217728);
        }
        Locale locale = TuBodyFriendsNotificationHelper.resolveContextLocale(context);
        String localizedTitle;
        String localizedText;
        // When sender details are hidden, the private version also uses the redacted strings, so
        // the sender name never appears.
        if (hideSenderDetails) {
            Pair localized = TuBodyFriendsNotificationHelper.localizedRedactedNotificationStrings$api(locale);
            localizedTitle = (String) localized.getFirst();
            localizedText = (String) localized.getSecond();
        } else {
            // The name is trimmed, and one that is empty after trimming falls back to the app
            // name; for example, "  " becomes "TuBody".
            String safeName = StringsKt.trim(senderDisplayName).toString();
            if (safeName.length() == 0) {
                safeName = "TuBody";
            }
            String invariantLocaleProcess2 = locale.getLanguage().toLowerCase(Locale.ROOT);
            if (invariantLocaleProcess2.equals("ru")) {
                localizedTitle = "Вас хотят добавить в близкие друзья";
                localizedText = safeName + " хочет добавить вас в близкие друзья";
            } else if (invariantLocaleProcess2.equals("uk")) {
                localizedTitle = "Вас хочуть додати в близькі друзі";
                localizedText = safeName + " хоче додати вас у близькі друзі";
            } else {
                localizedTitle = "Close friend request";
                localizedText = safeName + " wants to add you to close friends";
            }
        }
        // Redacted version shown on the lock screen
        Pair redacted = TuBodyFriendsNotificationHelper.localizedRedactedNotificationStrings$api(locale);
        String redactedTitle = (String) redacted.getFirst();
        String redactedBody = (String) redacted.getSecond();
        NotificationCompat.Builder publicBuilder = new NotificationCompat.Builder(context, CHANNEL_ID);
        publicBuilder.setSmallIcon(context.getApplicationInfo().icon);
        publicBuilder.setContentTitle(redactedTitle);
        publicBuilder.setContentText(redactedBody);
        // Priority 1 is PRIORITY_HIGH; it matters on devices below API 26, where no channel
        // importance applies.
        publicBuilder.setPriority(1);
        publicBuilder.setCategory("social");
        Notification publicNotification = publicBuilder.build();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID);
        builder.setSmallIcon(context.getApplicationInfo().icon);
        builder.setContentTitle(localizedTitle);
        builder.setContentText(localizedText);
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.bigText(localizedText);
        builder.setStyle(bigTextStyle);
        builder.setPriority(1);
        builder.setCategory("social");
        // Visibility 0 is VISIBILITY_PRIVATE: the lock screen shows the public version built above
        // instead of this one.
        builder.setVisibility(0);
        builder.setPublicVersion(publicNotification);
        // FLAG_AUTO_CANCEL
        builder.setAutoCancel(true);
        if (contentIntent != null) {
            builder.setContentIntent(contentIntent);
        }
        Notification notification = builder.build();
        try {
            // The tag plus requestId.hashCode() identify this notification; cancelNotification
            // must use the same pair to remove it.
            NotificationManagerCompat.from(context).notify(NOTIFICATION_TAG, requestId.hashCode(), notification);
            return true;
        } catch (Throwable exOrNull) {
            Timber.Forest.w(exOrNull, "Could not display close friend request notification");
            return false;
        }
    }

    /**
     * The id is released before cancelling, so a later show call can post it again even if the
     * cancel throws.
     */
    public static void cancelNotification(Context context, String requestId) {
        TuBodyFriendsNotificationHelper.notifiedRequestIds.remove(requestId);
        try {
            NotificationManagerCompat.from(context).cancel(NOTIFICATION_TAG, requestId.hashCode());
        } catch (Throwable ignored) {
            // Cancelling is best effort
        }
    }

    /**
     * Takes the first locale of the resource configuration; an empty list, or any Throwable thrown
     * during the lookup, falls back to Locale.getDefault().
     */
    public static Locale resolveContextLocale(Context context) {
        Locale locale;
        try {
            LocaleList locales = context.getResources().getConfiguration().getLocales();
            locale = locales.isEmpty() ? null : locales.get(0);
        } catch (Throwable ignored) {
            locale = null;
        }
        if (locale == null) {
            locale = Locale.getDefault();
        }
        return locale;
    }

    /**
     * Returns a (title, body) pair whose title is always the app name; the body is chosen by
     * lower-cased language code, so "uk-UA" becomes "uk" and gets the Ukrainian text.
     */
    public static Pair localizedRedactedNotificationStrings$api(Locale localized) {
        String invariantLocaleProcess = localized.getLanguage().toLowerCase(Locale.ROOT);
        if (invariantLocaleProcess.equals("ru")) {
            return new Pair("TuBody", "Новое уведомление");
        }
        if (invariantLocaleProcess.equals("uk")) {
            return new Pair("TuBody", "Нове сповіщення");
        }
        return new Pair("TuBody", "New notification");
    }

    /**
     * Acts only when the open flag is set or the request id is non-blank. For example, flag false
     * with id "abc" stores "abc", while flag true with no id stores the placeholder "open".
     */
    public static final void markOpenedFromIntent(final Intent intent) {
        if (intent == null) {
            return;
        }
        boolean openCloseFriends = intent.getBooleanExtra(EXTRA_OPEN_CLOSE_FRIENDS, false);
        String requestId = intent.getStringExtra(EXTRA_FRIEND_REQUEST_ID);
        if (!openCloseFriends && (requestId == null || StringsKt.isBlank(requestId))) {
            return;
        }
        if (requestId == null) {
            requestId = "open";
        }
        final MutableStateFlow value = TuBodyFriendsNotificationHelper._pendingOpenRequestId;
        value.setValue(requestId);
    }

    /** The pending request has been opened: nothing waits any more. */
    public static final void consumePendingOpenRequest() {
        TuBodyFriendsNotificationHelper._pendingOpenRequestId.setValue(null);
    }
}
