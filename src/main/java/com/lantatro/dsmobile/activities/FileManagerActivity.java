/*
 * Hosts the document list and an in-app web browser on one slide-menu screen, and switches between
 * them by swapping a fragment into R.id.filelist_layout. The screen shown and the edit state live
 * in static fields (sFilelistFlag, sEditflag, sCurPath, sCurentUrl), so they outlive a single
 * instance and other classes can read or change them. showFragment picks the fragment from those
 * fields, and updateEditButtons or showUrlBar sets the top bar to match. Fragments report back
 * through the listener setters and onListChecked, which hands over the checked paths and a handler
 * for progress messages. Clicks and slide-menu picks lead to deleting on a worker thread, sharing
 * through FileProvider, creating folders, logging in and opening documents, while messageHandler
 * shows and hides the loading dialog by message code.
 */
package com.lantatro.dsmobile.activities;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.security.crypto.EncryptedSharedPreferences;

import com.privenex.polarisoffice6.api.OfficeAPI;
import com.lantatro.DSforMobileSDK.utils.DSMLog;
import com.lantatro.dsmobile.R;
import com.lantatro.dsmobile.activities.filelist_module.DSMFileBaseInfo;
import com.lantatro.dsmobile.activities.filelist_module.FileAterationManager;
import com.lantatro.dsmobile.activities.filelist_module.FilelistFragment;
import com.lantatro.dsmobile.activities.filelist_module.FolderCreateDialog;
import com.lantatro.dsmobile.activities.filelist_module.MediaScanning;
import com.lantatro.dsmobile.activities.modules.DSMCustomDialog;
import com.lantatro.dsmobile.activities.modules.DSMCustomListCheckedListener;
import com.lantatro.dsmobile.activities.modules.DSMCustomListSelectedListener;
import com.lantatro.dsmobile.activities.webview_module.CustomWebviewListener;
import com.lantatro.dsmobile.activities.webview_module.WebBrowserFragment;
import com.lantatro.dsmobile.custom.DSMCustomPolicyManager;
import com.lantatro.dsmobile.feat.FeatureManager;
import com.lantatro.dsmobile.manager.DSMFileOpenManager;
import com.lantatro.dsmobile.sso.SSOMain;
import com.lantatro.dsmobile.sso.SSOManager;
import com.lantatro.dsmobile.utils.BackPressCloseHandler;
import com.lantatro.dsmobile.utils.DSMLogs;
import com.lantatro.dsmobile.utils.Util;

import java.io.File;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.ArrayList;

/**
 * 파일목록화면을 위한 Activity
 */
public class FileManagerActivity extends SlideActivity implements View.OnClickListener,
		DSMCustomListCheckedListener, DSMCustomListSelectedListener, CustomWebviewListener{

	//parameters for fragment
	public Fragment newFragment = new FilelistFragment();
	/**
	 * Made once per instance and reused. showFragment either replaces the list with it or pops the
	 * back stack to bring it back, so the page it holds is kept while the user visits the list.
	 */
	public WebBrowserFragment webViewFragment = new WebBrowserFragment();

	/**
	 * Set to this activity in onCreate and used for toasts, dialogs and intents, including from
	 * posted runnables and the delete thread.
	 */
	public static Context mContext = null;

	//---------------
	// parameters for log
	public static String TAG = "FileManagerActivity";
	/**
	 * Takes the values "BASELIST", "HOME", "RECENTLIST", "WEBVIEW" and "AMSVIEW" in this class,
	 * and showFragment also checks "AMSDETAIL". Every check uses ==, so a flag matches only when
	 * it was assigned from these same string literals.
	 */
	public static String sFilelistFlag = "BASELIST";
	/**
	 * The address the browser should show. The Go button and onClickUrl set it, and showFragment
	 * loads it when the browser is already on screen and shows another address.
	 */
	public static String sCurentUrl =  "http://www.naver.com/";
	/**
	 * True while rows can be checked. changeEditMode toggles it, Home and menu picks 1, 2 and 6
	 * clear it, and the delete thread sets it to true once it has finished.
	 */
	public static boolean sEditflag = false;
	/**
	 * Set to true in onCreate and onUserLeaveHint, and set to false by message 1040, which is
	 * posted half a second after the share chooser opens.
	 */
	public static boolean bCallLogin;

	/**
	 * onResume resets it to false. While it is true, onUserLeaveHint skips the expired-document
	 * policy.
	 */
	public static boolean isDoingFileOpen =  false;

	ImageButton menuButton,createFolderButton,backButton,forwardButton,
			goButton,homeButton,editButton,deleteButton,sendButton;
	private TextView titleText;
	EditText urlInput;
	/**
	 * True while the web fragment is the one in the container. showFragment uses it to choose
	 * between pushing the list onto the back stack and popping back to the browser.
	 */
	public boolean isWebviewEnable = false;

	/**
	 * The folder the list is showing. onBackPressed trims it by one segment, and it is saved and
	 * restored when the screen is recreated.
	 */
	public static String sCurPath = null;

	/**
	 * Holds the very list object the fragment passed to onListChecked, not a copy. It is null
	 * until that call, and the delete, share and edit-toggle paths all read it.
	 */
	public ArrayList<String> mArrayCheckedfileList;	// checked file array.
	private BackPressCloseHandler backPressHandler; 	// backpress handler.
	public ProgressDialog progDlg;

	/**
	 * Registered through setOnKeyBackPressedListener. The URL-bar back button and onBackPressed on
	 * the web screen both call onBack.
	 */
	public interface onKeyBackPressedListener {
		void onBack();
	}

	/**
	 * Registered through setOnNextPressedListener, and called only by the URL-bar forward button.
	 */
	public interface onNextPressedListener {
		void onForward();
	}

	/**
	 * Called after the folder dialog closes, after a menu switch, after stepping up a folder, on
	 * message 205, and when the viewer returns to the recent list.
	 */
	public interface onSlideMenuListener {
		void onClickMenu();
	}

	public FileAterationManager mFileAterationManager;
	private onKeyBackPressedListener backPressListener;
	private onNextPressedListener forwardListener;
	private onSlideMenuListener slideMenuListener;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		DSMLogs.i(this, TAG, " onCreate()" );
		DSMLogs.i(this, TAG, "onCreate() sEditflag : " + sEditflag + " sFilelistFlag : " + sFilelistFlag  );

		// Each new instance starts with bCallLogin set, just as leaving the app does in
		// onUserLeaveHint.
		bCallLogin = true;
		setContentView(R.layout.activity_filemanager);
		mContext = this;
		// Hands the logging helper this activity, so it has a context to log with.
		DSMLogs.sContext = mContext;
		// When standalone use is forbidden, the screen shows a toast and closes before any view is
		// set up. The return stops initViews from running on the finishing activity.
		if (new FeatureManager(mContext).isForbidStandalone()) {
			Toast.makeText(mContext, R.string.pc_copy_forbidden, Toast.LENGTH_LONG).show();
			finish();
			return;
		}

		// Must run after setContentView, because it looks up every top-bar view, and before
		// showFragment, which needs the views it sets up.
		initViews(savedInstanceState);
		// The screen and edit mode come from static fields, so a new instance reopens whatever
		// screen the previous one left, the web browser with its address bar and margin-only swipe.
		showFragment(sEditflag,sFilelistFlag);
		if( sFilelistFlag == "WEBVIEW" ) {
			showUrlBar();
			slidingMenu.setTouchModeAbove(0);
		}

		// Sets result 3, so a caller that started this screen for a result receives 3.
		setLoginResult();

	}

