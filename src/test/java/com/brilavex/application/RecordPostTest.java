/*
 * Drives the recording and posting screens under Robolectric: each test signs in, builds
 * Video_Recoder_A or Post_Video_A, clicks through the screen and checks the intents, toasts, files
 * and services that result. Before each test, external storage is rooted above the app's external
 * files folder and FileProvider's cached roots are emptied, so content URIs made during the test
 * resolve to that test's folders. Codecs do not run here: the tests copy a sample clip into place,
 * register its track, duration and frames with the media shadows, then call onTranscodeCompleted
 * themselves. waitFor polls wherever the screen answers asynchronously, such as backend lists,
 * sheets and toasts.
 */
package com.brilavex.application;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.brilavex.application.Discover.Contest_Details_F;
import com.brilavex.application.Main_Menu.MainMenuActivity;
import com.brilavex.application.Services.Upload_Service;
import com.brilavex.application.SimpleClasses.Variables;
import com.brilavex.application.Video_Recording.Post_Video_A;
import com.brilavex.application.Video_Recording.Video_Recoder_A;
import com.otaliastudios.transcoder.Transcoder;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Collections;
import java.util.Map;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Recording a video and posting it. */
public class RecordPostTest extends AppTest {

    /**
     * Sample clip, relative to the test working directory; it is copied over the recording and the
     * transcoder's output, and its byte length is the reference for the draft copy.
     */
    private static final String CLIP = "stubs/backend/media/clip_a.mp4";

