package com.selrilio.ts2020.ThreadingHelper.ChildThreads;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.selrilio.ts2020.Activities.ExamLoginScreenActivity;
import com.selrilio.ts2020.AppConstants.ConstantVariables;
import com.selrilio.ts2020.LocalStorage.CacheUserData;
import com.selrilio.ts2020.PojoClasses.UserDataPojo;
import com.selrilio.ts2020.ThreadingHelper.Handlers.LoginHandler;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class LoginThread implements the Runnable interface.
 * This class processes the Http request to the specified URL.
 * Returns the Status of Operation with message.
 *
 */

public class LoginThread implements Runnable
{

	private static final String TAG = "LoginThread";
	private String parameter;
	private LoginHandler loginHandler;
	private ExamLoginScreenActivity context;

	/**
	 * Constructor with required parameters.
	 */
	public LoginThread(ExamLoginScreenActivity context,LoginHandler loginHandler, String parameter)
	{
		this.context = context;
		this.loginHandler = loginHandler;
		this.parameter = parameter;
	}

	@Override
	public void run()
	{
		/// Declaring internal variables.
		Message message;

		Bundle bundle;

		BufferedReader reader = null;

		OutputStreamWriter writer = null;

		HttpURLConnection httpURLConnection = null;
		StringBuilder stringBuilder;

		JSONObject jsonObject;
		/// Initializing the variables.
		message = loginHandler.obtainMessage();

		bundle = new Bundle();

		stringBuilder = new StringBuilder();

		try
		{
			/// URL provided for login purpose.
			httpURLConnection = (HttpURLConnection) new URL(ConstantVariables.SERVER_URL + "/myaccount/dashboard/login_android_user.php").openConnection();

			httpURLConnection.setDoOutput(true);

			httpURLConnection.setReadTimeout(15000); /// Keeping 15 seconds for reading.

			httpURLConnection.setConnectTimeout(15000); /// Keeping 15 seconds for connection timeout.

			httpURLConnection.setRequestProperty("Content-Type","application/x-www-form-urlencoded");

			writer = new OutputStreamWriter(httpURLConnection.getOutputStream());

			// The parameter is written verbatim as the request body, so the caller must pass it
			// already in form-urlencoded shape.
			writer.write(parameter);

			writer.flush();

			/// Retrieving the response after sending request.
			reader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));

			String line;

			while ((line = reader.readLine()) != null)
			{
				stringBuilder.append(line).append("\n");
			}

			Log.d(TAG,"Response from server: " + stringBuilder.toString());

			/// Now retrieving the required fields from the json data.

			/// Command for clearing all records from database before storing new records.
			CacheUserData cacheUserData = new CacheUserData(context);

			// The cache is cleared before the response is parsed. A malformed response or a
			// non-success status therefore leaves no cached user.
			cacheUserData.clearRecords();

			jsonObject = new JSONObject(stringBuilder.toString());

			String jsonStatus = jsonObject.getString("status");

			String serverMessage = jsonObject.getString("message");

			boolean saveData_result = false;

			// Only the exact string "success" reaches the cache write. Any other status still
			// sends STATUS "Success", with DATABASE_RESPONSE false.
			if(jsonStatus.equals("success"))
			{
				String fullName = jsonObject.getString("name");
				// The first word is the first name and the rest the last name: "First Middle Last"
				// gives "First" and "Middle Last". An empty name yields [""], so FName is "".
				String[] nameArr = fullName.trim().split("\\s+", 2);
				UserDataPojo userDataPojo = new UserDataPojo();
				userDataPojo.setUserId(jsonObject.getString("user_id"));
				userDataPojo.setFName(nameArr[0]);
				// A single-word name has no last name part.
				userDataPojo.setLName(nameArr.length > 1 ? nameArr[1] : "");
				userDataPojo.setEmail(jsonObject.getString("email"));
				userDataPojo.setPhNo(jsonObject.getString("mobile_number"));
				userDataPojo.setProfPic(jsonObject.getString("profile_pic"));
				userDataPojo.setCourseId(jsonObject.getString("course_id"));
				userDataPojo.setCourseName(jsonObject.getString("course_name"));
				userDataPojo.setClassId(jsonObject.getString("class_id"));
				userDataPojo.setClassName(jsonObject.getString("class_name"));
				userDataPojo.setUserLoginStatus(false);

				saveData_result = cacheUserData.saveUserDataToCache(userDataPojo);
			}

			// STATUS "Success" only means the request and parsing completed. Whether the login was
			// accepted is in SERVER_STATUS.
			bundle.putString("STATUS", "Success");

			bundle.putString("SERVER_STATUS", jsonStatus);

			bundle.putString("MESSAGE", serverMessage);

			bundle.putBoolean("DATABASE_RESPONSE", saveData_result);

			message.setData(bundle);

			loginHandler.sendMessage(message);
		}

		catch(IOException | JSONException ex)
		{
			// On failure only MESSAGE is set, so STATUS, SERVER_STATUS and DATABASE_RESPONSE are
			// absent from the Bundle.
			bundle.putString("MESSAGE", ex.getMessage());

			message.setData(bundle);

			loginHandler.sendMessage(message);
		}

		finally
		{
			try
			{
				if(writer != null)
				{
					writer.close();
				}

				if(reader != null)
				{
					reader.close();
				}
			}

			catch(IOException e)
			{
				// A failure to close is ignored because the result has already been sent.
			}

			if(httpURLConnection != null)
			{
				httpURLConnection.disconnect();
			}
		}
	}
}