/*****************
		OVERRIDE
 ******************/
	@Override
	public void onDestroy() {

		DSMLog.i(TAG, TAG + " onDestroy()");
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		DSMLog.i(TAG, TAG + " onPause() " + isDoingFileOpen);

	}

	@Override
	public void onResume() {
		super.onResume();
		// Clears the flag on each return, so the next time the user leaves, the expired-document
		// check runs again unless a file open is under way.
		isDoingFileOpen = false;
	}

	// A logout while this screen was away (the keep time run out, found by the menu's onResume just
	// before, or a partner app's login) put the flag back on the documents: show them, as their row does.
	@Override
	protected void onResumeFragments() {
		super.onResumeFragments();
		// onListSelected(1) posts the switch to the list 300 ms later and refreshes it through the
		// menu listener.
		if( isWebviewEnable && sFilelistFlag != "WEBVIEW" ) {
			onListSelected(1);
		}
	}

	// what initViews reads back when the screen is made again (the phone turned)
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("sEditflag", sEditflag);
		outState.putString("sCurPath", sCurPath);
	}

	@Override
	public void onUserLeaveHint() {

		// On leaving the app by the Home key, expired documents are deleted when the policy check
		// with 11 passes. The check is skipped while a document is being opened.
		if( !isDoingFileOpen ){
			DSMCustomPolicyManager policyManager = new DSMCustomPolicyManager(mContext);
			if( policyManager.checkDelExpiredDocPolicy( 11 )){
				policyManager.doDelExpireDocPolicy();
			}
		}
		bCallLogin = true;
		super.onUserLeaveHint();
	}

	@Override
	public void onClick(View v) {

		// Each action has two ids, a top-bar button and a menu item, and both land on the same
		// case.
		int selectedMenuId = v.getId();
		switch( selectedMenuId ){
		case R.id.menu_btn_filemanager :
		case R.id.menu_item_menu :
			showMenu();
			break;
		case R.id.upload_file :
		case R.id.btnSendFile :
		{
			// With nothing checked, a toast is shown and the method returns before any progress
			// dialog or chooser appears.
			if (mArrayCheckedfileList.size() == 0) {
				Toast.makeText(mContext, mContext.getString(R.string.str_no_selected_files),
						Toast.LENGTH_SHORT).show();
				return;
			}
			shareSelectedFiles();
			break;
		}
		case R.id.menu_create_directory :
		case R.id.menu_new_folder :
		{
			//edit mode가 아니고, BASELIST 화면일때
			//folder를 생성한다.
			if( !sEditflag ) {
				// Folders can be created only on the document or home list, and only outside edit
				// mode. In edit mode the click does nothing, and on other screens a toast explains
				// why. Once the dialog closes, folderDismissListener refreshes the list so the new
				// folder shows up.
				if( sFilelistFlag == "BASELIST" || sFilelistFlag == "HOME" ) {
					FolderCreateDialog dialog =
							new FolderCreateDialog( mContext, sCurPath, folderDismissListener );
					dialog.show();
				}
				else {
					Toast.makeText( mContext, R.string.folder_create_error_message, Toast.LENGTH_SHORT).show();
				}
			}
			break;
		}
		case R.id.menu_filemanager_edit :
		case R.id.btnFileEdit :
		{
			// edit mode :
			// edit mode button change
			changeEditMode();
			// 205 goes to the handler the fragment passed in onListChecked, not to messageHandler.
			mselect_handler.sendEmptyMessage( 205 );

			break;
		}
		case R.id.menu_as_homebtn :
		case R.id.btnHome :
		{
			//move to home
			titleText.setText(R.string.strBASELIST);
			// Home leaves edit mode and redraws the list before the fragment's handler is told
			// with message 700.
			sFilelistFlag = "HOME";
			sEditflag = false;

			//show Fragment for update filelist
			updateEditButtons(false);
			showFragment(sEditflag,sFilelistFlag);

			// edit mode는 해제한다
			mselect_handler.sendEmptyMessage( 700 );

			Toast.makeText( mContext, R.string.list_changed_infor_home, Toast.LENGTH_SHORT).show();

			break;
		}
		case R.id.menu_filemanager_btn_delete:
		case R.id.btnDelete :
		{
			// Deletion does not start here. It starts from the confirm dialog's dismiss listener.
			if (mArrayCheckedfileList.size() == 0) {
				Toast.makeText( mContext,
						mContext.getString(R.string.str_no_selected_files),
						Toast.LENGTH_SHORT).show();

			} else {
				String deletetitle = mContext.getString( R.string.delete_select_title );
				String deletemessage = mContext.getString( R.string.delete_select_file );

				DSMCustomDialog customDialog =
						new DSMCustomDialog(mContext, deletetitle, deletemessage, deleteDismissListener );
				customDialog.show();
			}
			break;
		}
		case R.id.btngo :
		{
			String url = urlInput.getText().toString();
			if (!url.contains("://")) {
				url = "http://" + url;
				urlInput.setText(url);
			}
			sCurentUrl = url;

			sFilelistFlag = "WEBVIEW";
			showUrlBar();
			// When the browser is not yet showing, showFragment creates it or pops back to it.
			// When it is showing, showFragment loads the new address into it.
			showFragment(sEditflag,sFilelistFlag);
			break;
		}
		case R.id.btnforward :
		{
			// Delegates to whatever registered through setOnNextPressedListener. The back case
			// below works the same way through setOnKeyBackPressedListener.
			forwardListener.onForward();
			break;
		}
		case R.id.btnback :
		{
			backPressListener.onBack();
			break;
		}
		default :{
			break;
		}
		}
	}

	/**
	 * deleteSelectedFiles runs from the dialog's dismiss callback, and it empties nothing on its
	 * own, so the selection must still be held when the dialog closes.
	 */
	private DialogInterface.OnDismissListener deleteDismissListener =
		new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				onDeleteDialogDismissed();
			}
	};

	private void onDeleteDialogDismissed() {
		deleteSelectedFiles();
	}

	private DialogInterface.OnDismissListener folderDismissListener =
		new DialogInterface.OnDismissListener() {
		@Override
		public void onDismiss(DialogInterface dialog) {
			// Refreshes the list so a folder made in the dialog appears.
			slideMenuListener.onClickMenu();
		}
	};

	// opens the SSO login when available, otherwise the normal login screen
	private DialogInterface.OnDismissListener loginDismissListener =
		new DialogInterface.OnDismissListener() {
		@Override
		public void onDismiss(DialogInterface dialog) {
			SSOMain ssoMain = new SSOManager(mContext);
			if( ssoMain.isUsingEnable() ) {
				Intent ssoIntent = ssoMain.getStartSSOActivity();
				// callBy 2 and request code 0 match the login paths in onListSelected case 3, so
				// both come back through onActivityResult in the same way.
				ssoIntent.putExtra("callBy", 2);
				startActivityForResult(ssoIntent, 0);
			}
			else {
				Intent loginIntent = new Intent(mContext, LoginActivity.class);
				loginIntent.putExtra("callBy", 2);
				startActivityForResult(loginIntent, 0);
			}
		}
	};

	@Override
	public void onListChecked(ArrayList<String> arrayList, Handler handler) {
		// Later delete and edit-mode messages go to this handler, so they reach the fragment that
		// reported the checks.
		mselect_handler = handler;

		if (mArrayCheckedfileList == null)
			mArrayCheckedfileList = new ArrayList<String>();
		// Keeps the caller's own list, so clear() here also empties the list the fragment holds.
		mArrayCheckedfileList = arrayList;

		DSMLogs.i(mContext, TAG, "onListChecked()!! size() : "+ mArrayCheckedfileList.size());
		for (int i = 0; i < mArrayCheckedfileList.size(); i++) {
			DSMLogs.i(mContext, TAG, "onListChecked()!! seleted filepath : " + mArrayCheckedfileList.get(i));
		}
	}


	//SlideMenu에서 item을 클릭했을때 이벤트 처리를 위한 함수
	@Override
	public void onListSelected(int iIndex) {

		// Index 0 opens the browser, 1 the document list, 2 recent files, 3 user info or login, 5
		// restarts this screen and 6 the AMSVIEW list. Index 4 and any other value do nothing. The
		// screen switches call showContent first and then run after 300 ms.
		switch( iIndex ) {
		//HTML5 WEB
		case 0 :{

			Toast.makeText( mContext, R.string.recently_html5,Toast.LENGTH_SHORT).show();
			showContent();

			// Case 0 keeps sEditflag as it is. showUrlBar hides the edit, delete and share buttons
			// anyway.
			slidingMenu.setTouchModeAbove(0);
			(new Handler()).postDelayed( new Runnable() {
				@Override
				public void run() {
					titleText.setText(R.string.strWEBVIEW);

					sFilelistFlag = "WEBVIEW";

					showUrlBar();
					showFragment(sEditflag,sFilelistFlag);
				}
			}, 300);

			break;
		}
		// FILEMANAGER
		case 1 :{

			showContent();
			// Cases 1, 2 and 6 set touch mode 1, leave edit mode, reset the buttons, show the list
			// and then ask the listener to reload it.
			slidingMenu.setTouchModeAbove(1);

			(new Handler()).postDelayed(new Runnable() {
				@Override
				public void run() {
					titleText.setText(R.string.strBASELIST);
					sFilelistFlag = "BASELIST";

					sEditflag = false;
					updateEditButtons(false);
					showFragment(sEditflag,sFilelistFlag);

					slideMenuListener.onClickMenu();
				}
			}, 300);

			break;
		}
		// recently accessed files
		case 2 :{

			Toast.makeText( mContext, mContext.getString(R.string.recentaccessfile),Toast.LENGTH_SHORT).show();
			showContent();
			slidingMenu.setTouchModeAbove(1);

			(new Handler()).postDelayed( new Runnable() {
				@Override
				public void run() {
					titleText.setText(R.string.strRECENTLIST);
					sFilelistFlag = "RECENTLIST";

					sEditflag = false;
					updateEditButtons(false);
					showFragment(sEditflag,sFilelistFlag);

					slideMenuListener.onClickMenu();
				}
			}, 300);

			break;
		}
		// user info or login
		case 3 :{
			// A logged-in user gets the info screen. Otherwise SSO is tried first, then direct
			// login when auto-login is the policy, and failing both a notice whose dismissal
			// starts the same login flow.
			if( Util.isLoggedIn(mContext) ) {
				startActivity(new Intent(mContext, LoginUserInfoActivity.class));
			}
			else {
				SSOMain ssoMain = new SSOManager(mContext);
				if( ssoMain.isUsingEnable() ) {
					Intent ssoIntent = ssoMain.getStartSSOActivity();
					ssoIntent.putExtra("callBy", 2);
					startActivityForResult(ssoIntent, 0);
				}
				else if( new DSMCustomPolicyManager(mContext).isDsmAutoLogin() ) {
					Intent loginIntent = new Intent(mContext, LoginActivity.class);
					loginIntent.putExtra("callBy", 2);
					startActivityForResult(loginIntent, 0);
				}
				else {
					String loginTitle = mContext.getString( R.string.dsm_dialog_title_notice );
					String loginMessage = mContext.getString( R.string.dsm_login_required );

					DSMCustomDialog customDialog =
							new DSMCustomDialog(mContext, loginTitle, loginMessage, loginDismissListener );
					customDialog.show();
				}
			}
			break;
		}
		// restart this screen
		case 5 :{

			(new Handler()).postDelayed( new Runnable() {
				@Override
				public void run() {
					// Starts a fresh instance first and then finishes this one. The static flags
					// carry over to the new instance; the logout before this (DSMLoginManager.setLogout)
					// has already put the web browser's back on the document list.
					Intent intent = new Intent(mContext, com.lantatro.dsmobile.activities.FileManagerActivity.class);
					startActivity(intent);
					finish();
				}
			}, 300);

			break;
		}
		// SVIEW
		case 6 :{

			Toast.makeText( mContext, "TEST1",Toast.LENGTH_SHORT).show();
			showContent();
			slidingMenu.setTouchModeAbove(1);

			(new Handler()).postDelayed( new Runnable() {
				@Override
				public void run() {
					// The AMSVIEW screen reuses the recent-list title.
					titleText.setText(R.string.strRECENTLIST);

					sFilelistFlag = "AMSVIEW";

					sEditflag = false;
					updateEditButtons(false);

					showFragment(sEditflag,sFilelistFlag);

					slideMenuListener.onClickMenu();

				}
			}, 300);


			break;
		}
		default :
			break;
		}
	}

	//this method to be called when the user in webview directly enter url to address bar
	@Override
	public void onClickUrl(String webviewUrl) {
		// Only the field and the stored address change here. No page is loaded.
		sCurentUrl = webviewUrl;
		urlInput.setText( webviewUrl );
	}

	public void setOnKeyBackPressedListener(onKeyBackPressedListener listener){
		backPressListener = listener;
	}

	public void setOnNextPressedListener(onNextPressedListener listener){
		forwardListener = listener;
	}

	public void setOnSlideMenuListener(onSlideMenuListener listener){
		slideMenuListener = listener;
	}

	public void showFragment(boolean isEditabled, String flag) {
		// The web branch and the list branch each commit a transaction or pop the back stack, and
		// executePendingTransactions then runs it at once rather than later on the main thread.
		android.app.FragmentManager fragmentManager = getFragmentManager();
		android.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

		Bundle args = new Bundle();
		if( isEditabled ) {
			args.putString( "EditFlag", "1" );
		}
		else {
			args.putString( "EditFlag", "0" );
		}

		// On the first switch to the web screen, a non-empty back stack means the browser sits
		// under the list and is popped back. Otherwise the browser replaces the list.
		if(flag!=null && flag == "WEBVIEW"){

			if(isWebviewEnable == false) {
				if( webViewFragment != null && fragmentManager.getBackStackEntryCount() > 0) {
					fragmentManager.popBackStack();
				}
				else{
					// Retained fragments are kept when the activity is recreated after a
					// configuration change.
					webViewFragment.setRetainInstance(true);
					fragmentTransaction.replace(R.id.filelist_layout, webViewFragment);
					fragmentTransaction.commit();
				}
				isWebviewEnable = true;
			}
			else{
				if( WebBrowserFragment.browser != null ) {
					// Reloads only when the wanted address differs, ignoring case, from the one
					// the browser reports. Switching to the web screen while it is already shown
					// therefore does not reload the same page.
					if( !WebBrowserFragment.sCur_url.equalsIgnoreCase(sCurentUrl) )
						WebBrowserFragment.browser.loadUrl(sCurentUrl);
				}
			}
		}
		else{

			if(flag!=null && (flag == "RECENTLIST" ||
					flag == "HOME")) {
				args.putString( "FileListFlag", flag );
			}
			else{
				args.putString( "FileListFlag", sCurPath );
			}

			if(flag == "AMSVIEW" ||
					flag == "AMSDETAIL") {
				args.putString( "fileListFlag", flag );
			}

			// The same list fragment instance is reused each time and faded in.
			newFragment.setRetainInstance(true);
			fragmentTransaction.replace(R.id.filelist_layout, newFragment);
			fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
			// Leaving the web screen pushes this replace onto the back stack, which is what lets
			// the web branch above pop back to the browser with its page.
			if( isWebviewEnable ) {
				fragmentTransaction.addToBackStack( null );
			}
			isWebviewEnable = false;
			fragmentTransaction.commit();
		}
		fragmentManager.executePendingTransactions();
	}

	@Override
	public void onBackPressed() {

		String curdir = sCurPath;
		String filelistFlag = sFilelistFlag;

		// On the web screen, Back belongs to the browser's listener.
		if(filelistFlag == "WEBVIEW") {
			backPressListener.onBack();
		}
		else if( filelistFlag != "RECENTLIST" &&
				(curdir.lastIndexOf("/") > 0 &&
				!curdir.equals(mContext.getFilesDir().getAbsolutePath().toString()+"/Documents"))) {

			// Goes up one folder, for example from "<files>/Documents/a/b" to
			// "<files>/Documents/a". The climb stops at "<files>/Documents", at a path whose only
			// "/" is the first character, and on the recent list, where Back goes to
			// backPressHandler instead.
			sCurPath = curdir.substring(0, curdir.lastIndexOf("/"));
			// the parent's rows come back unchecked, as a folder tap in edit mode leaves them
			mArrayCheckedfileList.clear();
			slideMenuListener.onClickMenu();
		}
		else {
			// Back outside a folder climb is handled by BackPressCloseHandler.
			backPressHandler.onBackPressed();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		DSMLogs.i( mContext, TAG,  "onActivityResult() requestCode : " + requestCode + " resultCode : " + resultCode );

		// Result codes: 1000 redraws the current screen, 4 starts the normal login, 2000 shows
		// user info, 3 does nothing, and 1010 opens the path in the "filepath" extra. Any other
		// code shows the content. Code 1010 needs a non-null data intent.
		if (resultCode == 1000) {
			showContent();
			showFragment(sEditflag, sFilelistFlag);
		}
		else if (resultCode == 4) {
			DSMLogs.i( mContext, TAG,  "onActivityResult() SETUP_NORMAL_LOGIN!!" );
			Intent intent = new Intent(mContext, LoginActivity.class);
			// Unlike the menu login paths, this intent carries no callBy extra.
			startActivityForResult(intent, 0);
		}
		else if (resultCode == 2000) {
			Intent intent = new Intent(mContext, LoginUserInfoActivity.class);
			startActivity(intent);
		} else if (resultCode == 3) {
			// nothing to do
		}
		else if (resultCode == 1010 ) {

			// Opens the path through openDocument, which checks itself whether it is a document.
			String filepath = data.getStringExtra( "filepath" );

			openDocument( filepath );
		}
		else {

			showContent();
			// the viewer closed: the recent list shows the document just opened first
			if (requestCode == 2020 && sFilelistFlag == "RECENTLIST")
				slideMenuListener.onClickMenu();
		}
	}

	/**
	 * 초기화 작업 함수
	 * @param savedInstanceState
	 */
	private void initViews(Bundle savedInstanceState) {

		// Created before any view, so Back works as soon as the screen appears.
		backPressHandler = new BackPressCloseHandler(this);

		// Each field is restored in its own try, so a failure resets only that one field and
		// leaves the others as restored.
		if (savedInstanceState != null) {
			try {
				sEditflag = savedInstanceState.getBoolean("sEditflag");
			} catch (Exception e) {
				e.printStackTrace();
				DSMLog.i(mContext, TAG, Log.getStackTraceString(e));
				sEditflag = false;
			}

			try {
				sCurPath = savedInstanceState.getString("sCurPath");
			} catch (Exception e) {
				e.printStackTrace();
				DSMLog.i(mContext, TAG, Log.getStackTraceString(e));
				sCurPath = null;
			}

			try {
				mArrayCheckedfileList = savedInstanceState.getStringArrayList("savedInstanceState");
			} catch (Exception e) {
				e.printStackTrace();
				DSMLog.i(mContext, TAG, Log.getStackTraceString(e));
			}
		}

		menuButton = (ImageButton) findViewById(R.id.menu_btn_filemanager);
		menuButton.setOnClickListener(this);
		// Each top-bar touch listener swaps in the hover image on press and the normal image on
		// release. It returns false, so the touch is not consumed and the click still reaches
		// onClick.
		menuButton.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN)
					menuButton.setBackgroundResource(R.drawable.ic_menu_topbar_hover);
				else if (event.getAction() == MotionEvent.ACTION_UP)
					menuButton.setBackgroundResource(R.drawable.ic_menu_topbar);
				return false;
			}
		});

		// titletext
		titleText = (TextView) findViewById( R.id.txtfileListViewTitle );
		// The title follows the static flag, so a recreated screen keeps the title of the screen
		// it was on.
		if( sFilelistFlag == "BASELIST" || sFilelistFlag == "HOME" ) {
			titleText.setText(R.string.strBASELIST);
		}
		else if( sFilelistFlag == "WEBVIEW" ) {
			titleText.setText(R.string.strWEBVIEW);
		}
		else{
			titleText.setText(R.string.strRECENTLIST);
		}

		editButton = (ImageButton) findViewById(R.id.btnFileEdit);
		editButton.setOnClickListener(this);
		editButton.setOnTouchListener( new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() ==  MotionEvent.ACTION_DOWN) {
					// The edit button shows the OK image while in edit mode and the edit image
					// otherwise, pressed or not.
					if( sEditflag==false) {
						editButton.setBackgroundResource(R.drawable.ic_edit_topbar_hover);
					}
					else {
						editButton.setBackgroundResource(R.drawable.ic_ok_topbar_hover);
					}
				}
				else if (event.getAction() == MotionEvent.ACTION_UP) {
					if(sEditflag == false) {
						editButton.setBackgroundResource(R.drawable.ic_edit_topbar);
					}
					else {
						editButton.setBackgroundResource(R.drawable.ic_ok_topbar);
					}
				}
				return false;
			}
		});

		// home button
		homeButton = (ImageButton) findViewById(R.id.btnHome);
		homeButton.setOnClickListener(this);
		homeButton.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN)
					homeButton.setBackgroundResource(R.drawable.ic_home_hover);
				else if (event.getAction() == MotionEvent.ACTION_UP)
					homeButton.setBackgroundResource(R.drawable.ic_home);
				return false;
			}
		});

		createFolderButton = ( ImageButton) findViewById(R.id.menu_create_directory);
		createFolderButton.setOnClickListener(this);
		createFolderButton.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN)
					createFolderButton.setBackgroundResource(R.drawable.ic_folderadd_topbar_hover);
				else if (event.getAction() == MotionEvent.ACTION_UP)
					createFolderButton.setBackgroundResource(R.drawable.ic_folderadd_topbar);
				return false;
			}
		});

		sendButton = ( ImageButton) findViewById(R.id.btnSendFile);
		sendButton.setOnClickListener(this);
		sendButton.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN)
					sendButton.setBackgroundResource(R.drawable.ic_share_topbar_hover);
				else if (event.getAction() == MotionEvent.ACTION_UP)
					sendButton.setBackgroundResource(R.drawable.ic_share_topbar);
				return false;
			}
		});
		// Share and delete start hidden, and updateEditButtons at the end shows them when edit
		// mode is on.
		sendButton.setVisibility(View.GONE);

		deleteButton = (ImageButton) findViewById(R.id.btnDelete);
		deleteButton.setOnClickListener(this);
		deleteButton.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN)
					deleteButton.setBackgroundResource(R.drawable.ic_delete_topbar_hover);
				else if (event.getAction() == MotionEvent.ACTION_UP)
					deleteButton.setBackgroundResource(R.drawable.ic_delete_topbar);
				return false;
			}
		});

		deleteButton.setVisibility(View.GONE);

		urlInput = (EditText)findViewById(R.id.et_url);
		urlInput.setSelectAllOnFocus(true);
		// onClick has no case for the address field, so this click falls through to the default
		// branch.
		urlInput.setOnClickListener(this);

		goButton = (ImageButton) findViewById(R.id.btngo);
		goButton.setOnClickListener(this);
		goButton.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN)
					goButton.setBackgroundResource(R.drawable.ic_allow_topbar_hover);
				else if (event.getAction() == MotionEvent.ACTION_UP)
					goButton.setBackgroundResource(R.drawable.ic_allow_topbar);
				return false;
			}
		});

		forwardButton = (ImageButton)findViewById(R.id.btnforward);
		forwardButton.setOnClickListener(this);
		forwardButton.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN)
					forwardButton.setBackgroundResource(R.drawable.next_hover);
				else if (event.getAction() == MotionEvent.ACTION_UP)
					forwardButton.setBackgroundResource(R.drawable.next);
				return false;
			}
		});

		backButton = (ImageButton)findViewById(R.id.btnback);
		backButton.setOnClickListener(this);
		backButton.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN)
					backButton.setBackgroundResource(R.drawable.before_hover);
				else if (event.getAction() == MotionEvent.ACTION_UP)
					backButton.setBackgroundResource(R.drawable.before);
				return false;
			}
		});
		// Must run last, because it toggles the visibility of every button looked up above.
		updateEditButtons(sEditflag);
		setStatusBarColor();
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public void setStatusBarColor() {
		Window window = this.getWindow();
		// Lay out the content behind the status bar.
		getWindow().getDecorView().setSystemUiVisibility(
				View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE );
		// Get color.
		int statusBarColor = Color.parseColor("#25B4C7");
		// The parsed color is not Color.BLACK, so this branch is never taken and the flag is
		// always added.
		if(statusBarColor == Color.BLACK && window.getNavigationBarColor() == Color.BLACK ) {
			// clear flag. WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS.
			window.clearFlags( WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS );
		}
		else {
			// add flag. WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS.
			window.addFlags( WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS );
		}
		// set Status Bar Color. window.setStatusBarColor.
		window.setStatusBarColor( statusBarColor );
	}

	/**
	 * 로그인 상태에 따른 결과값 설정
	 */
	private void setLoginResult() {
		// Both branches set the same result, 3, with an empty intent, and onActivityResult treats
		// code 3 as nothing to do.
		boolean bLogin = Util.isLoggedIn( mContext, false );
		if( bLogin == false ) {
			setResult( 3, new Intent());
		}
		else{
			setResult( 3, new Intent());
		}
	}

	// file open 클릭시, 호출되는 method.
	private void openDocument( String filepath ) {

		// Close the document if a document is already opened
		OfficeAPI.CloseDocument();

		// DSMFileBaseInfo decides whether the path is a document and whether it carries DRM. Files
		// that are not documents are only logged.
		DSMFileBaseInfo dsmFileBaseInfo = new DSMFileBaseInfo(mContext, filepath );

		if( dsmFileBaseInfo.isDoc() ) {

			// Shows the loading dialog first. DSMFileOpenManager gets messageHandler so it can
			// post the codes handled there.
			messageHandler.sendEmptyMessage( 200 );
			DSMFileOpenManager dsmFileOpenManager = new DSMFileOpenManager(mContext, messageHandler);

			// file open parameters.

			SharedPreferences sharedPreferences = null;
			// Stays empty when the encrypted preferences cannot be created or hold no saved user
			// id, and the open still goes ahead with it.
			String userId = "";
			try {
				sharedPreferences = EncryptedSharedPreferences.create(
						"com.lantatro.DSforMobileSDK.preference",
						Util.masterKeyAlias,
						mContext,
						EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
						EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
				);
			} catch (GeneralSecurityException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (sharedPreferences != null)
				userId = sharedPreferences.getString("preference_login_userid", "");

			try{
				dsmFileOpenManager.fileOpen(
						userId,
						dsmFileBaseInfo.getFilefullpath(),
						dsmFileBaseInfo.isDrm(),
						false,
						false );
			} catch (Exception e) {
				e.printStackTrace();
				DSMLog.i(mContext, TAG, Log.getStackTraceString(e));
				// A failed open sends 100, which dismisses the loading dialog shown by 200.
				messageHandler.sendEmptyMessage( 100 );
			}
		}
		else {
			DSMLogs.i(mContext, TAG, "onItemClick() source : "+ dsmFileBaseInfo.getFilefullpath());

		}
	}

	/**
	 * 파일 삭제 method.
	 */
	private void deleteSelectedFiles() {

		try {

			// An empty selection sends 101 and returns at once. Otherwise 201 goes out before the
			// thread starts, so the fragment hears of the deletion before any file is gone.
			if (mArrayCheckedfileList.size() == 0) {
				mselect_handler.sendEmptyMessage(101);
				return;
			} else {
				mselect_handler.sendEmptyMessage( 201 );
			}

		} catch (Exception e) {
			e.printStackTrace();
			DSMLog.i(mContext, TAG, Log.getStackTraceString(e));
			return;
		}

		// Deletion runs off the main thread. Paths that fail to delete are skipped without a
		// message, and each success triggers a MediaScanning run for that file.
		Thread thread = new Thread() {
			@Override
			public void run() {

				try {
					for( int i = 0 ; i < mArrayCheckedfileList.size() ; i++ )
					{
						File delfilepath = new File( mArrayCheckedfileList.get( i ) );

						DSMLogs.i(mContext, TAG, "setFileDelete() Try file delete! " + mArrayCheckedfileList.get( i ));

						if( delfilepath.delete())
						{

							MediaScanning mediaScanner = new MediaScanning( mContext, delfilepath );

							DSMLogs.i(mContext, TAG, "setFileDelete() file delete complete! " + delfilepath.getPath() );
						}

					}

					// After the loop or any exception, 101 always follows the 201 sent above, so
					// whatever 201 began on the fragment's side is ended.
					Thread.sleep( 500 );      // delay for progressdialog show causion.
					sEditflag = true;			// edit mode
					mselect_handler.sendEmptyMessage(101);


				} catch (Exception e) {
					e.printStackTrace();
					DSMLog.i(mContext, TAG, Log.getStackTraceString(e));
					mselect_handler.sendEmptyMessage(101);
				}
			}
		};

		thread.start();
	}

	private void changeEditMode() {

		sEditflag = !sEditflag;
		// The list is rebuilt with no row checked, so no earlier selection stays for Delete or Share.
		mArrayCheckedfileList.clear();

		// Runs after the toggle, because updateEditButtons reads sEditflag.
		updateEditButtons(sEditflag);
	}

	private void updateEditButtons(boolean isEditabled) {

		// edit mode를 클릭했을때,
		urlInput.setVisibility(View.GONE);
		goButton.setVisibility(View.GONE);
		forwardButton.setVisibility(View.GONE);
		backButton.setVisibility(View.GONE);
		editButton.setVisibility(View.VISIBLE);

		if( sEditflag==true) {
			editButton.setBackgroundResource(R.drawable.ic_ok_topbar);

			// create folder and change start mode subtitle view.
			createFolderButton.setVisibility(View.GONE);
			homeButton.setVisibility(View.GONE);
			deleteButton.setVisibility(View.VISIBLE);
			sendButton.setVisibility(View.VISIBLE);
		}
		else {

			// edit mode를 해제 했을때,
			editButton.setBackgroundResource(R.drawable.ic_edit_topbar);

			// create folder and change start mode subtitle view.
			createFolderButton.setVisibility(View.VISIBLE);
			homeButton.setVisibility(View.VISIBLE);
			sendButton.setVisibility(View.GONE);
			deleteButton.setVisibility(View.GONE);
		}

	}

	private void showUrlBar(){
		// The reverse of the list bar: only the address field, Go, back and forward stay visible.
		urlInput.setVisibility(View.VISIBLE);
		goButton.setVisibility(View.VISIBLE);
		forwardButton.setVisibility(View.VISIBLE);
		backButton.setVisibility(View.VISIBLE);
		editButton.setVisibility(View.GONE);
		homeButton.setVisibility(View.GONE);
		createFolderButton.setVisibility(View.GONE);
		deleteButton.setVisibility(View.GONE);
		sendButton.setVisibility(View.GONE);
	}

	/**
	 * The handler the fragment passed in onListChecked. It is null until that call, and the edit,
	 * home and delete paths send to it.
	 */
	public Handler mselect_handler;

	/**
	 * share email.
	 */
	private void shareSelectedFiles() {

		// The work is posted to the main looper, so the dialog and startActivity run on the UI
		// thread.
		Handler handler = new Handler( Looper.getMainLooper());
		handler.post(new Runnable() {
			@Override
			public void run() {

				Dialog dlg = new ProgressDialog(mContext);
				dlg.show();

				ArrayList<String> arrSendFile = new ArrayList<String>();
				File cacheFilePath = mContext.getExternalFilesDir( null );

				for (int i = 0; i < mArrayCheckedfileList.size(); i++) {

					// Files under the app's "Documents" folder or its cache are copied into the
					// external files directory before sending, and other paths are sent as they
					// are. The copy target is built from the file name alone, so two files with
					// the same name point at one target. A failed copy is logged and that file is
					// left out.
					if( mArrayCheckedfileList.get(i).startsWith( mContext.getFilesDir().getAbsolutePath() + "/Documents" )||
							mArrayCheckedfileList.get( i ).startsWith( mContext.getCacheDir().getAbsolutePath() ) ) {

						try {
							String copyOrigin = mArrayCheckedfileList.get(i);
							File tmpFile = new File( copyOrigin );

							String copySource = cacheFilePath.getAbsolutePath() + File.separator + tmpFile.getName();

							Util.copyFile( copyOrigin, copySource );
							arrSendFile.add(copySource);

						} catch (Exception e) {
							e.printStackTrace();
							DSMLog.i(mContext, TAG, Log.getStackTraceString(e));
							DSMLogs.e(mContext, TAG, "setSendMail() Exception " + e);
						}

					} else {
						arrSendFile.add(mArrayCheckedfileList.get(i));
					}
				}

				MediaScanning scanning = new MediaScanning(mContext, cacheFilePath );
				Intent intent = new Intent( android.content.Intent.ACTION_SEND_MULTIPLE );
				ArrayList<Uri> imageUris = new ArrayList<Uri>();


				String type = "text/plain";
				String subject = " ";

				intent.setType(type);
				intent.putExtra(android.content.Intent.EXTRA_TEXT, subject);

				try {
					for (int i = 0; i < arrSendFile.size(); i++) {
						File fileIn = new File(arrSendFile.get(i));
						// URIs come from the FileProvider with authority "<package>.fileprovider".
						// If any of them cannot be built, the catch skips the whole EXTRA_STREAM,
						// so the chooser opens with no attachments.
						imageUris.add( FileProvider.getUriForFile(mContext, getApplicationContext().getPackageName() + ".fileprovider", fileIn) );
					}

					intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);


				} catch (Exception e) {
					e.printStackTrace();
					DSMLog.i(mContext, TAG, Log.getStackTraceString(e));
					DSMLogs.e(mContext, TAG, "setSendMail() Exception " + e);
				}

				// Gives the chosen app read and write access to the shared URIs.
				intent.addFlags( Intent.FLAG_GRANT_READ_URI_PERMISSION );
				intent.addFlags( Intent.FLAG_GRANT_WRITE_URI_PERMISSION );
				startActivity(Intent.createChooser(intent, "Send Email"));

				// Half a second later, 1040 clears bCallLogin. The progress dialog closes as soon
				// as the chooser has started.
				getMessageHandler().sendEmptyMessageDelayed( 1040, 500 );

				dlg.dismiss();
			}
		});


	}

	private Handler getMessageHandler() {
		return messageHandler;
	}

	/**
	 * Built on the thread that creates the activity. Message 200 shows the loading dialog and
	 * keeps it in progDlg, 100, 101, 102 and 205 dismiss it (205 reloads the list first), and 1040
	 * clears bCallLogin. Any other code is ignored.
	 */
	private Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
				case 200 :
				{
					try {
						progDlg = ProgressDialog.show(  mContext, null, "Loading.." );
					} catch (Exception e) {
						e.printStackTrace();
					}

					return;
				}
				case 100 :
				case 101 :
				case 102 :
				{
					try {
						// The try covers a dismiss before any dialog was shown, when progDlg is
						// still null.
						progDlg.dismiss();
					}
					catch(Exception e){
						e.printStackTrace();
					}
					return;
				}
				case 1040 : {
					bCallLogin = false;
					break;
				}
				case 205 : {
					try {
						DSMLogs.i(mContext, TAG,"handleMessage() filemanager dialog close & update list! ");
						slideMenuListener.onClickMenu();
						progDlg.dismiss();
					}
					catch(Exception e){
						e.printStackTrace();
					}
					return;
				}

			}
		}
	};

}
