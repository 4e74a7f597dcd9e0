/*
 * Posts a login request in the background and reports to a LoginListener. It calls onStart before
 * the post and onEnd afterwards with the result code, status, message, user id and user name. The
 * fields are written in doInBackground and read in onPostExecute.
 */
package com.braralia.asyncTasks;

import android.os.AsyncTask;

import com.braralia.interfaces.LoginListener;
import com.braralia.utils.JSONParser;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Returns status, message and the user's id and name to the listener. The user fields stay empty
 * unless some entry has "user_id".
 */
public class LoadLogin extends AsyncTask<String, String, String> {

    private LoginListener listener;
    private String status = "0", message = "", userId = "", userName = "";
    private RequestBody body;

    public LoadLogin(LoginListener listener, RequestBody body) {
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

                // Every entry must hold success and msg, or getString throws and the task returns
                // "0". With several entries, the last one's values win. An empty array returns "1"
                // with status "0" and empty strings.
                status = objJson.getString("success");
                message = objJson.getString("msg");
                if (objJson.has("user_id")) {
                    userId = objJson.getString("user_id");
                    userName = objJson.getString("name");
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
        listener.onEnd(s, status, message, userId, userName);
        super.onPostExecute(s);
    }
}
