// Stand-in for Firebase Authentication's phone number provider, which cannot be had here: instead of
// an SMS it logs the 6-digit code (tag "PhoneAuthProvider") and then answers the callbacks on the
// main thread as the real service does. Only that code signs in for that verification id.
package com.google.firebase.auth;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.firebase.FirebaseException;

import java.security.SecureRandom;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

public class PhoneAuthProvider {

    private static final PhoneAuthProvider instance = new PhoneAuthProvider();
    private static final SecureRandom random = new SecureRandom();

    // verification id -> {phone number, code}
    static final Map<String, String[]> sent_codes = new ConcurrentHashMap<>();

    private final Handler main_handler = new Handler(Looper.getMainLooper());

    public static PhoneAuthProvider getInstance() {
        return instance;
    }

    public static PhoneAuthCredential getCredential(String verificationId, String smsCode) {
        return new PhoneAuthCredential(verificationId, smsCode);
    }

    public void verifyPhoneNumber(String phoneNumber, long timeout, TimeUnit unit, Activity activity,
                                  OnVerificationStateChangedCallbacks callbacks) {
        verifyPhoneNumber(phoneNumber, timeout, unit, activity, callbacks, null);
    }

    /**
     * The activity and the resend token are ignored, and onVerificationCompleted is never called;
     * Firebase uses the activity for reCAPTCHA checks and may complete verification itself by
     * instant verification or SMS auto-retrieval.
     */
    public void verifyPhoneNumber(String phoneNumber, long timeout, TimeUnit unit, Activity activity,
                                  OnVerificationStateChangedCallbacks callbacks, ForceResendingToken forceResendingToken) {
        if (phoneNumber == null || !phoneNumber.matches("\\+[1-9][0-9]{6,14}")) {
            main_handler.post(() -> callbacks.onVerificationFailed(new FirebaseException(
                    "The format of the phone number provided is incorrect. Please enter the phone number in a format"
                            + " that can be parsed into E.164 format. [ Invalid format. ]")));
            return;
        }
        String verification_id = UUID.randomUUID().toString();
        String code = String.format("%06d", random.nextInt(1000000));
        sent_codes.put(verification_id, new String[]{phoneNumber, code});
        Log.i("PhoneAuthProvider", "Verification code " + code + " sent to " + phoneNumber);
        main_handler.post(() -> callbacks.onCodeSent(verification_id, new ForceResendingToken()));
        // The timeout is used as given, with no upper limit, whereas Firebase caps auto-retrieval
        // at two minutes.
        main_handler.postDelayed(() -> callbacks.onCodeAutoRetrievalTimeOut(verification_id), unit.toMillis(timeout));
    }

    public static class ForceResendingToken {
        ForceResendingToken() {
        }
    }

    public abstract static class OnVerificationStateChangedCallbacks {

        public abstract void onVerificationCompleted(PhoneAuthCredential credential);

        public abstract void onVerificationFailed(FirebaseException e);

        public void onCodeSent(String verificationId, ForceResendingToken forceResendingToken) {
        }

        public void onCodeAutoRetrievalTimeOut(String verificationId) {
        }
    }
}
