/*
 * Loads a list of radio stations in the background and hands them to a RadioListListener.
 * onPreExecute calls onStart on the UI thread. doInBackground posts the request body and fills
 * radios from the "ONLINE_RADIO" array. onPostExecute then passes the result code, server status,
 * message and list to onEnd.
 */
package com.braralia.asyncTasks;

import android.os.AsyncTask;

import com.braralia.interfaces.RadioListListener;
import com.braralia.item.ItemRadio;
import com.braralia.utils.JSONParser;

import java.util.ArrayList;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoadRadioList extends AsyncTask<String, String, String> {

    private RadioListListener listener;
    /**
     * These defaults reach onEnd when no response element has a "success" key.
     */
    private String status = "0", message = "";
    private ArrayList<ItemRadio> radios;
    private RequestBody body;
    public LoadRadioList(RadioListListener listener, RequestBody body) {
        this.listener = listener;
        this.body = body;
        radios = new ArrayList<>();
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

                // Elements with a "success" key are status records, not stations. Every other
                // element must carry each key read below, or getString throws and the task reports
                // "0".
                if (!objJson.has("success")) {

                    ItemRadio objItem = new ItemRadio(objJson.getString("id"),
                            objJson.getString("radio_name"),
                            objJson.getString("radio_url"),
                            objJson.getString("radio_frequency"),
                            objJson.getString("video_thumbnail_b"),
                            objJson.getString("views"),
                            objJson.has("cid") ? objJson.getString("cid") : "",
                            objJson.has("city_name") ? objJson.getString("city_name") : "",
                            objJson.getString("language_name"),
                            objJson.getString("radio_description"),
                            objJson.getString("share_link"),
                            "radio",
                            objJson.getBoolean("is_favorite"));

                    radios.add(objItem);

                } else {
                    status = objJson.getString("success");
                    message = objJson.getString("msg");
                }
            }
            // "1" only means the response parsed; callers must check status to learn whether the
            // server succeeded.
            return "1";
        } catch (Exception e) {
            e.printStackTrace();
            // Stations added before the failing element stay in radios and still reach onEnd.
            return "0";
        }
    }

    @Override
    protected void onPostExecute(String s) {
        listener.onEnd(s, status, message, radios);
        super.onPostExecute(s);
    }

}
