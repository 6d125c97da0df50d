/*
 * Holds a context and its notification manager, plus mutable slots for a broadcast receiver, the
 * last shown time and text, and onDisconnect.
 */
package io.element.android.libraries.tubodyvpn;

import android.content.Context;

import android.content.BroadcastReceiver;
import androidx.core.app.NotificationManagerCompat;

import org.maplibre.compose.map.MapRuntime$boundOfflineStorage$1;

public final class TuBodyVpnNotifier {
    public final Context context;
    public final NotificationManagerCompat manager;
    public BroadcastReceiver receiver;
    public long lastShownAt;
    public String lastText;
    public MapRuntime$boundOfflineStorage$1 onDisconnect;

    public TuBodyVpnNotifier(Context context) {
        this.context = context;
        // NotificationManagerCompat.from wraps the context so notifications can be posted through
        // it.
        this.manager = NotificationManagerCompat.from(context);
    }
}
