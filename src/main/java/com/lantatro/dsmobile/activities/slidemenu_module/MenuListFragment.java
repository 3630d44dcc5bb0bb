/*
 * Builds and drives a slide-out menu of rows, each made of a container, a button and a label.
 * onCreateView looks up every row, routes all three views of a row to this fragment's onClick, and
 * sets up a hidden debug trigger. Each time the fragment resumes, it checks the login state. When
 * logged out, it may launch a login screen and may force a logout, then rebuilds the rows through
 * setUpdateList and updateMenuItems. Most row taps become index numbers passed to the hosting
 * activity's listener. The login, fingerprint and AMS rows instead start activities whose results
 * return to the hosting activity with request code 0.
 */
package com.lantatro.dsmobile.activities.slidemenu_module;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.lantatro.dsmobile.R;
import com.lantatro.dsmobile.activities.AMSViewActivity;
import com.lantatro.dsmobile.activities.FileManagerActivity;
import com.lantatro.dsmobile.activities.FingerPrintActivity;
import com.lantatro.dsmobile.activities.LoginActivity;
import com.lantatro.dsmobile.activities.modules.DSMCustomDialog;
import com.lantatro.dsmobile.activities.modules.DSMCustomListSelectedListener;
import com.lantatro.dsmobile.custom.DSMCustomPolicyManager;
import com.lantatro.dsmobile.feat.FeatureManager;
import com.lantatro.dsmobile.manager.DSMLoginManager;
import com.lantatro.dsmobile.sso.SSOManager;
import com.lantatro.dsmobile.sso.skons.SKONSLoginActivity;
import com.lantatro.dsmobile.utils.DSMLogs;
import com.lantatro.dsmobile.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * All three views of every row register this class as their click listener, so a tap anywhere on a
 * row reaches the same onClick branch.
 */
public class MenuListFragment extends Fragment implements View.OnClickListener {
    public LayoutInflater mLayoutInflater;
    /**
     * The hosting activity, cast in onAttach; every menu selection except the activity-launching
     * rows is reported through it as an index.
     */
    public DSMCustomListSelectedListener mListener;
    public ArrayList<String> mRowList;
    public DebugModeHandler mDebugModeHandler;

    public LinearLayout mWebbrowser_ll;
    public Button mWebbrowser_btn;
    public TextView mWebbrowser_tv;

    public LinearLayout mRecentlist_ll;
    public Button mRecentlist_btn;
    public TextView mRecentlist_tv;

    public LinearLayout mDoclist_ll;
    public Button mDoclist_btn;
    public TextView mDoclist_tv;

    public LinearLayout mFingerPrint_ll;
    public Button mFingerPrint_btn;
    public TextView mFingerPrint_tv;

    public LinearLayout mUserInfo_ll;
    public Button mUserInfo_btn;
    public TextView mUserInfo_tv;

    public LinearLayout mLogin_ll;
    public Button mLogin_btn;
    public TextView mLogin_tv;

    public ImageView mDebugImageView;

    // AMS menu
    public LinearLayout mAsmsMenu_ll;

    public LinearLayout mAmsWaitList_ll;
    public Button mAmsWaitList_btn;
    public TextView mAmsWaitList_tv;

    public LinearLayout mAmsAcceptedList_ll;
    public Button mAmsAcceptedList_btn;
    public TextView mAmsAcceptedList_tv;

    public LinearLayout mAmsDeniedList_ll;
    public Button mAmsDeniedList_btn;
    public TextView mAmsDeniedList_tv;

    public HashMap<String, String> hashMap;

    public SSOManager mSSOManager;
    /**
     * Set to the hosting activity in onCreateView, before onResume and any click can use it.
     */
    public Context mContext;

