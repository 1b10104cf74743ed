/*
 * Collects a shipping address in five fields, prefills them from the "new_address" extra, and on
 * Save sends the joined address to the server through WebRequest. Once a non-null response
 * arrives, it returns that joined string to the caller as the "new_address" extra with result code
 * 7. A background AsyncTask reads city entries from the cities.json asset as "name, state" strings
 * and then wires both autocomplete fields. Picking a state clears the city, and picking a city
 * splits the entry and fills in the state. completeAddress is shared by the Save handler and
 * onResponse, so the result always carries the address from the last Save.
 */
package com.selrilio.ts2020.Activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.selrilio.ts2020.AppConstants.ConstantVariables;
import com.selrilio.ts2020.LocalStorage.CacheUserData;
import com.selrilio.ts2020.R;
import com.selrilio.ts2020.WebService.WebCallType;
import com.selrilio.ts2020.WebService.WebRequest;
import com.selrilio.ts2020.WebService.WebResponseListener;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddNewAddress extends AppCompatActivity implements  WebResponseListener{

    EditText address,pin, country;
    private AutoCompleteTextView city,state;
    Button save;
    private WebRequest webRequest;
    /**
     * Holds the address built by the last Save; onResponse sends this text back to the caller, so
     * it must be filled before the request goes out.
     */
    StringBuffer completeAddress;
    /**
     * Stays null until SetCitiesAsync fills it on its worker thread; it is read only in
     * onPostExecute, after the load has finished.
     */
    String[] cities;


    /**
     * Suggestion list for the state field; it is attached in SetCitiesAsync.onPostExecute together
     * with the city list, not in onCreate.
     */
    String[] states = {"Andaman and Nicobar Islands",
            "Andhra Pradesh",
            "Arunachal Pradesh",
            "Assam", "Bihar",
            "Chandigarh",
            "Chhattisgarh",
            "Dadra and Nagar Haveli",
            "Daman & Diu",
            "Delhi",
            "Goa",
            "Gujarat",
            "Haryana",
            "Himachal Pradesh",
            "Jammu & Kashmir",
            "Jharkhand",
            "Karnataka",
            "Kerala",
            "Lakshadweep",
            "Madhya Pradesh",
            "Maharashtra",
            "Manipur",
            "Meghalaya",
            "Mizoram",
            "Nagaland",
            "Odisha",
            "Punjab",
            "Rajasthan",
            "Sikkim",
            "Tamil Nadu",
            "Telangana",
            "Tripura",
            "Uttarakhand",
            "Uttar Pradesh",
            "West Bengal"
    };

    /**
     * Closes without calling setResult, so the caller gets the default canceled result and no
     * "new_address" extra.
     */
    @Override
    public boolean onNavigateUp() {
        finish();
        return true;
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_address);


        address = findViewById(R.id.tvAddAddress);
        city = findViewById(R.id.tvAddCity);
        state = findViewById(R.id.tvAddState);
        country = findViewById(R.id.tvAddCountry);
        pin = findViewById(R.id.tvAddPinCode);
        save = findViewById(R.id.btAddSave);
        webRequest = new WebRequest(this);
        completeAddress = new StringBuffer();
        setTitle("New Address");

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Runs before the Save listener and the city loader are set up, so any prefilled text is
        // already in place when suggestions attach.
        editAddress();

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validate()){
                    // Builds "address, city, state, country, pin", the same order editAddress
                    // reads back when it splits on commas. An earlier Save's address is dropped.
                    completeAddress.setLength(0);
                    completeAddress.append(address.getText().toString())
                            .append(", ").
                            append(city.getText().toString())
                            .append(", ") .
                            append(state.getText().toString()).
                            append(", ").
                            append(country.getText().toString()).append(", ").
                            append(pin.getText().toString());
                    // The user id comes from the cached user data. Only the address part goes
                    // through Uri.encode, so its commas and spaces are escaped in the query.
                    String url = ConstantVariables.SERVER_URL + "/myaccount/dashboard/exams/Android_user_shipping_addr.php?app=NTA&user_id=" +
                            new CacheUserData(AddNewAddress.this).getUserDataFromCache().getUserId()
                            + "&shipping_address="+Uri.encode(completeAddress.toString());
                    // The reply comes back through this activity's onResponse or onError, because
                    // the activity passes itself as the listener.
                    webRequest.GET_METHOD(url, AddNewAddress.this, WebCallType.ADD_NEW_ADDRESS, true);
                }
            }
        });

        // Suggestions for city and state are attached only when this task finishes; until then
        // both fields act as plain text boxes.
        new SetCitiesAsync().execute();



    }

    private void editAddress() {
        // Prefills the form from a string of the form "address, city, state, country, pin". The
        // last four pieces are city, state, country and pin; any commas before them belong to the
        // address line. A string of fewer pieces fills the fields in order. Pieces are trimmed.
        if (getIntent().getExtras() != null && !getIntent().getStringExtra("new_address").equals("")){
            String savedAddress = getIntent().getStringExtra("new_address");
            String[] addressParts = savedAddress.split(",");
            // For example, "12 Main St, Apt 4, Pune, Maharashtra, India, 411001" splits into 6
            // parts, so street is 2. The address becomes "12 Main St, Apt 4", because the parts
            // keep their leading spaces and are rejoined with ",". For "a, b, c", street is
            // max(-1, 1) = 1, giving address "a", city "b" and state "c".
            int street = Math.max(addressParts.length - 4, 1);
            EditText[] fields = {city, state, country, pin};

            address.setText(TextUtils.join(",", Arrays.copyOf(addressParts, street)).trim());
            for (int i = street; i < addressParts.length; i++) {
                fields[i - street].setText(addressParts[i].trim());
            }

        }
    }

    /**
     * Checks every field instead of stopping at the first empty one, so all missing fields show
     * their errors at once. Text made only of spaces is not empty here and passes.
     */
    boolean validate(){
        boolean isValid = true;
        if (address.getText().toString().isEmpty()){
            address.setError("Enter address!");
            isValid = false;
        }
        if (city.getText().toString().isEmpty()){
            city.setError("Enter City!");
            isValid = false;
        }
        if (state.getText().toString().isEmpty()){
            state.setError("Enter state!");
            isValid = false;
        }
        if (country.getText().toString().isEmpty()){
            country.setError("Enter country!");
            isValid = false;
        }
        if (pin.getText().toString().isEmpty()){
            pin.setError("Enter PIN");
            isValid = false;
        }
        return isValid;
    }


    /**
     * Static, so any activity can use it. It needs a view only for its window token.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(activity);
        }
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Any non-null response counts as success; its content is only logged and is not checked.
     */
    @Override
    public void onResponse(Object response, WebCallType callType) {
        if (response!=null){
            Log.d("ZZZ", "onResponse: "+response);
            Intent intent = new Intent();
            intent.putExtra("new_address", completeAddress.toString());
            // Result code 7 and the "new_address" extra are what the calling screen receives. The
            // extra is the same comma-joined form that editAddress parses.
            setResult(7, intent);
            finish();

        }

    }

    @Override
    public void onError(String message) {

    }

    /**
     * The Long result is unused; doInBackground returns null, and the work is passed on through
     * the shared cities field.
     */
    private class SetCitiesAsync extends AsyncTask<Void, Integer, Long>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Long doInBackground(Void... params) {

            // Parses the asset off the main thread; onPostExecute then reads the same field on the
            // main thread.
            cities = getCitiesString();
            return null;
        }


        @Override
        protected void onPostExecute(Long aLong) {
            super.onPostExecute(aLong);

            ArrayAdapter<String> adapter = new ArrayAdapter<>(AddNewAddress.this, android.R.layout.simple_list_item_1, cities);
            ArrayAdapter<String> stateAdapter = new ArrayAdapter<>(AddNewAddress.this, android.R.layout.simple_list_item_1, states);

            // AutoCompleteTextView applies a threshold of 0 as 1, so suggestions appear after the
            // first typed character.
            state.setThreshold(0);
            state.setAdapter(stateAdapter);
            state.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    hideKeyboard(AddNewAddress.this);
                    // Clears the city, since a city chosen earlier may belong to a different
                    // state.
                    city.setText("");
                    state.setError(null);
                    // Moves the cursor to the end of the chosen state name.
                    state.setSelection(state.getText().toString().length());
                }
            });

            city.setThreshold(0);
            city.setAdapter(adapter);
            city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    hideKeyboard(AddNewAddress.this);
                    city.setError(null);
                    // The chosen suggestion has the form "name, state". For "Pune, Maharashtra"
                    // the comma is at index 4, so city gets "Pune" and state gets the text from
                    // index 6, "Maharashtra", skipping the comma and the space.
                    String cityAndState = city.getText().toString();

                    int commaPosition = cityAndState.indexOf(",");

                    city.setText(cityAndState.substring(0, commaPosition));
                    city.setSelection(city.getText().toString().length());
                    state.setText(cityAndState.substring(commaPosition + 2));
                }
            });
        }
    }


    /**
     * Turns the list into an array for the ArrayAdapter used in onPostExecute.
     */
    public String[] getCitiesString()
    {
        List<String> tempCitiesList = getCitiesJson();
        return tempCitiesList.toArray(new String[tempCitiesList.size()]);
    }
    /**
     * Builds one "name, state" entry per array element, in file order. Any JSONException discards
     * the partial list and returns null.
     */
    public List<String> getCitiesJson()
    {
        List<String> tempCitiesList = new ArrayList<>();
        JSONArray citiesArray = null;
        try {
            citiesArray = new JSONArray(loadJSONFromAsset());
            for (int i=0;i<citiesArray.length();i++)
            {
                JSONObject cityObj = new JSONObject(String.valueOf(citiesArray.getJSONObject(i)));
                tempCitiesList.add(cityObj.getString("name")+ ", " + cityObj.getString("state"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return tempCitiesList;
    }


    /**
     * Reads the whole cities.json asset into one UTF-8 string, or returns null if the asset cannot
     * be read.
     */
    public String loadJSONFromAsset() {
        String json = null;
        try {

            InputStream is = getApplication().getAssets().open("cities.json");

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");


        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }
}
