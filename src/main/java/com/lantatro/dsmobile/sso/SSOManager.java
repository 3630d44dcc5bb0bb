package com.lantatro.dsmobile.sso;

import android.content.Context;
import android.content.Intent;

import com.lantatro.dsmobile.R;
import com.lantatro.dsmobile.activities.LoginActivity;
import com.lantatro.dsmobile.sso.activedirectory.skt.SKTLoginActivity;
import com.lantatro.dsmobile.sso.hanil.HanilLoginActivity;
import com.lantatro.dsmobile.sso.ktis.KTISLoginActivity;
import com.lantatro.dsmobile.sso.ktis.SSOUtil;
import com.lantatro.dsmobile.sso.skn.SKNLoginActivity;
import com.lantatro.dsmobile.sso.skons.SKONSLoginActivity;
import com.lantatro.dsmobile.sso.softech.SoftechLoginActivity;

/**
 * 고객사에 맞는 SSO 로그인 화면을 고른다.
 * The customer comes from the customerName resource, as FeatureManager reads it; the OAuth
 * variant is told by AppName, as MenuListFragment reads it. Any other customer uses no SSO.
 */
public class SSOManager implements SSOMain {

    public Context mContext;

    // 고객사의 SSO 로그인 화면, SSO 를 쓰지 않으면 null
    public Class<?> ssoActivity = null;

    public SSOManager(Context context) {
        this.mContext = context;

        String customerName = context.getString(R.string.customerName);

        if (customerName.equalsIgnoreCase("SKT")) {
            ssoActivity = SKTLoginActivity.class;
        } else if (customerName.equalsIgnoreCase("KTIS")) {
            ssoActivity = KTISLoginActivity.class;
        } else if (customerName.equalsIgnoreCase("SK네트웍스")) {
            ssoActivity = SKNLoginActivity.class;
        } else if (customerName.equalsIgnoreCase("Hanil")) {
            ssoActivity = HanilLoginActivity.class;
        } else if (customerName.equalsIgnoreCase("Softech")) {
            ssoActivity = SoftechLoginActivity.class;
        } else if (context.getString(R.string.AppName).equalsIgnoreCase("Example Network Services")) {
            ssoActivity = SKONSLoginActivity.class;
        }
    }

    @Override
    public boolean isUsingEnable() {
        return ssoActivity != null;
    }

    /**
     * Without SSO the plain login screen is returned, so callers that skip isUsingEnable still
     * get a login screen.
     */
    @Override
    public Intent getStartSSOActivity() {
        if (ssoActivity == null) {
            return new Intent(mContext, LoginActivity.class);
        }
        return new Intent(mContext, ssoActivity);
    }

    /**
     * KTIS keeps its own SSO session: with isSSOCheck the agent is asked again, otherwise the last
     * answer is used. A different SSO user means the DS login belongs to someone else. The other
     * variants check the user once and then log in to the DS server, so the DS login decides.
     */
    public boolean isSSOLoggedIn(boolean isSSOCheck) {
        if (ssoActivity == KTISLoginActivity.class) {
            boolean loggedIn = isSSOCheck ? SSOUtil.login(mContext) : SSOUtil.isLoggedIn;
            return loggedIn && !SSOUtil.isDifferentUser;
        }
        return true;
    }
}
