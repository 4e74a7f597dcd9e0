/*
 * Fetches the on-demand categories in the background for an OnDemandCatListener. onStart runs
 * before the post. Each ONLINE_RADIO entry either sets status and message or becomes a category
 * through getOnDemandCat. onPostExecute hands the code, status, message and list to onEnd.
 */
package com.braralia.asyncTasks;

import android.os.AsyncTask;

import com.braralia.interfaces.OnDemandCatListener;
import com.braralia.item.ItemOnDemandCat;
import com.braralia.utils.JSONParser;

import java.util.ArrayList;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads the on-demand categories. An entry carrying "success" is a status record.
 */
public class LoadOnDemandCat extends AsyncTask<String, String, String> {

    private OnDemandCatListener listener;
    private String status = "0", message = "";
    private ArrayList<ItemOnDemandCat> onDemandCats;
    private RequestBody body;

    public LoadOnDemandCat(OnDemandCatListener listener, RequestBody body) {
        this.listener = listener;
        this.body = body;
        onDemandCats = new ArrayList<>();
    }

    /**
     * Static, so it needs no task instance. It throws if id, on_demand_category_name,
     * on_demand_category_image or total_items is missing. total_items is kept as a string and is
     * not parsed.
     */
    static ItemOnDemandCat getOnDemandCat(JSONObject objJson) throws Exception {
        return new ItemOnDemandCat(objJson.getString("id"),
                objJson.getString("on_demand_category_name"),
                objJson.getString("on_demand_category_image"),
                objJson.getString("total_items"));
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
                if (!objJson.has("success")) {
                    onDemandCats.add(getOnDemandCat(objJson));
                } else {
                    status = objJson.getString("success");
                    message = objJson.getString("msg");
                }
            }
            // Reached only when every entry parsed. One bad entry makes the result "0", while the
            // categories already added are still passed to onEnd.
            return "1";
        } catch (Exception e) {
            e.printStackTrace();
            return "0";
        }
    }

    @Override
    protected void onPostExecute(String s) {
        listener.onEnd(s, status, message, onDemandCats);
        super.onPostExecute(s);
    }
}
