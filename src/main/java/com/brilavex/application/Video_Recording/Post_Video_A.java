/*
 * Lets the user describe a finished video and hand it to an upload service. onCreate shows a
 * thumbnail, placed side by side with the duet source's thumbnail when a duet id is passed. It
 * then requests categories, languages and hashtags and, if allowed, starts location updates.
 * Bottom sheets let the user pick privacy, category, language or a hashtag, and each sheet's
 * dismiss listener turns the list selections into lang_id, category_id and the on-screen labels.
 * Post checks those ids, transcodes the video, writes a thumbnail and extracts audio in the
 * background, and finally starts Upload_Service with every setting as Intent extras; Save draft
 * instead copies the video into the draft folder.
 */
package com.brilavex.application.Video_Recording;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.easywaylocation.EasyWayLocation;
import com.example.easywaylocation.Listener;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.brilavex.application.Main_Menu.MainMenuActivity;
import com.brilavex.application.R;
import com.brilavex.application.Services.ServiceCallback;
import com.brilavex.application.Services.Upload_Service;
import com.brilavex.application.SharedPrefUtil;
import com.brilavex.application.SimpleClasses.ApiRequest;
import com.brilavex.application.SimpleClasses.Callback;
import com.brilavex.application.SimpleClasses.Functions;
import com.brilavex.application.SimpleClasses.Variables;
import com.brilavex.application.Util.AudioExtractor;
import com.otaliastudios.transcoder.Transcoder;
import com.otaliastudios.transcoder.TranscoderListener;
import com.otaliastudios.transcoder.TranscoderOptions;
import com.otaliastudios.transcoder.common.TrackStatus;
import com.otaliastudios.transcoder.sink.DefaultDataSink;
import com.otaliastudios.transcoder.source.DataSource;
import com.otaliastudios.transcoder.source.TrimDataSource;
import com.otaliastudios.transcoder.source.UriDataSource;
import com.otaliastudios.transcoder.validator.DefaultValidator;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import net.yslibrary.android.keyboardvisibilityevent.util.UIUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own location listener, upload-service callback, click handler for its
 * buttons and transcoder listener, so all of those callbacks arrive on this one instance and share
 * its fields.
 */
public class Post_Video_A extends AppCompatActivity implements Listener, ServiceCallback, View.OnClickListener, TranscoderListener {
    private static final String TAG = "Post_Video_A";
    /**
     * These lists are shared by the network callbacks that fill them, the adapters that read them
     * by position, and the dismiss listener that scans their selected flags.
     */
    public List<CustomModel> languageList = new ArrayList<>();
    public List<CustomModel> categoriesList = new ArrayList<>();
    public List<CustomModel> hashTag = new ArrayList<>();
    /**
     * Filled in onCreate with Public preselected; the title of the selected entry becomes the
     * privacy label, and that label text is what gets uploaded as privacy_type.
     */
    public List<CustomModel> viewerList = new ArrayList<>();
    Upload_Service mService;
    ImageView video_thumbnail;
    String video_path;
    /**
     * lang_id and category_id stay null until a bottom sheet is dismissed, and Post refuses to
     * continue while either is empty. draft_file and duet_video_id come from the launching Intent,
     * may be null, and are passed through to the service unchanged.
     */
    String lang_id, category_id, draft_file, duet_video_id;
    TextView privcy_type_txt, tv_category, tv_lang, tv_tag;
    EditText description_edit;
    Switch comment_switch, duet_switch;
    Bitmap bmThumbnail;
    private Future<Void> mTranscodeFuture;
    /**
     * Created by transcode() as a temporary file; it is repointed at the source video when
     * transcoding is not needed, and onPostExecute uploads whichever file it refers to at that
     * point.
     */
    private File mTranscodeOutputFile;
    private CategoriesAdapter categoriesAdapter;
    private TagAdapter tagAdapter;
    private LanguageAdapter languageAdapter;
    private ViewerAdapter viewerAdapter;
    private BottomSheetDialog mBottomSheet;
    /**
     * Uptime in milliseconds at the start of transcoding; onTranscodeCompleted subtracts it to log
     * how long the transcoding took.
     */
    private long mTranscodeStartTime;
    @Nullable
    private Uri mTranscodeInputUri1;
    /**
     * One field serves two dialogs in turn: transcode() shows the first, the transcoder callbacks
     * dismiss it, and AsyncTaskExample.onPreExecute replaces it with a new one. Every dismiss path
     * checks isShowing first, so a repeated dismiss does nothing.
     */
    ProgressDialog progressDialog;
    ServiceCallback serviceCallback;
    private EasyWayLocation easyWayLocation;
    /**
     * Last reported coordinates, 0.0 until currentLocation runs; they are attached to the upload
     * only when the location setting is allowed.
     */
    private double lati, longi;
    /**
     * Read once in onCreate; it guards both the creation of easyWayLocation and every later use of
     * it, so those uses rely on the object existing whenever the flag is true.
     */
    boolean isLocationSettingAllow = false;

