/*
 * Calls the push service directly with data maps, then checks the posted notifications and the
 * registrations the local server logged. A titled message posts one notification that opens Main
 * from a notification. A new token registers with prefix FR and every flag true. Exit registers
 * on=false and mutes messages until Main launches again.
 */
package com.renretia.apps.ligueone.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.google.firebase.messaging.RemoteMessage;
import com.renretia.apps.footballgeneral.Globals;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;
import java.util.Set;

public class PushTest extends App {
    final MyGcmListenerService service = Robolectric.setupService(MyGcmListenerService.class);
    final NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);

    @Before
    public void startServer() throws Exception {
        startServer(SEASON);
    }

    void receive(Map<String, String> data) {
        service.onMessageReceived(new RemoteMessage(data));
    }

    /** The first registration the server got with key=value. */
    Map<String, String> registration(String key, String value) {
        // Registrations come from the app's background requests, so this polls. findFirst then
        // takes the earliest match in arrival order.
        waitFor(() -> server.registrations().stream().anyMatch(r -> value.equals(r.get(key))));
        return server.registrations().stream().filter(r -> value.equals(r.get(key))).findFirst().get();
    }

    @Test
    public void messagePostsNotificationThatStartsMainFromNotification() {
        receive(Map.of("title", "Goal", "message", "Paris SG 1:0 Marseille"));
        // A message without a title posts nothing, which the count of one checks.
        receive(Map.of("message", "no title"));

        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Goal", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Paris SG 1:0 Marseille", notification.extras.getString(Notification.EXTRA_TEXT));
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(Main.class.getName(), tap.getComponent().getClassName());
        assertTrue(tap.getBooleanExtra("FROM_NOTIFICATION", false));
        // Receiving a message also sets this flag; startServer resets it to false before each
        // test.
        assertTrue(Globals.PendingStandingsPullLiga);
    }

    @Test
    public void newTokenRegistersWithPrefixAndFlags() {
        service.onNewToken("token");
        Map<String, String> registration = registration("prefix", "FR");
        for (String flag : new String[]{"cup", "euro", "international", "lineup", "on"}) {
            assertEquals(flag, "true", registration.get(flag));
        }
    }

    @Test
    public void favouritesGoIntoRegistrationAndExitStopsNotificationsUntilNextStart() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putStringSet("NOTIFICATION_FAVORITES", Set.of("3")).commit();
        Main main = launch(intent());
        // Matching favorites=3 proves the launch sent the stored favourite set.
        registration("favorites", "3");

        main.onClickExit(null);
        assertTrue(main.isFinishing());
        // Exit sends on=false, after which the next message must post nothing.
        registration("on", "false");
        receive(Map.of("title", "Goal", "message", "after exit"));
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());

        // Relaunching turns notifications back on, so the next message is the first notification
        // posted in this test.
        launch(intent());
        receive(Map.of("title", "Goal", "message", "after start"));
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
    }
}
