// Stand-in for the Facebook SDK's Graph API request, which cannot be had here: the "me" request
// answers, on the main thread, with the fields asked for of the account the access token was issued
// for (the id always), as the Graph API does.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken access_token;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken access_token, GraphJSONObjectCallback callback) {
        this.access_token = access_token;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        JSONObject object = new JSONObject();
        try {
            object.put("id", access_token.getUserId());
            // With no fields parameter, only the id comes back here, while the Graph API also
            // returns the name.
            String fields = parameters.getString("fields", "");
            for (String field : fields.split(",")) {
                String value = access_token.account.getString(field.trim());
                if (value != null) {
                    object.put(field.trim(), value);
                }
            }
        } catch (JSONException e) {
            throw new FacebookException(e.getMessage());
        }
        new Handler(Looper.getMainLooper()).post(() -> callback.onCompleted(object, new GraphResponse()));
    }
}
