/*
 * Builds and runs the settings screen: a list of rows, grouped under two headers, that toggle
 * stored preferences, open choice popups, or launch info, legal and folder-picker screens.
 * onCreate wires the views, a message Handler and the SettingAdapter, and registers a close
 * broadcast receiver; onResume rebuilds the row list and hands it to the adapter. Row taps go
 * through itemClickListener, which looks the row up by position in the shared items list and
 * dispatches on its itemId. All values are read and written through the RuntimeConfig singleton
 * using numeric preference keys. Dialog references are kept in fields so that a locale change can
 * relabel open popups or rebuild them.
 */
package com.privenex.filemanager.setting;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.privenex.common.config.RuntimeConfig;
import com.privenex.common.dialog.PhAlertDialog;
import com.privenex.common.dialog.UserNameEditDialog;
import com.privenex.define.CMDefine;
import com.privenex.define.CMModelDefine;
import com.privenex.filemanager.database.recent.RecentFileManager;
import com.privenex.filemanager.dialog.FileManagerMenuAdapter;
import com.privenex.filemanager.setting.eula.CopyrightViewerActivity;
import com.privenex.filemanager.setting.eula.EulaViewerActivity;
import com.privenex.filemanager.setting.eula.PrivacyPolicyActivity;
import com.privenex.filemanager.setting.info.OfficeProductInfo;
import com.privenex.polarisoffice6.R;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.PLActivity;
import com.privenex.util.FileUtils;
import com.privenex.util.PhExternalClassUtil;
import com.privenex.util.Utils;

import java.util.ArrayList;
import java.util.Locale;

public class SettingActivity extends PLActivity
{
	public TextView titleText;
	public LinearLayout titleBar;
	
	public int pendingCode = 0;
	public int pendingValue = 0;
	/**
	 * Locale type last applied to the UI; onConfigurationChanged compares the new locale against
	 * it to decide whether onLocaleChanged must run.
	 */
	public int m_nLocaleCode = 0;
	/**
	 * Orientation last applied by applyLayoutForOrientation; a configuration change only reapplies
	 * the layout when the new orientation differs from this value.
	 */
	public int m_nOrientation;
	public RuntimeConfig runtimeConfig = RuntimeConfig.getInstance();
	
    /**
     * Read from the launching intent's "key_interanl_mode" extra and copied into every row's
     * enabled flag, so when it is false every row ignores taps.
     */
    public boolean internalMode = false;
	
    /**
     * Row ids stored in SettingItem.itemId and switched on in itemClickListener; ids 1, 2, 8 and
     * 11 are also the message codes m_handler reacts to.
     */
    public final static int SETTING_DEFAULT_FORMAT			=  0;
    public final static int SETTING_CREATE_BACKUP 			=  1;
    public final static int SETTING_DISPLAY_FILE  			=  2;
    public final static int SETTING_CLEAR_RECENT   			=  4;
    public final static int SETTING_START_FOLDER   			=  5;
    public final static int SETTING_AUTO_RECOVERY   		=  8;
    public static final int SETTING_DEFAULT_VIEWMODE 		=  9;
    public static final int SETTING_DEFAULT_UNIT 			= 10;
    public final static int SETTING_USE_NETWORK   			= 11;
    public final static int SETTING_ABOUT 					= 21;
    public final static int SETTING_EULA   					= 22;
    public final static int SETTING_OPEN_SOURCE   			= 23;
    public static final int SETTING_USER_NAME     			= 24;
    public static final int SETTING_NOTIFY_USER_INFO 	  	= 25;

    /**
     * Ids accepted by showPopup; they are never used as row ids.
     */
    private final static int POPUP_CLEAR_RECENT  = 700;
    private final static int POPUP_USE_NETWORK   = 1100;

    /**
     * Dialogs are kept after being shown so onLocaleChanged can relabel or rebuild them, and so
     * the list popups can dismiss themselves from their click listeners.
     */
    public AlertDialog formatDialog = null;
    public AlertDialog clearRecentDialog = null;
    public AlertDialog useNetworkDialog = null;
    public AlertDialog viewModeDialog 		= null;
    public AlertDialog unitDialog 			= null;
    public AlertDialog autoRecoveryDialog	= null;

    public SettingAdapter adapter;

