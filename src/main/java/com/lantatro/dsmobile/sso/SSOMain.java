package com.lantatro.dsmobile.sso;

import android.content.Intent;

/**
 * SSO 로그인 화면을 고르는 쪽이 제공하는 기능
 */
public interface SSOMain {

    /**
     * @return 이 고객사가 SSO 로그인을 쓰는지 여부
     */
    boolean isUsingEnable();

    /**
     * @return 고객사의 SSO 로그인 화면을 여는 Intent
     */
    Intent getStartSSOActivity();

}