    /** The device's music, as MediaStore serves it. */
    public static class Music extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Ignores the URI, selection and order and always serves the same two rows.
         * MatrixCursor.addRow throws when the array length differs from the column count, so the
         * caller must project exactly two columns: title first, file path second.
         */
        @Override public Cursor query(Uri uri, String[] cols, String sel, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(cols);
            c.addRow(new Object[]{"Morning Raga", "/sdcard/Music/raga.mp3"});
            c.addRow(new Object[]{"Beat Drop", "/sdcard/Music/beat.mp3"});
            return c;
        }
        /**
         * The write methods do nothing; the screen only reads the music list.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * As on a device: the app's external files lie under the external storage root, and the
     * FileProvider reads its roots afresh (its cache outlives a test's folders).
     */
    @Before
    public void deviceStorage() throws Exception {
        File externalFiles = app.getExternalFilesDir(null);
        // The app's external files folder sits at <root>/Android/data/<package>/files, so three
        // parents up is the storage root that FileProvider's external paths are resolved against.
        ShadowEnvironment.setExternalStorageDirectory(externalFiles.getParentFile().getParentFile().getParentFile().toPath());
        // sCache is FileProvider's private static map from authority to path strategy; emptying it
        // makes the next URI lookup rebuild its roots from this test's folders.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /**
     * The provider is registered under the "media" authority so MediaStore queries reach Music,
     * and the beat file is given a 3000 ms duration with no preparation delay so the player can
     * prepare it.
     */
    @Test
    public void pickedSoundRecordsWithTheCameraAppThenOpensPosting() {
        signIn();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        Robolectric.setupContentProvider(Music.class, "media");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/sdcard/Music/beat.mp3"), new ShadowMediaPlayer.MediaInfo(3000, 0));
        Video_Recoder_A activity = Robolectric.buildActivity(Video_Recoder_A.class,
                new Intent().putExtra("contest", "1")).setup().get();

        RecyclerView list = activity.findViewById(R.id.recylerview);
        assertEquals(2, list.getAdapter().getItemCount());
        // Position 1 is the second row the provider returns, "Beat Drop".
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Beat Drop", ((TextView) row.findViewById(R.id.sound_name)).getText().toString());
        // Tapping the row chooses the sound; its done button then has to start the camera.
        row.performClick();
        row.findViewById(R.id.done).performClick();

        // The camera must be started for a result, with EXTRA_OUTPUT a FileProvider URI whose path
        // ends in the file name of Variables.output_filter_file.
        Intent capture = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, capture.getAction());
        Uri out = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.brilavex.application.fileprovider", out.getAuthority());
        assertTrue(out.getPath().endsWith(new File(Variables.output_filter_file).getName()));

        // RESULT_OK comes back with null data, so the screen must reach Post_Video_A from the
        // output file alone, not from the returned intent.
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
        assertEquals(Post_Video_A.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void sheetsSetTheLabelsAndDraftCopiesTheVideo() throws Exception {
        signIn();
        copyClip(new File(Variables.output_filter_file));
        Post_Video_A activity = Robolectric.buildActivity(Post_Video_A.class).setup().get();
        // The later picks rely on these counts: 10 languages, 5 categories and 6 hashtags.
        waitFor(() -> activity.languageList.size() == 10 && activity.categoriesList.size() == 5 && activity.hashTag.size() == 6);

        // With no language chosen yet, posting is refused with this toast.
        activity.findViewById(R.id.post_btn).performClick();
        assertEquals("Please select language", ShadowToast.getTextOfLatestToast());

        // every sheet's closing reloads the whole hashtag list: search before any other sheet closes
        activity.findViewById(R.id.tv_tag).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.search_edit)).setText("foo");
        // Searching "foo" leaves a single hashtag, "foodie"; picking it writes the tag into the
        // description.
        sheet.findViewById(R.id.search_btn).performClick();
        waitFor(() -> activity.hashTag.size() == 1);
        pickInSheet(activity, 0, "foodie");
        assertEquals("foodie", text(activity, R.id.description_edit));

        pickInSheet(activity, R.id.ll_language, "Hindi");
        assertEquals("Hindi", text(activity, R.id.tv_language));
        // The category label reads Dance although no category sheet was used.
        assertEquals("Dance", text(activity, R.id.tv_category));
        pickInSheet(activity, R.id.privacy_type_layout, "Private");
        assertEquals("Private", text(activity, R.id.privcy_type_txt));

        // Saving a draft must copy the recording into draft_app_folder and return to the main
        // menu; the single file and its equal length to CLIP check that copy, so the folder must
        // start empty.
        activity.findViewById(R.id.save_draft_btn).performClick();
        assertEquals("File saved in Draft", ShadowToast.getTextOfLatestToast());
        File[] drafts = new File(Variables.draft_app_folder).listFiles();
        assertEquals(1, drafts.length);
        assertEquals(new File(CLIP).length(), drafts[0].length());
        assertEquals(MainMenuActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void postTranscodesThenUploadsOnceAndTheVideoLists() throws Exception {
        signIn();
        // contestid is static, so it is cleared here and a value set by another test cannot reach
        // this post.
        Contest_Details_F.contestid = null;
        copyClip(new File(Variables.output_filter_file));
        Post_Video_A activity = Robolectric.buildActivity(Post_Video_A.class).setup().get();
        waitFor(() -> activity.languageList.size() == 10 && activity.categoriesList.size() == 5);
        ((EditText) activity.findViewById(R.id.description_edit)).setText("First take #sunrise");
        pickInSheet(activity, R.id.ll_category, "Food");
        pickInSheet(activity, R.id.ll_language, "Tamil");

        // Posting starts the transcoder, which must create exactly one file starting with
        // "transcode_test" under outputs.
        activity.findViewById(R.id.post_btn).performClick();
        File outputs = new File(activity.getExternalFilesDir(null), "outputs");
        File[] transcoded = outputs.listFiles((dir, name) -> name.startsWith("transcode_test"));
        assertEquals(1, transcoded.length);

        // The codecs' part: the transcoder's file, its audio track, length and frames.
        copyClip(transcoded[0]);
        String path = transcoded[0].getAbsolutePath();
        // The audio track is registered on the transcoded file's path; the duration of 2500 ms and
        // frames are registered on its file URI, with frame times in microseconds.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(path), MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 1), new byte[64]);
        DataSource source = DataSource.toDataSource(app, Uri.fromFile(transcoded[0]));
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "2500");
        for (long t : new long[]{1000, 1_000_000, 2_000_000, 3_000_000})
            ShadowMediaMetadataRetriever.addFrame(source, t, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        // Calling the completion callback directly takes the path the transcoder's listener would
        // take on success.
        activity.onTranscodeCompleted(Transcoder.SUCCESS_TRANSCODED);
        waitFor(() -> shadowOf(app).peekNextStartedService() != null);
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals("startservice", start.getAction());
        // "3" is Food's id in the category list.
        assertEquals("3", start.getStringExtra("category_id"));
        assertEquals(path, start.getStringExtra("uri"));
        // The 2500 ms duration is sent in whole seconds, truncated: 2500 / 1000 = 2.
        assertEquals("2", start.getStringExtra("video_duration"));
        // The gif extra names a GIF89a file built from the registered frames; the thumbnail must
        // be non-empty and the audio file must exist.
        assertTrue(new String(Files.readAllBytes(Paths.get(start.getStringExtra("gif")))).startsWith("GIF89a"));
        assertTrue(new File(start.getStringExtra("video_thumbnail")).length() > 0 && new File(start.getStringExtra("audio_uri")).exists());

        // The upload service runs with the exact intent the screen started, then the new caption
        // must be listed among user 1's videos and Reload_my_videos set.
        Robolectric.buildService(Upload_Service.class, start).create().startCommand(0, 1);
        waitFor(() -> "Your Video is uploaded Successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(post("getUserVideos", "{\"user_id\":\"1\"}").contains("\"First take #sunrise\""));
        assertTrue(Variables.Reload_my_videos);

        // While one upload runs, the next post is refused.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        // Listing Upload_Service as running in ActivityManager is what makes the screen refuse a
        // second upload.
        running.service = new ComponentName(app, Upload_Service.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
        activity.onTranscodeCompleted(Transcoder.SUCCESS_TRANSCODED);
        waitFor(() -> "Please wait video already in uploading progress".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(shadowOf(app).peekNextStartedService() == null);

        // A recording that needs no transcoding is posted as it is.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.emptyList());
        // SUCCESS_NOT_NEEDED posts the original recording, so its track is registered on
        // output_filter_file and that path is sent as the uri.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(Variables.output_filter_file), MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 1), new byte[64]);
        activity.onTranscodeCompleted(Transcoder.SUCCESS_NOT_NEEDED);
        waitFor(() -> shadowOf(app).peekNextStartedService() != null);
        assertEquals(new File(Variables.output_filter_file).getAbsolutePath(), shadowOf(app).getNextStartedService().getStringExtra("uri"));
    }

    /** Opens the sheet behind the view (0: the one open) and taps the row showing the title. */
    private void pickInSheet(Post_Video_A activity, int opener, String title) {
        // opener 0 means the sheet is already open, so the latest dialog is used as it is.
        if (opener != 0) activity.findViewById(opener).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView rows = sheet.findViewById(R.id.recycle);
        // Rows bind asynchronously, so this polls. Grid rows have a linerBack wrapper holding
        // txtTitle, which is the tap target; hashtag rows have only description_txt, which is
        // tapped itself. performClick returns true when a listener handled the tap, ending the
        // wait.
        waitFor(() -> {
            for (int i = 0; i < rows.getChildCount(); i++) {
                View row = rows.getChildAt(i), tap = row.findViewById(R.id.linerBack);
                TextView t = row.findViewById(tap != null ? R.id.txtTitle : R.id.description_txt);
                if (t.getText().toString().equals(title)) return (tap != null ? tap : t).performClick();
            }
            return false;
        });
        // Waiting for the dismissal keeps the next getLatestDialog from returning this closed
        // sheet.
        waitFor(() -> !sheet.isShowing());
    }

    private static void copyClip(File to) throws Exception {
        // REPLACE_EXISTING is needed because the transcoder's file and earlier recordings already
        // exist.
        Files.copy(Paths.get(CLIP), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String post(String endpoint, String json) throws Exception {
        // Posts the JSON to backend_url + "/development/" + endpoint and returns the whole body.
        // The "\A" delimiter makes Scanner read everything as one token, and an empty body gives
        // "". A non-2xx answer makes getInputStream throw.
        HttpURLConnection c = (HttpURLConnection) new URL(Variables.backend_url + "/development/" + endpoint).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream o = c.getOutputStream()) {
            o.write(json.getBytes(StandardCharsets.UTF_8));
        }
        try (Scanner s = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            return s.hasNext() ? s.next() : "";
        }
    }
}
