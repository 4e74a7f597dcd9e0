/*
 * Posts the given request body, walks the ONLINE_RADIO array of the reply and copies the app
 * details, update settings and ad settings into static fields of Constants. The listener's onStart
 * runs before the request and onEnd runs afterwards on the main thread. onEnd gets "1" or "0" for
 * whether parsing finished, plus the status and message of any status record.
 */
package com.braralia.asyncTasks;

import android.os.AsyncTask;

import com.braralia.interfaces.AboutListener;
import com.braralia.item.ItemAbout;
import com.braralia.utils.Constants;
import com.braralia.utils.JSONParser;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads the app details, the update settings and the ad settings into Constants.
 */
public class LoadAbout extends AsyncTask<String, String, String> {

    private AboutListener listener;
    /**
     * Defaults reported when the reply has no status record: status "0" and an empty message.
     */
    private String status = "0", message = "";
    private RequestBody body;

    public LoadAbout(AboutListener listener, RequestBody body) {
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
            // Any failure, whether a network error, a missing key or a bad number, lands in the
            // catch and yields "0". Fields already written to Constants by then keep their new
            // values.
            JSONObject mainJson = new JSONObject(JSONParser.okhttpPost("https://fmradio.example/api/api.php", body));
            JSONArray responseArray = mainJson.getJSONArray("ONLINE_RADIO");
            JSONObject c;
            for (int i = 0; i < responseArray.length(); i++) {
                c = responseArray.getJSONObject(i);

                // An entry carrying "success" is a status record, not the app details.
                if (!c.has("success")) {
                    Constants.itemAbout = new ItemAbout(c.getString("app_name"), c.getString("app_logo"),
                            c.getString("app_version"), c.getString("app_author"), c.getString("app_contact"),
                            c.getString("app_email"), c.getString("app_website"), c.getString("app_description"),
                            c.getString("app_developed_by"), c.getString("app_privacy_policy"));

                    Constants.appVersion = c.getString("app_version");
                    // Boolean.parseBoolean is true only for "true" in any case, so "1" or "yes"
                    // read as false.
                    Constants.showUpdateDialog = Boolean.parseBoolean(c.getString("app_update_hide_show"));
                    Constants.appUpdateMsg = c.getString("app_update_desc");
                    Constants.appUpdateURL = c.getString("app_redirect_url");
                    Constants.appUpdateCancel = Boolean.parseBoolean(c.getString("cancel_update_status"));

                    Constants.isBannerAd = Boolean.parseBoolean(c.getString("banner_ad"));
                    Constants.bannerAdType = c.getString("banner_ad_type");
                    Constants.bannerAdID = c.getString("banner_ad_id");
                    Constants.isInterAd = Boolean.parseBoolean(c.getString("interstital_ad"));
                    Constants.interstitialAdType = c.getString("interstital_ad_type");
                    Constants.interstitialAdID = c.getString("interstital_ad_id");
                    // Integer.parseInt throws on a non-numeric value, which ends the whole parse
                    // with "0".
                    Constants.interstitialAdShow = Integer.parseInt(c.getString("interstital_ad_click"));
                    Constants.isNativeAd = Boolean.parseBoolean(c.getString("native_ad"));
                    Constants.nativeAdType = c.getString("native_ad_type");
                    Constants.nativeAdID = c.getString("native_ad_id");
                    Constants.nativeAdShow = Integer.parseInt(c.getString("native_position"));
                    Constants.wortiseAppID = c.getString("wortise_app_id");
                } else {
                    status = c.getString("success");
                    message = c.getString("msg");
                }
            }
            // Also reached with an empty array, in which case nothing in Constants changes and
            // status stays "0".
            return "1";
        } catch (Exception e) {
            e.printStackTrace();
            return "0";
        }
    }

    @Override
    protected void onPostExecute(String s) {
        // s says whether parsing finished; status and message come from the server's status
        // record.
        listener.onEnd(s, status, message);
        super.onPostExecute(s);
    }
}
