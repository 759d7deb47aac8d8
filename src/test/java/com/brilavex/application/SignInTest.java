/*
 * Covers signing in by phone code, by Facebook and Google results, creating a profile for an
 * unknown number, and the terms and privacy links. A phone sign-in types the number, reads the
 * six-digit code from the PhoneAuthProvider log line, then types a code and taps a button. Account
 * sign-ins capture the for-result request and feed an account intent back. Each path must start
 * MainMenuActivity (or Create_P for a new number) and leave the user's id, name and a "tok-"
 * device token stored in both SharedPrefUtil and "pref_name". The login activity is kept in a
 * field so it is destroyed after every test.
 */
package com.brilavex.application;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;

import com.brilavex.application.Accounts.Create_P;
import com.brilavex.application.Accounts.Login_A;
import com.brilavex.application.Accounts.OtpEditText;
import com.brilavex.application.Main_Menu.MainMenuActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Phone sign-in, Facebook, Google, create profile, terms / privacy links. */
public class SignInTest extends AppTest {

    /**
     * Kept so closeLogin can destroy the activity even when a test fails.
     */
    private ActivityController<Login_A> controller;
    private Login_A login;

    private Login_A openLogin() {
        controller = Robolectric.buildActivity(Login_A.class).setup();
        login = controller.get();
        return login;
    }

    @After
    public void closeLogin() {
        if (controller != null) controller.destroy();
    }

    /** Types the number, taps Continue and returns the code the phone service "sent". */
    private String sendCode(String number) {
        ((EditText) login.findViewById(R.id.edit_text_phone_number_login_acitivty)).setText(number);
        login.findViewById(R.id.verify).performClick();
        waitFor(() -> login.findViewById(R.id.linear_layout_otp_confirm_login_activity).getVisibility() == View.VISIBLE);
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("PhoneAuthProvider");
        // Reads the newest PhoneAuthProvider log line; the number is matched with the +91 prefix
        // and six digits are captured as the code.
        Matcher m = Pattern.compile("code (\\d{6}) sent to \\+91" + number).matcher(logs.get(logs.size() - 1).msg);
        assertTrue(m.find());
        return m.group(1);
    }

    private void enterCode(String code, int button) {
        // Cleared so each attempt's check sees only the toast from that attempt.
        ShadowToast.reset();
        ((EditText) login.findViewById(R.id.otp_edit_text_login_activity)).setText(code);
        login.findViewById(button).performClick();
    }