    /**
     * Fails fast at attach time if the host does not implement the listener interface, so later
     * onListSelected calls cannot hit a failed cast.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mListener = (DSMCustomListSelectedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnURLSelectedListener");
        }
    }

    @Override
    public void onClick(View view) {
        // The container, button and label ids of a row share one branch. Indexes 0 to 3 go to the
        // listener for web browser, document list, recent list and user info. Rows whose listeners
        // updateMenuItems removed never reach this method.
        switch (view.getId()) {
            case R.id.webbrowser_btn:
            case R.id.webbrowser_ll:
            case R.id.webbrowser_tv:
                mListener.onListSelected(0);
                break;

            case R.id.doclist_btn:
            case R.id.doclist_ll:
            case R.id.doclist_tv:
                mListener.onListSelected(1);
                break;

            case R.id.recentlist_btn:
            case R.id.recentlist_ll:
            case R.id.recentlist_tv:
                mListener.onListSelected(2);
                break;

            case R.id.userinfoBtn:
            case R.id.userinfo_ll:
            case R.id.userinfo_tv:
                mListener.onListSelected(3);
                break;

            case R.id.fingerprintBtn:
            case R.id.fingerprintLl:
            case R.id.fingerprintTv:
                startFingerPrintLogin();
                break;

            case R.id.loginBtn:
            case R.id.login_ll:
            case R.id.login_tv:
                startLogin();
                break;

            // Each AMS row opens the same activity and differs only in the code passed to
            // startAmsView.
            case R.id.ams_waitingListBtn:
            case R.id.ams_waitingList_ll:
            case R.id.ams_waitingList_tv:
                startAmsView("D");
                break;
            case R.id.ams_acceptedListBtn:
            case R.id.ams_acceptedList_ll:
            case R.id.ams_acceptedList_tv:
                startAmsView("C");
                break;

            case R.id.ams_deniedListBtn:
            case R.id.ams_deniedList_ll:
            case R.id.ams_deniedList_tv:
                startAmsView("R");
                break;

            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater mInflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in a field because onResume, the login helpers and the logout listener all read
        // mContext rather than calling getActivity again.
        mContext = getActivity();
        DSMLogs.i(mContext, "MenuListFragment", "onCreateView()");
        View view = mInflater.inflate(R.layout.fragment_menu_list, null);
        mHelper = new SlidingActivityHelper(getActivity());

        // #NOTE easter egg
        mDebugImageView = (ImageView) view.findViewById(R.id.debug_imageview);

        // Finds every row and attaches click listeners to all of them. The fingerprint, AMS and
        // login rows are re-gated later by updateMenuItems when onResume runs.
        View menuView = initMenuViews(view);

        mDebugModeHandler = new DebugModeHandler(getActivity());
        mSSOManager = new SSOManager(mContext);
        // Every tap on the debug image is forwarded to the handler, which decides what a run of
        // taps means.
        mDebugImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mDebugModeHandler.onTouched();
            }
        });

        return menuView;
    }

    @Override
    public void onResume() {
        super.onResume();
        DSMLogs.i(getActivity(), "MenuListFragment", "onResume()");
        // The logged-out branch may start a login activity, may force a logout, and always ends by
        // drawing the logged-out menu. The logged-in branch only redraws the menu.
        if (!Util.isLoggedIn(mContext, false)) {
            DSMCustomPolicyManager policyManager = new DSMCustomPolicyManager(mContext);
            DSMLoginManager dsmLoginManager = new DSMLoginManager(mContext);

            // For these two app names, and only while FileManagerActivity.bCallLogin is set, a
            // login screen opens when the keep-login check fails. The second name opens its SSO
            // login screen only if the required package is installed.
            if (mContext.getString(R.string.AppName).equalsIgnoreCase("Example Telecom")
                    && FileManagerActivity.bCallLogin) {
                if (Util.checkKeepLoginTime(mContext, false)) {

                } else {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    getActivity().startActivityForResult(intent, 0);
                }
            }

            if (mContext.getString(R.string.AppName).equalsIgnoreCase("Example Network Services")
                    && FileManagerActivity.bCallLogin) {
                if (Util.checkKeepLoginTime(mContext, false)) {

                } else {
                    if (Util.isAppInstalled(mContext, "com.cyrivan.smartwork.neosoauth")) {
                        Intent intent = new Intent(mContext, SKONSLoginActivity.class);
                        getActivity().startActivityForResult(intent, 0);
                    }
                }
            }

            // Log out unless auto login is enabled or the app is exempt
            if (policyManager.isDsmAutoLogin() || mContext.getString(R.string.AppName).equalsIgnoreCase("Example Steel")) {

            } else {
                // Skipped when the auto-login policy is on or the app name matches the exempt
                // name, so a stored session survives there.
                dsmLoginManager.setLogout();
            }
            setUpdateList(false);
        } else {
            setUpdateList(true);
        }
    }

    /**
     * callBy 1 is passed as an int extra; the result returns to the hosting activity with request
     * code 0.
     */
    public final void startFingerPrintLogin() {
        Intent intent = new Intent(mContext, FingerPrintActivity.class);
        intent.putExtra("callBy", 1);
        getActivity().startActivityForResult(intent, 0);
    }

