/*
 * Posts a suggestion in the background and reports the result code, server status and message to a
 * SuccessListener. It calls onStart before the request and onEnd after it, on the UI thread.
 */
package com.braralia.asyncTasks;

import android.os.AsyncTask;

import com.braralia.interfaces.SuccessListener;
import com.braralia.utils.JSONParser;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoadSuggestion extends AsyncTask<String, String, String> {

    private SuccessListener listener;
    /**
     * These defaults reach onEnd when the array is empty, even though the result code is "1".
     */
    private String status = "0", message = "";
    private RequestBody body;

    public LoadSuggestion(SuccessListener listener, RequestBody body) {
        this.listener = listener;
        this.body = body;
    }

    @Override
    protected void onPreExecute() {
        listener.onStart();
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... strings) {
        try {

            JSONObject mainJson = new JSONObject(JSONParser.okhttpPost("https://fmradio.example/api/api.php", body));

            JSONArray responseArray = mainJson.getJSONArray("ONLINE_RADIO");

            JSONObject objJson;
            for (int i = 0; i < responseArray.length(); i++) {
                objJson = responseArray.getJSONObject(i);

                // Each element overwrites the pair, so the final element decides what is reported.
                status = objJson.getString("success");
                message = objJson.getString("msg");
            }

            return "1";
        } catch (Exception e) {
            e.printStackTrace();
            // Also taken when "ONLINE_RADIO", "success" or "msg" is missing from the response.
            return "0";
        }
    }

    @Override
    protected void onPostExecute(String s) {
        listener.onEnd(s, status, message);
        super.onPostExecute(s);
    }

}
