/*
 * Lets the user pick languages and content categories and saves the choice to a server. When the
 * view is ready, the fragment reads the saved preference JSON, then fetches languages and, once
 * that response arrives, categories. Each fetched item becomes a CustomModel that starts selected
 * if its id appears in the saved preferences. The two adapters read and toggle the fragment's
 * shared lists directly. The save button joins the selected ids into comma-separated strings,
 * posts them, stores the server's returned preferences locally and closes the screen.
 */
package com.brilavex.application.Profile;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brilavex.application.Main_Menu.RelateToFragment_OnBack.RootFragment;
import com.brilavex.application.R;
import com.brilavex.application.SharedPrefUtil;
import com.brilavex.application.SimpleClasses.ApiRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Preferences_F extends RootFragment {


    /**
     * Taken from the host Activity in onCreate and used for toasts, grid layout managers and both
     * adapters.
     */
    private Context context;
    private RecyclerView recycleLanguage, recycleCategories;

    private LanguageAdapter languageAdapter;
    /**
     * Filled from the languages response, toggled by row clicks and scanned by the save button;
     * the adapter reads this same list rather than a copy.
     */
    public List<CustomModel> languageList = new ArrayList<>();
    private CategoriesAdapter categoriesAdapter;
    public List<CustomModel> categoriesList = new ArrayList<>();
    private Button btnSave;
    /**
     * Raw JSON read once from USER_PREF, expected as an object with "languages" and "category"
     * arrays of id strings; an empty value means no row starts selected.
     */
    private String oldPref;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root_view = inflater.inflate(R.layout.fragment_preferences, container, false);

        // The back arrow hands off to the Activity's back handling; requireNonNull throws if the
        // fragment is already detached.
        root_view.findViewById(R.id.Goback).setOnClickListener(v -> Objects.requireNonNull(getActivity()).onBackPressed());

        btnSave = root_view.findViewById(R.id.btnSave);
        recycleLanguage = root_view.findViewById(R.id.recycleLanguage);
        recycleCategories = root_view.findViewById(R.id.recycleCategories);

        return root_view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        SharedPrefUtil sharedPrefUtil = new SharedPrefUtil(getActivity());
        // Read before getLanguages runs so that both responses can mark previously saved ids as
        // selected.
        oldPref = sharedPrefUtil.getString("USER_PREF");

        // Both lists use a two-column grid, and nested scrolling is turned off on each
        // RecyclerView.
        GridLayoutManager languageLayoutManager = new GridLayoutManager(context, 2);
        recycleLanguage.setHasFixedSize(true);
        recycleLanguage.setLayoutManager(languageLayoutManager);
        recycleLanguage.setItemAnimator(new DefaultItemAnimator());
        recycleLanguage.setNestedScrollingEnabled(false);

        GridLayoutManager categoriesLayoutManager = new GridLayoutManager(context, 2);
        recycleCategories.setHasFixedSize(true);
        recycleCategories.setLayoutManager(categoriesLayoutManager);
        recycleCategories.setItemAnimator(new DefaultItemAnimator());
        recycleCategories.setNestedScrollingEnabled(false);

        btnSave.setOnClickListener(v -> {

            // Ids are appended in list order, each followed by a comma, so selected ids 2 and 5
            // give "2,5,"; an empty builder means nothing was selected.
            StringBuilder languageIds = new StringBuilder();
            for (int i = 0; i < languageList.size(); i++) {
                if (languageList.get(i).isSelected()) {
                    languageIds.append(languageList.get(i).getId()).append(",");
                }
            }

            StringBuilder categoryIds = new StringBuilder();
            for (int i = 0; i < categoriesList.size(); i++) {
                if (categoriesList.get(i).isSelected()) {
                    categoryIds.append(categoriesList.get(i).getId()).append(",");
                }
            }

            // Languages are checked first, so with nothing selected in either list only the
            // language toast appears and no request is sent.
            if (TextUtils.isEmpty(languageIds.toString())) {
                Toast.makeText(context, "please select atleast one language", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(categoryIds.toString())) {
                Toast.makeText(context, "please select atleast one category", Toast.LENGTH_SHORT).show();
            } else {
                setPreferences(languageIds.toString(), categoryIds.toString());
            }
        });

        // Starts the load chain; categories are requested from inside the language callback, not
        // here.
        getLanguages();
    }

    /**
     * Posts the device token and turns the "data.languages" array into languageList entries. Each
     * entry is preselected when its id string is in the saved "languages" array.
     */
    private void getLanguages() {
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("device_token", new SharedPrefUtil(getActivity()).getString("DEVICE_TOKEN"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiRequest.Call_Api(getActivity(), "https://api.app.example/development/getLanguages", parameters, response -> {

            try {
                JSONObject jsonObject = new JSONObject(response);
                String code = jsonObject.optString("code");

                // The code comes from optString, so a response without "code" yields "" and falls
                // through to the generic error toast.
                if (code.equals("200")) {

                    JSONArray languages = jsonObject.getJSONObject("data").getJSONArray("languages");

                    List<String> langList = new ArrayList<>();

                    if (!TextUtils.isEmpty(oldPref)) {

                        // getJSONArray throws if the saved object lacks "languages"; the catch
                        // below then also skips getCategory and the adapter setup.
                        JSONArray prefLangs = new JSONObject(oldPref).getJSONArray("languages");
                        for (int i = 0; i < prefLangs.length(); i++) {
                            langList.add(prefLangs.getString(i));
                        }

                        for (int i = 0; i < languages.length(); i++) {

                            JSONObject language = languages.getJSONObject(i);

                            // Matching is exact string equality, so a saved id of "3" selects only
                            // a language whose "id" is exactly "3".
                            if (langList.contains(language.getString("id"))) {
                                languageList.add(new CustomModel(language.getString("name"), true, language.getString("id")));
                            } else {
                                languageList.add(new CustomModel(language.getString("name"), false, language.getString("id")));
                            }

                        }

                    } else {
                        for (int i = 0; i < languages.length(); i++) {

                            JSONObject language = languages.getJSONObject(i);
                            languageList.add(new CustomModel(language.getString("name"), false, language.getString("id")));

                        }
                    }

                    // The adapter is built only after the list is filled, so the first layout
                    // already shows every row with its selection state.
                    languageAdapter = new LanguageAdapter(context);
                    recycleLanguage.setAdapter(languageAdapter);
                    languageAdapter.notifyDataSetChanged();

                } else if (code.equals("400")) {
                    // For a 400 the first entry of the "msg" array supplies the toast text; an
                    // empty array falls back to the generic message.
                    JSONArray msgArray = jsonObject.getJSONArray("msg");
                    if (msgArray.length() != 0) {

                        JSONObject msgobj = msgArray.getJSONObject(0);

                        Toast.makeText(context, msgobj.getString("response"), Toast.LENGTH_SHORT).show();

                    } else {
                        Toast.makeText(context, getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
                }

                // Categories are requested after every response code that parses, so a failed
                // language load still shows categories; only a JSONException skips this call.
                getCategory();

            } catch (JSONException e) {
                e.printStackTrace();
            }

        });

    }

    // Strips a single trailing comma, if present
    public String removeLastChar(String s) {
        if (s == null || s.length() == 0 || s.charAt(s.length() - 1) != ',') {
            return s;
        }
        return s.substring(0, s.length() - 1);
    }

    /**
     * Sends both id lists without their trailing comma, plus the device token. On a 200 it stores
     * the returned preferences and closes the screen; on any other code it shows a toast and the
     * screen stays open.
     */
    private void setPreferences(String languages, String categories) {
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("categories", removeLastChar(categories));
            parameters.put("languages", removeLastChar(languages));
            parameters.put("device_token", new SharedPrefUtil(getActivity()).getString("DEVICE_TOKEN"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiRequest.Call_Api(getActivity(), "https://api.app.example/development/setUserPreferences", parameters, response -> {

            try {
                JSONObject jsonObject = new JSONObject(response);
                String code = jsonObject.optString("code");

                if (code.equals("200")) {

                    SharedPrefUtil sharedPrefUtil = new SharedPrefUtil(getActivity());
                    // The server's "user_prefrences" value becomes the new USER_PREF and is read
                    // as oldPref next time this screen opens; optString stores "" if the key is
                    // absent, which means nothing is preselected later.
                    sharedPrefUtil.saveString("USER_PREF", jsonObject.optString("user_prefrences"));

                    Toast.makeText(context, "" + jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();

                    // The screen closes only after a successful save, so after an error the user's
                    // selections remain on screen for another try.
                    Objects.requireNonNull(getActivity()).onBackPressed();

                } else if (code.equals("400")) {
                    JSONArray msgArray = jsonObject.getJSONArray("msg");
                    if (msgArray.length() != 0) {

                        JSONObject msgobj = msgArray.getJSONObject(0);

                        Toast.makeText(context, "" + msgobj.getString("response"), Toast.LENGTH_SHORT).show();

                    } else {
                        Toast.makeText(context, getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        });
    }

    /**
     * Mirrors getLanguages for categories, with two extra request fields, and fills categoriesList
     * from "data.categories".
     */
    private void getCategory() {

        JSONObject parameters = new JSONObject();
        try {
            parameters.put("from", "user_prefrences");
            // A fixed "language_id" of "1" is sent whatever languages the user has selected.
            parameters.put("language_id", "1");
            parameters.put("device_token", new SharedPrefUtil(getActivity()).getString("DEVICE_TOKEN"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiRequest.Call_Api(getActivity(), "https://api.app.example/development/getCategories", parameters, response -> {

            try {
                JSONObject jsonObject = new JSONObject(response);
                String code = jsonObject.optString("code");

                if (code.equals("200")) {

                    JSONArray categories = jsonObject.getJSONObject("data").getJSONArray("categories");

                    List<String> categoryList = new ArrayList<>();

                    if (!TextUtils.isEmpty(oldPref)) {

                        // The saved categories are read under the singular key "category", unlike
                        // "languages" above; a missing key throws and is caught below, leaving the
                        // list empty.
                        JSONArray prefCategories = new JSONObject(oldPref).getJSONArray("category");
                        for (int i = 0; i < prefCategories.length(); i++) {
                            categoryList.add(prefCategories.getString(i));
                        }

                        for (int i = 0; i < categories.length(); i++) {

                            JSONObject category = categories.getJSONObject(i);

                            if (categoryList.contains(category.getString("id"))) {
                                categoriesList.add(new CustomModel(category.getString("name"), true, category.getString("id")));
                            } else {
                                categoriesList.add(new CustomModel(category.getString("name"), false, category.getString("id")));
                            }

                        }

                    } else {
                        for (int i = 0; i < categories.length(); i++) {

                            JSONObject category = categories.getJSONObject(i);
                            categoriesList.add(new CustomModel(category.getString("name"), false, category.getString("id")));

                        }
                    }

                    // As with languages, the adapter is attached only once categoriesList holds
                    // every parsed row.
                    categoriesAdapter = new CategoriesAdapter(context);
                    recycleCategories.setAdapter(categoriesAdapter);
                    categoriesAdapter.notifyDataSetChanged();

                } else if (code.equals("400")) {
                    JSONArray msgArray = jsonObject.getJSONArray("msg");
                    if (msgArray.length() != 0) {

                        JSONObject msgobj = msgArray.getJSONObject(0);

                        Toast.makeText(context, msgobj.getString("response"), Toast.LENGTH_SHORT).show();

                    } else {
                        Toast.makeText(context, getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }

        });

    }

    /**
     * Shows languageList in two columns and flips an item's selection on tap; it keeps no data of
     * its own and reads the enclosing fragment's list.
     */
    private class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.LanguageHolder> {
        Context context;

        LanguageAdapter(Context context) {
            this.context = context;
        }

        @NonNull
        @Override
        public LanguageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.raw_lang_cat, parent, false);
            return new LanguageHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull LanguageHolder holder, @SuppressLint("RecyclerView") int position) {

            holder.txtTitle.setText(languageList.get(position).getTitle());

            if (languageList.get(position).isSelected()) {
                // The background is set on every bind, in both branches, so a reused view never
                // keeps the previous row's highlight.
                holder.linerBack.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background_selected));
            } else {
                holder.linerBack.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
            }

            // The tap flips the model's flag, then a full refresh rebinds every row so the new
            // background appears; the position is the one captured at bind time.
            holder.linerBack.setOnClickListener(v -> {
                languageList.get(position).setSelected(!languageList.get(position).isSelected());
                languageAdapter.notifyDataSetChanged();
            });

        }

        @Override
        public int getItemCount() {
            return languageList.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Returning the position gives every row its own view type, so a holder is only reused
            // for the same position.
            return position;
        }

        /**
         * Caches the title text and the clickable container whose background marks selection.
         */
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

    /**
     * Shows categoriesList the same way LanguageAdapter shows languageList, with the same row
     * layout and selection backgrounds.
     */
    private class CategoriesAdapter extends RecyclerView.Adapter<CategoriesAdapter.CategoriesHolder> {
        Context context;

        CategoriesAdapter(Context context) {
            this.context = context;
        }

        @NonNull
        @Override
        public CategoriesHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.raw_lang_cat, parent, false);
            return new CategoriesHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull CategoriesHolder holder, @SuppressLint("RecyclerView") int position) {

            holder.txtTitle.setText(categoriesList.get(position).getTitle());

            if (categoriesList.get(position).isSelected()) {
                holder.linerBack.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background_selected));
            } else {
                holder.linerBack.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
            }

            holder.linerBack.setOnClickListener(v -> {
                // Same toggle-then-refresh pattern as the language rows, acting on categoriesList.
                categoriesList.get(position).setSelected(!categoriesList.get(position).isSelected());
                categoriesAdapter.notifyDataSetChanged();
            });

        }

        @Override
        public int getItemCount() {
            return categoriesList.size();
        }

        @Override
        public int getItemViewType(int position) {
            // As in LanguageAdapter, each position gets its own view type.
            return position;
        }

        class CategoriesHolder extends RecyclerView.ViewHolder {

            TextView txtTitle;
            LinearLayout linerBack;

            CategoriesHolder(View itemView) {
                super(itemView);
                txtTitle = itemView.findViewById(R.id.txtTitle);
                linerBack = itemView.findViewById(R.id.linerBack);
            }
        }
    }

    /**
     * One selectable row: a display title, an id kept as a string so it can be matched against
     * saved ids and joined into the request, and a selection flag that starts from the saved
     * preferences.
     */
    private static class CustomModel {

        private String title, id;
        private boolean isSelected = false;

        public CustomModel(String title, boolean isSelected, String id) {
            this.id = id;
            this.title = title;
            this.isSelected = isSelected;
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
}
