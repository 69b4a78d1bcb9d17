/*
 * Handles Firebase push events. Each incoming data message has its title and message passed to
 * Notifier with Main as the target, and each new token triggers push registration. Both callbacks
 * set the tournament globals themselves, because the system can start this service without Main
 * running.
 */
package com.renretia.apps.ligueone.free;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.renretia.apps.footballgeneral.Globals;
import com.renretia.apps.footballgeneral.Notifier;

import java.util.Map;

public class MyGcmListenerService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage message) {
        try {
            Map<String,String> data = message.getData();
            // A missing title or message throws here, and the catch logs and drops the message
            // without a notification.
            String title = data.get("title").toString();
            String msg = data.get("message").toString();

            Globals.TournamentPrefix = "FR";
            Globals.InAppProductId = "3_months_fr";
            Notifier.receiveMessageNew(this, Main.class, title, msg, new Downloader());
        } catch (Exception e) {
            Globals.log(e);
        }
    }

    /**
     * This sets more flags than onMessageReceived does, including UseCup, UseEuro and
     * UseInternational, before registering for FR.
     */
    @Override
    public void onNewToken(String token) {
        try {
            Globals.TournamentPrefix = "FR";
            Globals.InAppProductId = "3_months_fr";
            Globals.HasSettingForPushLineup = true;
            Globals.UseCup = true;
            Globals.UseEuro = true;
            Globals.UseInternational = true;
            Notifier.registerPush(this, Globals.TournamentPrefix);
        } catch (Exception e) {
            Globals.log(e);
        }
    }
}
