/*
 * Runs a settings screen with two switches, for push notifications and location, and a language
 * picker shown in a bottom sheet. The switches start from flags in shared preferences. Each toggle
 * posts the new state to the server, and the local flag is rewritten only after a 200 reply.
 * Languages are fetched on create into languageList, which both the grid adapter and the sheet's
 * dismiss listener read and change. Picking a language makes it the single selection and closes
 * the sheet. On dismiss, the chosen id is compared with the stored default and, if it differs,
 * sent to the server and saved on success.
 */
package com.brilavex.application.Accounts;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.brilavex.application.R;
import com.brilavex.application.SharedPrefUtil;
import com.brilavex.application.SimpleClasses.ApiRequest;
import com.brilavex.application.SimpleClasses.Callback;
import com.brilavex.application.SimpleClasses.Functions;
import com.brilavex.application.SimpleClasses.Variables;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PreferencesActivity extends AppCompatActivity {

    Context context;
    Switch switchPushNotification, switchLocation;
    private TextView tv_lang;
    boolean isLocationSettingAllow = false;
    boolean isPushNotificationSettingAllow = false;
    public List<CustomModel> languageList = new ArrayList<>();
    private BottomSheetDialog mBottomSheet;
    private LanguageAdapter languageAdapter;
    /**
     * Id of the language chosen in the sheet. It is set by the dismiss listener and read both when
     * the language update is built and when its reply arrives.
     */
    private String lang_id;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preferences);

        context = PreferencesActivity.this;

        // Shared with the static setting update below, which writes the switch flags through this
        // reference once a reply comes back.
        Variables.sharedPreferences = getSharedPreferences("pref_name", Context.MODE_PRIVATE);

        ImageButton Goback = findViewById(R.id.Goback);
        switchPushNotification = findViewById(R.id.switchPushNotification);
        switchLocation = findViewById(R.id.switchLocation);
        tv_lang = findViewById(R.id.tv_language);
        findViewById(R.id.ll_language).setOnClickListener(view -> showBottomSheetDialog());

        // The list is filled only when the server reply arrives, not during onCreate.
        getLanguages();

        Goback.setOnClickListener(view -> {
            finish();
        });

        // Both flags default to false when never stored, so on a first visit both switches start
        // off.
        isLocationSettingAllow = Variables.sharedPreferences.getBoolean("isLocationSettingAllow", false);
        isPushNotificationSettingAllow = Variables.sharedPreferences.getBoolean("isPushNotificationSettingAllow", false);

        // The stored states are applied before the change listeners are attached, so restoring
        // them here sends no update request.
        if (isLocationSettingAllow) {
            switchLocation.setChecked(true);
        } else {
            switchLocation.setChecked(false);
        }

        if (isPushNotificationSettingAllow) {
            switchPushNotification.setChecked(true);
        } else {
            switchPushNotification.setChecked(false);
        }

        // Type "0" marks the push notification setting. Both branches make the same call and pass
        // the new state as the status.
        switchPushNotification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                if (isChecked) {
                    Call_Api_For_Update_Setting(PreferencesActivity.this, "0", isChecked);
                } else {
                    Call_Api_For_Update_Setting(PreferencesActivity.this, "0", isChecked);
                }

            }
        });

        // Type "1" marks the location setting.
        switchLocation.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                if (isChecked) {
                    Call_Api_For_Update_Setting(PreferencesActivity.this, "1", isChecked);
                } else {
                    Call_Api_For_Update_Setting(PreferencesActivity.this, "1", isChecked);
                }

            }
        });

    }

    /**
     * Fetches the language list using the device token. On a 200 reply the list is rebuilt from
     * data.languages with every entry unselected, except the one whose id matches the stored
     * default language; that name is also shown in the label. A 400 reply shows the first
     * message's response text, or a generic error when the message array is empty. Any other code
     * shows the generic error.
     */
    private void getLanguages() {
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("device_token", new SharedPrefUtil(this).getString("DEVICE_TOKEN"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiRequest.Call_Api(this, "https://api.service.example/development/getLanguages", parameters, resp -> {
            try {
                JSONObject responseObject = new JSONObject(resp);
                String code = responseObject.optString("code");
                if (code.equals("200")) {
                    JSONObject resObj = responseObject.getJSONObject("data");
                    JSONArray ary = resObj.getJSONArray("languages");

                    languageList.clear();
                    for (int i = 0; i < ary.length(); i++) {
                        JSONObject obj = ary.getJSONObject(i);
                        if (obj.getString("name").equalsIgnoreCase("Hindi")) {
                            languageList.add(new CustomModel(obj.getString("name"), false, obj.getString("id")));
                        } else {
                            languageList.add(new CustomModel(obj.getString("name"), false, obj.getString("id")));
                        }

                        // get(i) is the entry just added, since the list was cleared first and one
                        // entry is added per pass.
                        if (obj.getString("id").equalsIgnoreCase(new SharedPrefUtil(this).
                                getString("VIDEO_DEFAULT_LANG", lang_id))) {
                            tv_lang.setText(obj.getString("name"));
                            languageList.get(i).setSelected(true);
                        }
                    }
                    // Reverses the server order for display, so entries A, B, C appear as C, B, A.
                    // Selection flags move with their entries.
                    Collections.reverse(languageList);
                } else if (code.equals("400")) {
                    JSONArray msgArray = responseObject.getJSONArray("msg");
                    if (msgArray.length() != 0) {
                        JSONObject msgObj = msgArray.getJSONObject(0);
                        String msg = msgObj.getString("response");
                        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(this, getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * One language entry in the picker, holding the server id, the display name and the selection
     * flag that the adapter and dismiss listener read. The second constructor leaves isSelected
     * false.
     */
    private static class CustomModel {
        private String id;
        private String title;
        private String totalvideo;
        private boolean isSelected;

        public CustomModel(String title, boolean isSelected, String id) {
            this.id = id;
            this.title = title;
            this.isSelected = isSelected;
        }

        public CustomModel(String title, String totalvideo, String id) {
            this.id = id;
            this.title = title;
            this.totalvideo = totalvideo;
        }

        public String getTotalvideo() {
            return totalvideo;
        }

        public void setTotalvideo(String totalvideo) {
            this.totalvideo = totalvideo;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }


        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }
    }

    /**
     * Sends one switch change to the server with the device token and user id. type chooses the
     * setting, and status is "1" for on and "0" for off. The method is static, so it relies only
     * on the passed activity and on Variables.sharedPreferences having been assigned, as onCreate
     * does.
     */
    public static void Call_Api_For_Update_Setting(final Activity activity, final String type, final boolean isChecked) {
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("device_token", new SharedPrefUtil(activity).getString("DEVICE_TOKEN"));
            parameters.put("type", type);
            parameters.put("status", isChecked ? "1" : "0");
            parameters.put("user_id", new SharedPrefUtil(activity).getString("USER_ID"));

        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.e("update_setting", parameters.toString());
        // The loader is shown for the request and hidden first thing in the reply handler, before
        // any parsing.
        Functions.Show_loader(activity, false, false);
        ApiRequest.Call_Api(activity, "https://api.service.example/development/updateUserSetting", parameters, new Callback() {
            @Override
            public void Responce(String resp) {
                Functions.cancel_loader();
                try {
                    JSONObject responseObject = new JSONObject(resp);
                    // Only a 200 reply updates the stored flag for the given type. Any other code
                    // just shows the server message and leaves the flag as it was.
                    if (responseObject.optString("code").equals("200")) {
                        Toast.makeText(activity, "" + responseObject.optString("message"), Toast.LENGTH_SHORT).show();
                        if (type.equalsIgnoreCase("0")) {
                            if (isChecked) {
                                Variables.sharedPreferences.edit().putBoolean("isPushNotificationSettingAllow", true).commit();
                            } else {
                                Variables.sharedPreferences.edit().putBoolean("isPushNotificationSettingAllow", false).commit();
                            }
                        }
                        if (type.equalsIgnoreCase("1")) {
                            if (isChecked) {
                                Variables.sharedPreferences.edit().putBoolean("isLocationSettingAllow", true).commit();
                            } else {
                                Variables.sharedPreferences.edit().putBoolean("isLocationSettingAllow", false).commit();
                            }
                        }
                    } else {
                        Toast.makeText(activity, "" + responseObject.optString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(activity, "" + activity.getResources().getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Builds a new bottom sheet on each call, dimmed behind at 0.7 and stretched to the full
     * window, showing languageList in a two-column grid.
     */
    private void showBottomSheetDialog() {
        mBottomSheet = new BottomSheetDialog(this);
        View view = getLayoutInflater().inflate(R.layout.dialog_category_language, null);
        WindowManager.LayoutParams lp = mBottomSheet.getWindow().getAttributes();
        lp.dimAmount = 0.7f;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        mBottomSheet.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mBottomSheet.getWindow().setAttributes(lp);
        mBottomSheet.getWindow().setGravity(Gravity.BOTTOM);
        mBottomSheet.requestWindowFeature(Window.FEATURE_NO_TITLE);

        mBottomSheet.setContentView(view);
        mBottomSheet.show();

        RecyclerView recyclerView = view.findViewById(R.id.recycle);
        TextView tv_label = view.findViewById(R.id.tv_label);
        LinearLayout linerSubmit = view.findViewById(R.id.linerSubmit);
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 2, RecyclerView.VERTICAL, false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(languageAdapter = new LanguageAdapter(this));
        languageAdapter.notifyDataSetChanged();
        tv_label.setText("Language");
        // The submit row is hidden, so the sheet closes through a grid tap or an ordinary dismiss.
        // Either way the dismiss listener runs.
        linerSubmit.setVisibility(View.GONE);
        linerSubmit.setOnClickListener(view1 -> mBottomSheet.dismiss());
        mBottomSheet.setOnDismissListener(new DialogInterface.OnDismissListener() {
            // Starts empty for each sheet, since a new listener is created per call; lang collects
            // the selected titles.
            String lang = "", category = "";

            @Override
            public void onDismiss(DialogInterface dialog) {
                lang_id = "";
                // Joins all selected titles with commas and keeps the id of the last selected one.
                // With the adapter's single selection this gives one title and its id. If nothing
                // is selected, lang_id stays empty and the label is cleared.
                for (int i = 0; i < languageList.size(); i++) {
                    if (languageList.get(i).isSelected()) {
                        if (!TextUtils.isEmpty(lang)) {
                            lang = lang + ",";
                        }
                        lang = lang + languageList.get(i).getTitle();

                        lang_id = languageList.get(i).getId();
                    }
                }

                // Only a change from the stored default language triggers a request. An empty
                // selection still differs from a non-empty stored value, so it is sent. The label
                // is updated right away, without waiting for the reply.
                if (!lang_id.equalsIgnoreCase(new SharedPrefUtil(PreferencesActivity.this).getString("VIDEO_DEFAULT_LANG", ""))) {
                    Call_Api_For_Update_Language(PreferencesActivity.this);
                }
                tv_lang.setText(lang);
            }
        });

    }

    /**
     * Posts lang_id as the new default video language. On a 200 reply lang_id is saved as
     * VIDEO_DEFAULT_LANG, using the field's value at reply time rather than when the request was
     * built.
     */
    public void Call_Api_For_Update_Language(final Activity activity) {
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("device_token", new SharedPrefUtil(activity).getString("DEVICE_TOKEN"));
            parameters.put("language_id", lang_id);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.e("update_setting", parameters.toString());
        Functions.Show_loader(activity, false, false);
        ApiRequest.Call_Api(activity, "https://api.service.example/development/updateVideoDefLang", parameters, new Callback() {
            @Override
            public void Responce(String resp) {
                Functions.cancel_loader();
                try {
                    JSONObject responseObject = new JSONObject(resp);
                    if (responseObject.optString("code").equals("200")) {
                        Toast.makeText(activity, "" + responseObject.optString("message"), Toast.LENGTH_SHORT).show();

                        new SharedPrefUtil(PreferencesActivity.this).saveString("VIDEO_DEFAULT_LANG", lang_id);

                    } else {
                        Toast.makeText(activity, "" + responseObject.optString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(activity, "" + activity.getResources().getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Grid adapter over the activity's languageList. It reads the list directly, so changes to the
     * list show up after a notify call.
     */
    private class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.LanguageHolder> {
        Context context;

        LanguageAdapter(Context context) {
            this.context = context;
        }

        @NonNull
        @Override
        public LanguageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.raw_lang_cat, parent, false);
            return new LanguageHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final LanguageHolder holder, final int position) {

            holder.txtTitle.setText(languageList.get(position).getTitle());

            // Selected entries get the highlighted background. Every bound row sets one of the two
            // backgrounds, so a reused view always shows the current state.
            if (languageList.get(position).isSelected) {
                holder.linerBack.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background_selected));

            } else {
                holder.linerBack.setBackground(
                        context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
            }

            // A tap selects only this row, clears every other row and refreshes the grid. It then
            // dismisses the sheet, which runs the dismiss listener that sends the change.
            holder.linerBack.setOnClickListener(view -> {

                for (int i = 0; i < languageList.size(); i++) {
                    if (i == position) {
                        languageList.get(i).setSelected(true);
                    } else {
                        languageList.get(i).setSelected(false);
                    }
                }
                languageAdapter.notifyDataSetChanged();
                mBottomSheet.dismiss();
            });

        }

        @Override
        public int getItemCount() {
            return languageList.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Returning the position as the view type gives every row its own type, so a holder is
            // reused only for the same position.
            return position;
        }

        class LanguageHolder extends RecyclerView.ViewHolder {
            TextView txtTitle;
            LinearLayout linerBack;

            LanguageHolder(View itemView) {
                super(itemView);

                txtTitle = itemView.findViewById(R.id.txtTitle);
                linerBack = itemView.findViewById(R.id.linerBack);

            }
        }

    }
}
