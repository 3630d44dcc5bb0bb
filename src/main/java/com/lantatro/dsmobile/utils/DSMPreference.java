/*
 * Sets up one app-wide SharedPreferences store whose entry names and values are encrypted with a
 * key held in the Android Keystore, and lists the entry names used with it. initDsPreference must
 * run before dsPreference is read: until then, and after a failed first setup, the field is null.
 * Keys holds only string constants, reached as DSMPreference.Keys.NAME without an instance.
 */
package com.lantatro.dsmobile.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.security.keystore.KeyGenParameterSpec;

import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKeys;

import java.io.IOException;
import java.security.GeneralSecurityException;

public class DSMPreference
{
  /**
   * Name of the preference file on disk; a different name would open a separate, empty store.
   */
  public static final String DSM_SHARED_PREFERENCE_NAME = "com.lantatro.DSforMobileSDK.preference";
  
  /**
   * Shared by all callers and replaced on each successful initDsPreference call; null until the
   * first one succeeds.
   */
  public static SharedPreferences dsPreference;

  // Sharedpreference : 환경설정값 암호화
  public static void initDsPreference(Context contexts){
    try {
      // Describes a 256-bit AES key for GCM that lives in the Android Keystore.
      KeyGenParameterSpec keyGenParameterSpec = MasterKeys.AES256_GCM_SPEC;
      // Reuses the keystore key under this alias if it exists and otherwise creates it, so
      // repeated calls and app restarts decrypt the same stored data.
      String masterKeyAlias = MasterKeys.getOrCreate(keyGenParameterSpec);

      // Opens or creates the file and wraps it, so reads and writes through dsPreference encrypt
      // and decrypt transparently. Names use deterministic AES256_SIV, so the same name always
      // maps to the same stored entry and can be looked up; values use AES256_GCM.
      dsPreference = EncryptedSharedPreferences.create(
              DSM_SHARED_PREFERENCE_NAME,
              masterKeyAlias,
              contexts,
              EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
              EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM);
    } catch (GeneralSecurityException | IOException e) {
      // Setup errors are only printed: dsPreference keeps its earlier value, null on a first call,
      // and the caller sees no exception.
      e.printStackTrace();
    }
  }

