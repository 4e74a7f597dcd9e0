/*
 * Posts the request and reads ONLINE_RADIO as one object holding three arrays, filling a list of
 * most viewed radios, one of hit radios and one of on-demand categories. Radios go through
 * addRadios and categories through LoadOnDemandCat.getOnDemandCat. onEnd receives all three lists
 * with "1" or "0" on the main thread.
 */
package com.braralia.asyncTasks;

import android.os.AsyncTask;

import com.braralia.interfaces.HomeListener;
import com.braralia.item.ItemOnDemandCat;
import com.braralia.item.ItemRadio;
import com.braralia.utils.JSONParser;

import java.util.ArrayList;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads the home screen's three lists: most viewed radios, hit radios and on-demand categories.
 */
public class LoadHome extends AsyncTask<String, String, String> {

    private HomeListener listener;
    private ArrayList<ItemRadio> mostViewRadios, hitRadios;
    private ArrayList<ItemOnDemandCat> onDemandCats;
    private RequestBody body;

    public LoadHome(HomeListener listener, RequestBody body) {
        this.listener = listener;
        this.body = body;
        mostViewRadios = new ArrayList<>();
        hitRadios = new ArrayList<>();
        onDemandCats = new ArrayList<>();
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
            // Unlike the other loaders here, ONLINE_RADIO is read as an object, not an array, and
            // no status record is read.
            JSONObject homeJson = mainJson.getJSONObject("ONLINE_RADIO");

            // Any missing array or key stops the parse; lists filled before that point still reach
            // onEnd, with "0".
            addRadios(homeJson.getJSONArray("most_view_radio"), mostViewRadios);
            addRadios(homeJson.getJSONArray("hit_radio"), hitRadios);

            JSONArray catArray = homeJson.getJSONArray("on_demand_category");
            for (int i = 0; i < catArray.length(); i++) {
                onDemandCats.add(LoadOnDemandCat.getOnDemandCat(catArray.getJSONObject(i)));
            }
            return "1";
        } catch (Exception e) {
            e.printStackTrace();
            return "0";
        }
    }

    private void addRadios(JSONArray jsonArray, ArrayList<ItemRadio> radios) throws Exception {
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject objJson = jsonArray.getJSONObject(i);
            // The type is always "radio" for these entries, and every field must be present or the
            // whole load fails. is_favorite may be a JSON boolean or the string "true" or "false"
            // in any case; anything else throws.
            radios.add(new ItemRadio(objJson.getString("id"),
                    objJson.getString("radio_name"),
                    objJson.getString("radio_url"),
                    objJson.getString("radio_frequency"),
                    objJson.getString("video_thumbnail_b"),
                    objJson.getString("views"),
                    objJson.getString("cid"),
                    objJson.getString("city_name"),
                    objJson.getString("language_name"),
                    objJson.getString("radio_description"),
                    objJson.getString("share_link"),
                    "radio",
                    objJson.getBoolean("is_favorite")));
        }
    }

    @Override
    protected void onPostExecute(String s) {
        // The lists are passed as built, so the listener gets the same objects this task filled.
        listener.onEnd(s, mostViewRadios, hitRadios, onDemandCats);
        super.onPostExecute(s);
    }
}
