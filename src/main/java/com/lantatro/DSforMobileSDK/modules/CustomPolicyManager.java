/*
 * Loads per-user custom policies from a server into an in-memory list and copies each known policy
 * into the shared preferences held by Util.dsPreference, where other code reads them by key.
 * init() builds the list from one general request and two keyed requests, then calls setup().
 * setup() walks the list and passes each policy id to setup(String). That method picks the branch
 * for the id, looks the bean up again through getCustomPolicy, and writes either the parsed value
 * or a fixed default (false, -1 or null) before committing. For each id that reaches
 * setup(String), the value from an earlier run is overwritten. Preference keys for ids absent from
 * the list are never touched.
 */
package com.lantatro.DSforMobileSDK.modules;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.lantatro.DSforMobileSDK.beans.CustomPolicyBean;
import com.lantatro.DSforMobileSDK.utils.DSMLog;
import com.lantatro.packet.PacketException;
import com.lantatro.util.Util;

import java.util.List;

/**
 * Holds three pieces of state shared by its methods: the policy list written by init() and read by
 * every lookup, plus the context and user id given to the constructor. Callers must run init(), or
 * fill customPolicyArray themselves, before setup() or getCustomPolicy can find anything.
 */
public class CustomPolicyManager{

        /**
         * Used as the tag for both android.util.Log, in init(), and DSMLog, everywhere else.
         */
        public final String logTag = "CustomPolicyManager";

        /**
         * Set by init(), or directly by callers since it is public. It stays null until the first
         * request returns, and until then getCustomPolicy returns null and setup() only logs an
         * error. Entries keep request order and duplicates are kept, but lookups use the first
         * match.
         */
        public List<CustomPolicyBean> customPolicyArray = null;

        /**
         * Policy ids that setup(String) handles. They are instance fields, not static constants,
         * so outside code needs an instance to read them. setup(String) matches them ignoring
         * case, but getCustomPolicy compares bean ids exactly. A caller passing a differently
         * cased id therefore enters the branch, finds no bean, writes the default and gets false.
         */
        public final String POLICY_DSM_SETTING_DISABLE = "DSM_SETTING_DISABLE";
        public final String POLICY_DSM_DELETE_DOCFILE_POLICY = "DSM_DELETE_DOCFILE_POLICY";
        public final String POLICY_DSM_DELETE_DOCFILE_PERIOD = "DSM_DELETE_DOCFILE_PERIOD";
        public final String POLICY_DSM_DELETE_TARGET_TYPE = "DSM_DELETE_TARGET_TYPE";
        public final String POLICY_DSM_DOC_EDIT_DISABLE = "DSM_DOC_EDIT_DISABLE";
        public final String POLICY_DSM_CAPTURE_ENABLE = "DSM_CAPTURE_ENABLE";
        public final String POLICY_DSM_KT_GETOLDID = "DSM_KT_GETOLDID";


        public final String POLICY_DSM_DEL_DOC_INFOLDER          = "DSM_DEL_DOC_INFOLDER";
        public final String POLICY_DSM_DEL_DOC_TYPE              = "DSM_DEL_DOC_TYPE";
        public final String POLICY_DSM_SELECT_FOLDER             = "DSM_SELECT_FOLDER";
        public final String POLICY_DSM_USE_MKEY_MODE             = "DSM_USE_MKEY_MODE";
        public final String POLICY_DSM_USE_AUTO_LOGIN                = "DSM_USE_AUTO_LOGIN";
        public final String POLICY_DSM_FINGERPRINT_LOGIN             = "DSM_FINGERPRINT_LOGIN";
        public final String POLICY_DSM_STANDALONE_DISABLE            = "DSM_STANDALONE_DISABLE";
        public final String POLICY_DSM_SAVEAS_DISABLE                = "DSM_SAVEAS_DISABLE";
        public final String POLICY_DSM_OFFLINE_LOGIN                 = "DSM_OFFLINE_LOGIN";
        public final String POLICY_DSM_SET_DEBUGMODE             = "DSM_SET_DEBUGMODE";
        public final String POLICY_DSM_USE_WEB_BROWSER           = "DSM_USE_WEB_BROWSER";
        public final String POLICY_DSM_DECRYPT_DOC           = "DSM_DECRYPT_DOC";
        public final String POLICY_DSM_FORCE_WRITE           = "DSM_FORCE_WRITE";
        public final String POLICY_DSM_DOC_TRACKING_USE           = "DSM_DOC_TRACKING_USE";
        public final String POLICY_DSM_DOC_SCREEN_MARK           = "DSM_DOC_SCREEN_MARK";
        public final String POLICY_DSM_AMS_SVR_URL_INFO           = "DSM_AMS_SVR_URL_INFO";

        /**
         * These two ids are fetched by their own requestCustomPolicyEx calls in init() and
         * appended after the general list, so setup() handles them last.
         */
        public final String POLICY_DS_CUSTOM_HEADER_KEY = "DS_CUSTOM_HEADER_KEY";
        public final String POLICY_DS_KEY_ENCRYPTION_KEY = "DS_KEY_ENCRYPTION_KEY";

        /**
         * Both are set only by the constructor. context goes to DSMNetworkManager in init().
         * userId is sent with every request and compared with the DSM_KT_GETOLDID value.
         */
        public Context context = null;
        public String userId = null;

        /**
         * Only stores its arguments. No request is made, and customPolicyArray stays null until
         * init() runs.
         */
        public CustomPolicyManager(Context context, String userId){
                this.context = context;
                this.userId = userId;

        }