    public final void startLogin() {
        // If logged in, the tap shows a logout confirmation handled by mLogoutListener. Otherwise
        // it reports index 4 to the listener and then opens either the SSO login activity or
        // LoginActivity.
        if (Util.isLoggedIn(mContext, false)) {
            String title = mContext.getString(R.string.isLogout);
            String msg = mContext.getString(R.string.isLogoutConfirm);
            new DSMCustomDialog(mContext, title, msg, mLogoutListener, null, false).show();
        } else {
            mListener.onListSelected(4);
            if (mSSOManager.isUsingEnable()) {
                Intent link = mSSOManager.getStartSSOActivity();

                link.putExtra("callBy", 1);
                getActivity().startActivityForResult(link, 0);

            } else {
                Intent intent = new Intent(mContext, LoginActivity.class);
                intent.putExtra("callBy", 1);

                // trylogin 1 is added only when the login session service is not running.
                if (!Util.isRunningService(
                        "com.lantatro.dsmobile.manager.DSMLoginSessionManager", mContext)) {
                    intent.putExtra("trylogin", 1);
                }
                getActivity().startActivityForResult(intent, 0);
            }
        }
    }

    /**
     * Runs on confirmation from the logout dialog. The label changes, the toast shows and index 5
     * reaches the listener only when setLogout returns true; on false the menu stays as it was.
     */
    public View.OnClickListener mLogoutListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            DSMLoginManager loginMgr = new DSMLoginManager(mContext);
            if (loginMgr.setLogout()) {
                mLogin_tv.setText(mContext.getString(R.string.login));
                Toast.makeText(mContext, mContext.getString(R.string.DoneLogout),
                        Toast.LENGTH_SHORT).show();
                mListener.onListSelected(5);
            }
        }
    };

    public SlidingActivityHelper mHelper;

    /**
     * The web browser row is hidden when logged out. When logged in, it is made visible only if a
     * default URL exists; otherwise its visibility is left unchanged.
     */
    public void setUpdateList(boolean isLogin) {
        if (isLogin) {
            DSMCustomPolicyManager policyManager = new DSMCustomPolicyManager(mContext);
            String webUrl = policyManager.getWebBrowserDefaultURL();
            if (webUrl != null) {
                mWebbrowser_ll.setVisibility(View.VISIBLE);
            }
        } else {

            mWebbrowser_ll.setVisibility(View.GONE);
        }
        updateMenuItems(isLogin);
    }

    /**
     * Assumes the inflated layout contains every id below; a missing id would make the following
     * setOnClickListener call throw.
     */
    public final View initMenuViews(View v) {
        mWebbrowser_ll = (LinearLayout) v.findViewById(R.id.webbrowser_ll);
        mWebbrowser_btn = (Button) v.findViewById(R.id.webbrowser_btn);
        mWebbrowser_tv = (TextView) v.findViewById(R.id.webbrowser_tv);
        mWebbrowser_ll.setOnClickListener(this);
        mWebbrowser_btn.setOnClickListener(this);
        mWebbrowser_tv.setOnClickListener(this);

        mDoclist_ll = (LinearLayout) v.findViewById(R.id.doclist_ll);
        mDoclist_btn = (Button) v.findViewById(R.id.doclist_btn);
        mDoclist_tv = (TextView) v.findViewById(R.id.doclist_tv);
        mDoclist_ll.setOnClickListener(this);
        mDoclist_btn.setOnClickListener(this);
        mDoclist_tv.setOnClickListener(this);

        mUserInfo_ll = (LinearLayout) v.findViewById(R.id.userinfo_ll);
        mUserInfo_btn = (Button) v.findViewById(R.id.userinfoBtn);
        mUserInfo_tv = (TextView) v.findViewById(R.id.userinfo_tv);
        mUserInfo_ll.setOnClickListener(this);
        mUserInfo_btn.setOnClickListener(this);
        mUserInfo_tv.setOnClickListener(this);

        mRecentlist_ll = (LinearLayout) v.findViewById(R.id.recentlist_ll);
        mRecentlist_btn = (Button) v.findViewById(R.id.recentlist_btn);
        mRecentlist_tv = (TextView) v.findViewById(R.id.recentlist_tv);
        mRecentlist_ll.setOnClickListener(this);
        mRecentlist_btn.setOnClickListener(this);
        mRecentlist_tv.setOnClickListener(this);

        mLogin_ll = (LinearLayout) v.findViewById(R.id.login_ll);
        mLogin_btn = (Button) v.findViewById(R.id.loginBtn);
        mLogin_tv = (TextView) v.findViewById(R.id.login_tv);
        mLogin_ll.setOnClickListener(this);
        mLogin_btn.setOnClickListener(this);
        mLogin_tv.setOnClickListener(this);

        mFingerPrint_ll = (LinearLayout) v.findViewById(R.id.fingerprintLl);
        mFingerPrint_btn = (Button) v.findViewById(R.id.fingerprintBtn);
        mFingerPrint_tv = (TextView) v.findViewById(R.id.fingerprintTv);
        mFingerPrint_ll.setOnClickListener(this);
        mFingerPrint_btn.setOnClickListener(this);
        mFingerPrint_tv.setOnClickListener(this);

        // AMS menu
        mAsmsMenu_ll = (LinearLayout) v.findViewById(R.id.ams_mobileapprove_ll);

        mAmsWaitList_ll = (LinearLayout) v.findViewById(R.id.ams_waitingList_ll);
        mAmsWaitList_btn = (Button) v.findViewById(R.id.ams_waitingListBtn);
        mAmsWaitList_tv = (TextView) v.findViewById(R.id.ams_waitingList_tv);
        mAmsWaitList_ll.setOnClickListener(this);
        mAmsWaitList_btn.setOnClickListener(this);
        mAmsWaitList_tv.setOnClickListener(this);

        mAmsAcceptedList_ll = (LinearLayout) v.findViewById(R.id.ams_acceptedList_ll);
        mAmsAcceptedList_btn = (Button) v.findViewById(R.id.ams_acceptedListBtn);
        mAmsAcceptedList_tv = (TextView) v.findViewById(R.id.ams_acceptedList_tv);
        mAmsAcceptedList_ll.setOnClickListener(this);
        mAmsAcceptedList_btn.setOnClickListener(this);
        mAmsAcceptedList_tv.setOnClickListener(this);

        mAmsDeniedList_ll = (LinearLayout) v.findViewById(R.id.ams_deniedList_ll);
        mAmsDeniedList_btn = (Button) v.findViewById(R.id.ams_deniedListBtn);
        mAmsDeniedList_tv = (TextView) v.findViewById(R.id.ams_deniedList_tv);
        mAmsDeniedList_ll.setOnClickListener(this);
        mAmsDeniedList_btn.setOnClickListener(this);
        mAmsDeniedList_tv.setOnClickListener(this);

        return v;
    }

    /**
     * First blanks the fingerprint and AMS rows: text, listeners and the fingerprint icon. They
     * come back only if their conditions hold below, so any call never leaves them active from an
     * earlier state. The AMS section is hidden with them and shown again when AMS is granted.
     */
    public final void updateMenuItems(boolean isLogin) {

        /**
         * init Delete Menu
         */
        mFingerPrint_tv.setText("");
        mFingerPrint_btn.setBackgroundResource(0);
        mFingerPrint_ll.setOnClickListener(null);
        mFingerPrint_btn.setOnClickListener(null);
        mFingerPrint_tv.setOnClickListener(null);

        mAsmsMenu_ll.setVisibility(LinearLayout.GONE);
        mAmsWaitList_tv.setText("");
        mAmsWaitList_ll.setOnClickListener(null);
        mAmsWaitList_btn.setOnClickListener(null);
        mAmsWaitList_tv.setOnClickListener(null);

        mAmsAcceptedList_tv.setText("");
        mAmsAcceptedList_ll.setOnClickListener(null);
        mAmsAcceptedList_btn.setOnClickListener(null);
        mAmsAcceptedList_tv.setOnClickListener(null);

        mAmsDeniedList_tv.setText("");
        mAmsDeniedList_ll.setOnClickListener(null);
        mAmsDeniedList_btn.setOnClickListener(null);
        mAmsDeniedList_tv.setOnClickListener(null);
        // In the logged-in path the login row becomes a logout row, unless the feature flag
        // disables the logout button while the policy state is offline. In that case the row is
        // blanked and made inert like the cleared rows above.
        if (isLogin) {
            FeatureManager fm = new FeatureManager(mContext);
            DSMCustomPolicyManager policyManager = new DSMCustomPolicyManager(mContext);
            if(fm.isLogoutBtnDisable() && policyManager.isDSMStateOffline()){
                mLogin_tv.setText("");
                mLogin_btn.setBackgroundResource(0);
                mLogin_ll.setOnClickListener(null);
                mLogin_btn.setOnClickListener(null);
                mLogin_tv.setOnClickListener(null);

            }else{
                mLogin_tv.setText(mContext.getString(R.string.logout));
                mLogin_btn.setBackgroundResource(R.drawable.circle_red);
                mLogin_ll.setOnClickListener(this);
                mLogin_btn.setOnClickListener(this);
                mLogin_tv.setOnClickListener(this);
            }


            // The fingerprint row appears only on API 23 or higher with the policy enabled. Its
            // label offers removal if a fingerprint is already registered, otherwise registration.
            if (policyManager.isFingerprintLogin() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ) {
                mFingerPrint_ll.setOnClickListener(this);
                mFingerPrint_btn.setOnClickListener(this);
                mFingerPrint_tv.setOnClickListener(this);

                mFingerPrint_btn.setBackgroundResource(R.drawable.circle_green);
                if (policyManager.isRegFingerprint()) {
                    mFingerPrint_tv.setText(R.string.fingerprintRemove);
                } else {
                    mFingerPrint_tv.setText(R.string.fingerprintRegist);
                }
            }

            // Shows the AMS section and restores the listener and title of its three rows. Their
            // buttons keep their backgrounds, since the reset above does not clear those.
            if (policyManager.isGrantedAMS()) {

                mAsmsMenu_ll.setVisibility(LinearLayout.VISIBLE);

                mAmsWaitList_ll.setOnClickListener(this);
                mAmsWaitList_btn.setOnClickListener(this);
                mAmsWaitList_tv.setOnClickListener(this);
                mAmsWaitList_tv.setText(R.string.ams_list_title_wait);

                mAmsAcceptedList_ll.setOnClickListener(this);
                mAmsAcceptedList_btn.setOnClickListener(this);
                mAmsAcceptedList_tv.setOnClickListener(this);

                mAmsAcceptedList_tv.setText(R.string.ams_list_title_approval);

                mAmsDeniedList_ll.setOnClickListener(this);
                mAmsDeniedList_btn.setOnClickListener(this);
                mAmsDeniedList_tv.setOnClickListener(this);

                mAmsDeniedList_tv.setText(R.string.ams_list_title_rejection);
            }

        } else {
            // When logged out, only the login row is restored, shown as a login action. The
            // fingerprint and AMS rows stay cleared.
            mLogin_tv.setText(mContext.getString(R.string.login));
            mLogin_btn.setBackgroundResource(R.drawable.circle_blue);
            mLogin_ll.setOnClickListener(this);
            mLogin_btn.setOnClickListener(this);
            mLogin_tv.setOnClickListener(this);
        }
    }

    /**
     * Unlike the other launches, callBy here holds a String code rather than the int 1.
     */
    public final void startAmsView(String navBtnType) {
        Intent intent = new Intent(mContext, AMSViewActivity.class);
        // navBtnType : "D" - waitList, "R" - rejectionList, "C" - acceptedList
        intent.putExtra("callBy", navBtnType);
        getActivity().startActivityForResult(intent, 0);
    }

    public boolean hasNavBar(Resources resources) {

        // getIdentifier returns 0 when the platform has no such boolean resource. The id > 0 check
        // then returns false without calling getBoolean, which would throw for id 0.
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");

        return id > 0 && resources.getBoolean(id);

    }

}
