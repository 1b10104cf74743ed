/*
 * Fetches the details of one notification, chosen by its id, on a background thread and hands them
 * to a NotificationDetailsHandler as a single Message. run posts the id as a form field, reads the
 * full reply and turns its related posts into a list of NotificationRelatedPostsPojo. It then
 * builds a NotificationDetailsPojo from thirteen notify_ fields plus that list. On success the
 * Bundle carries STATUS and the parcelable under "notification". On an IOException or
 * JSONException it carries only MESSAGE.
 */
package com.selrilio.ts2020.ThreadingHelper.ChildThreads;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.selrilio.ts2020.AppConstants.ConstantVariables;
import com.selrilio.ts2020.PojoClasses.NotificationRelatedPostsPojo;
import com.selrilio.ts2020.PojoClasses.ParcelPojoClass.NotificationDetailsPojo;
import com.selrilio.ts2020.ThreadingHelper.Handlers.NotificationDetailsHandler;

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

public class NotificationDetailsThread implements Runnable
{
	private static final String TAG = "NotificationDtlsThread";

	// Thread specific variables.
	private final Context context;

	private final String id;

	/**
	 * obtainMessage is called on this handler, which ties the returned Message to it as its
	 * target.
	 */
	private NotificationDetailsHandler notificationDetailsHandler;

	/**
	 * Constructor with required parameters initialization.
	 */
	public NotificationDetailsThread(Context context, String id, NotificationDetailsHandler notificationDetailsHandler)
	{
		// Initializing variables.
		this.context = context;

		this.id = id;

		this.notificationDetailsHandler = notificationDetailsHandler;
	}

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

		JSONObject jsonObject;

		JSONArray jsonArray;

		// Initializing local variables.
		message = notificationDetailsHandler.obtainMessage();

		bundle = new Bundle();

		// The id is placed into the body as given; for an id of "42" the body is id=42.
		params = "id=" + id;

		// Each path sends the one Message obtained above, either from the end of the try or from
		// the catch.
		try
		{
			httpURLConnection = (HttpURLConnection) new URL(ConstantVariables.SERVER_URL + "/portal-admin/include/notifications_data.php").openConnection();

			// Setting doOutput makes the request a POST carrying the body written below.
			httpURLConnection.setDoOutput(true);

			// Both timeouts are 15 seconds; expiry raises an IOException that ends in the catch.
			httpURLConnection.setConnectTimeout(15000);

			httpURLConnection.setReadTimeout(15000);

			httpURLConnection.setRequestProperty("Content-Type","application/x-www-form-urlencoded");

			writer = new OutputStreamWriter(httpURLConnection.getOutputStream());

			writer.write(params);

			writer.flush();

			// getInputStream throws an IOException when the server answers with an error status.
			bufferedReader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));

			stringBuilder = new StringBuilder();

			String s;

			// readLine drops line terminators, so "\n" is re-appended; it does not affect JSON
			// parsing.
			while((s = bufferedReader.readLine()) != null)
			{
				stringBuilder.append(s).append("\n");
			}

			Log.d(TAG,"Server response: " + stringBuilder.toString());

			jsonObject = new JSONObject(stringBuilder.toString());

			// The value is read with getString and then parsed again. This works whether the
			// server sends a nested array or an array encoded as a string, because getString
			// returns a nested array's text. A missing key throws a JSONException and loses the
			// whole result.
			jsonArray = new JSONArray(jsonObject.getString("related_post"));

			ArrayList<NotificationRelatedPostsPojo> notificationRelatedPostsPojoArrayList = new ArrayList<>();

			// An empty array gives an empty list. Any element missing id, heading, time or image
			// throws, and no details are sent.
			for(int i=0; i<jsonArray.length(); i++)
			{
				JSONObject relatedPostJsonObject = jsonArray.getJSONObject(i);

				NotificationRelatedPostsPojo notificationRelatedPostsPojo = new NotificationRelatedPostsPojo();

				notificationRelatedPostsPojo.setId(relatedPostJsonObject.getString("id"));

				// The server's "heading" becomes the title and, on the next line, "time" becomes
				// the date.
				notificationRelatedPostsPojo.setTitle(relatedPostJsonObject.getString("heading"));

				notificationRelatedPostsPojo.setDate(relatedPostJsonObject.getString("time"));

				notificationRelatedPostsPojo.setImage(relatedPostJsonObject.getString("image"));

				// Posts keep the order they have in the server array.
				notificationRelatedPostsPojoArrayList.add(notificationRelatedPostsPojo);
			}

			/// Creating a NotificationDetailsPojo.
			NotificationDetailsPojo notificationDetailsPojo = new NotificationDetailsPojo(jsonObject.getString("notify_heading"),
			                                                                              jsonObject.getString("notify_description"),
			                                                                              jsonObject.getString("notify_link"),
			                                                                              jsonObject.getString("notify_tag"),
			                                                                              jsonObject.getString("notify_courses_id"),
			                                                                              jsonObject.getString("notify_time"),
			                                                                              jsonObject.getString("notify_image"),
			                                                                              jsonObject.getString("notify_file1"),
			                                                                              jsonObject.getString("notify_file1_name"),
			                                                                              jsonObject.getString("notify_file2"),
			                                                                              jsonObject.getString("notify_file2_name"),
			                                                                              jsonObject.getString("notify_file3"),
			                                                                              jsonObject.getString("notify_file3_name"),
			                                                                              notificationRelatedPostsPojoArrayList);

			// This STATUS key is set only here, so the receiver can use it to tell success from
			// the error Bundle.
			bundle.putString("STATUS", "Success");

			// The receiver reads the details back through the key "notification"; this needs
			// NotificationDetailsPojo to be Parcelable.
			bundle.putParcelable("notification",notificationDetailsPojo);

			message.setData(bundle);

			notificationDetailsHandler.sendMessage(message);
		}

		catch(IOException | JSONException ex)
		{
			// The exception text is the only entry on this path and may be null.
			bundle.putString("MESSAGE",ex.getMessage());

			message.setData(bundle);

			notificationDetailsHandler.sendMessage(message);
		}

		finally
		{
			// The closes are guarded because a failure may happen before the streams are opened.
			try
			{
				if(writer != null)
				{
					writer.close();
				}

				if(bufferedReader != null)
				{
					bufferedReader.close();
				}
			}

			catch(IOException e)
			{
			}

			// The connection is released even when closing a stream throws.
			if(httpURLConnection != null)
			{
				httpURLConnection.disconnect();
			}
		}
	}
}
