/*
 * Turns the platform fingerprint authentication callbacks into a two-method Callback, with toasts
 * for prints that are not recognized. A caller first checks statusFingerPrint, then calls
 * startListening, and later cancels with stopListening. Results reach the caller through
 * onAuthenticated on success and through onError on user cancel or any other error. A
 * FINGERPRINT_ERROR_CANCELED result reaches neither method.
 */
package com.lantatro.dsmobile.manager;

import android.annotation.TargetApi;
import android.app.KeyguardManager;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.widget.Toast;

import com.lantatro.dsmobile.R;

@TargetApi(23)
public class DSMFingerprintHandler extends FingerprintManager.AuthenticationCallback {

    public Context context;
    public FingerprintManager fingerprintManager;
    public CancellationSignal cancellationSignal;
    public KeyguardManager keyguardManager;
    public int LastError = 0;
    public Callback callback;
    public FingerprintManager.CryptoObject cryptoObject;

    public interface Callback
    {
        void onAuthenticated();
        void onError();

    }

    public DSMFingerprintHandler(Context context, FingerprintManager fingerprintManager, KeyguardManager keyguardManager, Callback callback) {
        this.context = context;
        this.fingerprintManager = fingerprintManager;
        this.keyguardManager = keyguardManager;
        this.callback = callback;
    }

    @Override
    public void onAuthenticationError(int errorCode, CharSequence errString) {
        // Every error code is recorded, including the cancel that is otherwise ignored.
        LastError = errorCode;

        if (errorCode == FingerprintManager.FINGERPRINT_ERROR_CANCELED){
            return;
        }
        if(errorCode == FingerprintManager.FINGERPRINT_ERROR_USER_CANCELED){
            callback.onError();
            return;
        }
        // Any error other than the two cancel codes shows its code and message, then ends
        // authentication through onError.
        Toast.makeText(context,"지문 인증 중 오류가 발생하였습니다. 지문 인증을 취소합니다. " +
                "에러코드:" + errorCode + " 메세지: " + errString.toString(), Toast.LENGTH_SHORT).show();
        callback.onError();
    }

    @Override
    public void onAuthenticationFailed() {
        Toast.makeText(context,R.string.dsm_fpa_not_recognized,Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        // The help text from the system is ignored; the same not-recognized toast is shown
        // instead.
        Toast.makeText(context,R.string.dsm_fpa_not_recognized,Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        callback.onAuthenticated();
    }

    /**
     * A fresh CancellationSignal is made for each attempt. Flags are 0, and a null handler means
     * callbacks arrive on the main looper.
     */
    public void startListening(FingerprintManager.CryptoObject cryptoObject) {
        this.cryptoObject = cryptoObject;
        cancellationSignal = new CancellationSignal();
        fingerprintManager.authenticate(cryptoObject, cancellationSignal, 0, this, null);
    }

    /**
     * Checks run in order, and the first failure wins: -1 means no hardware, -2 means no enrolled
     * prints, -3 means the lock screen is not secure. 1000 means all checks passed.
     */
    public int statusFingerPrint(){
        if( !fingerprintManager.isHardwareDetected()){
            return -1;
        }if (!fingerprintManager.hasEnrolledFingerprints()) {
            return -2;
        }

        if (!keyguardManager.isKeyguardSecure()) {
            return -3;
        }

        return 1000;
    }

    public void stopListening() {
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
            // Cleared after cancelling, so a second call does nothing until startListening runs
            // again.
            cancellationSignal = null;
        }
    }
}
