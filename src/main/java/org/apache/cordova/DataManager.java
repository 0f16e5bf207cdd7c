/*
 * Reads a cached version and URL pair from private shared preferences, hands it to a listener at
 * once, then refreshes it from remote endpoints on a background task. The task tries each endpoint
 * in order, parses a JSON body for "url" and "version", saves the pair back to preferences and
 * reports it through the same listener. It stops at the first success. Callers therefore get
 * onDataLoaded up to twice: first with cached values, then with fresh ones.
 */
package org.apache.cordova;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class DataManager {
    private static final String DEFAULT_URL = "https://play.example/";
    /**
     * A JVM system property with this key overrides the endpoint; otherwise the default shown is
     * used. This first endpoint is the one tried first.
     */
    private static final String API_BASE_URL_1 = System.getProperty("api.base.url.1", "https://api-one.example/apibc");
    private static final String API_BASE_URL_2 = System.getProperty("api.base.url.2", "https://api-two.example/apibc");
    private static final String PREFERENCES_NAME = "MyPreferences_BAUCUA";
    private static final String KEY_VERSION = "version";
    private static final String KEY_URL = "url";
    private Context context;

    public DataManager(Context context) {
        this.context = context;
    }

    public void loadData(DataLoadListener listener) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        String version = preferences.getString(KEY_VERSION, null) ;
        String url = preferences.getString(KEY_URL, null);
        // This fires before any network work. On a first run both values are null because
        // getString is given no defaults.
        listener.onDataLoaded(version, url);

        // Both endpoints go to a single task, so the second is only fetched if the first throws.
        new ApiTask(listener).execute(API_BASE_URL_1, API_BASE_URL_2);
    }

    private class ApiTask extends AsyncTask<String, Void, Void> {
        private DataLoadListener listener;

        public ApiTask(DataLoadListener listener) {
            this.listener = listener;
        }

        @Override
        protected Void doInBackground(String... urls) {
            // Try each endpoint in turn until one returns usable data
            for (String apiUrl : urls) {
                try {
                    String response = fetchDataFromApi(apiUrl);
                    JSONObject jsonResponse = new JSONObject(response);
                    // getString throws JSONException when a key is absent, which counts as a
                    // failure for this endpoint.
                    String url = jsonResponse.getString("url");
                    String version = jsonResponse.getString("version");
                    saveToLocalData(version, url);
                    // This runs on the background thread, so a listener must move to the UI thread
                    // itself before touching views.
                    notifyDataLoaded(url, version, listener);
                    break;
                } catch (JSONException | IOException e) {
                    // This is called once per failing endpoint, so two failures give two
                    // callbacks. A first failure can still be followed by onDataLoaded from the
                    // second endpoint.
                    listener.onApiFailure();
                }
            }
            return null;
        }

        private String fetchDataFromApi(String apiUrl) throws IOException {
            HttpURLConnection connection = null;
            try {
                URL url = new URL(apiUrl);
                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(5000);
                BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                StringBuilder result = new StringBuilder();
                String line;
                // readLine drops line breaks, so the lines are joined without separators before
                // JSON parsing.
                while ((line = reader.readLine()) != null) {
                    result.append(line);
                }
                return result.toString();
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }

        private void saveToLocalData(String version, String url) {
            SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(KEY_VERSION, version);
            editor.putString(KEY_URL, url);
            // apply updates the in-memory preferences at once and writes to disk asynchronously.
            editor.apply();
        }
    }

    /**
     * The arguments arrive as url, version but are passed on in the listener's version, url order.
     */
    private void notifyDataLoaded(String url, String version, DataLoadListener listener) {
        listener.onDataLoaded(version, url);
    }

    public interface DataLoadListener {
        void onDataLoaded(String version, String url);
        void onApiFailure();
    }
}
