/*
 * Collects a username and names for a user the backend does not know yet, and sends them with the
 * identifiers Login_A passed in to the signup call. onCreate copies the extras into fields and
 * prefills the two name boxes. The create button checks the username length and then calls
 * Call_Api_For_Signup, whose answer goes to Parse_signup_data. On code 200 the returned user is
 * stored through Login_A.Save_user_data and the main menu starts in a fresh task; any other code
 * only shows the server's message and leaves the screen open.
 */
package com.brilavex.application.Accounts;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.brilavex.application.Main_Menu.MainMenuActivity;
import com.brilavex.application.R;
import com.brilavex.application.SharedPrefUtil;
import com.brilavex.application.SimpleClasses.ApiRequest;
import com.brilavex.application.SimpleClasses.Functions;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Profile of a user the backend does not know yet (its login answered 401). Login_A hands over
 * f_name, l_name, email, mobile, code, login_type and social_id; the user picks a username and
 * names, and a successful signup signs the user in as Login_A's login does.
 */
public class Create_P extends AppCompatActivity {

    EditText username_edit, first_name_edit, last_name_edit;
    /**
     * Copied from the launching intent so the signup request can send them; any of them may be
     * null or empty, and the request then leaves the matching key out.
     */
    String email, mobile, code, login_type, social_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_profile);

        Intent intent = getIntent();
        email = intent.getStringExtra("email");
        mobile = intent.getStringExtra("mobile");
        code = intent.getStringExtra("code");
        login_type = intent.getStringExtra("login_type");
        social_id = intent.getStringExtra("social_id");

        username_edit = findViewById(R.id.username_edit);
        first_name_edit = findViewById(R.id.first_name_edit);
        last_name_edit = findViewById(R.id.last_name_edit);
        first_name_edit.setText(intent.getStringExtra("f_name"));
        last_name_edit.setText(intent.getStringExtra("l_name"));

        findViewById(R.id.Goback).setOnClickListener(view -> onBackPressed());
        findViewById(R.id.create_profile_btn).setOnClickListener(view -> {
            // Only the length is checked: "ab" shows the short-name toast while "abc" goes on to
            // signup; the text is not trimmed, so spaces count toward the three.
            if (username_edit.getText().toString().length() < 3) {
                Toast.makeText(this, getString(R.string.str_sort_name), Toast.LENGTH_SHORT).show();
            } else {
                Call_Api_For_Signup();
            }
        });
    }

    private void Call_Api_For_Signup() {
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("username", username_edit.getText().toString());
            parameters.put("first_name", first_name_edit.getText().toString());
            parameters.put("last_name", last_name_edit.getText().toString());
            parameters.put("login_type", login_type);
            // country_code is sent only together with a non-empty mobile number, never on its own.
            if (!TextUtils.isEmpty(mobile)) {
                parameters.put("mobile_no", mobile);
                parameters.put("country_code", code);
            }
            if (!TextUtils.isEmpty(social_id)) {
                parameters.put("social_id", social_id);
            }
            if (!TextUtils.isEmpty(email)) {
                parameters.put("email_id", email);
            }
            // The token is read from SharedPrefUtil under FCM_TOKEN and sent only when it is
            // non-empty.
            if (!TextUtils.isEmpty(new SharedPrefUtil(this).getString("FCM_TOKEN"))) {
                parameters.put("fcm", new SharedPrefUtil(this).getString("FCM_TOKEN"));
            }
            // device_type is the fixed string "1" on every signup from this screen.
            parameters.put("device_type", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The callback dismisses this loader before it parses, so the loader closes on success and
        // on failure alike.
        Functions.Show_loader(this, false, false);
        ApiRequest.Call_Api(this, "https://api.videoapp.example/development/signup", parameters, response -> {
            Functions.cancel_loader();
            Parse_signup_data(response);
        });
    }

    public void Parse_signup_data(String response) {
        try {
            JSONObject responseObj = new JSONObject(response);
            // optString turns a numeric code into text, so both 200 and "200" in the JSON match
            // here.
            if (responseObj.optString("code").equals("200")) {
                JSONObject userData = responseObj.getJSONObject("data").getJSONObject("user");
                Login_A.Save_user_data(this, userData);

                // the login screen under this one is done as well
                Intent i = new Intent(this, MainMenuActivity.class);
                // CLEAR_TASK only takes effect together with NEW_TASK; together they empty the
                // task before MainMenuActivity starts, so back leaves the app instead of returning
                // to signup.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
                finish();
            } else {
                Toast.makeText(this, "" + responseObj.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            // Malformed JSON, or a 200 answer without data.user, is only logged: the screen stays
            // open and the loader is already gone.
            e.printStackTrace();
        }
    }
}