    /**
     * Filled by buildSettingItems and handed to the adapter as the same list instance, so a list
     * position in itemClickListener indexes straight into it.
     */
    public ArrayList<SettingItem> items = new ArrayList<>();

    public ListView m_lvSettingList;

    /**
     * Passed to the SettingAdapter, so messages posted through it run on the main thread and can
     * change preferences or redraw the list.
     */
    public Handler m_handler = null;

	public CloseReceiver closeReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

		if( CMModelDefine.CustomDialogFlags.HIDE_INDICATOR_BAR() )
			Utils.fullScreenActivity(this);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Without extras internalMode stays false, which leaves every row disabled.
        if (bundle != null) {
			internalMode = bundle.getBoolean("key_interanl_mode", false);
		}

		// Registered before the layout is set and unregistered in onDestroy, so the broadcast can
		// close this screen for its whole lifetime.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.privenex.polarisoffice7.CLOSE");
		closeReceiver = new CloseReceiver();
		registerReceiver(closeReceiver, intentFilter);

        this.setContentView(R.layout.cm_settings);

        titleBar 	= (LinearLayout)findViewById(R.id.cm_title_bar);
        titleText 	= (TextView) findViewById(R.id.cm_title_text);

        // Baseline locale type for later comparison in onConfigurationChanged.
        m_nLocaleCode = Utils.getCurrentLocaleType(getResources());
        // Must run after the findViewById calls above, because it changes the layout params of
        // titleText and titleBar.
        applyLayoutForOrientation();

        // Created before the adapter because SettingAdapter receives it in its constructor.
        m_handler = new Handler()
        {
        	@Override
        	public void handleMessage(Message msg)
        	{
        		super.handleMessage(msg);
        		switch( msg.what )
        		{
        		// Code 0 only redraws the rows; the default-format dialog sends it after storing a
        		// choice.
        		case 0:
        			adapter.notifyDataSetChanged();
        			break;

        		// Codes 1, 2, 8 and 11 match the SETTING_CREATE_BACKUP, SETTING_DISPLAY_FILE,
        		// SETTING_AUTO_RECOVERY and SETTING_USE_NETWORK ids and run the same actions as
        		// tapping those rows.
        		case 1:
        			toggleCreateBackup();
        			break;
        		case 2:
        			toggleShowExt();
        			break;
        			
        		case SETTING_AUTO_RECOVERY:
        			toggleAutoRecovery();
        			break;
        		case 11:
        			onUseNetworkToggled();
        			break;
        		}
        	}
        };

    	titleText.setText(R.string.cm_btn_sign_up);

