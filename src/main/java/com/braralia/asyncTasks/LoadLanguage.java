/*
 * Fetches the language list in the background and hands it to a LanguageListener. onPreExecute
 * calls onStart on the UI thread. doInBackground posts the body and walks the ONLINE_RADIO array,
 * filling status, message and items. onPostExecute then passes the result code and those fields to
 * onEnd. As an AsyncTask, each instance runs only once.
 */
package com.braralia.asyncTasks;

import android.os.AsyncTask;

import com.braralia.interfaces.LanguageListener;
import com.braralia.item.ItemLanguage;
import com.braralia.utils.JSONParser;

import java.util.ArrayList;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads the languages. An entry carrying "success" is a status record.
 */
public class LoadLanguage extends AsyncTask<String, String, String> {

    private LanguageListener listener;
    /**
     * status stays "0" when no entry carries success.
     */
    private String status = "0", message = "";
    private ArrayList<ItemLanguage> items;
    private RequestBody body;

    public LoadLanguage(LanguageListener listener, RequestBody body) {
        this.listener = listener;
        this.body = body;
        items = new ArrayList<>();
    }

    @Override
    protected void onPreExecute() {
        listener.onStart();
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... strings) {
        try {
            // Any failure in the post or the parsing jumps to the catch and gives "0". Languages
            // added before the failure stay in items and still reach onEnd.
            JSONObject mainJson = new JSONObject(JSONParser.okhttpPost("https://fmradio.example/api/api.php", body));
            JSONArray responseArray = mainJson.getJSONArray("ONLINE_RADIO");
            JSONObject objJson;
            for (int i = 0; i < responseArray.length(); i++) {
                objJson = responseArray.getJSONObject(i);
                if (!objJson.has("success")) {
                    items.add(new ItemLanguage(objJson.getString("lang_id"), objJson.getString("language_name")));
                } else {
                    status = objJson.getString("success");
                    message = objJson.getString("msg");
                }
            }
            return "1";
        } catch (Exception e) {
            e.printStackTrace();
            return "0";
        }
    }

    @Override
    protected void onPostExecute(String s) {
        listener.onEnd(s, status, message, items);
        super.onPostExecute(s);
    }
}
