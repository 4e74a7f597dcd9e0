/*
 * Sends a registration request in the background and reports the server's status and message to a
 * SocialLoginListener. The new user's id, name, email and auth id are included when present.
 * onStart fires before the request and onEnd after it, both on the UI thread.
 */
package com.braralia.asyncTasks;

import android.os.AsyncTask;

import com.braralia.interfaces.SocialLoginListener;
import com.braralia.utils.JSONParser;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoadRegister extends AsyncTask<String, String, String> {

    private SocialLoginListener listener;
    /**
     * The user fields stay empty strings unless some response element carries "user_id".
     */
    private String status = "0", message = "", userId = "", userName = "", email = "", authId = "";
    private RequestBody body;

    public LoadRegister(SocialLoginListener listener, RequestBody body) {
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

                // Every element overwrites status and message, so the last element's values are
                // reported.
                status = objJson.getString("success");
                message = objJson.getString("msg");

                // When "user_id" is present, "name", "auth_id" and "email" are required too. A
                // missing one throws and the task returns "0".
                if (objJson.has("user_id")) {
                    userId = objJson.getString("user_id");
                    userName = objJson.getString("name");
                    authId = objJson.getString("auth_id");
                    email = objJson.getString("email");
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
        listener.onEnd(s, status, message, userId, userName, email, authId);
        super.onPostExecute(s);
    }

}
