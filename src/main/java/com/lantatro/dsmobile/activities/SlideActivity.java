package com.lantatro.dsmobile.activities;

import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;

import androidx.fragment.app.FragmentTransaction;

import com.lantatro.dsmobile.R;
import com.lantatro.dsmobile.activities.slidemenu_module.MenuListFragment;
import com.lantatro.dsmobile.activities.slidemenu_module.SlidingFragmentActivity;
import com.lantatro.dsmobile.activities.slidemenu_module.SlidingMenu;
import com.lantatro.dsmobile.utils.DSMLogs;
import com.lantatro.dsmobile.utils.Util;

/**
 * Base for activities with a left sliding menu. The static slidingMenu is the menu of whichever
 * instance last ran startFragment or onResume.
 */
public abstract class SlideActivity extends SlidingFragmentActivity
{

    // 슬라이딩 메뉴
    public static SlidingMenu slidingMenu;

    // 화면 크기
    public DisplayMetrics displayMetrics;

    // 슬라이딩 메뉴에 표시되는 메뉴 조각
    public MenuListFragment mFrag;

    // 메뉴 조각이 추가되는 FT
    public FragmentTransaction mFt;

    // 로그에 표시되는 이 클래스의 태그
    public static String TAG = "SlideActivity";


    /**
     * 슬라이딩 메뉴의 현재 너비
     *
     * @return int
     */
    public final int calculateMenuWidth()
    {
        // Width and height swap on rotation, so the result depends on when displayMetrics was last
        // read.
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;

        // 슬라이딩 메뉴의 최소 너비
        int minWidth = 420;// 고정값
        // Fractions are truncated by the int cast, then raised to minWidth. Examples: phone
        // portrait 1080 gives 648; tablet landscape 1280 gives 384, raised to 420.
        int calW = minWidth;

        // 태블릿 여부와 화면 방향에 따라 화면 너비의 비율로 정한다.
        if (Util.isTablet(this))
        {
            if (screenWidth < screenHeight)
            {//세로방향
                calW = (int) (screenWidth * 0.4);
            }
            else
            {
                calW = (int) (screenWidth * 0.3);
            }
            if (calW < minWidth)
            {
                calW = minWidth;
            }
        }
        else
        {
            if (screenWidth < screenHeight)
            {//세로방향
                calW = (int) (screenWidth * 0.6);
            }
            else
            {
                calW = (int) (screenWidth * 0.4);
            }
            if (calW < minWidth)
            {
                calW = minWidth;
            }
        }
        // 화면 너비 이상이면 화면 너비보다 조금 작게 한다.
        if (calW >= screenWidth)
        {
            // Keeps part of the content visible. Example: a 400 px wide screen gets 420 from the
            // minimum, which is not below 400, so the result is 320.
            calW = screenWidth - 80;
        }
        DSMLogs.i(this, TAG, "checkScreenSize() screenWidth=" + screenWidth + " Height=" + displayMetrics.heightPixels + " result:" + calW);

        return calW;
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        DSMLogs.i(this, "SlideActivity", "onConfigurationChanged() in.");
        // Metrics must be re-read here so calculateMenuWidth sees the new orientation before
        // startFragment resizes the menu.
        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        startFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        DSMLogs.i(this, TAG, "onCreate() ");
        // 슬라이드 메뉴의 지정
        setBehindContentView(R.layout.menu_layout);

        // 화면 크기 읽기
        displayMetrics = new DisplayMetrics();
        // Must run before startFragment, because calculateMenuWidth reads displayMetrics and would
        // fail on null.
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // 슬라이드 조각 실행
        startFragment();
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onDestroy()
    {
        // 이 화면의 메뉴를 가리키고 있으면 놓아 준다
        if (slidingMenu == getSlidingMenu())
        {
            slidingMenu = null;
        }
        super.onDestroy();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // the screen come back to moves its own menu (another screen's startFragment took the field)
        slidingMenu = getSlidingMenu();
    }

    /**
     * 슬라이드 조각의 시작
     */
    public void startFragment()
    {
        DSMLogs.i(this, TAG, " startFragment() in!");
        mFt = getSupportFragmentManager().beginTransaction();
        // Each call builds a new fragment that replaces the one in menu_frame, so the menu list is
        // rebuilt on every configuration change.
        mFrag = new MenuListFragment();

        mFrag.setRetainInstance(true);
        mFt.replace(R.id.menu_frame, mFrag);
        // Allowing state loss avoids the exception a plain commit throws when called after the
        // state has been saved.
        mFt.commitAllowingStateLoss();

        // 슬라이딩 메뉴
        slidingMenu = getSlidingMenu();
        slidingMenu.setShadowWidthRes(R.dimen.shadow_width);
        // Recomputed on each call so the behind width follows the current screen size.
        slidingMenu.setBehindWidth(calculateMenuWidth());
        slidingMenu.setFadeDegree(0.35f);
        slidingMenu.setMode(SlidingMenu.LEFT); // 왼쪽 메뉴
        slidingMenu.setTouchModeAbove(1); // 전체 화면 터치
    }

}