        /**
         * 리턴: 해당 정책 아이디에 대한 CustomPolicyBean
         * @param policyId 정책아이디
         * @return 해당 정책의 CustomPolicyBean
         */
        public CustomPolicyBean getCustomPolicy(String policyId){
                // Returns null in two cases: the list is not loaded, or no bean has this id.
                // setup(String) treats both the same way, by writing the default.
                if(customPolicyArray == null){
                        return null;
                }
                CustomPolicyBean findedPolicy = null;
                // Linear scan in list order using case-sensitive equals. The first bean with the
                // id wins, so a later duplicate is never returned. A scan of n entries costs up to
                // n comparisons per call.
                for(CustomPolicyBean p :customPolicyArray){
                        if(p.getPolicyId().equals(policyId)){
                                findedPolicy = p;
                                break;
                        }
                }
                return findedPolicy;
        }

        /**
         * 커스텀 정책 리스트를 반환한다
         * @return 커스텀 정책 리스트
         */
        public List<CustomPolicyBean> getCustomPolicyAll(){
                // Returns the field itself, not a copy. A caller that adds or removes entries
                // changes what getCustomPolicy and setup() see. The result is null before a
                // successful init().
                return customPolicyArray;
        }

        /**
         * 서버에 요청하여 커스텀 정책 값들을 설정한다
         */
        public void init(){

                // A new network manager is built for each call, and nothing from it is kept after
                // init() returns.
                DSMNetworkManager networkManager = new DSMNetworkManager(context);
                try {
                        // Replaces the whole list, so policies from an earlier init() are dropped.
                        // The fixed arguments are passed as they stand. If this call throws, the
                        // assignment never happens and the field keeps its previous value, which
                        // is null on a first run.
                        customPolicyArray = networkManager.requestCustomPolicy("U", userId, "", "", "05");

                        // The keyed results are appended to the list returned by the call above.
                        // If a later request throws, the entries gathered so far remain, and
                        // setup() still runs on them.
                        List<CustomPolicyBean> policyList = networkManager.requestCustomPolicyEx(userId, POLICY_DS_CUSTOM_HEADER_KEY);
                        for(CustomPolicyBean policy : policyList) {
                                customPolicyArray.add(policy);
                        }

                        // Runs only after the header-key request has returned. A failure in that
                        // request skips this one too, because both share one try block.
                        policyList = networkManager.requestCustomPolicyEx(userId, POLICY_DS_KEY_ENCRYPTION_KEY);
                        for(CustomPolicyBean policy : policyList) {
                                customPolicyArray.add(policy);
                        }
                }catch (PacketException e){
                        // The exception is only logged and init() returns normally. The caller
                        // gets no failure signal beyond a list that may be null or only partly
                        // filled.
                        Log.e(logTag, "Request custom policy POLICY_DSM_SETTING_DISABLE fail", e);
                }

                // Runs even after a failed request, so preferences are refreshed from whatever
                // list exists. With a null list it only logs.
                setup();
        }

        /**
         * 커스톰 정책을 동작시킨다.
         */
        public void setup(){
                // With a null list nothing is written, and every preference keeps the value from
                // an earlier setup.
                if(customPolicyArray != null) {
                        // Index loop over the live list. Each entry's id goes back through
                        // setup(String), which looks the bean up again by id. With two entries
                        // sharing an id, the first bean's value is written twice and the second
                        // bean is never used. Return values are ignored, so a single policy that
                        // fails is not reported.
                        for (int i = 0; i < customPolicyArray.size(); i++) {
                                setup(customPolicyArray.get(i).getPolicyId());
                        }
                } else {
                        DSMLog.e(logTag, "setup() customPolicyArray is null!");
                }
        }