        m_lvSettingList = (ListView)findViewById(R.id.cm_setting_list);
        // The adapter has no rows until onResume calls buildSettingItems.
        adapter = new SettingAdapter(this,m_handler);
        m_lvSettingList.setAdapter(adapter);
        m_lvSettingList.setOnItemClickListener(itemClickListener);
        m_lvSettingList.setSelector(getResources().getDrawable(R.drawable.cm_list_item_selector));
    }

    /**
     *  화면 방향에 따른 UI 조정
     *   -> onCreate 및 onConfigurationChanged에서 호출됨
     */
	private void applyLayoutForOrientation()
	{
		// Stored first, so onConfigurationChanged compares later orientations against the value
		// applied here.
		m_nOrientation = this.getResources().getConfiguration().orientation;

        if(!CMModelDefine.CustomDialogFlags.HIDE_INDICATOR_BAR())
		{
			Utils.setScreenMode(getWindow(), m_nOrientation);
		}

		LinearLayout.LayoutParams titleTextLayoutParam = (LinearLayout.LayoutParams)titleText.getLayoutParams();
		// The 13dp left margin is set on every call, so it is reapplied after each rotation.
		titleTextLayoutParam.leftMargin = (int)Utils.dipToPx(this, 13);
		titleText.setLayoutParams(titleTextLayoutParam);
		// Orientation 이 세로
		if (m_nOrientation == Configuration.ORIENTATION_PORTRAIT)
		{
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)titleBar.getLayoutParams();
			params.height	= Utils.dipToPixel(this, 48);	
			titleBar.setLayoutParams(params);
		}
		// Orientation 이 가로
		else
		{
			// Any orientation other than portrait, including an undefined one, gets the shorter
			// 40dp title bar, against 48dp in portrait.
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)titleBar.getLayoutParams();
			params.height	= Utils.dipToPixel(this, 40);	
			titleBar.setLayoutParams(params);
		}
	}

    /**
     * 언어 변경 이벤트시 콜백 함수
     */
    private void onLocaleChanged(int code)
    {
    	// Stored before relabeling, so a later configuration change with the same locale does not
    	// trigger this method again.
    	m_nLocaleCode = code;

    	// popUp 언어 설정
    	if( clearRecentDialog != null )
    	{
	    	// The clear-recent dialog is relabeled even when it is not showing; its buttons exist
	    	// because the dialog was already shown once when it was created.
	    	clearRecentDialog.setTitle(R.string.cm_setting_clear_recent);
	    	clearRecentDialog.setMessage(this.getString(R.string.po_msg_clear_history));
	    	clearRecentDialog.getButton(AlertDialog.BUTTON_POSITIVE).setText(R.string.cm_btn_ok);
			clearRecentDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setText(R.string.cm_btn_cancel);
    	}
    	
    	// The list popups are dismissed and rebuilt instead of relabeled because their rows come
    	// from a menu adapter; dismissing first matters, since showAutoRecoveryPopup returns early
    	// while its dialog is still showing.
    	if( autoRecoveryDialog != null && autoRecoveryDialog.isShowing() )
    	{
    		autoRecoveryDialog.dismiss();
    		showAutoRecoveryPopup();
    	}
    	
		if(  viewModeDialog != null && viewModeDialog.isShowing())
		{
			viewModeDialog.dismiss();
			showViewModePopup();
		}
		
    	if(  unitDialog != null && unitDialog.isShowing() )
    	{
    		unitDialog.dismiss();
    		showUnitPopup();
    	}
    	
    	if( useNetworkDialog != null && useNetworkDialog.isShowing() )
    	{
    		useNetworkDialog.setTitle(R.string.cm_setting_network);
    		useNetworkDialog.setMessage(this.getString(R.string.po_msg_use_network));
    		useNetworkDialog.getButton(AlertDialog.BUTTON_POSITIVE).setText(R.string.cm_btn_ok);
    		useNetworkDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setText(R.string.cm_btn_cancel);
    	}
    	
    	titleText.setText(R.string.cm_btn_sign_up);
    	// Redraws every row so its title and summary are read again in the new language.
    	adapter.notifyDataSetChanged();
    }

    @Override
    public void onConfigurationChanged( Configuration newConfig )
    {
		// When only the orientation changes, the locale types match, onLocaleChanged is skipped
		// and only the layout is adjusted.
		int code = Utils.getLocaleType(newConfig.locale);
    	if(m_nLocaleCode != code)
    	{
    		// language changed
    		onLocaleChanged(code);
    	}

    	// 화면 방향전환시
    	if( m_nOrientation != newConfig.orientation )
    	{
    		// Orientation 이 변경됨
    		applyLayoutForOrientation();
    	}

    	super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onDestroy()
    {
		unregisterReceiver(closeReceiver);
        super.onDestroy();
    }

    // 18: use network preference
    public final void onUseNetworkToggled(){
    	// Turning the option off takes effect at once, while turning it on needs confirmation: the
    	// popup's OK button stores true, and Cancel leaves the stored false.
    	if (runtimeConfig.getBooleanPreference(this, 18, false))
    		runtimeConfig.setBooleanPreference(this, 18, false);
    	else
    		showPopup(POPUP_USE_NETWORK);
    }

    // 16: auto recovery enabled preference
    public final void toggleAutoRecovery(){
    	// When nothing is stored yet the B2BConfig default is taken as the current state; with a
    	// default of true, the first toggle stores false.
    	boolean enabled = runtimeConfig.getBooleanPreference(this, 16, B2BConfig.useAutoRecovery());
    	runtimeConfig.setBooleanPreference(this, 16, !enabled);
    }
    
	public final void showAutoRecoveryPopup()
	{
		// 화면전환이 일어나면서 2개의 팝업이 뜨는일이 없도록 한다.
		if( autoRecoveryDialog != null && autoRecoveryDialog.isShowing() == true )
		{
			return;
		}
		// Each time this popup opens, preference 16 keeps any value stored by toggleAutoRecovery,
		// and is set to B2BConfig.useAutoRecovery() only when it was never stored.
		runtimeConfig.setBooleanPreference(this, 16, runtimeConfig.getBooleanPreference(this, 16, B2BConfig.useAutoRecovery()));
		// 저장된 값을 가지고 온다. (17: auto recovery cycle)
		int nResult = runtimeConfig.getIntPreference(this, 17, 2);
		final FileManagerMenuAdapter menuAdapter =  new FileManagerMenuAdapter(this, 12, 1, 1);
		menuAdapter.setAutoRecoveryCycle(nResult);
		menuAdapter.isListPopup(true);

		LayoutInflater factory = (LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View menuView = factory.inflate(R.layout.cm_menu_popup, null);
		ListView listView=(ListView)menuView.findViewById(R.id.cm_menu_list);
		listView.setAdapter(menuAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Rows map to cycle values by position plus one, so the first row stores 1 and the
				// third row stores 3; the adapter is updated to match before the dialog closes.
				runtimeConfig.setIntPreference(SettingActivity.this, 17, position+1);
				menuAdapter.setAutoRecoveryCycle(position+1);
				autoRecoveryDialog.dismiss();
			}});
	    
		// With custom dialogs the dividers take the content background color and zero height, so
		// the rows show no visible separator.
		if( CMModelDefine.CustomDialogFlags.USE_CUSTOM_DIALOG() )
		{
			listView.setDivider( new ColorDrawable(this.getResources().getColor(R.color.custom_dialog_content_bg_color)));
			listView.setDividerHeight( (int)Utils.dipToPx(this,0.0f));
			listView.setSelector( R.drawable.cm_dialog_list_bg_selector );
		}

		// The field is assigned from show(); the row listener reads it only after a tap, by which
		// time the assignment has finished.
		autoRecoveryDialog = new PhAlertDialog.Builder(this,PhAlertDialog.getAlertDialogTheme())
			.setTitle(R.string.cm_setting_auto_recovery_cycle)
			.setView(menuView)
			.show();

		// Taps outside do not close the popup, so it is closed by picking a row or by the back
		// key.
		autoRecoveryDialog.setCanceledOnTouchOutside(false);
	}

    // 13: show extension preference
    public final void toggleShowExt()
    {
    	// With nothing stored the extension display counts as on, so the first toggle stores
    	// false.
    	boolean enabled = runtimeConfig.getBooleanPreference(this, 13, true);
    	runtimeConfig.setBooleanPreference(this, 13, !enabled);
    }

    // 12: create backup preference
    public final void toggleCreateBackup()
    {
    	// With nothing stored backups count as off, so the first toggle stores true.
    	boolean enabled = runtimeConfig.getBooleanPreference(this, 12, false);
    	runtimeConfig.setBooleanPreference(this, 12, !enabled);
    }

    // 135: default view mode preference
    public final void showViewModePopup(){
    	// With nothing stored the first option, position 0, is marked as current.
    	boolean bViewMode = RuntimeConfig.getInstance().getBooleanPreference(this, 135,true);

		final FileManagerMenuAdapter menuAdapter =  new FileManagerMenuAdapter(this, 11, 1, 1);
		menuAdapter.isListPopup(true);
		menuAdapter.setViewMode(bViewMode);

		LayoutInflater factory = (LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View menuView = factory.inflate(R.layout.cm_menu_popup, null);
		ListView listView = (ListView)menuView.findViewById(R.id.cm_menu_list);
		listView.setAdapter(menuAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 stores true and any other position stores false.
				runtimeConfig.setBooleanPreference(SettingActivity.this, 135, position==0);
				menuAdapter.setViewMode(position==0);
				viewModeDialog.dismiss();
			}
		});

		if( CMModelDefine.CustomDialogFlags.USE_CUSTOM_DIALOG() )
		{
			listView.setDivider(new ColorDrawable(this.getResources().getColor(R.color.custom_dialog_content_bg_color)));
			listView.setDividerHeight((int)Utils.dipToPx(this,0.0f));
			listView.setSelector( R.drawable.cm_dialog_list_bg_selector );
		}

		viewModeDialog = new PhAlertDialog.Builder(this,PhAlertDialog.getAlertDialogTheme())
    		.setTitle(R.string.cm_setting_default_viewmode)
    	    .setView(menuView)
    	    .show();
		viewModeDialog.setCanceledOnTouchOutside(false);
    }
    
    // 136: inch unit preference
    public final void showUnitPopup()
    {
		// Compares only the country code of the application's current locale, so any locale whose
		// country is US makes inch the default when nothing is stored.
		boolean isUsLocale = getApplicationContext().getResources().getConfiguration().locale.getCountry().equals(Locale.US.getCountry());
    	boolean bUnit = RuntimeConfig.getInstance().getBooleanPreference(this, 136, isUsLocale);

		final FileManagerMenuAdapter menuAdapter =  new FileManagerMenuAdapter(this, 101, 1, 1);
		menuAdapter.isListPopup(true);
		menuAdapter.setInchUnit(bUnit);

		LayoutInflater factory = (LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View menuView = factory.inflate(R.layout.cm_menu_popup, null);
		ListView listView = (ListView)menuView.findViewById(R.id.cm_menu_list);
		listView.setAdapter(menuAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The mapping is the reverse of the view-mode popup: position 0 stores false (not
				// inch) and position 1 stores true.
				runtimeConfig.setBooleanPreference(SettingActivity.this, 136, position!=0);
				menuAdapter.setInchUnit(position!=0);
				unitDialog.dismiss();
			}
		});

		if( CMModelDefine.CustomDialogFlags.USE_CUSTOM_DIALOG() )
		{
			listView.setDivider(new ColorDrawable(this.getResources().getColor(R.color.custom_dialog_content_bg_color)));
			listView.setDividerHeight((int)Utils.dipToPx(this,0.0f));
			listView.setSelector( R.drawable.cm_dialog_list_bg_selector );
		}
		
		unitDialog = new PhAlertDialog.Builder(this,PhAlertDialog.getAlertDialogTheme())
    		.setTitle(R.string.str_unit)
    	    .setView(menuView)
    	    .show();
		unitDialog.setCanceledOnTouchOutside(false);
    }

    public final void openEula()
    {
    	// The B2BConfig app flag chooses between an in-app viewer activity and an ACTION_VIEW
    	// intent for the address held in a string resource; openOpenSource and openPrivacyPolicy
    	// follow the same pattern.
    	if(B2BConfig.isBlackBerryApp())
    	{
    		Intent intent = new Intent(this, EulaViewerActivity.class);
    		startActivity(intent);
    	}
    	else
    	{
    		Intent intent = new Intent(Intent.ACTION_VIEW);
	   		intent.setData(Uri.parse(getString(R.string.po_url_eula)));
	   		startActivity(intent);
    	}
    }

    public final void openOpenSource()
    {
    	if(B2BConfig.isBlackBerryApp())
    	{
    		Intent intent = new Intent(this, CopyrightViewerActivity.class);
    		startActivity(intent);
    	}
    	else
    	{
	   		Intent intent = new Intent(Intent.ACTION_VIEW);
	   		intent.setData(Uri.parse(getString(R.string.po_url_open_source)));
	   		startActivity(intent);
    	}
    }
    
    public final void openPrivacyPolicy()
    {
    	if( B2BConfig.isBlackBerryApp() )
    	{
    		Intent intent = new Intent(this, PrivacyPolicyActivity.class);
    		startActivity( intent );
    	}
    	else
    	{
    		Intent intent = new Intent(Intent.ACTION_VIEW);
    		intent.setData(Uri.parse(getString(R.string.po_url_privacy_policy)));
    		startActivity(intent);
    	}
    }

    @Override
    public void onPause()
    {
    	super.onPause();
    }

    @Override
	public void onResume()
	{
    	// Rebuilt on every resume so enabled states follow current data; for example, the
    	// clear-recent row turns on again once recent files exist.
    	buildSettingItems();
		adapter.notifyDataSetChanged();

		super.onResume();
	}

	@Override
	public boolean onKeyUp(final int keyCode, final KeyEvent event)
    {
        switch (keyCode)
        {
        case KeyEvent.KEYCODE_BACK:
        	// Back returns RESULT_OK with an empty intent and finishes; the case falls through to
        	// the default break and then to the super call.
        	setResult(RESULT_OK, new Intent());
            finish();
        default:
        	break;
        }
        return super.onKeyDown(keyCode, event);
    }
       
    public final void buildSettingItems()
    {
    	// Clearing first keeps repeated onResume calls from appending duplicate rows.
    	items.clear();
    	SettingItem header;
    	SettingItem item;
    	SettingItem userItem;
    	
        // General header
    	header = new SettingItem();
    	header.isHeader = true;
    	header.titleResId = R.string.cm_setting_category_general;
    	items.add(header);

    	if( CMModelDefine.CustomDialogFlags.HAS_EDITOR() ){
    		if( !B2BConfig.isBlackBerryApp() ){
    			item = new SettingItem();
    			item.itemId = SETTING_CREATE_BACKUP;
    			item.titleResId = R.string.cm_setting_create_backup;
    			item.subTitleResId = R.string.cm_setting_create_backup_summary;
    			item.visibility = View.VISIBLE;
            	// Each row's enabled flag copies internalMode, so launching without that extra
            	// leaves the whole list inert.
            	item.enabled = internalMode;
    			items.add(item);
    		}
    	}

    	if( CMModelDefine.CustomDialogFlags.USE_FILE_MANAGER()  ){
    		if( !B2BConfig.isBlackBerryApp() ){
    			item = new SettingItem();
    			item.itemId = SETTING_AUTO_RECOVERY;
    			item.titleResId = R.string.cm_setting_auto_recovery;
    			item.subTitleResId = R.string.cm_setting_auto_recovery_summary_new;
    			item.visibility = View.VISIBLE;
            	item.enabled = internalMode;
    			items.add(item);
    		}
    	}

    	if( CMModelDefine.CustomDialogFlags.USE_FILE_MANAGER() ){
    		item = new SettingItem();
    		item.itemId = SETTING_DISPLAY_FILE;
    		item.titleResId = R.string.cm_setting_show_ext;
   			item.subTitleResId = R.string.cm_setting_show_ext_summary;
   			item.visibility = View.VISIBLE;
        	item.enabled = internalMode;
   			items.add(item);
    	}
    	
    	if( CMModelDefine.CustomDialogFlags.HAS_EDITOR() ){
    		item = new SettingItem();
    		item.itemId = SETTING_DEFAULT_VIEWMODE;
    		item.titleResId = R.string.cm_setting_default_viewmode;
   			item.subTitleResId = R.string.cm_setting_default_viewmode_summary;
   			item.enabled = internalMode;
   			items.add(item);
    	}
    	
		item = new SettingItem();
		item.itemId = SETTING_DEFAULT_UNIT;
		item.titleResId = R.string.str_unit;
		item.subTitleResId = R.string.str_unit_description;
		item.enabled = internalMode;
		items.add(item);
		
		if( CMModelDefine.CustomDialogFlags.HAS_EDITOR() ){
			userItem = new SettingItem();
			userItem.itemId = SETTING_USER_NAME;
			userItem.titleResId = R.string.string_user_name;
			userItem.subTitleResId = R.string.cm_setting_user_name_summary;
			userItem.enabled = internalMode;
			items.add(userItem);
		}

    	if( B2BConfig.USE_RecentFileDB() ){
			item = new SettingItem();
			item.itemId = SETTING_CLEAR_RECENT;
			item.titleResId = R.string.cm_setting_clear_recent;
			item.subTitleResId = R.string.cm_setting_clear_recent_summary;
			// Enabled only when the recent-file store has entries and internalMode is on, so an
			// empty history cannot be cleared again.
			item.enabled = !RecentFileManager.getInstance().isEmpty(this) && internalMode;
			items.add(item);
		}

		item = new SettingItem();
		item.itemId = SETTING_START_FOLDER;
		item.titleResId = R.string.cm_setting_start_folder;
		item.subTitleResId = R.string.cm_setting_start_folder_summary;
    	item.enabled = internalMode;
		items.add(item);
		
		// The network row is added only when both the cloud feature and the network popup flag are
		// on.
		if( CMModelDefine.CustomDialogFlags.USE_FILE_MANAGER_CLOUD() && CMModelDefine.CustomDialogFlags.SHOW_USE_NETWORK_POPUP() )
		{
			item = new SettingItem();
			item.itemId = SETTING_USE_NETWORK;
			item.titleResId = R.string.cm_setting_network;
			item.subTitleResId = R.string.cm_setting_network_summary;
			item.visibility = View.VISIBLE;
			item.enabled = internalMode;
			items.add(item);
		}

    	// Application Header
    	header = new SettingItem();
    	header.isHeader = true;
    	header.titleResId = R.string.cm_setting_category_application;
    	items.add(header);

    	item = new SettingItem();
    	item.itemId = SETTING_ABOUT;
    	item.titleResId = R.string.cm_information;
    	item.enabled = internalMode;
    	items.add(item);

    	item = new SettingItem();
    	item.itemId = SETTING_EULA;
    	item.titleResId = R.string.cm_setting_eula;
    	item.subTitleResId = R.string.cm_setting_eula_summary;
    	item.enabled = internalMode;
    	items.add(item);

    	item = new SettingItem();
    	item.itemId = SETTING_OPEN_SOURCE;
    	item.titleResId = R.string.cm_setting_open_source;
    	item.subTitleResId = R.string.cm_setting_open_source_summary;
    	item.enabled = internalMode;
    	items.add(item);
    	
		item = new SettingItem();
		item.itemId = SETTING_NOTIFY_USER_INFO;
		item.titleResId = R.string.cm_setting_privacy_policy;
		item.subTitleResId = R.string.cm_setting_privacy_policy_summary;
		item.enabled = internalMode;
		items.add(item);

    	// The adapter receives the same list instance, so list positions in itemClickListener line
    	// up with these rows, headers included.
    	adapter.setList(items);
    }

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode)
		{
		// 4176 is the request code used by showStartFolderPicker.
		case 4176:
			if (data == null)
				return;
			// A result without "key_new_folder" leaves preference 15 unchanged.
			String newStartPath = data.getStringExtra("key_new_folder");
			if (newStartPath != null )
				runtimeConfig.setStringPreference(this, 15, newStartPath);

			// Preference 3 is written only when it has no stored value yet, so a value set earlier
			// is never overwritten here.
			String savedPath = runtimeConfig.getStringPreference(this, 3, null);
			if (savedPath == null){
				runtimeConfig.setStringPreference(this, 3, newStartPath);
			}

			break;

		default:
			break;
		}
	}

	@Deprecated
	public final void showStartFolderPicker() 
    {
		String defPath = CMDefine.OfficeDefaultPath.getBrowserRootPath();
		// 15: start folder preference
		String startPath = RuntimeConfig.getInstance().getStringPreference(this, 
				15, defPath);
		// A stored start folder that no longer exists falls back to the browser root path, so the
		// picker always opens on an existing folder.
		if (!FileUtils.isExist(startPath))
			startPath = defPath;
		
		Class<?> fileSelActivity = PhExternalClassUtil.getActivityClass("com.privenex.filemanager.FmFileSelectActivity");
		Intent selectFileIntent = new Intent(this, fileSelActivity);
    	selectFileIntent.putExtra("key_current_folder", startPath);
    	selectFileIntent.putExtra("key_interanl_mode", 16);
    	// Its result returns to onActivityResult under the same request code.
    	startActivityForResult(selectFileIntent, 4176);
    }

    public final void showPopup(int id)
    {
    	switch (id)
    	{
    	
    	case POPUP_CLEAR_RECENT:
    		clearRecentDialog = new PhAlertDialog.Builder(this,PhAlertDialog.getAlertDialogTheme())
    					.setTitle(R.string.cm_setting_clear_recent)
    					.setMessage(R.string.po_msg_clear_history)
    					.setPositiveButton(R.string.cm_btn_done, new DialogInterface.OnClickListener()
    						{
    							@Override
    							public void onClick(DialogInterface dialog, int whichButton)
    							{
    								//Recent Clear
    								RecentFileManager.getInstance().deleteAll(SettingActivity.this);
    								// The row is disabled right away so it cannot be tapped again;
    								// onResume recomputes its state from the recent-file store.
    								SettingItem item = adapter.getItemById(SETTING_CLEAR_RECENT);
    								if (item != null)
    									item.enabled = false;
    			            		adapter.notifyDataSetChanged();
    							}
    						})
    					.setNegativeButton(R.string.cm_btn_cancel, new DialogInterface.OnClickListener()
    					 { @Override public void onClick(DialogInterface dialog, int whichButton) {}})
    					.show();
    		clearRecentDialog.setCanceledOnTouchOutside(false);
    		break;
    		
    	case POPUP_USE_NETWORK:
    		useNetworkDialog = new PhAlertDialog.Builder(this,PhAlertDialog.getAlertDialogTheme())
							.setTitle(R.string.cm_setting_network)
							.setMessage(R.string.po_msg_use_network)
							.setPositiveButton(R.string.cm_btn_ok, new DialogInterface.OnClickListener()
								{
									@Override
									public void onClick(DialogInterface dialog, int which)
									{
										// The row is redrawn after storing true so the new network
										// state shows in the list.
										runtimeConfig.setBooleanPreference(SettingActivity.this, 18, true);
							    		adapter.notifyDataSetChanged();
									}
								})
							.setNegativeButton(R.string.cm_btn_cancel, new DialogInterface.OnClickListener()
							 { @Override public void onClick(DialogInterface dialog, int whichButton) {}})
							.show();
			useNetworkDialog.setCanceledOnTouchOutside(false);
			break;
    	}
    }

    public AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener()
    {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int index, long id)
		{
			// The tapped position indexes items directly, which works because the adapter shares
			// this list.
			SettingItem item = items.get(index);
			// Taps on disabled rows do nothing, and no redraw follows.
			if( !item.enabled )
				return;
			switch (item.itemId) {

			case SETTING_DEFAULT_FORMAT:
				String oldFileFormat = getString(R.string.cm_setting_default_format_2003);
				String newFileFormat = getString(R.string.cm_setting_default_format_2007);
				formatDialog = new AlertDialog.Builder(SettingActivity.this,CMModelDefine.IntDefines.DIALOG_THEME())
						.setTitle(R.string.po_dlg_title_default_format)
						.setItems(new String[] { oldFileFormat, newFileFormat }, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								// 11: default format preference
								runtimeConfig.setIntPreference(SettingActivity.this, 11, which);
								m_handler.sendEmptyMessage(0);
							}
						}).create();
				formatDialog.setCanceledOnTouchOutside(false);
				formatDialog.show();
				break;

			case SETTING_USER_NAME:
				UserNameEditDialog dialog = new UserNameEditDialog();
				dialog.show(getFragmentManager(), getString(R.string.string_user_name));
				break;

			case SETTING_CREATE_BACKUP:
				toggleCreateBackup();
				break;

			case SETTING_AUTO_RECOVERY:
				showAutoRecoveryPopup();
				break;

			case SETTING_DISPLAY_FILE:
				toggleShowExt();
				break;

			case SETTING_DEFAULT_VIEWMODE:
				showViewModePopup();
				break;

			case SETTING_DEFAULT_UNIT:
				showUnitPopup();
				break;

			case SETTING_CLEAR_RECENT:
				showPopup(POPUP_CLEAR_RECENT);
				break;

			case SETTING_START_FOLDER:
				showStartFolderPicker();
				break;

			case SETTING_USE_NETWORK:
				onUseNetworkToggled();
				break;
			case SETTING_ABOUT:
				openProductInfo();
				break;
    			
			case SETTING_OPEN_SOURCE:
				openOpenSource();
				break;
				
			case SETTING_EULA:
				openEula();
				break;
				
			case SETTING_NOTIFY_USER_INFO:
				openPrivacyPolicy();
				break;

			default:
				break;
			}
			// Redrawn after every action so toggled values show at once; popups that store later
			// also redraw from their own callbacks.
			adapter.notifyDataSetChanged();
		}

    };

	public final void openProductInfo()
	{
	    Intent intent = new Intent(this, OfficeProductInfo.class);
	    startActivity(intent);
	}
	
	public class CloseReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent)
		{
			String action = intent.getAction();
			// A broadcast without an action is ignored instead of failing on equals.
			if( action == null)
				return;
			if ( action.equals("com.privenex.polarisoffice7.CLOSE") )
			{
				// Closes only this settings screen.
				finish();
			}
		}
	}
}
