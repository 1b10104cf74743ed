package com.selrilio.ts2020.ThreadingHelper.ChildThreads;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.selrilio.ts2020.AppConstants.ConstantVariables;
import com.selrilio.ts2020.LocalStorage.CacheNotifications;
import com.selrilio.ts2020.LocalStorage.CacheUserData;
import com.selrilio.ts2020.PojoClasses.NotificationsPojo;
import com.selrilio.ts2020.PojoClasses.UserDataPojo;
import com.selrilio.ts2020.ThreadingHelper.Handlers.NotificationsHandler;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Downloads the cached user's notification list, replaces the local notification cache with it,
 * and reports the server and database results.
 */
public class NotificationsThread implements Runnable
{
	private static final String TAG = "NotificationsThread";
	// Thread specific variables.
	private final NotificationsHandler notificationsHandler;
	private final Context context;


	/**
	 * Constructor with required parameter initialization.
	 */
	public NotificationsThread(Context context, NotificationsHandler notificationsHandler)
	{
		Log.d(TAG,"NotificationsThread() invoked");
		// Initializing variables.
		this.context = context;

		this.notificationsHandler = notificationsHandler;
	}

	/// run() starts here.
	@Override
	public void run()
	{
		// Declaring local variables.
		Message message;

		Bundle bundle;

		BufferedReader bufferedReader = null;

		OutputStreamWriter writer = null;

		HttpURLConnection httpURLConnection = null;

		String params;

		StringBuilder stringBuilder;

		CacheUserData cacheUserData;

		UserDataPojo userDataPojo;

		// Initializing the local variables.
		message = notificationsHandler.obtainMessage();

		bundle = new Bundle();

		cacheUserData = new CacheUserData(context);

		// A cached user is needed here, because its id is the only form field sent.
		userDataPojo = cacheUserData.getUserDataFromCache();

		params = "user_id="+userDataPojo.getUserId();

		stringBuilder = new StringBuilder();

		/// Creating a ArrayList for storing all the notifications.
		ArrayList<NotificationsPojo> notificationsPojoArrayList;

		notificationsPojoArrayList = new ArrayList<>();

		/// Command for clearing all records from database before storing new records.
		CacheNotifications cacheNotifications = new CacheNotifications(context);

		// The cache is cleared before the request is made. A network or parse failure therefore
		// leaves no cached notifications.
		cacheNotifications.clearRecords();


		try
		{
			/// Getting the URL of the notifications list.
			httpURLConnection = (HttpURLConnection) new URL(ConstantVariables.SERVER_URL + "/portal-admin/include/all_new_notification.php").openConnection();

			httpURLConnection.setDoOutput(true);

			httpURLConnection.setReadTimeout(15000); /// Keeping 15 seconds for reading.

			httpURLConnection.setConnectTimeout(15000); /// Keeping 15 seconds for connection timeout.

			httpURLConnection.setRequestProperty("Content-Type","application/x-www-form-urlencoded");

			writer = new OutputStreamWriter(httpURLConnection.getOutputStream());

			writer.write(params);

			writer.flush();

			/// Reading the JSON String.
			bufferedReader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));

			// Receiving and appending the JSON string.
			String line;

			while ((line = bufferedReader.readLine()) != null)
			{
				stringBuilder.append(line).append("\n");
			}

			/// Creating a JSONObject using the String received.
			JSONObject jsonObject = new JSONObject(stringBuilder.toString());

			Log.d(TAG,"Notification json from server: " + jsonObject.toString());

			/// Now I need to retrieve the required fields from the json string.
			// json -> result, data.
			boolean jsonResult = jsonObject.getBoolean("result");

			// When result is false the list stays empty, and that empty list is still saved below.
			if(jsonResult)
			{
				JSONArray jsonArray = jsonObject.getJSONArray("data");

				for(int i=0; i<jsonArray.length(); i++)
				{
					JSONObject obj = jsonArray.getJSONObject(i);

					// notify_id must be numeric; getInt also accepts a numeric string. Anything
					// else throws JSONException before anything is saved.
					NotificationsPojo notificationsPojo = new NotificationsPojo(obj.getInt("notify_id"),
							obj.getString("notify_heading"),
							obj.getString("notify_time"));

					notificationsPojoArrayList.add(notificationsPojo);
				}
			}

			boolean db_response = cacheNotifications.saveNotificationsToCache(notificationsPojoArrayList);

			// In this thread MESSAGE "Success" marks completion. On failure MESSAGE holds the
			// exception text instead.
			bundle.putString("MESSAGE", "Success");

			// SERVER_RESPONSE is the server's "result" flag. DATABASE_RESPONSE is whatever
			// saveNotificationsToCache returned.
			bundle.putBoolean("SERVER_RESPONSE",jsonResult);

			bundle.putBoolean("DATABASE_RESPONSE",db_response);

			message.setData(bundle);

			notificationsHandler.sendMessage(message);

		} /// try ends here.

		catch(IOException | JSONException ex)
		{
			bundle.putString("MESSAGE", ex.getMessage());

			message.setData(bundle);

			notificationsHandler.sendMessage(message);
		}

		finally
		{
			try
			{
				if(bufferedReader != null)
				{
					bufferedReader.close();
				}

				if(writer != null)
				{
					writer.close();
				}
			}

			catch(IOException e)
			{
				// A failure to close is ignored because the result has already been sent.
			}

			// This sits outside the inner try, so the connection is released even when closing a
			// stream throws.
			if(httpURLConnection != null)
			{
				httpURLConnection.disconnect();
			}
		}
	} /// run() ends here.

}     /// Class ends here
