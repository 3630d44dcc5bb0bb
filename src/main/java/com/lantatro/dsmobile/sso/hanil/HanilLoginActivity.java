/*
 * Runs single sign-on from intent extras: it hides the main scroll view, shows the config layout
 * and, when the id, pw and key_filename extras are all present, calls attemptLogin. attemptLogin
 * runs HanilGetJSONTask and blocks until it returns. parseResult then decides whether the server
 * accepted the credentials. On acceptance onLoginSuccess logs in through DSMLoginManager and runs
 * the document-deletion policies; on rejection, cancellation or a failed local login the activity
 * finishes.
 */
package com.lantatro.dsmobile.sso.hanil;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.lantatro.dsmobile.R;
import com.lantatro.dsmobile.activities.LoginActivity;
import com.lantatro.dsmobile.custom.DSMCustomPolicyManager;
import com.lantatro.dsmobile.manager.DSMLoginManager;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

public class HanilLoginActivity extends LoginActivity {
    private static final String TAG = "hanilLoginActivity";
    public ScrollView scrollView;
    public LinearLayout loginLayout;


    public String id;
    public String password2;
    public String keyFilename;
    public String pendingValue;
    public Context hanilContext;

    /**
     * get() blocks the calling thread, here the UI thread from onCreate, until the task returns or
     * its timer cancels it. A timeout arrives as CancellationException, which shows an error toast
     * and finishes the activity. InterruptedException and ExecutionException are only logged and
     * leave the activity open. The method returns false in every case.
     */
    @Override
    public boolean attemptLogin() {
        HanilGetJSONTask connection;
        connection = new HanilGetJSONTask(this.hanilContext);


        String result = "";

        try {
            connection.execute(id, password2);
            result = connection.get();

            boolean isValidateAutorization = parseResult(result);

            if (isValidateAutorization) {
                onLoginSuccess();
            } else {
                finish();
            }


        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (CancellationException e) {
            e.printStackTrace();
            Toast.makeText(hanilContext, R.string.error_dsm_login_attach, Toast.LENGTH_LONG).show();
            finish();
        }

        return false;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        hanilContext = this;
        mIntent = getIntent();

        scrollView = findViewById(R.id.mainscrollView);
        scrollView.setVisibility(View.GONE);

        loginLayout = findViewById(R.id.article_configInfo);
        loginLayout.setVisibility(View.VISIBLE);

        Bundle extras = getIntent().getExtras();
        // A missing extras bundle becomes an empty one, so all three values read as null and the
        // else branch shows the toast and finishes.
        if (extras == null) extras = new Bundle();


        id = extras.getString("id");
        password2 = extras.getString("pw");
        System.out.println("acme ID : " + id);
        keyFilename = extras.getString("key_filename");


        if (id != null && password2 != null && keyFilename != null) {
            attemptLogin();
        } else {

            Toast.makeText(hanilContext, "문서열람을 위한 인증이 필요합니다.", Toast.LENGTH_LONG).show();
            finish();
        }
    }


    /**
     * Expects {"dataSet":{"fields":{"RESULT":...,"RESULT_MSG":...}}}. A null result shows a toast
     * and returns false. RESULT equal to "OK", in any case, returns true. "FAIL" shows RESULT_MSG
     * in a toast and returns false. Any other RESULT value, or a missing key, returns false with
     * no toast. RESULT_MSG is read before RESULT is tested, so even an "OK" response without
     * RESULT_MSG throws JSONException and fails.
     */
    public final boolean parseResult(String result) {
        boolean isValidateAutorization = false;
        if (result == null) {
            Toast.makeText(hanilContext, R.string.error_dsm_login_attach, Toast.LENGTH_LONG).show();
            return false;
        }
        try {
            JSONObject jsonObject = new JSONObject(result);

            String Resultflag = jsonObject.getJSONObject("dataSet").getJSONObject("fields").getString("RESULT");
            String resultMsg = jsonObject.getJSONObject("dataSet").getJSONObject("fields").getString("RESULT_MSG");
            if(Resultflag.equalsIgnoreCase("OK")){
                isValidateAutorization = true;
            }else if(Resultflag.equalsIgnoreCase("FAIL")){
                Toast.makeText(hanilContext, "ACME: " + resultMsg, Toast.LENGTH_LONG).show();
                isValidateAutorization = false;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return isValidateAutorization;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key by returning true, so back does not close the activity. Every
        // other key goes to the superclass.
        switch (keyCode) {
            // Checking for the "back" key
            case KeyEvent.KEYCODE_BACK:
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Runs three check-then-delete steps in this order: the folder check with 7, the
     * expired-document policy with 7, then the folder check with 10. Each delete runs only when
     * its check returns true.
     */
    public final void deleteExpiredDocuments() {
        DSMCustomPolicyManager policyManager = new DSMCustomPolicyManager(hanilContext);

        if (policyManager.checkDelDocInfolder(7))
        {
            policyManager.doDelDocInfolder();
        }

        if (policyManager.checkDelExpiredDocPolicy(7)) {
            policyManager.doDelExpireDocPolicy();
        }

        if (policyManager.checkDelDocInfolder(10))
        {
            policyManager.doDelDocInfolder();
        }
    }

    /**
     * mHandler, getIP and getPort come from LoginActivity. A nonzero doLogin result finishes the
     * activity and skips the deletion policies. The deletions run only when the result is 0.
     */
    public final void onLoginSuccess() {
        DSMLoginManager loginManager = new DSMLoginManager(hanilContext, mHandler, id, " ", getIP(), getPort(), true);
        if (loginManager.doLogin() != 0) {
            finish();
            return;
        }
        deleteExpiredDocuments();
    }
}
