/*
 * Loads gradient themes in the background. Each element of the "ONLINE_RADIO" array that is not a
 * status record becomes an ItemTheme holding an id and two parsed colors. onStart fires first on
 * the UI thread. onEnd then receives the result code, the server status and message, and the list.
 */
package com.braralia.asyncTasks;

import android.graphics.Color;
import android.os.AsyncTask;

import com.braralia.interfaces.ThemeListener;
import com.braralia.item.ItemTheme;
import com.braralia.utils.JSONParser;

import java.util.ArrayList;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoadTheme extends AsyncTask<String, String, String> {

    private ThemeListener listener;
    private String status = "0", message = "";
    private ArrayList<ItemTheme> themes;
    private RequestBody body;
    public LoadTheme(ThemeListener listener, RequestBody body) {
        this.listener = listener;
        this.body = body;
        themes = new ArrayList<>();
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

                // Elements with a "success" key carry the status and message instead of a theme.
                if (!objJson.has("success")) {

                    ItemTheme objItem = new ItemTheme(objJson.getString("id"),
                            Color.parseColor(objJson.getString("gradient_color1")),
                            Color.parseColor(objJson.getString("gradient_color2")));

                    themes.add(objItem);

                } else {
                    status = objJson.getString("success");
                    message = objJson.getString("msg");
                }
            }
            return "1";
        } catch (Exception e) {
            // Themes parsed before the failure remain in the list passed to onEnd.
            e.printStackTrace();
            return "0";
        }
    }

    @Override
    protected void onPostExecute(String s) {
        listener.onEnd(s, status, message, themes);
        super.onPostExecute(s);
    }

}