    private Intent waitForStart(Activity activity, Class<?> screen) {
        // the location permission request is started as well; only screens of the app count here
        Intent[] started = new Intent[1];
        // A one-element array lets the lambda store the intent it pops; intents without a
        // component are skipped by polling again.
        waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null && started[0].getComponent() != null);
        assertEquals(screen.getName(), started[0].getComponent().getClassName());
        return started[0];
    }

    private void assertSignedIn(String userId, String userName) {
        assertEquals(userId, new SharedPrefUtil(app).getString("USER_ID"));
        assertEquals(userName, new SharedPrefUtil(app).getString("USER_NAME"));
        assertTrue(new SharedPrefUtil(app).getString("DEVICE_TOKEN").startsWith("tok-"));
        assertEquals(userId, app.getSharedPreferences("pref_name", Context.MODE_PRIVATE).getString("u_id", ""));
        assertTrue(app.getSharedPreferences("pref_name", Context.MODE_PRIVATE).getBoolean("is_login", false));
    }

    @Test
    public void phoneNumberAndSentCodeSignInToTheMainMenu() {
        openLogin();
        login.findViewById(R.id.verify).performClick();
        // Tapping Continue with no number shows the enter-number toast.
        assertEquals(app.getString(R.string.str_enter_phone_number), ShadowToast.getTextOfLatestToast());

        String code = sendCode("9876543210");
        // A three-digit code is refused with wrong_otp.
        enterCode("123", R.id.verify_otp);
        assertEquals(app.getString(R.string.wrong_otp), ShadowToast.getTextOfLatestToast());
        // an empty code and a refused one both take the loader down
        enterCode("", R.id.verify);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Adds one modulo a million and pads to six digits, so the code has the right length but
        // differs: 999999 becomes 000000.
        enterCode(String.format("%06d", (Integer.parseInt(code) + 1) % 1000000), R.id.verify);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(app.getString(R.string.wrong_otp), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // no code was detected on the phone: the typed one is checked by the phone service
        enterCode(code, R.id.verify_otp);
        waitForStart(login, MainMenuActivity.class);
        assertTrue(login.isFinishing());
        assertSignedIn("1", "asha_k");
    }

    @Test
    public void codeFieldMadeInCodeDrawsItsSlots() {
        // Building the field through its code constructor, then measuring, laying out and drawing
        // it at 600×100 passes if nothing throws.
        OtpEditText field = new OtpEditText(openLogin());
        field.setText("123456");
        field.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        field.layout(0, 0, 600, 100);
        field.draw(new Canvas(Bitmap.createBitmap(600, 100, Bitmap.Config.ARGB_8888)));
    }

    private void signInThrough(int button, int requestCode, Intent account) {
        openLogin();
        login.findViewById(button).performClick();
        // The button must start a for-result request with the given request code.
        ShadowActivity.IntentForResult request = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(requestCode, request.requestCode);
        // Clears the entry the for-result start also put on the started-activity queue, so
        // waitForStart finds the main menu next.
        shadowOf(login).getNextStartedActivity();
        shadowOf(login).receiveResult(request.intent, Activity.RESULT_OK, account);
        waitForStart(login, MainMenuActivity.class);
    }

    @Test
    public void facebookAccountSignsInWithLoginType2() {
        // 0xface is the request code the Facebook button must use; the returned account must sign
        // in as user "2".
        signInThrough(R.id.sign_in_button_facebook1, 0xface,
                new Intent().putExtra("id", "fb-1001").putExtra("first_name", "Ravi").putExtra("last_name", "Singh"));
        assertSignedIn("2", "ravi_dance");
    }

    @Test
    public void googleAccountSignsInWithLoginType3() {
        // The Google button must use request code 123; the account must sign in as user "3".
        signInThrough(R.id.googelSignIn1, 123,
                new Intent().putExtra("id", "g-2002").putExtra("email", "meena@mail.example").putExtra("given_name", "Meena"));
        assertSignedIn("3", "meena_cooks");
    }

    @Test
    public void unknownNumberCreatesAProfileAndSignsIn() {
        openLogin();
        enterCode(sendCode("9111111111"), R.id.verify);
        // An unknown number goes to Create_P carrying the number and login_type "1".
        Intent create = waitForStart(login, Create_P.class);
        assertEquals("9111111111", create.getStringExtra("mobile"));
        assertEquals("1", create.getStringExtra("login_type"));

        Create_P profile = Robolectric.buildActivity(Create_P.class, create).setup().get();
        ((EditText) profile.findViewById(R.id.username_edit)).setText("asha_k");
        ((EditText) profile.findViewById(R.id.first_name_edit)).setText("Kiran");
        profile.findViewById(R.id.create_profile_btn).performClick();
        // A username that is already taken is refused with a toast; a new one signs in as user "6"
        // and stores the first name and mobile.
        waitFor(() -> "Username already taken".equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) profile.findViewById(R.id.username_edit)).setText("kiran_new");
        profile.findViewById(R.id.create_profile_btn).performClick();
        waitForStart(profile, MainMenuActivity.class);
        assertSignedIn("6", "kiran_new");
        assertEquals("Kiran", new SharedPrefUtil(app).getString("FIRST_NAME"));
        assertEquals("9111111111", new SharedPrefUtil(app).getString("USER_MOBILE"));
    }

    @Test
    public void termsAndPrivacyOpenABrowserView() {
        openLogin();
        // Each link must start an ACTION_VIEW intent with an https URI.
        for (int link : new int[]{R.id.terms_condition_txt, R.id.txt_privacy_policy}) {
            login.findViewById(link).performClick();
            Intent view = shadowOf(login).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals("https", view.getData().getScheme());
        }
    }
}