  /**
   * An inner class holding only compile-time constants, so its members are used without creating
   * any instance.
   */
  public class Keys
  {
    /**
     * Each string is the exact entry name in the store; changing one leaves values saved under the
     * old name unreachable.
     */
    public static final String DSM_PREFERENCE_AMS_PERMISSION_GRANTED = "preference_ams_permission_state";
    public static final String DSM_PREFERENCE_AMS_URL_INFO = "preference_ams_url_info";
    public static final String DSM_PREFERENCE_APP_VERSION = "preference_app_version";
    public static final String DSM_PREFERENCE_AUTO_DELETE_FILE = "preference_auto_delete_file";
    public static final String DSM_PREFERENCE_CAPTURE_ENABLE = "preference_capture_enable";
    public static final String DSM_PREFERENCE_CLIENT_CODE = "preference_client_code";
    public static final String DSM_PREFERENCE_CLIENT_NAME = "preference_client_name";
    public static final String DSM_PREFERENCE_CURRENT_ORIGINAL_FILE_PATH = "preference_current_original_filepath";
    public static final String DSM_PREFERENCE_DECRYPT_DOC = "preference_decrypt_doc";
    public static final String DSM_PREFERENCE_DELETE_DOCFILE_PERIOD = "preference_delete_docfile_period";
    public static final String DSM_PREFERENCE_DELETE_DOCFILE_POLICY = "preference_delete_docfile_policy";
    public static final String DSM_PREFERENCE_DELETE_TARGET_TYPE = "preference_delete_target_type";
    public static final String DSM_PREFERENCE_DEL_DOC_INFLDER = "preference_delete_doc_in_folder";
    public static final String DSM_PREFERENCE_DEL_DOC_INSTALL = "preference_del_doc_install";
    public static final String DSM_PREFERENCE_DEL_DOC_TYPE = "preference_delete_doc_type";
    public static final String DSM_PREFERENCE_DEL_DOC_UPDATE = "preference_del_doc_update";
    public static final String DSM_PREFERENCE_DOCINFO_CREATETIME = "preference_docinfo_createtime";
    public static final String DSM_PREFERENCE_DOCINFO_WRITERID = "preference_docinfo_writerid";
    public static final String DSM_PREFERENCE_DOC_EDIT_DISABLE = "preference_doc_edit_disable";
    public static final String DSM_PREFERENCE_DOC_SCREEN_MARK = "preference_doc_screen_mark";
    public static final String DSM_PREFERENCE_DOC_TRACKING_USE = "preference_doc_tracking_use";
    public static final String DSM_PREFERENCE_DSM_STATE = "preference_dsm_state";
    public static final String DSM_PREFERENCE_DS_KEY_ENCRYPTION_KEY = "preference_ds_key_encryption_key";
    public static final String DSM_PREFERENCE_FINGERPRINT_LOGIN = "preference_fingerprint_login";
    public static final String DSM_PREFERENCE_FORCE_WRITE = "preference_force_write";
    public static final String DSM_PREFERENCE_FP_LOGIN_STATE = "preference_fp_login_state";
    public static final String DSM_PREFERENCE_FP_SAVED_ID = "preference_fp_saved_id";
    public static final String DSM_PREFERENCE_KT_GETOLDID = "preference_kt_getoldid";
    public static final String DSM_PREFERENCE_LAST_LOGGEDIN_USER = "preference_last_loggedin_user";
    public static final String DSM_PREFERENCE_LOGINKEEP_AUTH = "preference_loginkeep_auth";
    public static final String DSM_PREFERENCE_LOGINKEEP_LOGOUT_TIME = "preference_loginkeep_logout_time";
    public static final String DSM_PREFERENCE_LOGINKEEP_TIME = "preference_loginkeep_time";
    public static final String DSM_PREFERENCE_LOGIN_DUTYNAME = "preference_login_dutyname";
    public static final String DSM_PREFERENCE_LOGIN_GROUPNAME = "preference_login_groupname";
    public static final String DSM_PREFERENCE_LOGIN_TIME = "preference_login_time";
    public static final String DSM_PREFERENCE_LOGIN_TOKEN = "preference_login_token";
    public static final String DSM_PREFERENCE_LOGIN_TOKEN_CNT = "preference_login_token_cnt";
    public static final String DSM_PREFERENCE_LOGIN_USERID = "preference_login_userid";
    public static final String DSM_PREFERENCE_LOGIN_USERNAME = "preference_login_username";
    public static final String DSM_PREFERENCE_MOBILE_ID = "preference_mobile_id";
    public static final String DSM_PREFERENCE_MOBILE_TOKEN = "preference_mobile_token";
    public static final String DSM_PREFERENCE_RECENT_READ_TIME = "preference_recent_read_time";
    public static final String DSM_PREFERENCE_SAVEAS_DISABLE = "preference_saveas_disable";
    public static final String DSM_PREFERENCE_SAVED_USERID = "preference_saved_userid";
    public static final String DSM_PREFERENCE_SELECTED_FILE = "preference_selected_file";
    public static final String DSM_PREFERENCE_SELECT_FOLDER = "preference_select_folder";
    /**
     * Each server address and its port are kept under separate names, so reading one server takes
     * two lookups.
     */
    public static final String DSM_PREFERENCE_SERVER_IP = "preference_server_ip";
    public static final String DSM_PREFERENCE_SERVER_PORT = "preference_server_port";
    public static final String DSM_PREFERENCE_SERVER_SECOND_IP = "preference_server_second_ip";
    public static final String DSM_PREFERENCE_SERVER_SECOND_PORT = "preference_server_second_port";
    public static final String DSM_PREFERENCE_SERVER_USERID = "preference_server_userid";
    public static final String DSM_PREFERENCE_SETTING_DISABLE = "preference_setting_disable";
    public static final String DSM_PREFERENCE_SET_DEBUGMODE = "preference_set_debugmode";
    public static final String DSM_PREFERENCE_STANDALONE_DISABLE = "preference_standalone_disable";
    public static final String DSM_PREFERENCE_USE_AUTO_LOGIN = "preference_use_auto_login";
    public static final String DSM_PREFERENCE_USE_LINKAGE_LIBRARY = "preference_use_linkage_library";
    public static final String DSM_PREFERENCE_USE_MKEY_MODE = "preference_use_mkey_mode";
    public static final String DSM_PREFERENCE_USE_OFFLINE_LOGIN = "preference_use_offline_login";
    public static final String DSM_PREFERENCE_USE_SVRSET_IN_FILE = "preference_use_svrset_in_file";
    public static final String DSM_PREFERENCE_USE_WEB_BROWSER = "preference_use_web_browser";
    /**
     * Unlike the other names this one lacks the preference_ prefix; it is looked up exactly as
     * written.
     */
    public static final String DSM_STATE_DSM_SERVICE_BIND = "dsm_service_bind";
  }
}
