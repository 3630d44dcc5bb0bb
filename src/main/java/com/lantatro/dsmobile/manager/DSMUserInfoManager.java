/*
 * Takes a one-time snapshot of the logged-in user's profile from DSMPreference.dsPreference when
 * constructed; the getters return those values without reading the preferences again. Missing
 * strings become empty. A missing login time of 0 is formatted as the epoch start in the device
 * time zone.
 */
package com.lantatro.dsmobile.manager;

import android.content.Context;

import com.lantatro.dsmobile.utils.DSMPreference;

import java.sql.Date;
import java.text.SimpleDateFormat;

public class DSMUserInfoManager {

    public Context context;

    public String userName;
    public String loginId;
    public String groupName;
    public String positionName;
    public String mobileId;
    public String loginTime;

    public DSMUserInfoManager( Context context ){
        this.context = context;

        loadUserInfo();
    }

    /**
     * Uses the pattern year. month. day. hour:minute on a 24-hour clock, in the default time zone
     * and locale.
     */
    public final String formatDate ( long mTime ){
        Date date = new Date(mTime);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy. MM. dd. HH:mm");
        return sdf.format(date);
    }

    public final void loadUserInfo(){
        userName = DSMPreference.dsPreference.getString("preference_login_username","");
        loginId = DSMPreference.dsPreference.getString("preference_login_userid","");
        groupName = DSMPreference.dsPreference.getString("preference_login_groupname","");
        positionName = DSMPreference.dsPreference.getString("preference_login_dutyname","");
        mobileId =  DSMPreference.dsPreference.getString("preference_mobile_id","");
        // The stored value is epoch milliseconds and is turned into display text here, so the raw
        // time is not kept.
        loginTime =  formatDate(DSMPreference.dsPreference.getLong("preference_login_time", 0L));
    }

    public String getUserNameInfo(){
        return userName;
    }

    public String getLoginID(){
        return loginId;
    }

    public String getGroupInfo(){
        return groupName;
    }

    public String getPositionInfo(){
        return positionName;
    }

    public String getMobileId(){
        return mobileId;
    }

    public String getLoginTimeInfo(){
        return loginTime;
    }

}
