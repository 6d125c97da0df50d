/*
 * Treats its wrapped object as an Android Context to post a new-mail notification. notifyNewMail
 * drops non-positive counts and, on API 33+, an ungranted notification permission. It then creates
 * the channel on API 26+ if absent, builds the title and body, and posts under one fixed id.
 */
package androidx.compose.ui.platform.coreshims;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.view.autofill.AutofillId;

import androidx.compose.ui.graphics.colorspace.Rgb$$ExternalSyntheticLambda2;
import androidx.core.app.NotificationCompat.Builder;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.media3.common.util.NotificationUtil$$ExternalSyntheticApiModelOutline0;

import kotlin.text.StringsKt;

import timber.log.Timber;

public final class AutofillIdCompatNotifier {
    public final Object mWrappedObj;

    public AutofillIdCompatNotifier(Object obj) {
        this.mWrappedObj = obj;
    }

    /**
     * Показывает уведомление о новых письмах; ошибки только логируются.
     */
    public void notifyNewMail(String messageId, String from, int unreadCount, String preview) {
        // This cast is outside the try, so a wrapped object that is not a Context throws here
        // instead of being logged.
        Context context = (Context) mWrappedObj;
        if (unreadCount <= 0) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 33
                && ContextCompat.checkSelfPermission(context, "android.permission.POST_NOTIFICATIONS") != 0) {
            return;
        }
        try {
            if (Build.VERSION.SDK_INT >= 26) {
                Object systemService = context.getSystemService("notification");
                NotificationManager manager = systemService instanceof NotificationManager
                        ? (NotificationManager) systemService
                        : null;
                // Creation happens only when the lookup finds no channel, so repeat calls reuse
                // the existing one.
                if (manager != null && manager.getNotificationChannel("tubody_mail_new") == null) {
                    NotificationUtil$$ExternalSyntheticApiModelOutline0.m$2();
                    NotificationChannel channel = new NotificationChannel(
                            "tubody_mail_new",
                            "TuBody Mail",
                            3);
                    channel.setDescription("Уведомления о новых письмах TuBody Mail");
                    manager.createNotificationChannel(channel);
                }
            }
            // Sender and preview are used only for a single unread message: count 1 with a
            // non-blank sender titles by sender, while count 3 titles by message id and the body
            // shows the count.
            String title = unreadCount == 1 && from != null && !StringsKt.isBlank(from)
                    ? "TuBody Mail • " + from
                    : "TuBody Mail (" + messageId + ")";
            String body = unreadCount == 1 && preview != null && !StringsKt.isBlank(preview)
                    ? preview
                    : "Новых писем: " + unreadCount;
            Builder builder = new Builder(context, "tubody_mail_new");
            builder.setSmallIcon(android.R.drawable.ic_dialog_email);
            builder.setContentTitle(title);
            builder.setContentText(body);
            builder.setPriority(0);
            // 16 = auto-cancel
            builder.setAutoCancel(true);
            builder.setCategory("email");
            Notification notification = builder.build();
            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
            // A null tag plus a constant id makes each post replace the previous notification
            // rather than stack.
            notificationManager.notify(null, 77019, notification);
        } catch (Throwable e) {
            // Any failure from channel setup to posting is swallowed; only the exception class
            // name is logged.
            Timber.Forest.d("TuBody Mail notification skipped: %s", e.getClass().getSimpleName());
        }
    }

    /**
     * Hands the wrapped object unchanged to the helper and returns its result.
     */
    public AutofillId toAutofillId() {
        return Rgb$$ExternalSyntheticLambda2.m_4(this.mWrappedObj);
    }
}
