/*
 * Drives the sign-in screen. A user can log in by phone number with a Firebase SMS code, by
 * Facebook, or by Google, and every path ends in checkUserProfile. That method posts the identity,
 * the last known location and the stored push tokens to the backend login endpoint. A 200 answer
 * stores the user through Save_user_data and opens the main menu, while a 401 hands the collected
 * details to Create_P to build a profile. The phone path is a small state machine kept in fields:
 * the verify button first requests a code, onCodeSent records the verification id and resend
 * token, and later taps turn the typed code into a credential. A one-second timer drives the
 * resend countdown, and EasyWayLocation feeds coordinates through currentLocation while the
 * activity is resumed.
 */
package com.brilavex.application.Accounts;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;

import com.example.easywaylocation.EasyWayLocation;
import com.example.easywaylocation.Listener;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.gmail.samehadar.iosdialog.IOSDialog;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.firebase.database.FirebaseDatabase;
import com.brilavex.application.Main_Menu.MainMenuActivity;
import com.brilavex.application.R;
import com.brilavex.application.SharedPrefUtil;
import com.brilavex.application.SimpleClasses.ApiRequest;
import com.brilavex.application.SimpleClasses.Functions;
import com.brilavex.application.SimpleClasses.Variables;
import com.rilixtech.widget.countrycodepicker.CountryCodePicker;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements EasyWayLocation's Listener, so the location helper built with this activity calls
 * currentLocation, locationOn and locationCancelled back on it.
 */
public class Login_A extends Activity implements Listener {

    /**
     * Holds the SMS code Firebase read by itself in onVerificationCompleted. It stays empty when
     * the user must type the code, and then the verify_otp check accepts any six-character entry
     * and leaves the real comparison to Firebase.
     */
    String VerificationCode = "";
    /**
     * Becomes true only in onCodeSent. It decides whether a tap on the verify button requests a
     * new code or submits the typed one.
     */
    Boolean verificationOnProgress = false;
    /**
     * Overwritten with the typed text before every credential is built, so its starting value is
     * never passed to getCredential.
     */
    String otpCode = "123456";
    /**
     * Seconds left before resend is offered. The timer lowers it once per second, and a tap on
     * resend sets it back to 60.
     */
    int count = 60;
    /**
     * Rebuilt on each verify tap and reused by resendOTP. For example, country code "1" and typed
     * "5550100" give "+15550100".
     */
    String complete_phone_number = "";

    RelativeLayout others;
    EditText mPhoneNumber;
    EditText otp_edit_text_login_activity;
    /**
     * Set by onCodeSent and paired with the typed code in PhoneAuthProvider.getCredential.
     */
    String verificationId;
    CountryCodePicker countryCodePicker;
    ConstraintLayout verifylayout;
    ConstraintLayout usernamelayout;

    EasyWayLocation easyWayLocation;

    private CallbackManager mCallbackManager;
    TextView login_title_txt;
    View top_view;

    GoogleSignInClient mGoogleSignInClient;
    PhoneAuthProvider.OnVerificationStateChangedCallbacks mCallbacks;
    IOSDialog lodding_view;

    FirebaseUser firebaseUser;
    FirebaseAuth mAuth;
    FirebaseDatabase fStore;
    EditText username_edit;
    TextView resend;
    Button verify;

