// Stand-in for Firebase Authentication's phone credential, which cannot be had here: a verification
// id with the code the user typed. It signs in only with the code sent for that id.
package com.google.firebase.auth;

import com.google.firebase.FirebaseException;

public class PhoneAuthCredential extends AuthCredential {

    private final String verification_id;
    private final String sms_code;

    PhoneAuthCredential(String verification_id, String sms_code) {
        this.verification_id = verification_id;
        this.sms_code = sms_code;
    }

    public String getSmsCode() {
        return sms_code;
    }

    @Override
    FirebaseUser signIn() throws FirebaseException {
        // Codes are never removed or timed out here, so a verification id stays usable, unlike
        // Firebase, where it expires.
        String[] sent = PhoneAuthProvider.sent_codes.get(verification_id);
        if (sent == null) {
            throw new FirebaseException("The verification ID used to create the phone auth credential is invalid.");
        }
        if (!sent[1].equals(sms_code)) {
            throw new FirebaseException("The sms verification code used to create the phone auth credential is invalid."
                    + " Please resend the verification code sms and be sure to use the verification code provided by the user.");
        }
        return new FirebaseUser("phone:" + sent[0], sent[0]);
    }
}