        /**
         * 커스톰 정책을 동작시킨다.
         * @param policyId 정책 ID
         * @return 정책설정 성공여부
         */
        public boolean setup(String policyId){

                // Logged for every call, including ids that no branch handles.
                DSMLog.d(logTag, "setup policy id : " + policyId);
                // May be null when the list is not loaded or the id is absent. Each branch checks
                // this before reading the bean.
                CustomPolicyBean policy = getCustomPolicy(policyId);
                // Util.dsPreference must be non-null here or this line throws. The editor is
                // opened before the id is matched. Each known branch commits it on every path,
                // while an unknown id returns with no writes and the editor unused.
                SharedPreferences.Editor prefs = Util.dsPreference.edit();
                // Stays false unless a branch accepts a managed value. true means the value was
                // taken, not that the stored flag is on.
                boolean result = false;

                //DSM_SETTING_DISABLE : SharedPreference에 저장
                if(policyId.equalsIgnoreCase(POLICY_DSM_SETTING_DISABLE)){

                        // A null bean or null value writes this branch's default, commits and
                        // returns false before the flag checks, so the management flags are never
                        // read for a missing bean. Each branch below has this same shape.
                        if(policy == null || policy.getPolicyValue() == null){
                                DSMLog.d(logTag, "setup() Regist POLICY_DSM_SETTING_DISABLE null");
                                prefs.putBoolean("preference_setting_disable",false);
                                prefs.commit();
                                return false;
                        }
                        // The value counts only when both flags are exactly 1. A pair such as 1
                        // and 0 writes the default false and leaves result false.
                        if(policy.getMngUsePolicy().intValue() == 1 && policy.getMngUseUserPolicy().intValue() == 1){
                                // Only the exact string "1" gives true. "0", "Y", " 1" and "true"
                                // all store false. In each of these cases result is still true,
                                // because the managed value was accepted.
                                prefs.putBoolean("preference_setting_disable",policy.getPolicyValue().equals("1") ? true : false);
                                DSMLog.d(logTag, "setup() Regist POLICY_DSM_SETTING_DISABLE : " + (policy.getPolicyValue().equals("1") ? true : false));
                                result = true;
                        }else{
                                prefs.putBoolean("preference_setting_disable",false);
                        }
                        // commit() writes synchronously, and its success flag is ignored here and
                        // in every branch below.
                        prefs.commit();
                }
                //DELETE_DOCFILE_POLICY : SharedPreference에 저장
                else if(policyId.equalsIgnoreCase(POLICY_DSM_DELETE_DOCFILE_POLICY)){

                        if(policy == null || policy.getPolicyValue() == null){
                                DSMLog.d(logTag, "setup() Regist POLICY_DSM_DELETE_DOCFILE_POLICY null");
                                // -1 is the int default. It is written for a missing bean, an
                                // unmanaged bean and a value that fails to parse, so a reader
                                // cannot tell these three apart.
                                prefs.putInt("preference_delete_docfile_policy",-1);
                                prefs.commit();

                                return false;
                        }
                        if(policy.getMngUsePolicy().intValue() == 1 && policy.getMngUseUserPolicy().intValue() == 1){
                                // Only the first character of the value is parsed, so "12" is
                                // stored as 1 and "3abc" as 3. An empty value or a non-digit first
                                // character is stored as -1, and result stays false. The same
                                // single-character parse is used for DELETE_TARGET_TYPE,
                                // DEL_DOC_INFOLDER, DEL_DOC_TYPE and SET_DEBUGMODE.
                                try{
                                        prefs.putInt("preference_delete_docfile_policy",Integer.parseInt(policy.getPolicyValue().substring(0,1)));
                                        // The parse is repeated only for the log line. It cannot
                                        // fail here, because the same parse of the same string
                                        // just succeeded.
                                        DSMLog.d(logTag, "setup() Regist DELETE_DOCFILE_POLICY : " + Integer.parseInt(policy.getPolicyValue().substring(0,1)));
                                        result = true;
                                }catch(Exception e){
                                        prefs.putInt("preference_delete_docfile_policy", -1);
                                }
                        }else{
                                prefs.putInt("preference_delete_docfile_policy", -1);
                        }
                        prefs.commit();
                }
                //DELETE_DOCFILE_PERIOD : SharedPreference에 저장
                else if(policyId.equalsIgnoreCase(POLICY_DSM_DELETE_DOCFILE_PERIOD)){

                        if(policy == null || policy.getPolicyValue() == null){
                                DSMLog.d(logTag, "setup() Regist POLICY_DSM_DELETE_DOCFILE_PERIOD null");
                                // The long default is also -1, stored with putLong, so readers
                                // must use getLong for this key.
                                prefs.putLong("preference_delete_docfile_period",-1);

                                prefs.commit();
                                return false;
                        }
                        if(policy.getMngUsePolicy().intValue() == 1 && policy.getMngUseUserPolicy().intValue() == 1){

                                try{
                                        // Unlike the int policies, the whole value is parsed. "30"
                                        // stores 30, while "30d", " 30", an empty string or a
                                        // number past the long range throws and stores -1, with
                                        // result false.
                                        prefs.putLong("preference_delete_docfile_period",Long.parseLong(policy.getPolicyValue()));
                                        DSMLog.d(logTag, "setup() Regist  DELETE_DOCFILE_PERIOD : " + Long.parseLong(policy.getPolicyValue()));
                                        result = true;
                                }catch(Exception e){
                                        prefs.putLong("preference_delete_docfile_period", -1);
                                }
                        }else{
                                prefs.putLong("preference_delete_docfile_period", -1);
                        }
                        prefs.commit();
                }
                //DELETE_TARGET_TYPE : SharedPreference에 저장
                else if(policyId.equalsIgnoreCase(POLICY_DSM_DELETE_TARGET_TYPE)){

                        if(policy == null || policy.getPolicyValue() == null){
                                DSMLog.d(logTag, "setup() Regist POLICY_DSM_DELETE_TARGET_TYPE null");
                                // Same default and single-character parse as
                                // DSM_DELETE_DOCFILE_POLICY, under its own key.
                                prefs.putInt("preference_delete_target_type",-1);
                                prefs.commit();
                                return false;
                        }
                        if(policy.getMngUsePolicy().intValue() == 1 && policy.getMngUseUserPolicy().intValue() == 1){
                                // Same single-character parse as DELETE_DOCFILE_POLICY. An empty
                                // or non-digit value is stored as -1.
                                try{
                                        prefs.putInt("preference_delete_target_type",Integer.parseInt(policy.getPolicyValue().substring(0,1)));
                                        DSMLog.d(logTag, "setup() Regist DELETE_TARGET_TYPE : " + Integer.parseInt(policy.getPolicyValue().substring(0,1)));
                                        result = true;
                                }catch(Exception e){
                                        prefs.putInt("preference_delete_target_type", -1);
                                }
                        }else{
                                prefs.putInt("preference_delete_target_type", -1);
                        }
                        prefs.commit();
                }
                //DOC_EDIT_DISABLE : SharedPreference에 저장
                else if(policyId.equalsIgnoreCase(POLICY_DSM_DOC_EDIT_DISABLE)){
                        DSMLog.d(logTag, "setup() Regist POLICY_DSM_DOC_EDIT_DISABLE IN");
                        // Unlike the branches above, this one logs its entry before the null
                        // check. The boolean defaults and the exact "1" rule are the same as for
                        // DSM_SETTING_DISABLE.
                        if(policy == null || policy.getPolicyValue() == null){
                                DSMLog.d(logTag, "setup() Regist POLICY_DSM_DOC_EDIT_DISABLE null");
                                prefs.putBoolean("preference_doc_edit_disable",false);
                                prefs.commit();
                                return false;
                        }
                        if(policy.getMngUsePolicy().intValue() == 1 && policy.getMngUseUserPolicy().intValue() == 1){
                                prefs.putBoolean("preference_doc_edit_disable",policy.getPolicyValue().equals("1") ? true : false);
                                DSMLog.d(logTag, "setup() Regist POLICY_DSM_DOC_EDIT_DISABLE : " + (policy.getPolicyValue().equals("1") ? true : false));
                                result = true;
                        }else{
                                // The default false is written both here, for an unmanaged bean,
                                // and for a missing bean above. Only the result, true or false,
                                // and the log show which case happened.
                                prefs.putBoolean("preference_doc_edit_disable", false);
                        }
                        prefs.commit();
                }
                else if(policyId.equalsIgnoreCase(POLICY_DSM_SAVEAS_DISABLE)){
                        DSMLog.d(logTag, "setup() Regist POLICY_DSM_SAVEAS_DISABLE IN");
                        // Boolean branch with the same shape as DSM_DOC_EDIT_DISABLE. Only the key
                        // and the log text differ.
                        if(policy == null || policy.getPolicyValue() == null){
                                DSMLog.d(logTag, "setup() Regist POLICY_DSM_SAVEAS_DISABLE null");
                                prefs.putBoolean("preference_saveas_disable",false);
                                prefs.commit();
                                return false;
                        }
                        if(policy.getMngUsePolicy().intValue() == 1 && policy.getMngUseUserPolicy().intValue() == 1){
                                prefs.putBoolean("preference_saveas_disable",policy.getPolicyValue().equals("1") ? true : false);
                                DSMLog.d(logTag, "setup() Regist POLICY_DSM_SAVEAS_DISABLE : " + (policy.getPolicyValue().equals("1") ? true : false));
                                result = true;
                        }else{
                                prefs.putBoolean("preference_saveas_disable", false);
                        }
                        prefs.commit();
                }
                else if(policyId.equalsIgnoreCase(POLICY_DSM_FORCE_WRITE)){
                        DSMLog.d(logTag, "setup() Regist POLICY_DSM_FORCE_WRITE IN");
                        if(policy == null || policy.getPolicyValue() == null){
                                DSMLog.d(logTag, "setup() Regist POLICY_DSM_FORCE_WRITE null");
                                prefs.putBoolean("preference_force_write",false);
                                prefs.commit();
                                return false;
                        }
                        // Both management flags must again be exactly 1. Otherwise false is stored
                        // and result stays false.
                        if(policy.getMngUsePolicy().intValue() == 1 && policy.getMngUseUserPolicy().intValue() == 1){
                                prefs.putBoolean("preference_force_write",policy.getPolicyValue().equals("1") ? true : false);
                                DSMLog.d(logTag, "setup() Regist POLICY_DSM_FORCE_WRITE : " + (policy.getPolicyValue().equals("1") ? true : false));
                                result = true;
                        }else{
                                prefs.putBoolean("preference_force_write", false);
                        }
                        prefs.commit();
                }
                //DSM_CAPTURE_ENABLE : SharedPreference에 저장
                else if(policyId.equalsIgnoreCase(POLICY_DSM_CAPTURE_ENABLE)){
                        DSMLog.d(logTag, "setup() Regist POLICY_DSM_CAPTURE_ENABLE IN");
                        // Same boolean shape. A missing or unmanaged policy stores false for this
                        // key too, so the stored value is false unless the server sends a managed
                        // "1".
                        if(policy == null || policy.getPolicyValue() == null){
                                DSMLog.d(logTag, "setup() Regist POLICY_DSM_CAPTURE_ENABLE null");
                                prefs.putBoolean("preference_capture_enable",false);
                                prefs.commit();
                                return false;
                        }
                        if(policy.getMngUsePolicy().intValue() == 1 && policy.getMngUseUserPolicy().intValue() == 1){
                                prefs.putBoolean("preference_capture_enable",policy.getPolicyValue().equals("1") ? true : false);
                                DSMLog.d(logTag, "setup() Regist POLICY_DSM_CAPTURE_ENABLE : " + (policy.getPolicyValue().equals("1") ? true : false));
                                result = true;
                        }else{
                                prefs.putBoolean("preference_capture_enable", false);
                        }
                        prefs.commit();
                }
                //DSM_KT_GETOLDID : SharedPreference에 저장
                else if(policyId.equalsIgnoreCase(POLICY_DSM_KT_GETOLDID)){
                        DSMLog.d(logTag, "setup() Regist POLICY_KT_GETOLDID IN");
                        if(policy == null || policy.getPolicyValue() == null){
                                DSMLog.d(logTag, "setup() Regist POLICY_KT_GETOLDID null");
                                // Storing null with putString removes the key, so readers see
                                // their own default value rather than a stored string.
                                prefs.putString("preference_kt_getoldid", null);
                                prefs.commit();
                                return false;
                        }
                        if(policy.getMngUsePolicy().intValue() == 1 && policy.getMngUseUserPolicy().intValue() == 1){
                                String policyValue = policy.getPolicyValue();
                                // userId must be non-null here, or equals throws. The value is
                                // kept only when it differs from the current user id. With userId
                                // "u1", the value "u0" is stored, while the value "u1" clears the
                                // key. result is true in both cases.
                                if(!userId.equals(policyValue)){
                                        prefs.putString("preference_kt_getoldid", policyValue);
                                        DSMLog.d(logTag, "setup() Regist POLICY_KT_GETOLDID : " + policyValue);
                                }else{
                                        prefs.putString("preference_kt_getoldid", null);
                                }
                                result = true;
                        }else{
                                prefs.putString("preference_kt_getoldid", null);
                        }
                        prefs.commit();
                }
                //DEL_DOC_INFLDER : SharedPreference에 저장
                else if(policyId.equalsIgnoreCase(POLICY_DSM_DEL_DOC_INFOLDER)){
                        DSMLog.d(logTag, "setup() POLICY_DSM_DEL_DOC_INFLDER in ");
                        // Int branch with the -1 default, like DSM_DELETE_DOCFILE_POLICY, under
                        // the key preference_delete_doc_in_folder.
                        if(policy == null 	|| policy.getPolicyValue() == null){
                                DSMLog.d(logTag, "setup() Regist POLICY_DSM_DEL_DOC_INFLDER null");
                                prefs.putInt("preference_delete_doc_in_folder",-1);
                                prefs.commit();

                                return false;
                        }
                        if(policy.getMngUsePolicy().intValue() == 1 && policy.getMngUseUserPolicy().intValue() == 1){
                                // Same single-character parse. "2x" is stored as 2, and an empty
                                // value as -1.
                                try{
                                        prefs.putInt("preference_delete_doc_in_folder",Integer.parseInt(policy.getPolicyValue().substring(0,1)));
                                        DSMLog.d(logTag, "setup() Regist DSM_PREFERENCE_DEL_DOC_INFLDER : " + Integer.parseInt(policy.getPolicyValue().substring(0,1)));
                                        result = true;
                                }catch(Exception e){
                                        prefs.putInt("preference_delete_doc_in_folder", -1);
                                }
                        }else{
                                prefs.putInt("preference_delete_doc_in_folder", -1);
                        }
                        prefs.commit();
                }
                //DSM_DEL_DOC_TYPE : SharedPreference에 저장
                else if(policyId.equalsIgnoreCase(POLICY_DSM_DEL_DOC_TYPE)){
                        DSMLog.d(logTag, "setup() POLICY_DSM_DEL_DOC_TYPE in ");
                        if(policy == null 	|| policy.getPolicyValue() == null){
                                DSMLog.d(logTag, "setup() Regist POLICY_DSM_DEL_DOC_TYPE null");
                                prefs.putInt("preference_delete_doc_type",-1);
                                prefs.commit();

                                return false;
                        }
                        if(policy.getMngUsePolicy().intValue() == 1 && policy.getMngUseUserPolicy().intValue() == 1){
                                try{
                                        // A negative value fails on its leading "-". "-3" gives
                                        // substring "-", parseInt throws, and -1 is stored with
                                        // result false. A value of "7" stores 7.
                                        prefs.putInt("preference_delete_doc_type",Integer.parseInt(policy.getPolicyValue().substring(0,1)));
                                        DSMLog.d(logTag, "setup() Regist DSM_PREFERENCE_DEL_DOC_TYPE : " + Integer.parseInt(policy.getPolicyValue().substring(0,1)));
                                        result = true;
                                }catch(Exception e){
                                        prefs.putInt("preference_delete_doc_type", -1);
                                }
                        }else{
                                prefs.putInt("preference_delete_doc_type", -1);
                        }
                        prefs.commit();
                }
                //DSM_SELECT_FOLDER : SharedPreference에 저장
                else if(policyId.equalsIgnoreCase(POLICY_DSM_SELECT_FOLDER)){
                        DSMLog.i(logTag, "setup() POLICY_DSM_SELECT_FOLDER in ");
                        // String branch. A missing bean clears the key with null rather than
                        // storing a placeholder.
                        if(policy == null || policy.getPolicyValue() == null){
                                DSMLog.d(logTag, "setup() Regist POLICY_DSM_SELECT_FOLDER null");
                                prefs.putString("preference_select_folder", null);
                                prefs.commit();
                                return false;
                        }
                        if(policy.getMngUsePolicy().intValue() == 1 && policy.getMngUseUserPolicy().intValue() == 1){
                                // The raw value is stored unchanged, including an empty string,
                                // and result is true for it. Only a null value or an unmanaged
                                // bean leaves the key cleared.
                                prefs.putString("preference_select_folder", policy.getPolicyValue());
                                DSMLog.d(logTag, "setup() Regist DSM_PREFERENCE_SELECT_FOLDER : " + policy.getPolicyValue());
                                result = true;
                        }else{
                                prefs.putString("preference_select_folder", null);
                        }
                        prefs.commit();
                }
                else if(policyId.equalsIgnoreCase(POLICY_DSM_USE_MKEY_MODE)){
                        DSMLog.d(logTag, "setup() Regist POLICY_DSM_USE_MKEY_MODE IN");
                        if(policy == null || policy.getPolicyValue() == null){
                                DSMLog.d(logTag, "setup() Regist POLICY_DSM_USE_MKEY_MODE null");
                                prefs.putBoolean("preference_use_mkey_mode", false);
                                prefs.commit();
                                return false;
                        }
                        if(policy.getMngUsePolicy().intValue() == 1 && policy.getMngUseUserPolicy().intValue() == 1){
                                // Boolean branch. Only the exact value "1" turns this key on, and
                                // any other managed value stores false with result true.
                                prefs.putBoolean("preference_use_mkey_mode", policy.getPolicyValue().equals("1") ? true : false);
                                DSMLog.d(logTag, "setup() Regist POLICY_DSM_USE_MKEY_MODE : " + (policy.getPolicyValue().equals("1") ? true : false));
                                result = true;
                        }else{
                                prefs.putBoolean("preference_use_mkey_mode", false);
                        }
                        prefs.commit();
                }
                else if(policyId.equalsIgnoreCase(POLICY_DSM_USE_AUTO_LOGIN)){
                        DSMLog.d(logTag, "setup() Regist POLICY_DSM_USE_AUTO_LOGIN IN");
                        if(policy == null || policy.getPolicyValue() == null){
                                DSMLog.d(logTag, "setup() Regist POLICY_DSM_USE_AUTO_LOGIN null");
                                prefs.putBoolean("preference_use_auto_login", false);
                                prefs.commit();
                                return false;
                        }
                        if(policy.getMngUsePolicy().intValue() == 1 && policy.getMngUseUserPolicy().intValue() == 1){
                                // Same boolean rule. A value of "01" or "1 " stores false even
                                // though the bean is managed.
                                prefs.putBoolean("preference_use_auto_login", policy.getPolicyValue().equals("1") ? true : false);
                                DSMLog.d(logTag, "setup() Regist POLICY_DSM_USE_AUTO_LOGIN : " + (policy.getPolicyValue().equals("1") ? true : false));
                                result = true;
                        }else{
                                prefs.putBoolean("preference_use_auto_login", false);
                        }
                        prefs.commit();
                    }
                else if(policyId.equalsIgnoreCase(POLICY_DSM_FINGERPRINT_LOGIN)){
                        DSMLog.d(logTag, "setup() Regist POLICY_DSM_FINGERPRINT_LOGIN IN");
                        if(policy == null || policy.getPolicyValue() == null){
                                DSMLog.d(logTag, "setup() Regist POLICY_DSM_FINGERPRINT_LOGIN null");
                                prefs.putBoolean("preference_fingerprint_login", false);
                                prefs.commit();
                                return false;
                        }
                        if(policy.getMngUsePolicy().intValue() == 1 && policy.getMngUseUserPolicy().intValue() == 1){
                                // Same shape and rule as the other boolean branches, under
                                // preference_fingerprint_login.
                                prefs.putBoolean("preference_fingerprint_login", policy.getPolicyValue().equals("1") ? true : false);
                                DSMLog.d(logTag, "setup() Regist POLICY_DSM_FINGERPRINT_LOGIN : " + (policy.getPolicyValue().equals("1") ? true : false));
                                result = true;
                        }else{
                                prefs.putBoolean("preference_fingerprint_login", false);
                        }
                        prefs.commit();
                }
                else if(policyId.equalsIgnoreCase(POLICY_DSM_STANDALONE_DISABLE)) {
                        //StandAlone 모드 설정 비활성화
                        DSMLog.d(logTag, "setup() Regist POLICY_DSM_STANDALONE_DISABLE IN");
                        if(policy == null || policy.getPolicyValue() == null) {
                                DSMLog.d(logTag, "setup() Regist POLICY_DSM_STANDALONE_DISABLE null");
                                prefs.putBoolean("preference_standalone_disable", false);
                                prefs.commit();
                                return false;
                        }

                        if(policy.getMngUsePolicy().intValue() == 1 && policy.getMngUseUserPolicy().intValue() == 1) {
                                // Same exact "1" rule. The default for a missing or unmanaged bean
                                // is false.
                                prefs.putBoolean("preference_standalone_disable", policy.getPolicyValue().equals("1") ? true : false);
                                DSMLog.d(logTag, "setup() Regist POLICY_DSM_STANDALONE_DISABLE : " + (policy.getPolicyValue().equals("1") ? true : false));
                                result = true;
                        }else {
                                prefs.putBoolean("preference_standalone_disable", false);
                        }
                        prefs.commit();
                }
                //DSM_SET_DEBUGMODE : SharedPreference에 저장
                else if(policyId.equalsIgnoreCase(POLICY_DSM_SET_DEBUGMODE))
                {
                        // Int branch. Unlike most branches it logs nothing on entry, only in the
                        // null case.
                        if(policy == null || policy.getPolicyValue() == null){
                                DSMLog.d(logTag, "setup() Regist POLICY_DSM_SET_DEBUGMODE null");
                                prefs.putInt("preference_set_debugmode",-1);
                                prefs.commit();
                                return false;
                        }
                        if(policy.getMngUsePolicy().intValue() == 1 && policy.getMngUseUserPolicy().intValue() == 1){
                                try{
                                        // The key holds one digit from 0 to 9, or -1. A value such
                                        // as "10" is stored as 1, because only its first character
                                        // is parsed.
                                        prefs.putInt("preference_set_debugmode",Integer.parseInt(policy.getPolicyValue().substring(0,1)));
                                        DSMLog.d(logTag, "setup() Regist DSM_SET_DEBUGMODE : " + Integer.parseInt(policy.getPolicyValue().substring(0,1)));
                                        result = true;
                                }catch(Exception e){
                                        prefs.putInt("preference_set_debugmode", -1);
                                }
                        }else{
                                prefs.putInt("preference_set_debugmode", -1);
                        }
                        prefs.commit();
                }
                //DSM_USE_WEB_BROWSER : SharedPreference에 저장
                else if(policyId.equalsIgnoreCase(POLICY_DSM_USE_WEB_BROWSER)){
                        DSMLog.i(logTag, "setup() POLICY_DSM_USE_WEB_BROWSER in ");
                        // A missing or unmanaged bean clears the key with null. The fixed fallback
                        // address below is used only for a managed bean.
                        if(policy == null || policy.getPolicyValue() == null){
                                DSMLog.d(logTag, "setup() Regist POLICY_DSM_USE_WEB_BROWSER null");
                                prefs.putString("preference_use_web_browser", null);
                                prefs.commit();
                                return false;
                        }
                        if(policy.getMngUsePolicy().intValue() == 1 && policy.getMngUseUserPolicy().intValue() == 1){

                                try{
                                        // Not null here, because the null check above has already
                                        // returned.
                                        String regUrl = policy.getPolicyValue();
                                        // An address without a scheme gets http://, also when "http" is part
                                        // of its host or path.
                                        if(!regUrl.contains("://")){
                                                regUrl = "http://" + regUrl;
                                        }
                                        if(regUrl != null && regUrl.length() > 0){
                                                prefs.putString("preference_use_web_browser", regUrl);
                                        }else{
                                                prefs.putString("preference_use_web_browser", "http://www.naver.com");
                                        }
                                }catch(Exception e){
                                        prefs.putString("preference_use_web_browser", "http://www.naver.com");
                                }
                                // Logs the raw policy value, not the stored one with any added
                                // scheme.
                                DSMLog.d(logTag, "setup() Regist DSM_PREFERENCE_USE_WEB_BROWSER : " + policy.getPolicyValue());
                                // true whenever the bean is managed, including when the catch path
                                // stored the fallback address.
                                result = true;
                        }else{
                                prefs.putString("preference_use_web_browser", null);
                        }
                        prefs.commit();
                }
                else if(policyId.equalsIgnoreCase(POLICY_DSM_OFFLINE_LOGIN)){
                        DSMLog.d(logTag, "setup() Regist POLICY_DSM_OFFLINE_LOGIN IN");
                        if(policy == null || policy.getPolicyValue() == null){
                                DSMLog.d(logTag, "setup() Regist POLICY_DSM_OFFLINE_LOGIN null");
                                prefs.putBoolean("preference_use_offline_login", false);
                                prefs.commit();
                                return false;
                        }
                        if(policy.getMngUsePolicy().intValue() == 1 && policy.getMngUseUserPolicy().intValue() == 1){
                                // Boolean branch keyed preference_use_offline_login, which differs
                                // from the policy id's wording. Readers must use this key.
                                prefs.putBoolean("preference_use_offline_login", policy.getPolicyValue().equals("1") ? true : false);
                                DSMLog.d(logTag, "setup() Regist POLICY_DSM_OFFLINE_LOGIN : " + (policy.getPolicyValue().equals("1") ? true : false));
                                result = true;
                        }else{
                                prefs.putBoolean("preference_use_offline_login", false);
                        }
                        prefs.commit();
                }
                else if(policyId.equalsIgnoreCase(POLICY_DSM_DECRYPT_DOC))
                {
                        if(policy == null || policy.getPolicyValue() == null){
                                DSMLog.d(logTag, "setup() Regist POLICY_DSM_DECRYPT_DOC null");
                                prefs.putBoolean("preference_decrypt_doc", false);
                                prefs.commit();
                                return false;
                        }
                        if(policy.getMngUsePolicy().intValue() == 1 && policy.getMngUseUserPolicy().intValue() == 1){
                                // Only "1" stores true. Any other managed value stores false and
                                // still sets result true.
                                prefs.putBoolean("preference_decrypt_doc",policy.getPolicyValue().equals("1") ? true : false);
                                DSMLog.d(logTag, "setup() Regist DSM_SET_DEBUGMODE : " + (policy.getPolicyValue().equals("1") ? true : false));
                                result = true;
                        }else{
                                prefs.putBoolean("preference_decrypt_doc", false);
                        }
                        prefs.commit();
                }
                else if(policyId.equalsIgnoreCase(POLICY_DSM_DOC_TRACKING_USE))
                {
                        if(policy == null || policy.getPolicyValue() == null){
                                DSMLog.d(logTag, "setup() Regist POLICY_DSM_DOC_TRACKING_USE null");
                                prefs.putBoolean("preference_doc_tracking_use", false);
                                prefs.commit();
                                return false;
                        }
                        if(policy.getMngUsePolicy().intValue() == 1 && policy.getMngUseUserPolicy().intValue() == 1){
                                // Same exact "1" rule for the tracking flag. Missing and unmanaged
                                // beans both store false.
                                prefs.putBoolean("preference_doc_tracking_use",policy.getPolicyValue().equals("1") ? true : false);
                                DSMLog.d(logTag, "setup() Regist POLICY_DSM_DOC_TRACKING_USE : " + (policy.getPolicyValue().equals("1") ? true : false));
                                result = true;
                        }else{
                                prefs.putBoolean("preference_doc_tracking_use", false);
                        }
                        prefs.commit();
                }
                else if(policyId.equalsIgnoreCase(POLICY_DSM_DOC_SCREEN_MARK)) {
                        DSMLog.i(logTag, "setup() POLICY_DSM_DOC_SCREEN_MARK in ");
                        if(policy == null || policy.getPolicyValue() == null) {
                                DSMLog.d(logTag, "setup() Regist POLICY_DSM_DOC_SCREEN_MARK null");
                                prefs.putString("preference_doc_screen_mark", null);
                                prefs.commit();
                                return false;
                        }

                        if(policy.getMngUsePolicy().intValue() == 1 && policy.getMngUseUserPolicy().intValue() == 1) {
                                // Stored as a raw string like DSM_SELECT_FOLDER. An empty value is
                                // kept and counted as success.
                                prefs.putString("preference_doc_screen_mark", policy.getPolicyValue());
                                DSMLog.d(logTag, "setup() Regist DSM_PREFERENCE_DOC_SCREEN_MARK : " + policy.getPolicyValue());
                                result = true;
                        } else {
                                prefs.putString("preference_doc_screen_mark", null);
                        }
                        prefs.commit();
                }
                else if(policyId.equalsIgnoreCase(POLICY_DSM_AMS_SVR_URL_INFO)){
                        DSMLog.i(logTag, "setup() POLICY_DSM_AMS_SVR_URL_INFO in ");
                        if(policy == null || policy.getPolicyValue() == null){
                                DSMLog.d(logTag, "setup() Regist POLICY_DSM_AMS_SVR_URL_INFO null");
                                prefs.putString("preference_ams_url_info", null);
                                prefs.commit();
                                return false;
                        }
                        if(policy.getMngUsePolicy().intValue() == 1 && policy.getMngUseUserPolicy().intValue() == 1){
                                // Stored without the scheme handling used for DSM_USE_WEB_BROWSER,
                                // so a value without "://" is kept exactly as sent.
                                prefs.putString("preference_ams_url_info", policy.getPolicyValue());
                                DSMLog.d(logTag, "setup() Regist DSM_PREFERENCE_AMS_URL_INFO : " + policy.getPolicyValue());
                                result = true;
                        }else{
                                prefs.putString("preference_ams_url_info", null);
                        }
                        prefs.commit();
                }
                else if(policyId.equalsIgnoreCase(POLICY_DS_CUSTOM_HEADER_KEY)){
                        DSMLog.i(logTag, "DSMobile::setup() POLICY_DS_CUSTOM_HEADER_KEY in ");
                        if(policy == null || policy.getPolicyValue() == null){
                                // In the null case the key is cleared, and the log line carries
                                // another policy's label.
                                DSMLog.d(logTag, "DSMobile::setup() Regist POLICY_DSM_AMS_SVR_URL_INFO null");
                                prefs.putString("preference_ds_custom_header_key", null);
                                prefs.commit();
                                return false;
                        }
                        if(policy.getMngUsePolicy().intValue() == 1 && policy.getMngUseUserPolicy().intValue() == 1){
                                prefs.putString("preference_ds_custom_header_key", policy.getPolicyValue());
                                // Unlike the other string branches, the log records only that the
                                // key was set, not its value.
                                DSMLog.d(logTag, "DSMobile::setup() Regist POLICY_DS_CUSTOM_HEADER_KEY");
                                result = true;
                        }else{
                                prefs.putString("preference_ds_custom_header_key", null);
                                // An unmanaged bean is logged at info level here and at error
                                // level in the key-encryption branch below.
                                DSMLog.i(logTag, "DSMobile::setup() POLICY_DS_CUSTOM_HEADER_KEY NULL ");
                        }
                        prefs.commit();
                }
                else if(policyId.equalsIgnoreCase(POLICY_DS_KEY_ENCRYPTION_KEY)){
                        DSMLog.i(logTag, "DSMobile::setup() POLICY_DS_KEY_ENCRYPTION_KEY in ");
                        if(policy == null || policy.getPolicyValue() == null){
                                DSMLog.d(logTag, "DSMobile::setup() Regist POLICY_DS_KEY_ENCRYPTION_KEY null");
                                prefs.putString("preference_ds_key_encryption_key", null);
                                prefs.commit();
                                return false;
                        }
                        if(policy.getMngUsePolicy().intValue() == 1 && policy.getMngUseUserPolicy().intValue() == 1){
                                // The value is stored as given, and as with the header key, it is
                                // not written to the log.
                                prefs.putString("preference_ds_key_encryption_key", policy.getPolicyValue());
                                DSMLog.d(logTag, "DSMobile::setup() Regist POLICY_DS_KEY_ENCRYPTION_KEY");
                                result = true;
                        }else{
                                prefs.putString("preference_ds_key_encryption_key", null);
                                DSMLog.e(logTag, "DSMobile::setup() POLICY_DS_KEY_ENCRYPTION_KEY NULL ");
                        }
                        prefs.commit();
                }
                else {
                        // 알 수 없는 정책 ID는 성공으로 처리
                        return true;
                }

                // Reached by each known branch that did not return early. An unknown id already
                // returned true, so callers cannot tell an unknown id from an accepted one by the
                // result alone.
                return result;
        }
}