    /**
     * Trim amounts in microseconds for TrimDataSource; nothing in this class reassigns them, so
     * they stay 0.
     */
    private long mTrimStartUs = 0;
    private long mTrimEndUs = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_post_video);

        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Absent extras come back as null, which the rest of the screen treats as a normal,
        // non-duet upload without a draft.
        Intent intent = getIntent();
        if (intent != null) {
            draft_file = intent.getStringExtra("draft_file");
            duet_video_id = intent.getStringExtra("duet_video_id");
        }

        // Preferences are created here only when the shared reference is still null, so the edits
        // below always have a target.
        if (Variables.sharedPreferences == null) {
            Variables.sharedPreferences = getSharedPreferences("pref_name", MODE_PRIVATE);
        }

        // The video to post is taken from the shared Variables.output_filter_file path; every
        // later step (thumbnail, draft copy, transcoding) reads this same path.
        video_path = Variables.output_filter_file;
        video_thumbnail = findViewById(R.id.video_thumbnail);
        description_edit = findViewById(R.id.description_edit);

        // createVideoThumbnail returns null when no frame can be read; both branches below require
        // a non-null bitmap, so in that case the view stays empty and no thumbnail is stored.
        bmThumbnail = ThumbnailUtils.createVideoThumbnail(video_path, MediaStore.Images.Thumbnails.FULL_SCREEN_KIND);
        // For a duet, the duet source's thumbnail is read from app_showing_folder under the id
        // plus .mp4 and drawn to the right of the new video's thumbnail.
        if (bmThumbnail != null && duet_video_id != null) {
            Bitmap bmDuetVideoThumb = null;
            if (duet_video_id != null) {
                bmDuetVideoThumb = ThumbnailUtils.createVideoThumbnail(Variables.app_showing_folder + duet_video_id + ".mp4", MediaStore.Images.Thumbnails.FULL_SCREEN_KIND);
            }
            Bitmap combineBitmap = combineImages(bmThumbnail, bmDuetVideoThumb);
            video_thumbnail.setImageBitmap(combineBitmap);
            // commit writes synchronously, so the Base64 thumbnail is stored under
            // uploading_video_thumb before onCreate continues.
            Variables.sharedPreferences.edit().putString("uploading_video_thumb", Functions.Bitmap_to_base64(this, combineBitmap)).commit();
        } else if (bmThumbnail != null) {
            video_thumbnail.setImageBitmap(bmThumbnail);
            Variables.sharedPreferences.edit().putString("uploading_video_thumb", Functions.Bitmap_to_base64(this, bmThumbnail)).commit();
        }

        privcy_type_txt = findViewById(R.id.privcy_type_txt);
        tv_category = findViewById(R.id.tv_category);
        tv_lang = findViewById(R.id.tv_language);
        comment_switch = findViewById(R.id.comment_switch);
        duet_switch = findViewById(R.id.duet_switch);
        findViewById(R.id.Goback).setOnClickListener(this);
        findViewById(R.id.privacy_type_layout).setOnClickListener(this);
        findViewById(R.id.post_btn).setOnClickListener(this);
        findViewById(R.id.save_draft_btn).setOnClickListener(this);
        findViewById(R.id.ll_category).setOnClickListener(this);
        findViewById(R.id.ll_language).setOnClickListener(this);
        findViewById(R.id.tv_tag).setOnClickListener(this);

        // A duet cannot be saved as a draft or allow further duets: the controls are hidden and
        // the switch is forced off, so allow_duet is later sent as 0.
        if (duet_video_id != null) {
            findViewById(R.id.duet_layout).setVisibility(View.GONE);
            findViewById(R.id.save_draft_btn).setVisibility(View.GONE);
            duet_switch.setChecked(false);
        } else {
            findViewById(R.id.duet_layout).setVisibility(View.VISIBLE);
        }
        // Two privacy options, Public selected by default; the label shows the first entry until
        // the user picks another.
        viewerList.add(new CustomModel("Public", true, "1"));
        viewerList.add(new CustomModel("Private", false, "2"));

        privcy_type_txt.setText(viewerList.get(0).getTitle());

        // The three requests run asynchronously; their callbacks fill the lists and may arrive
        // after the user has already opened a sheet.
        getCategory();
        getLanguages();
        getHashTagList("");

        // The flag is read before onResume runs, since onResume and onPause depend on it.
        isLocationSettingAllow = Variables.sharedPreferences.getBoolean("isLocationSettingAllow", false);
        if (isLocationSettingAllow) {
            // Passing this as the listener routes location fixes to currentLocation.
            easyWayLocation = new EasyWayLocation(this, false, this);
        }
    }

    @Override
    public void currentLocation(Location location) {
        try {
            lati = location.getLatitude();
            longi = location.getLongitude();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void locationCancelled() {

    }

    @Override
    public void locationOn() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Updates start each time the screen is resumed and end in onPause, so they stop while the
        // screen is not in front.
        if (isLocationSettingAllow) {
            easyWayLocation.startLocation();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (isLocationSettingAllow) {
            //Stop location updates if (scanning for location)
            easyWayLocation.endUpdates();
        }
    }

    /**
     * Draws c at the left edge and s immediately to its right on a new ARGB_8888 bitmap whose
     * width is the sum of both widths and whose height is c's height; both branches compute the
     * same size. Example: c at 720x1280 and s at 540x960 give a 1260x1280 bitmap with s starting
     * at x = 720 and filling only its top 960 rows, while any part of s taller than c is cut off.
     */
    public Bitmap combineImages(Bitmap c, Bitmap s) {
        Bitmap cs = null;

        int width, height = 0;

        if (c.getWidth() > s.getWidth()) {
            width = c.getWidth() + s.getWidth();
            height = c.getHeight();
        } else {
            width = c.getWidth() + s.getWidth();
            height = c.getHeight();
        }

        cs = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        Canvas comboImage = new Canvas(cs);

        comboImage.drawBitmap(c, 0f, 0f, null);
        comboImage.drawBitmap(s, c.getWidth(), 0f, null);

        return cs;
    }
    /**
     * Posts the keyword with limit 100 and an empty skip; Parse_data replaces hashTag with the
     * result. An empty keyword is used whenever the full list should be reloaded.
     */
    private void getHashTagList(String etHashTag) {
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("device_token", new SharedPrefUtil(this).getString("DEVICE_TOKEN"));
            parameters.put("keyword", etHashTag);
            parameters.put("skip", "");
            parameters.put("limit", "100");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiRequest.Call_Api(this, "https://api.videoapp.example/development/getHashtags", parameters, new Callback() {
            @Override
            public void Responce(String responce) {
                Parse_data(responce);
            }
        });
    }

    /**
     * Only a code of 200 is handled; any other code leaves hashTag untouched without a message.
     * The array is read under the key hastags, so the response must use that spelling.
     */
    private void Parse_data(String responce) {
        try {
            JSONObject jsonObject = new JSONObject(responce);
            String code = jsonObject.optString("code");
            if (code.equals("200")) {
                JSONObject jsonData = jsonObject.optJSONObject("data");
                JSONArray jsonArray = jsonData.getJSONArray("hastags");
                // The list is cleared before parsing, so a JSONException partway through leaves
                // only the entries added before the bad one.
                hashTag.clear();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject hashtagObject = jsonArray.optJSONObject(i);
                    String tagName = hashtagObject.getString("hashtag");
                    String total_video = hashtagObject.getString("total_video");
                    String id = hashtagObject.getString("id");
                    // The title/count/id constructor leaves isSelected false, so hashtags never
                    // take part in the selection scan done on dismiss.
                    hashTag.add(new CustomModel(tagName, total_video, id));
                }
                // tagAdapter exists only after the hashtag sheet has been opened once; when it
                // does, this refresh shows search results in the open sheet.
                if (tagAdapter != null) {
                    tagAdapter.notifyDataSetChanged();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View view) {
        // Each sheet has a code: 1 category, 2 language, 3 hashtag, 4 privacy.
        switch (view.getId()) {
            case R.id.privacy_type_layout:
                showBottomSheetDialog(4);
                break;
            case R.id.ll_language:
                showBottomSheetDialog(2);
                break;
            case R.id.ll_category:
                showBottomSheetDialog(1);
                break;
            case R.id.tv_tag:
                showBottomSheetDialog(3);
                break;
            case R.id.save_draft_btn:
                Save_file_in_draft();
                break;
            case R.id.Goback:
                onBackPressed();
                break;
            case R.id.post_btn:

                // Language is checked before category, so with both missing only the language
                // message appears; both ids are filled only by a sheet's dismiss listener.
                if (TextUtils.isEmpty(lang_id)) {
                    Toast.makeText(this, "Please select language", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(category_id)) {
                    Toast.makeText(this, "Please select category", Toast.LENGTH_SHORT).show();
                } else {
                    Start_Service();
                }

                break;
        }
    }

    /**
     * Builds a fresh sheet on each call and stores it in mBottomSheet, which the adapters dismiss
     * after a pick. Any value other than 1, 2 or 3 opens the privacy sheet.
     */
    private void showBottomSheetDialog(int i) {
        // Overwriting the field means the adapters' click handlers always dismiss the most
        // recently opened sheet.
        mBottomSheet = new BottomSheetDialog(this);

        View view = getLayoutInflater().inflate(R.layout.dialog_category_language, null);
        // The window attributes (dim 0.7 behind, full width and height, bottom gravity) are set
        // before the sheet is shown.
        final WindowManager.LayoutParams lp = mBottomSheet.getWindow().getAttributes();
        lp.dimAmount = 0.7f;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        mBottomSheet.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mBottomSheet.getWindow().setAttributes(lp);
        mBottomSheet.getWindow().setGravity(Gravity.BOTTOM);
        // Android requires requestWindowFeature to be called before content is added, which is why
        // it precedes setContentView.
        mBottomSheet.requestWindowFeature(Window.FEATURE_NO_TITLE);


        mBottomSheet.setContentView(view);

        mBottomSheet.show();

        RecyclerView recyclerView;
        GridLayoutManager layoutManager;
        recyclerView = view.findViewById(R.id.recycle);
        TextView tv_label = view.findViewById(R.id.tv_label);
        RelativeLayout rl_search = view.findViewById(R.id.rl_search);
        EditText search_edit = view.findViewById(R.id.search_edit);
        LinearLayout llSubmit = view.findViewById(R.id.linerSubmit);
        TextView search_btn = view.findViewById(R.id.search_btn);
        // Searches with the current text and hides the keyboard; the button is visible only while
        // the field holds text.
        search_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String searchText = search_edit.getText().toString();
                getHashTagList(searchText);
                UIUtil.hideKeyboard(getBaseContext(), search_edit);
            }
        });

        // The submit row is hidden, and its listener only dismisses the sheet, so every close path
        // ends in the same dismiss listener.
        llSubmit.setVisibility(View.GONE);
        llSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBottomSheet.dismiss();
            }
        });

        // Category, language and privacy use a two-column grid; the hashtag list uses a single
        // column with the search row shown.
        if (i == 1) {
            layoutManager = new GridLayoutManager(this, 2, RecyclerView.VERTICAL, false);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setNestedScrollingEnabled(false);

            // The adapter is kept in a field because its own click handler calls
            // notifyDataSetChanged through that field.
            categoriesAdapter = new CategoriesAdapter(this);
            recyclerView.setAdapter(categoriesAdapter);
            categoriesAdapter.notifyDataSetChanged();

            tv_label.setText("Category");
        } else if (i == 2) {
            layoutManager = new GridLayoutManager(this, 2, RecyclerView.VERTICAL, false);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setNestedScrollingEnabled(false);
            languageAdapter = new LanguageAdapter(this);
            recyclerView.setAdapter(languageAdapter);
            languageAdapter.notifyDataSetChanged();

            tv_label.setText("Language");
        } else if (i == 3) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setNestedScrollingEnabled(false);
            // Keeping this in a field also lets Parse_data refresh the list when a search response
            // arrives.
            tagAdapter = new TagAdapter(this);
            recyclerView.setAdapter(tagAdapter);
            tagAdapter.notifyDataSetChanged();

            tv_label.setVisibility(View.GONE);
            rl_search.setVisibility(View.VISIBLE);

        } else {
            layoutManager = new GridLayoutManager(this, 2, RecyclerView.VERTICAL, false);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setNestedScrollingEnabled(false);

            viewerAdapter = new ViewerAdapter(this);
            recyclerView.setAdapter(viewerAdapter);
            viewerAdapter.notifyDataSetChanged();

            tv_label.setVisibility(View.GONE);
            rl_search.setVisibility(View.GONE);
        }

        // Registered for every sheet type, though only the hashtag sheet shows the search row.
        // Clearing the text hides the search button and reloads the full list with an empty
        // keyword; other edits only show the button.
        search_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (search_edit.getText().toString().length() > 0) {
                    search_btn.setVisibility(View.VISIBLE);
                } else {
                    search_btn.setVisibility(View.GONE);
                    getHashTagList("");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // The keyboard's search action runs the query and returning true consumes it; any other
        // action is left to default handling.
        search_edit.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    String searchText = search_edit.getText().toString();
                    getHashTagList(searchText);
                    return true;
                }
                return false;
            }
        });

        // Runs on every dismissal whatever the sheet type, so each close recomputes language,
        // category and privacy from the lists' selected flags.
        mBottomSheet.setOnDismissListener(new DialogInterface.OnDismissListener() {
            // These belong to the listener object, and every call of showBottomSheetDialog creates
            // a new listener, so they start empty for each sheet.
            String lang = "";
            String category = "";

            @Override
            public void onDismiss(DialogInterface dialogInterface) {

                // Resetting first means a list with nothing selected leaves its id empty, which
                // blocks Post.
                lang_id = "";
                category_id = "";

                // Titles of selected languages are joined with commas while lang_id keeps the id
                // of the last selected one. Example: with entries 2 and 5 selected, lang becomes
                // "title2,title5" and lang_id is entry 5's id.
                for (int j = 0; j < languageList.size(); j++) {
                    if (languageList.get(j).isSelected()) {
                        if (!TextUtils.isEmpty(lang)) {
                            lang += ",";
                        }
                        lang += languageList.get(j).getTitle();
                        lang_id = languageList.get(j).getId();
                    }
                }

                // The first selected category wins because of the break. getCategory preselects
                // index 0, so once categories have loaded, closing any sheet sets category_id to
                // the first category unless another was picked.
                for (int j = 0; j < categoriesList.size(); j++) {
                    if (categoriesList.get(j).isSelected()) {
                        category = categoriesList.get(j).getTitle();
                        category_id = categoriesList.get(j).getId();
                        break;
                    }
                }

                // Updates the privacy label to the first selected option; one option is selected
                // from onCreate onward.
                for (int j = 0; j < viewerList.size(); j++) {
                    if (viewerList.get(j).isSelected()) {
                        privcy_type_txt.setText(viewerList.get(j).getTitle());
                        break;
                    }
                }
                // The language label changes only when something is selected, keeping the name set
                // by getLanguages otherwise; the category label is always overwritten, even with
                // an empty string.
                if (!TextUtils.isEmpty(lang)) {
                    tv_lang.setText(lang);
                }
                tv_category.setText(category);
                // Reloads the full hashtag list, dropping any search results from the sheet just
                // closed.
                getHashTagList("");
            }
        });
    }

    /**
     * Wraps the path as a Uri for UriDataSource; transcode() then creates the output file and
     * starts the work.
     */
    public void Start_Service() {
        mTranscodeInputUri1 = Uri.parse(video_path);

        transcode();
    }

    private void transcode() {

        try {
            // The outputs directory lives under the app's external files folder; mkdir returns
            // false when it already exists, which is why its result is ignored. createTempFile
            // gives each run a unique name starting with transcode_test.
            File outputDir = new File(getExternalFilesDir(null), "outputs");
            //noinspection ResultOfMethodCallIgnored
            outputDir.mkdir();
            mTranscodeOutputFile = File.createTempFile("transcode_test", ".mp4", outputDir);
            Log.i("Transcoding into ", String.valueOf(mTranscodeOutputFile));
        } catch (IOException e) {
            Log.e("Failed create temp file", e.getMessage());
            Toast.makeText(this, "Failed to create temporary file.", Toast.LENGTH_LONG).show();
            // Returning here means no transcoding starts and no progress dialog is shown.
            return;
        }

        // Recorded right before the transcoder is built so the logged duration covers only the
        // transcoding.
        mTranscodeStartTime = SystemClock.uptimeMillis();
        TranscoderOptions.Builder builder = Transcoder.into(new DefaultDataSink(mTranscodeOutputFile.getAbsolutePath()));

        if (mTranscodeInputUri1 != null) {
            DataSource uriDataSource = new UriDataSource(this, mTranscodeInputUri1);
            final DataSource dataSource;

            // With both trim amounts at 0 the full length of the video is kept.
            dataSource = new TrimDataSource(uriDataSource, mTrimStartUs, mTrimEndUs);

            builder.addDataSource(dataSource);

        }

        // The validator only delegates to DefaultValidator. When it finds that no transcoding is
        // needed, the listener gets SUCCESS_NOT_NEEDED, and that path uploads the source file.
        mTranscodeFuture = builder.setListener(this).setValidator(new DefaultValidator() {
            @Override
            public boolean validate(TrackStatus videoStatus, TrackStatus audioStatus) {
                return super.validate(videoStatus, audioStatus);
            }
        }).transcode();

        // Shown after transcoding has started; it is not cancelable, so it closes only through the
        // transcoder callbacks or later code.
        progressDialog = ProgressDialog.show(this, null, "Please Wait", false, false);
    }

    /**
     * Grabs frames at 1, 2 and 3 seconds, encodes them into video.gif in the external cache folder
     * and returns that path. It returns null when the source is missing or the GIF file is not
     * there after writing; write errors are only logged.
     */
    public String getGif(String source) {
        ArrayList<Bitmap> bitmaps = new ArrayList<>();
        MediaMetadataRetriever retriever;
        retriever = new MediaMetadataRetriever();
        File outputFile = new File(source);
        if (!outputFile.exists()) {
            return null;
        }

        retriever.setDataSource(getApplicationContext(), Uri.fromFile(new File(source)));
        int timeInterval = 1000; // interval between frames

        int timeLimit = 4000; // time limit of GIF
        // i is in milliseconds and getFrameAtTime takes microseconds, so i = 1000, 2000, 3000 asks
        // for frames at 1 s, 2 s and 3 s. Three entries are always added, and any may be null.
        for (int i = 1000; i < timeLimit; i = i + timeInterval) {
            Bitmap bitmap = retriever.getFrameAtTime(i * 1000L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            bitmaps.add(bitmap);
        }
        try {
            // release is declared to throw IOException, so it is wrapped; a failure is logged and
            // the frames already taken are still used.
            retriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (bitmaps.isEmpty()) {
            return null;
        } else {
            try {
                FileOutputStream fos = new FileOutputStream(getExternalCacheDir() + "/video.gif");
                fos.write(generateGIF(bitmaps));
                fos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            File out = new File(getExternalCacheDir() + "/video.gif");
            if (out.exists()) {
                return getExternalCacheDir() + "/video.gif";
            } else {
                return null;
            }

        }

    }

    /**
     * Saves one frame near the start of the video as video_thumbnail.jpg in the external cache
     * folder at JPEG quality 100 and returns that path, or null when the source is missing or the
     * file does not exist afterwards.
     */
    public String getFirstFrame(String source) {
        MediaMetadataRetriever retriever;
        retriever = new MediaMetadataRetriever();
        File outputFile = new File(source);
        if (!outputFile.exists()) {
            return null;
        }

        retriever.setDataSource(getApplicationContext(), Uri.fromFile(new File(source)));

        // getFrameAtTime takes microseconds, so 1000 means 1 ms; OPTION_CLOSEST_SYNC picks the
        // nearest sync frame to that time.
        long time = 1000;
        Bitmap firstFrame = retriever.getFrameAtTime(time, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        try {
            retriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }


        if (!outputFile.exists()) {
            return null;
        }

        final File file = new File(getExternalCacheDir(), "/video_thumbnail.jpg");
        try {

            OutputStream fOut = new FileOutputStream(file);
            // If no frame could be read, firstFrame is null and compress throws inside the try;
            // the catch logs it and the method falls through to the existence check.
            firstFrame.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            fOut.flush();
            fOut.close();
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "Error writing bitmap", e);
        }


        File out = new File(getExternalCacheDir() + "/video_thumbnail.jpg");
        if (out.exists()) {
            return getExternalCacheDir() + "/video_thumbnail.jpg";
        } else {
            return null;
        }


    }

    /**
     * Starts the encoder on an in-memory stream, adds the frames in list order, finishes it and
     * returns the collected bytes. An exception from the encoder is logged and the bytes written
     * up to that point are returned.
     */
    public byte[] generateGIF(ArrayList<Bitmap> frames) {
        AnimatedGifEncoder encoder = null;
        ByteArrayOutputStream outputStream = null;
        try {
            outputStream = new ByteArrayOutputStream();
            encoder = new AnimatedGifEncoder();
            encoder.start(outputStream);

            for (Bitmap frame : frames) {
                encoder.addFrame(frame);
            }
            encoder.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return outputStream.toByteArray();
    }

    @Override
    public void onTranscodeProgress(double progress) {

    }

    @Override
    public void onTranscodeCompleted(int successCode) {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Called when transcoding result is Transcoder.SUCCESS_TRANSCODED or Transcoder.SUCCESS_NOT_NEEDED.
        if (successCode == Transcoder.SUCCESS_TRANSCODED) {
            // Elapsed uptime since mTranscodeStartTime, logged in milliseconds.
            long transcodeDelay = SystemClock.uptimeMillis() - mTranscodeStartTime;
            Log.w("Transcoding took ", transcodeDelay + "ms");
            onTranscodeFinished(true, "Transcoded file placed on " + mTranscodeOutputFile);
            File outputPath = mTranscodeOutputFile;
            Uri fileUri = FileProvider.getUriForFile(this, "com.brilavex.application.fileprovider", outputPath);

            // The transcoded temporary file becomes the upload source.
            new AsyncTaskExample().execute(outputPath.getAbsolutePath());

        } else if (successCode == Transcoder.SUCCESS_NOT_NEEDED) {
            // SUCCESS_NOT_NEEDED means that transcoding wasn't triggered because the input was accepted
            // by all of the outputs' validators. No need to trancode.
            Log.i("Transcoding", " was not needed.");
            onTranscodeFinished(true, "Transcoding not needed, source file untouched.");
            // Pointing the field at the source means onPostExecute uploads the untouched file.
            mTranscodeOutputFile = new File(video_path);
            new AsyncTaskExample().execute(mTranscodeOutputFile.getAbsolutePath());
        }
    }

    @Override
    public void onTranscodeCanceled() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        onTranscodeFinished(false, "Transcoder canceled.");
    }

    @Override
    public void onTranscodeFailed(@NonNull Throwable exception) {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        onTranscodeFinished(false, "Transcoder error occurred. " + exception.getMessage());
    }

    /**
     * Only failures produce a toast; the success messages passed in are not shown anywhere. The
     * dialog check repeats the callers' dismiss and is harmless because it tests isShowing first.
     */
    private void onTranscodeFinished(boolean isSuccess, String message) {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (!isSuccess) {
            Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    /**
     * When bound, the binder is cast to Upload_Service.LocalBinder to reach the service object,
     * and this activity is registered as its callback so the service can call ShowResponce.
     */
    private ServiceConnection mConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder service) {
            Upload_Service.LocalBinder binder = (Upload_Service.LocalBinder) service;
            mService = binder.getService();
            mService.setCallbacks(Post_Video_A.this); // register
        }

        public void onServiceDisconnected(ComponentName className) {

        }
    };

    @Override
    public void ShowResponce(String msg) {
        if (mConnection != null) {
            unbindService(mConnection);
        }
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();

    }

    @Override
    protected void onDestroy() {
        if (bmThumbnail != null) {
            bmThumbnail.recycle();
        }
        super.onDestroy();
    }

    /**
     * Copies the video into the draft folder under a random name, then opens the main menu. A
     * missing source shows the failure message and writes nothing; an IOException is only logged.
     */
    public void Save_file_in_draft() {
        File sourceFile = new File(video_path);
        File draftFile = new File(Variables.draft_app_folder + Functions.getRandomString() + ".mp4");
        try {
            if (sourceFile.exists()) {
                InputStream in = new FileInputStream(sourceFile);
                OutputStream out = new FileOutputStream(draftFile);
                byte[] buf = new byte[1024];
                int len;
                // read returns -1 at end of file, so the > 0 condition ends the loop; each pass
                // writes exactly the bytes read, up to 1024.
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
                in.close();
                out.close();
                Toast.makeText(this, "File saved in Draft", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(this, MainMenuActivity.class));
            } else {
                Toast.makeText(this, "File failed to saved in Draft", Toast.LENGTH_SHORT).show();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds one list row: the title/flag/id constructor serves language, category and privacy
     * entries, while the title/count/id constructor serves hashtags and leaves isSelected false.
     */
    private static class CustomModel {
        private boolean isSelected;
        private String title;
        private String id;
        private String totalvideo;

        public CustomModel(String lang, boolean select, String id) {
            this.id = id;
            this.title = lang;
            this.isSelected = select;
        }

        public CustomModel(String lang, String total, String id) {
            this.id = id;
            this.title = lang;
            this.totalvideo = total;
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

        public void setSelected(boolean select) {
            isSelected = select;
        }

    }

    /**
     * On code 200 rebuilds languageList, marks the entry whose id matches the stored
     * VIDEO_DEFAULT_LANG value and shows its name, then reverses the list. Code 400 shows the
     * first msg entry's response text or a generic message; any other code shows the generic
     * message.
     */
    private void getLanguages() {
        final JSONObject params = new JSONObject();
        try {
            params.put("device_token", new SharedPrefUtil(this).getString("DEVICE_TOKEN"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequest.Call_Api(this, "https://api.videoapp.example/development/getLanguages", params, resp -> {
            try {
                JSONObject jsonObject = new JSONObject(resp);
                String code = jsonObject.optString("code");

                if (code.equals("200")) {

                    JSONObject jsonObject_data = jsonObject.getJSONObject("data");

                    JSONArray jsonArray = jsonObject_data.getJSONArray("languages");
                    languageList.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject languageObject = jsonArray.getJSONObject(i);

                        if (languageObject.getString("name").equalsIgnoreCase("Hindi")) {
                            languageList.add(new CustomModel(languageObject.getString("name"), false, languageObject.getString("id")));
                        } else {
                            languageList.add(new CustomModel(languageObject.getString("name"), false, languageObject.getString("id")));
                        }

                        // Index i is the entry just added because the list was cleared and one
                        // entry is appended per pass; marking happens before the reverse, so the
                        // flag moves with its entry.
                        if (languageObject.getString("id").equalsIgnoreCase(new SharedPrefUtil(this).getString("VIDEO_DEFAULT_LANG", lang_id))) {
                            tv_lang.setText(languageObject.getString("name"));
                            languageList.get(i).setSelected(true);
                        }
                    }

                    // The sheet shows languages in the opposite order to the response; for example
                    // a response of A, B, C is listed as C, B, A.
                    Collections.reverse(languageList);

                } else if (code.equals("400")) {

                    JSONArray msgArray = jsonObject.getJSONArray("msg");
                    if (msgArray.length() != 0) {
                        JSONObject msgObj = msgArray.getJSONObject(0);

                        Toast.makeText(this, msgObj.getString("response"), Toast.LENGTH_SHORT).show();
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
     * Same response handling as getLanguages; the from and language_id parameters are fixed
     * values. On 200 the first category is preselected.
     */
    private void getCategory() {
        final JSONObject params = new JSONObject();
        try {
            params.put("from", "user_prefrences");
            params.put("language_id", "1");
            params.put("device_token", new SharedPrefUtil(this).getString("DEVICE_TOKEN"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequest.Call_Api(this, "https://api.videoapp.example/development/getCategories", params, resp -> {
            try {
                JSONObject jsonObject = new JSONObject(resp);
                String code = jsonObject.optString("code");

                if (code.equals("200")) {

                    JSONObject jsonObject_data = jsonObject.getJSONObject("data");

                    JSONArray jsonArray = jsonObject_data.getJSONArray("categories");
                    categoriesList.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject_cat = jsonArray.getJSONObject(i);
                        // i == 0 preselects the first category; only the dismiss listener copies
                        // that into category_id.
                        categoriesList.add(new CustomModel(jsonObject_cat.getString("name"), i == 0, jsonObject_cat.getString("id")));
                    }

                } else if (code.equals("400")) {

                    JSONArray msgArray = jsonObject.getJSONArray("msg");
                    if (msgArray.length() != 0) {
                        JSONObject msgObj = msgArray.getJSONObject(0);
                        Toast.makeText(this, msgObj.getString("response"), Toast.LENGTH_SHORT).show();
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
     * Rows show a hashtag's name and video count; tapping a name appends it to the description and
     * closes the sheet.
     */
    private class TagAdapter extends RecyclerView.Adapter<TagAdapter.CategoriesHolder> {
        Context context;

        TagAdapter(Context context) {
            this.context = context;
        }

        @Override
        public TagAdapter.CategoriesHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hashtag, parent, false);
            return new TagAdapter.CategoriesHolder(view);
        }

        @Override
        public void onBindViewHolder(CategoriesHolder holder, int position) {
            holder.txtTitle.setText(hashTag.get(position).getTitle());
            holder.tvCount.setText(hashTag.get(position).getTotalvideo());
            holder.tvCount.setVisibility(View.VISIBLE);
            holder.txtTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag is appended at the end of the text with no separator; position is
                    // the one captured when the row was bound.
                    description_edit.append(hashTag.get(position).getTitle());
                    mBottomSheet.dismiss();
                }
            });
        }

        @Override
        public int getItemCount() {
            return hashTag.size();
        }

        /**
         * Returning the position makes every row its own view type, so RecyclerView never reuses a
         * holder between different positions.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        class CategoriesHolder extends RecyclerView.ViewHolder {
            TextView txtTitle, tvCount;

            CategoriesHolder(View itemView) {
                super(itemView);
                txtTitle = itemView.findViewById(R.id.description_txt);
                tvCount = itemView.findViewById(R.id.count);
            }
        }
    }

    /**
     * Single-choice list over categoriesList; the background drawable shows which entry is
     * selected.
     */
    private class CategoriesAdapter extends RecyclerView.Adapter<CategoriesAdapter.CategoriesHolder> {
        Context context;

        CategoriesAdapter(Context context) {
            this.context = context;
        }

        @Override
        public CategoriesAdapter.CategoriesHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.raw_lang_cat, parent, false);
            return new CategoriesAdapter.CategoriesHolder(view);
        }

        @Override
        public void onBindViewHolder(CategoriesHolder holder, int position) {
            holder.txtTitle.setText(categoriesList.get(position).getTitle());

            if (categoriesList.get(position).isSelected()) {
                holder.linerBack.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background_selected));
            } else {
                holder.linerBack.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
            }


            // The tapped entry is selected and every other entry cleared, the list is refreshed,
            // and dismissing the sheet triggers the listener that reads these flags.
            holder.linerBack.setOnClickListener(view -> {
                for (int i = 0; i < categoriesList.size(); i++) {
                    if (i == position) {
                        categoriesList.get(i).setSelected(true);
                    } else {
                        categoriesList.get(i).setSelected(false);
                    }
                }
                categoriesAdapter.notifyDataSetChanged();
                mBottomSheet.dismiss();
            });
        }

        @Override
        public int getItemCount() {
            return categoriesList.size();
        }

        @Override
        public int getItemViewType(int position) {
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
     * Single-choice list over languageList; tapping an entry also clears the default that
     * getLanguages marked.
     */
    private class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.LanguageHolder> {
        Context context;

        LanguageAdapter(Context context) {
            this.context = context;
        }

        @Override
        public LanguageAdapter.LanguageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.raw_lang_cat, parent, false);
            return new LanguageAdapter.LanguageHolder(view);
        }

        @Override
        public void onBindViewHolder(LanguageHolder holder, int position) {
            holder.txtTitle.setText(languageList.get(position).getTitle());

            if (languageList.get(position).isSelected()) {
                holder.linerBack.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background_selected));
            } else {
                holder.linerBack.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
            }

            // Same select-one, refresh and dismiss sequence as categories, so lang_id ends up as
            // the tapped language's id.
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

    /**
     * Single-choice list over the privacy options; the selected title becomes the privacy label on
     * dismiss.
     */
    private class ViewerAdapter extends RecyclerView.Adapter<ViewerAdapter.CategoriesHolder> {
        Context context;

        ViewerAdapter(Context context) {
            this.context = context;
        }

        @Override
        public ViewerAdapter.CategoriesHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.raw_lang_cat, parent, false);
            return new ViewerAdapter.CategoriesHolder(view);
        }

        @Override
        public void onBindViewHolder(CategoriesHolder holder, int position) {
            holder.txtTitle.setText(viewerList.get(position).getTitle());

            if (viewerList.get(position).isSelected()) {
                holder.linerBack.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background_selected));
            } else {
                holder.linerBack.setBackground(context.getResources().getDrawable(R.drawable.lang_cat_pref_background));
            }

            // Selecting one option clears the other, so exactly one privacy option stays selected.
            holder.linerBack.setOnClickListener(view -> {
                for (int i = 0; i < viewerList.size(); i++) {
                    if (i == position) {
                        viewerList.get(i).setSelected(true);
                    } else {
                        viewerList.get(i).setSelected(false);
                    }
                }

                viewerAdapter.notifyDataSetChanged();
                mBottomSheet.dismiss();
            });

        }

        @Override
        public int getItemCount() {
            return viewerList.size();
        }

        @Override
        public int getItemViewType(int position) {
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
     * Takes one video path; the background step writes the thumbnail and extracts audio, and its
     * result is the audio path that onPostExecute attaches to the upload.
     */
    private class AsyncTaskExample extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // ProgressDialog.show already displays the dialog, so the following check finds it
            // showing.
            progressDialog = ProgressDialog.show(Post_Video_A.this, null, "Please Wait", false, false);
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }


        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                // The returned path is ignored; onPostExecute checks the fixed cache path for the
                // thumbnail instead.
                getFirstFrame(strings[0]);
                AudioExtractor audioExtractor = new AudioExtractor();
                // The extractor works from the video path and an output base under the external
                // cache folder; the string it returns reaches onPostExecute as s.
                String output =  audioExtractor.genVideoUsingMuxer(strings[0], getApplicationContext().getExternalCacheDir() + "/audio", -1, -1, true, false);

                return output;

            } catch (IOException e) {
                e.printStackTrace();
            }
            // After an IOException the result is an empty string, and the audio extra is added
            // only if a file exists at that path.
            return "";

        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            // Either the transcoded temporary file or, when transcoding was not needed, the source
            // video.
            File destination = mTranscodeOutputFile;
            serviceCallback = Post_Video_A.this;
            Upload_Service upload_service = new Upload_Service(serviceCallback);
            // The new Upload_Service instance supplies its class for the running check and the
            // Intent target; if an upload is already running, only a message appears and nothing
            // is sent.
            if (!Functions.isMyServiceRunning(Post_Video_A.this, upload_service.getClass())) {
                Intent intent = new Intent(getApplicationContext(), upload_service.getClass());
                intent.setAction("startservice");
                intent.putExtra("draft_file", draft_file);
                intent.putExtra("duet_video_id", duet_video_id);
                // Concatenating with an empty string turns a null into the text null; for example
                // a null from getGif is sent as null text.
                intent.putExtra("uri", destination.getAbsolutePath() + "");
                intent.putExtra("category_id", category_id + "");
                intent.putExtra("language_id", lang_id + "");
                intent.putExtra("gif", getGif(destination.getAbsolutePath()) + "");
                try {
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    retriever.setDataSource(Post_Video_A.this, Uri.fromFile(destination));
                    // The duration metadata is in milliseconds and toSeconds truncates, so 15800
                    // ms is sent as 15. A missing value makes parseLong throw
                    // NumberFormatException, a subclass of IllegalArgumentException, so it is
                    // caught here and 0 is sent.
                    String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    Long timeInMilliseconds = Long.parseLong(time);
                    retriever.release();
                    long duration = TimeUnit.MILLISECONDS.toSeconds(timeInMilliseconds);
                    intent.putExtra("video_duration", duration + "");
                } catch (IllegalArgumentException | SecurityException | IOException e) {
                    e.printStackTrace();
                    intent.putExtra("video_duration", 0 + "");
                }

                // Sent as doubles and only when location is allowed; they remain 0.0 if no fix has
                // arrived yet.
                if (isLocationSettingAllow) {
                    intent.putExtra("lati", lati);
                    intent.putExtra("longi", longi);
                }
                // The audio path is attached only when the extracted file exists.
                File fileAudio = new File(s);
                if (fileAudio.exists()) {
                    intent.putExtra("audio_uri", s + "");
                }
                // The thumbnail path is attached only when getFirstFrame managed to write the
                // file.
                File FileThumb = new File(getExternalCacheDir() + "/video_thumbnail.jpg");
                if (FileThumb.exists()) {
                    intent.putExtra("video_thumbnail", getExternalCacheDir() + "/video_thumbnail.jpg" + "");
                }
                intent.putExtra("desc", description_edit.getText().toString() + "");
                // The displayed label, Public or Private, is sent rather than the option's id.
                intent.putExtra("privacy_type", privcy_type_txt.getText().toString());
                // Comments are flagged with true or false text, while duets use 1 or 0.
                if (comment_switch.isChecked()) {
                    intent.putExtra("allow_comment", "true");
                } else {
                    intent.putExtra("allow_comment", "false");
                }
                if (duet_switch.isChecked()) {
                    intent.putExtra("allow_duet", "1");
                } else {
                    intent.putExtra("allow_duet", "0");
                }
                startService(intent);
                // One second after starting the service, an uploadVideo broadcast is sent and the
                // main menu is opened; this activity is not finished here.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        sendBroadcast(new Intent("uploadVideo"));
                        startActivity(new Intent(Post_Video_A.this, MainMenuActivity.class));
                    }
                }, 1000);
            } else {
                Toast.makeText(Post_Video_A.this, "Please wait video already in uploading progress", Toast.LENGTH_LONG).show();
            }
        }
    }
}
