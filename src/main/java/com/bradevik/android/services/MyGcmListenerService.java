/*
 * Turns each incoming GCM push into a system notification and starts SyncOfflineDataService. A
 * payload with a "link" value goes through sendLinkNotification, which notifies under
 * LINK_NOTIFICATION_ID and also broadcasts the link, title and message inside the app. Any other
 * payload gets the generic notification built from string resources, under a separate id. Tapping
 * either notification opens ConnectingActivity, each with a different "intent.main.screen.action"
 * extra.
 */
package com.bradevik.android.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;

import com.google.android.gms.gcm.GcmListenerService;
import com.bradevik.android.R;
import com.bradevik.android.activities.ConnectingActivity;

public class MyGcmListenerService extends GcmListenerService {

    private static final String TAG = "MyGcmListenerService";

    /**
     * Used both as the action of the notification's activity intent and as the action of the
     * in-app broadcast, so receivers and ConnectingActivity can tell link alerts apart.
     */
    public static final String SHOW_LINK_ALERT_ACTION = "com.bradevik.android.services.gcmservice.show_link_alert";
    public static final String LINK_KEY = "link";
    public static final String TITLE_KEY = "title";
    public static final String MESSAGE_KEY = "message";
    public static final String TOAST_KEY = "toast";
    /**
     * A fixed id means a newer link notification replaces the one already shown instead of
     * stacking beside it.
     */
    public static final int LINK_NOTIFICATION_ID = 100;

    /**
     * Called when message is received.
     *
     * @param from SenderID of the sender.
     * @param data Data bundle containing message data as key/value pairs.
     *             For Set of keys use data.keySet().
     */
    @Override
    public void onMessageReceived(String from, Bundle data) {
        // Only the presence of the link value decides the branch. Title, toast and message are
        // read only on the link path.
        if (data.getString(LINK_KEY) != null) {
            sendLinkNotification(data);
        } else {
            String vibeId = "";
            sendVibeNotification(vibeId);
        }
    }

    private void sendLinkNotification(Bundle data) {
        String link = data.getString(LINK_KEY);
        String title = data.getString(TITLE_KEY);
        String toast = data.getString(TOAST_KEY);
        // The payload carries line breaks as a literal backslash followed by n. These become real
        // newlines, so text such as Hi\nThere is shown on two lines.
        String message = data.getString(MESSAGE_KEY).replace("\\n", "\n");

        Intent intent = new Intent(this, ConnectingActivity.class);
        intent.setAction(SHOW_LINK_ALERT_ACTION);
        intent.putExtra("intent.main.screen.action", 5);
        intent.putExtra(LINK_KEY, link);
        intent.putExtra(TITLE_KEY, title);
        intent.putExtra(MESSAGE_KEY, message);

        // Request code 0 with FLAG_UPDATE_CURRENT reuses any existing matching PendingIntent and
        // overwrites its extras. Tapping an older link notification therefore opens the latest
        // link.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Notification.Builder notificationBuilder = new Notification.Builder(this)
                .setSmallIcon(R.drawable.notif_icon)
                .setColor(getColor(R.color.violet_dark))
                .setContentTitle(title)
                .setContentText(toast)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // The notification itself shows the toast text as its content; the full message travels
        // only in the intent extras.
        notificationManager.notify(LINK_NOTIFICATION_ID, notificationBuilder.build());
        startSyncService();
        Intent broadcastIntent = new Intent(SHOW_LINK_ALERT_ACTION);
        broadcastIntent.putExtra("intent.main.screen.action", 5);
        broadcastIntent.putExtra(LINK_KEY, link);
        broadcastIntent.putExtra(TITLE_KEY, title);
        broadcastIntent.putExtra(MESSAGE_KEY, message);
        // Restricting the broadcast to this package limits delivery to the app's own receivers.
        broadcastIntent.setPackage(getPackageName());
        sendBroadcast(broadcastIntent);
    }

    /**
     * Create and show a notification with the default vibe title and content.
     */
    private void sendVibeNotification(String vibeId) {
        // This intent has no action, unlike the link intent, so the two PendingIntents sharing
        // request code 0 stay distinct rather than overwriting each other's extras.
        Intent intent = new Intent(this, ConnectingActivity.class);
        intent.putExtra("intent.main.screen.action", 2);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT lets this PendingIntent be sent only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Notification.Builder notificationBuilder = new Notification.Builder(this)
                .setSmallIcon(R.drawable.notif_icon)
                .setColor(getColor(R.color.violet_dark))
                .setContentTitle(getString(R.string.notifications_title))
                .setContentText(getString(R.string.notifications_content))
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Id 99 differs from LINK_NOTIFICATION_ID (100). A generic notification and a link
        // notification can therefore be shown side by side, each replacing only its own kind.
        notificationManager.notify(99, notificationBuilder.build());
        startSyncService();
    }

    /**
     * Sends a start command on every push. SyncOfflineDataService itself skips starting a second
     * sync while one is running.
     */
    private void startSyncService() {
        Intent intent = new Intent(this, SyncOfflineDataService.class);
        startService(intent);
    }
}
