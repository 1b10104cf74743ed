/*
 * Turns each incoming push data payload into one system notification. The payload's id rides on
 * the tap intent, which opens ExamNotificationsDetailsActivity when the cached user is logged in
 * and ExamLoginScreenActivity otherwise. Optional vibration and tone keys pick a preset pattern or
 * a bundled raw sound, and absent or unrecognised values keep the defaults. A missing id, title or
 * message makes getString throw JSONException, which is printed, and no notification is posted.
 */
package com.selrilio.ts2020.FCMHelperServices;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.text.Html;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.selrilio.ts2020.Activities.ExamLoginScreenActivity;
import com.selrilio.ts2020.Activities.ExamNotificationsDetailsActivity;
import com.selrilio.ts2020.LocalStorage.CacheUserData;
import com.selrilio.ts2020.R;

import org.json.JSONException;
import org.json.JSONObject;

public class FcmService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        if (remoteMessage.getData() != null) {
            // Wrapping the string map in a JSONObject makes getString throw JSONException on a
            // missing key, which sends such payloads to the catch below.
            JSONObject data = new JSONObject(remoteMessage.getData());
            String id;
            try {
                id = data.getString("id");

                Intent notificationIntent;
                if (new CacheUserData(getApplicationContext()).getUserDataFromCache().isUserLoggedIn()) {
                    notificationIntent = new Intent(FcmService.this, ExamNotificationsDetailsActivity.class);
                } else {
                    notificationIntent = new Intent(FcmService.this, ExamLoginScreenActivity.class);
                }
                // NEW_TASK with CLEAR_TASK starts the chosen activity in a fresh task and removes
                // activities already in that task.
                notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                notificationIntent.putExtra("notification_id",id);

                // ONE_SHOT lets the pending intent fire only once; UPDATE_CURRENT gives a pending
                // intent still waiting this push's id.
                PendingIntent contentIntent = PendingIntent.getActivity(this,0,notificationIntent,PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
                // The empty pattern and the default notification sound stay in use unless the keys
                // below match.
                long[] pattern = {};
                Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

                // isNull is true both when the key is absent and when it holds JSON null, so
                // either case keeps the default.
                if(!data.isNull("vibration")){
                    switch (data.getString("vibration")){
                        case "short":
                            // Android reads the pattern as off, on, off, on and so on: wait 300
                            // ms, buzz 300, pause 300, buzz 300, pause 300, which gives two short
                            // pulses; the long case does the same with 1000 ms.
                            pattern = new long[]{300l, 300l, 300l, 300l, 300l};
                            break;
                        case "long":
                            pattern = new long[]{1000l, 1000l, 1000l, 1000l, 1000l};
                            break;
                    }
                }

                if(!data.isNull("tone")){
                    switch (data.getString("tone")){
                        case "normal":
                            soundUri = Uri.parse("android.resource://"+getPackageName()+"/"+R.raw.note);
                            break;
                        case "alert":
                            soundUri = Uri.parse("android.resource://"+getPackageName()+"/"+R.raw.alarm);
                            break;
                    }
                }

                NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                        .setContentTitle(data.getString("title"))
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentText(Html.fromHtml(data.getString("message")))
                        .setVibrate(pattern)
                        .setAutoCancel(true)
                        .setSound(soundUri)
                        .setContentIntent(contentIntent);

                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                // Because the id is always 0, a new push replaces the previous push's notification
                // instead of adding another.
                notificationManager.notify(0 /* ID of notification */, builder.build());

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
