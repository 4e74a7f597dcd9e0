/*
 * Loads one radio's details in the background and stores them in the shared static
 * Constants.itemRadio instead of passing them to the listener. There is no onPreExecute, so the
 * listener gets no start callback. onEnd receives only the result code, so callers read
 * Constants.itemRadio themselves after it fires.
 */
package com.braralia.asyncTasks;

import android.os.AsyncTask;

import com.braralia.interfaces.RadioViewListener;
import com.braralia.item.ItemRadio;
import com.braralia.utils.Constants;
import com.braralia.utils.JSONParser;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoadRadioViewed extends AsyncTask<String, String, String> {

    private RadioViewListener listener;
    private RequestBody body;

    public LoadRadioViewed(RadioViewListener listener, RequestBody body) {
        this.listener = listener;
        this.body = body;
    }

    @Override
    protected String doInBackground(String... strings) {
        try {


            JSONObject mainJson = new JSONObject(JSONParser.okhttpPost("https://fmradio.example/api/api.php", body));

            JSONArray responseArray = mainJson.getJSONArray("ONLINE_RADIO");

            JSONObject objJson;
            // Each element overwrites Constants.itemRadio, so the last one wins. An empty array
            // returns "1" and leaves the earlier value in place.
            for (int i = 0; i < responseArray.length(); i++) {
                objJson = responseArray.getJSONObject(i);

                String id = objJson.getString("id");
                String radioName = objJson.getString("radio_name");
                String radioUrl = objJson.getString("radio_url");
                String frequency = objJson.getString("radio_frequency");
                String image = objJson.getString("video_thumbnail_b");
                String views = objJson.getString("views");
                // Here "cid" and "city_name" are required; a missing key throws and the task
                // returns "0".
                String categoty_id = objJson.getString("cid");
                String categoty_name = objJson.getString("city_name");
                String languageName = objJson.getString("language_name");
                String radio_description = objJson.getString("radio_description");
                boolean isFevrouite = objJson.getBoolean("is_favorite");
                String share_url = objJson.getString("share_link");

                Constants.itemRadio = new ItemRadio(id,
                        radioName,
                        radioUrl,
                        frequency,
                        image,
                        views,
                        categoty_id,
                        categoty_name,
                        languageName,
                        radio_description,
                        share_url,
                        "radio",
                        isFevrouite);

            }

            return "1";
        } catch (Exception e) {
            e.printStackTrace();
            // Constants.itemRadio then holds the last element stored before the failure, or its
            // earlier value if none was stored.
            return "0";
        }
    }

    @Override
    protected void onPostExecute(String s) {
        listener.onEnd(s);
        super.onPostExecute(s);
    }

}