    /**
     * Resend token from onCodeSent. resendOTP passes it back so Firebase sends to the same number
     * again.
     */
    PhoneAuthProvider.ForceResendingToken token;
    /**
     * Digits exactly as typed, without the country code. The code is sent separately to Create_P
     * as "code".
     */
    private String phone_number;
    /**
     * Set only by the two Google paths. For phone and Facebook logins it is left untouched, so
     * checkUserProfile sends email_id only when a Google account supplied one.
     */
    private String email;
    /**
     * The pair whose grant state checkRunTimePermission tests.
     */
    private String[] PERMISSIONS = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};

    PhoneAuthCredential credential;
    /**
     * Both stay 0.0 until currentLocation receives a fix, so a login sent before the first fix
     * reports 0.0, 0.0.
     */
    private Double longi = 0.0, lati=0.0;
    /**
     * Opened on "pref_name", the same file that Save_user_data writes; Parse_signup_data edits
     * through this handle.
     */
    SharedPreferences sharedPreferences;
    /**
     * Runs its task on a background thread. onDestroy cancels it so ticks stop touching views
     * after the activity is gone.
     */
    Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, which is why this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // check os version for allow orientation
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            // allow both portrait and landscape mode
            setRequestedOrientation(ActivityInfo
                    .SCREEN_ORIENTATION_FULL_USER);
        }

        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_login_new);
        mAuth = FirebaseAuth.getInstance();
        firebaseUser = mAuth.getCurrentUser();
        fStore = FirebaseDatabase.getInstance();

        // Drops any Facebook session left from an earlier run, so the Facebook button always
        // starts a fresh login.
        LoginManager.getInstance().logOut();
        sharedPreferences = getSharedPreferences("pref_name", MODE_PRIVATE);
        findViewById(R.id.sign_in_button_facebook1).setOnClickListener(view -> Loginwith_FB());

        findViewById(R.id.googelSignIn1).setOnClickListener(view -> Sign_in_with_gmail());

        findViewById(R.id.Goback).setOnClickListener(view -> onBackPressed());
        top_view = findViewById(R.id.top_view);
        login_title_txt = findViewById(R.id.login_title_txt);
        login_title_txt.setText(getString(R.string.you_need) + " " + getString(R.string.app_name) + "\n" + getString(R.string.str_cont_account));
        resend = findViewById(R.id.resendOtpBtn);

        findViewById(R.id.terms_condition_txt).setOnClickListener(view -> Open_Terms_Condition());
        findViewById(R.id.txt_privacy_policy).setOnClickListener(view -> Open_Privacy_policy());

        /**Get current Location*/
        easyWayLocation = new EasyWayLocation(this, false, this);
        // Asks only when a location permission is missing. The answer returns in
        // onRequestPermissionsResult under request code 157.
        checkRunTimePermission();

        others = findViewById(R.id.others_relative);
        verifylayout = findViewById(R.id.linear_layout_otp_confirm_login_activity);
        usernamelayout = findViewById(R.id.username_layout);
        // The screen opens on the list of login methods; the OTP and username panels appear only
        // later in the flow.
        others.setVisibility(View.VISIBLE);
        verifylayout.setVisibility(View.GONE);
        usernamelayout.setVisibility(View.GONE);

        mPhoneNumber = findViewById(R.id.edit_text_phone_number_login_acitivty);
        countryCodePicker = findViewById(R.id.CountryCodePicker);
        verify = findViewById(R.id.verify);

        /**Progress loader*/
        lodding_view = new IOSDialog.Builder(this)
                .setCancelable(false)
                .setSpinnerClockwise(false)
                .setMessageContentGravity(Gravity.END)
                .build();


        // Fires immediately and then every 1000 ms. Each tick hops to the UI thread before it
        // reads count or touches the resend label.
        timer  = new Timer();
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                Login_A.this.runOnUiThread(() -> {
                    // Trace: the first tick shows 60 and lowers count to 59, and the tick at about
                    // 1 s shows 59. The tick at about 59 s shows 1 and lowers count to 0. The tick
                    // at about 60 s finds 0, shows the resend label and wires the click. A tap
                    // then resends and sets count back to 60, so the countdown runs again.
                    if (count == 0) {
                        resend.setText(R.string.str_resend);
                        resend.setOnClickListener(v -> {
                            resendOTP();
                            count = 60;
                        });
                    } else {
                        resend.setText(getString(R.string.str_resend_in) + " " + count);
                        count--;
                    }
                });
            }
        }, 0, 1000);

        // mCallbacks and otp_edit_text_login_activity are assigned further down in onCreate. That
        // order works because this lambda reads both fields only when tapped, after onCreate has
        // finished.
        verify.setOnClickListener(view -> {
            lodding_view.show();
            phone_number = mPhoneNumber.getText().toString();
            complete_phone_number = "+" + countryCodePicker.getSelectedCountryCode() + phone_number;

            // The loader is shown before validation, so each branch that does not wait for a
            // Firebase callback must cancel it itself.
            if (phone_number.isEmpty()) {
                lodding_view.cancel();
                Toast.makeText(this, getString(R.string.str_enter_phone_number), Toast.LENGTH_SHORT).show();
            }
            /**no verification running yet: request the otp*/
            else if (!verificationOnProgress) {

                // First tap: asks Firebase to send a code, with 60 s allowed for automatic
                // retrieval. The outcome arrives on mCallbacks, where onCodeSent or
                // onVerificationFailed cancels the loader.
                PhoneAuthProvider.getInstance().verifyPhoneNumber(complete_phone_number,
                        60, TimeUnit.SECONDS, Login_A.this, mCallbacks);
            } else {
                // Reached only after onCodeSent has run. The tap shows the OTP panel and submits
                // whatever code is typed there.
                others.setVisibility(View.GONE);
                verifylayout.setVisibility(View.VISIBLE);
                usernamelayout.setVisibility(View.GONE);
                login_title_txt.setText(getString(R.string.str_enter_otp));

                otpCode = otp_edit_text_login_activity.getText().toString();
                if (otpCode.isEmpty()) {
                    otp_edit_text_login_activity.setError(getString(R.string.str_required));
                    lodding_view.cancel();
                    return;
                }
                // Firebase, not this screen, decides whether the typed code matches the id from
                // the last onCodeSent.
                credential = PhoneAuthProvider.getCredential(verificationId, otpCode);
                verifyAuth(credential);
            }
        });

        mCallbacks = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
            @Override
            public void onCodeAutoRetrievalTimeOut(String s) {
                // Fires when the retrieval window passes without the SMS being read; the code can
                // still be typed by hand.
                super.onCodeAutoRetrievalTimeOut(s);
                Toast.makeText(Login_A.this, getString(R.string.otp_time_out), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCodeSent(String s, PhoneAuthProvider.ForceResendingToken forceResendingToken) {
                super.onCodeSent(s, forceResendingToken);
                // Keeps the id and resend token for later taps, and the flag switches the verify
                // button into submit mode.
                verificationId = s;
                token = forceResendingToken;
                verificationOnProgress = true;
                others.setVisibility(View.GONE);
                lodding_view.cancel();
                verifylayout.setVisibility(View.VISIBLE);
                usernamelayout.setVisibility(View.GONE);
                login_title_txt.setText(getString(R.string.str_enter_otp));
            }

            @Override
            public void onVerificationCompleted(PhoneAuthCredential phoneAuthCredential) {
                // Firebase has verified the number without a typed code, so sign-in starts at
                // once. The SMS code is kept so that verify_otp compares against it.
                verifyAuth(phoneAuthCredential);
                VerificationCode = phoneAuthCredential.getSmsCode();
                verifylayout.setVisibility(View.GONE);
            }

            @Override
            public void onVerificationFailed(FirebaseException e) {
                // verificationOnProgress is left as it was. If no code was sent yet, the next tap
                // requests one again.
                Toast.makeText(Login_A.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                lodding_view.cancel();
            }
        };
        otp_edit_text_login_activity = findViewById(R.id.otp_edit_text_login_activity);
        findViewById(R.id.verify_otp).setOnClickListener(view -> {
            // Firebase phone codes have six digits, so shorter input is rejected here without a
            // network call.
            if (otp_edit_text_login_activity.getText().toString().length() < 6) {
                Toast.makeText(Login_A.this, getString(R.string.wrong_otp), Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(VerificationCode) || otp_edit_text_login_activity.getText().toString().equals(VerificationCode)) {
                verifylayout.setVisibility(View.GONE);

                otpCode = otp_edit_text_login_activity.getText().toString();
                credential = PhoneAuthProvider.getCredential(verificationId, otp_edit_text_login_activity.getText().toString());
                verifyAuth(credential);
            } else {
                Toast.makeText(Login_A.this, getString(R.string.wrong_otp), Toast.LENGTH_SHORT).show();
            }
        });
        username_edit = findViewById(R.id.username_edit);
        findViewById(R.id.singup).setOnClickListener(view -> {

            // Names shorter than three characters are refused before any request.
            if (username_edit.getText().toString().length() < 3) {
                Toast.makeText(Login_A.this, getString(R.string.str_sort_name), Toast.LENGTH_SHORT).show();
            } else {

                String user_name = "" + username_edit.getText().toString();
                // The full number with country code serves as the social id, and login type "1"
                // marks phone logins. Facebook uses "2" and Google uses "3".
                Change_Url_to_base64(complete_phone_number, user_name, "", "https://lh3.googleusercontent.com/-XdUIqdMkCWA/AAAAAAAAAAI/AAAAAAAAAAA/4252rscbv5M/photo.jpg", "1");

            }
        });

    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions,
                                           final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 157 matches checkRunTimePermission. The location helper is rebuilt for each granted
        // entry, so it is created again after permission exists.
        if (requestCode == 157) {
            for (int permission : grantResults) {
                if (permission != PackageManager.PERMISSION_DENIED) {
                    easyWayLocation = new EasyWayLocation(this, false, this);
                }
            }
        }
    }

    /** returns true when at least one of the permissions is not granted */
    public static boolean hasPermissions(Context context, String... permissions) {
        // Below API 23 permissions are granted at install, so this falls through to false.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return true;
                }
            }
        }
        return false;
    }

    private void checkRunTimePermission() {
        String[] permissionArrays = new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION};
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (hasPermissions(this, PERMISSIONS)) {
                // Requests both location permissions together with request code 157.
                requestPermissions(permissionArrays, 157);
            }
        }
    }

    @Override
    public void currentLocation(Location location) {
        // Only remembers the fix; nothing is sent until checkUserProfile reads lati and longi.
        lati = location.getLatitude();
        longi = location.getLongitude();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with endUpdates in onPause, so location updates run only while the screen is in
        // front.
        easyWayLocation.startLocation();

    }

    @Override
    protected void onPause() {
        super.onPause();
        easyWayLocation.endUpdates();
    }

    public void resendOTP() {
        // The extra token makes this a resend. A new onCodeSent replaces verificationId and token,
        // and the verify button keeps its submit behaviour.
        PhoneAuthProvider.getInstance().verifyPhoneNumber(complete_phone_number, 60, TimeUnit.SECONDS, this, mCallbacks, token);
    }


    private void verifyAuth(PhoneAuthCredential phoneAuthCredential) {
        // The listener is bound to this activity, so Firebase drops it if the activity stops
        // before the sign-in finishes.
        mAuth.signInWithCredential(phoneAuthCredential).addOnCompleteListener(this, task -> {
            lodding_view.cancel();
            if (task.isSuccessful()) {
                // The Firebase uid becomes the social id. First and last names are empty because a
                // phone login supplies none.
                checkUserProfile(task.getResult().getUser().getUid(), "", "","1");
            } else {
                Toast.makeText(Login_A.this, getString(R.string.wrong_otp), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void checkUserProfile(String socialId, String firstName, String lastName, String loginType) {

        JSONObject parameters= new JSONObject();
        try {
            // Only non-empty values are put, so the backend sees a missing key rather than a blank
            // one.
            if (!TextUtils.isEmpty(phone_number)){
                parameters.put("mobile_no", phone_number);
            }
            if (!TextUtils.isEmpty(loginType)){
                parameters.put("login_type", loginType);
            }
            if (!TextUtils.isEmpty(socialId)){
                parameters.put("social_id", socialId);
            }if (!TextUtils.isEmpty(email)){
                parameters.put("email_id", email);
            }
            // String.valueOf of a Double is never empty, so latitude and longitude are always
            // sent, as "0.0" before the first fix.
            if (!TextUtils.isEmpty(String.valueOf(lati))){
                parameters.put("latitude", String.valueOf(lati));
            }
            if (!TextUtils.isEmpty(String.valueOf(longi))) {
                parameters.put("longitude", String.valueOf(longi));
            }
            // Push and device tokens are read from SharedPrefUtil, which Save_user_data also fills
            // after a successful login.
            if (!TextUtils.isEmpty(new SharedPrefUtil(this).getString("FCM_TOKEN"))) {
                parameters.put("fcm", new SharedPrefUtil(this).getString("FCM_TOKEN"));
            }
            if (!TextUtils.isEmpty(String.valueOf(new SharedPrefUtil(this).getString("DEVICE_TOKEN")))) {
                parameters.put("device_token", new SharedPrefUtil(this).getString("DEVICE_TOKEN"));
            }
            // Every login from this screen reports device type "1".
            parameters.put("device_type","1");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiRequest.Call_Api(this, "https://api.sample.example/development/login", parameters, response -> {
            try {
                JSONObject responseObj = new JSONObject(response);
                String code = responseObj.optString("code");
                // optString turns both a numeric 200 and a string "200" into "200", so either form
                // matches.
                if (code.equals("200")) {
                    JSONObject userData = responseObj.getJSONObject("data").getJSONObject("user");
                    Save_user_data(this, userData);

                    Intent i = new Intent(Login_A.this, MainMenuActivity.class);
                    // Extras from the launching intent move on to the main menu, and
                    // setIntent(null) stops them being forwarded twice.
                    if(getIntent().getExtras()!=null){
                        i.putExtras(getIntent().getExtras());
                        setIntent(null);
                    }
                    startActivity(i);
                    overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                    finish();

                } else if (code.equals("401")){
                    // A 401 is handled as an unknown user. Create_P receives names, email, phone
                    // parts, login type and social id, and this activity stays on the back stack
                    // because finish is not called.
                    Intent intent = new Intent(this, Create_P.class);
                    intent.putExtra("f_name", firstName).putExtra("l_name", lastName).putExtra("email", email)
                            .putExtra("mobile",phone_number).putExtra("code", countryCodePicker.getSelectedCountryCode())
                    .putExtra("login_type",loginType).putExtra("social_id", socialId);
                    startActivity(intent);
                } else {
                    Toast.makeText(this, getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(this, getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** Keeps the signed-in user of a login or signup answer in both stores the app reads. */
    public static void Save_user_data(Context context, JSONObject userData) {
        new SharedPrefUtil(context).saveString("USER_ID", userData.optString("user_id"));
        new SharedPrefUtil(context).saveString("DEVICE_TOKEN", userData.optString("device_token"));
        new SharedPrefUtil(context).saveString("USER_NAME", userData.optString("username"));
        new SharedPrefUtil(context).saveString("FIRST_NAME", userData.optString("first_name"));
        new SharedPrefUtil(context).saveString("LAST_NAME", userData.optString("last_name"));
        new SharedPrefUtil(context).saveString("PROFILE_PIC", userData.optString("profile_pic"));
        new SharedPrefUtil(context).saveString("USER_PREF",userData.optString("user_prefrences"));
        new SharedPrefUtil(context).saveString("USER_REFERRAL",userData.optString("ref_code"));
        new SharedPrefUtil(context).saveString("USER_MOBILE",userData.optString("mobile_no"));
        new SharedPrefUtil(context).saveString("USER_YUVA", userData.optString("is_yuva_pay_registered"));
        new SharedPrefUtil(context).saveString("VIDEO_DEFAULT_LANG", userData.optString("video_default_lang"));

        // The "pref_name" file keeps a smaller copy of the user under its own keys, with api_token
        // taken from device_token and is_login set to true.
        SharedPreferences.Editor editor = context.getSharedPreferences("pref_name", MODE_PRIVATE).edit();
        editor.putString("u_id", userData.optString("user_id"));
        editor.putString("f_name", userData.optString("first_name"));
        editor.putString("l_name", userData.optString("last_name"));
        editor.putString("u_name", userData.optString("username"));
        editor.putString("u_pic", userData.optString("profile_pic"));
        editor.putString("api_token", userData.optString("device_token"));
        editor.putBoolean("is_login", true);
        editor.apply();
        editor.commit();
    }

    public void Open_Privacy_policy() {
        // Opens in whatever app handles ACTION_VIEW for web addresses.
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.sample.example/privacy-policy/"));
        startActivity(browserIntent);
    }

    public void Open_Terms_Condition() {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.sample.example/terms-and-conditions/"));
        startActivity(browserIntent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown thread, which would otherwise keep posting to a destroyed activity.
        timer.cancel();
    }

    @Override
    public void onEnterAnimationComplete() {
        super.onEnterAnimationComplete();
        // Fades the top view from fully transparent to opaque over 200 ms once the window's enter
        // transition is done.
        AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
        fadeIn.setDuration(200);
        top_view.startAnimation(fadeIn);
        top_view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // The top view is hidden first so it is not drawn during the exit animation.
        top_view.setVisibility(View.GONE);
        finish();
        overridePendingTransition(R.anim.in_from_top, R.anim.out_from_bottom);
    }

    /*
        FaceBook Login
    */
    public void Loginwith_FB() {
        // Starts the Facebook login. The callback registered just below is in place before the
        // result comes back through onActivityResult.
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "email"));
        FacebookSdk.sdkInitialize(getApplicationContext());
        // A new CallbackManager is made on each tap; onActivityResult forwards to whichever one is
        // newest.
        mCallbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(mCallbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        handleFacebookAccessToken(loginResult.getAccessToken());
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onError(FacebookException error) {
                        Toast.makeText(Login_A.this,"Login Error" + error.toString(),Toast.LENGTH_SHORT).show();

                    }
                });

    }

    private void handleFacebookAccessToken(AccessToken token) {
        // Turns the Facebook access token into a Firebase credential, so the Facebook user also
        // signs in to Firebase.
        AuthCredential credential = FacebookAuthProvider.getCredential(token.getToken());

        mAuth.signInWithCredential(credential).addOnCompleteListener(this, task -> {
            if (task.isSuccessful()) {

                // The loader covers the Graph request and is cancelled first thing in its
                // callback.
                Functions.Show_loader(Login_A.this, false, false);
                String profile_id = token.getUserId();

                // Fetches the logged-in Facebook user, limited to the fields set below. A null
                // object means the request failed.
                GraphRequest graphRequest = GraphRequest.newMeRequest(token, (object, response) -> {
                    Functions.cancel_loader();
                    if (object == null) {
                        Toast.makeText(Login_A.this, "Authentication failed.", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Log.d("resp", object.toString());

                    String first_name = "" + object.optString("first_name");
                    String last_name = "" + object.optString("last_name");

                    // The Facebook user id, not the Firebase uid, is the social id, with login
                    // type "2".
                    Change_Url_to_base64( profile_id + "", first_name, last_name, "https://graph.facebook.com/" + profile_id + "/picture?width=500&width=500",
                            "2");
                });

                Bundle parameters = new Bundle();
                parameters.putString("fields", "last_name,first_name,email");
                graphRequest.setParameters(parameters);
                graphRequest.executeAsync();
            } else {
                Functions.cancel_loader();
                // If sign in fails, display a message to the user.
                Toast.makeText(Login_A.this, "Authentication failed.", Toast.LENGTH_SHORT).show();
            }
        });

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 123 is the request code used by Sign_in_with_gmail for Google's chooser.
        if (requestCode == 123) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        } else if (mCallbackManager != null && requestCode != EasyWayLocation.LOCATION_SETTING_REQUEST_CODE) {
            mCallbackManager.onActivityResult(requestCode, resultCode, data);
        } else if (requestCode == EasyWayLocation.LOCATION_SETTING_REQUEST_CODE) {
            easyWayLocation.onActivityResult(resultCode);
        }
    }

    /*
    SignUp with gmail
   */
    public void Sign_in_with_gmail() {

        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        // Build a GoogleSignInClient with the options specified by gso.
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);


        // A cached Google account skips the chooser and goes straight to the backend with the same
        // values handleSignInResult would send.
        GoogleSignInAccount acct = GoogleSignIn.getLastSignedInAccount(this);
        if (acct != null) {

            // Stays the literal text "null" when the account has no photo.
            String Pic_url = "null";

            String personId = acct.getId();
            String personGivenName = "" + acct.getGivenName();

            String personFamilyName = "" + acct.getFamilyName();
            email = acct.getEmail();
            if (acct.getPhotoUrl() != null) {
                Pic_url = "" + acct.getPhotoUrl().toString();
            }

            // The Google account id is the social id, with login type "3". email is set just
            // above, so checkUserProfile includes email_id.
            Change_Url_to_base64(personId, personGivenName, personFamilyName, Pic_url,  "3");
        } else {
            Intent signInIntent = mGoogleSignInClient.getSignInIntent();
            startActivityForResult(signInIntent, 123);
        }
    }

    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            // getResult throws ApiException when sign-in failed or was cancelled; the catch below
            // shows a toast.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);

            if (account != null) {
                String Pic_url = "null";

                String personId = account.getId();
                String personGivenName = "" + account.getGivenName();

                String personFamilyName = "" + account.getFamilyName();
                email = account.getEmail();
                if (account.getPhotoUrl() != null) {
                    Pic_url = "" + account.getPhotoUrl().toString();
                }

                Change_Url_to_base64(personId, personGivenName, personFamilyName, Pic_url,  "3");

            }

        } catch (ApiException e) {
            // The ApiException status code indicates the detailed failure reason.
            Log.w("Error message", "signInResult:failed code=" + e.getStatusCode());
            Toast.makeText(Login_A.this, "Authentication failed.", Toast.LENGTH_SHORT).show();
        }
    }

    /*
    Continue the login with the social id and the sign up type
     */
    public void Change_Url_to_base64(String fb_id, String first_name, String last_name, String pic_url, String sign_up_type) {
        // Only the id, names and type are passed on; checkUserProfile decides between the main
        // menu and Create_P.
        checkUserProfile(fb_id, first_name, last_name, sign_up_type);
    }

    /*
    Call SignUp API
     */
    private void Call_Api_For_Signup(String fb_id, String first_name, String last_name, String pic_url, String sign_up_type) {
        // Reads the installed version name to send as "version".
        PackageInfo packageInfo = null;
        try {
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        String app_version = packageInfo.versionName;

        /*Calling SignUp Api*/
        JSONObject parameters = new JSONObject();

        try {
            parameters.put("fb_id", fb_id);
            parameters.put("first_name", "" + first_name);
            parameters.put("last_name", "" + last_name);
            // Gender is always "m" and device is always "android" in this request.
            parameters.put("gender", "m");
            parameters.put("version", app_version);
            parameters.put("signup_type", sign_up_type);
            parameters.put("device", "android");

            JSONObject jsonObject = new JSONObject();

            // The picture address goes inside a nested "image" object under "file_data".
            jsonObject.put("file_data", pic_url);
            parameters.put("image", jsonObject);


        } catch (JSONException e) {
            e.printStackTrace();
        }

        Functions.Show_loader(Login_A.this, false, false);
        ApiRequest.Call_Api(Login_A.this, "https://api.sample.example/development/signup", parameters, response -> {

            Functions.cancel_loader();
            Parse_signup_data(response);
        });
    }

    /*Parse Signup data
     */
    public void Parse_signup_data(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String code = jsonObject.optString("code");
            String msg = jsonObject.optString("msg");

            // On success "msg" holds an array of user rows; otherwise it is shown as text in a
            // toast.
            if (code.equals("200")) {

                // on success msg is an array of user rows
                JSONArray msg_array = jsonObject.getJSONArray("msg");
                // js is the first row
                JSONObject js = msg_array.getJSONObject(0);

                SharedPreferences.Editor editor = sharedPreferences.edit();
                // The first row's fb_id becomes u_id, and "tokon" from the answer is stored as
                // api_token.
                editor.putString("u_id", js.optString("fb_id"));
                editor.putString("f_name", js.optString("first_name"));
                editor.putString("l_name", js.optString("last_name"));
                editor.putString("u_name", js.optString("username"));
                editor.putString("u_gender", js.optString("gender"));
                editor.putString("u_pic", js.optString("profile_pic"));
                editor.putString("api_token", js.optString("tokon"));
                editor.putBoolean("is_login", true);
                editor.apply();
                editor.commit();

                // Reloads the in-memory user id from the same file so Variables matches what was
                // just saved.
                Variables.sharedPreferences = getSharedPreferences("pref_name", MODE_PRIVATE);
                Variables.user_id = Variables.sharedPreferences.getString("u_id", "");

                // Sets the shared reload flags in Variables to true before the main menu opens.
                Variables.Reload_my_videos = true;
                Variables.Reload_my_videos_inner = true;
                Variables.Reload_my_likes_inner = true;
                Variables.Reload_my_notification = true;
                top_view.setVisibility(View.GONE);
                finish();
                Intent i = new Intent(Login_A.this, MainMenuActivity.class);
                startActivity(i);
            } else {
                Toast.makeText(Login_A.this, "" + msg, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public void printKeyHash() {
        try {
            // Each signing certificate is hashed with the "SHA" digest, Base64-encoded and logged
            // under the tag "keyhash".
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                String KeyHash = Base64.encodeToString(md.digest(), Base64.DEFAULT);
                Log.i("keyhash", KeyHash);
            }
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    /**
     * Nothing happens here, so lati and longi keep their last values.
     */
    @Override
    public void locationCancelled() {
    }

    @Override
    public void locationOn() {
    }
}
