package com.privenex.filemanager.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;

import com.privenex.base.CMLog;
import com.privenex.common.config.RuntimeConfig;
import com.privenex.define.CMDefine;
import com.privenex.filemanager.FileListActivity;
import com.privenex.filemanager.TemplateListActivity;
import com.privenex.porting.PLActivity;
import com.privenex.util.FileUtils;
import com.privenex.util.PhExternalClassUtil;

/**
 * Takes the home screen's tabs to their screens by "key_list_type": 6 creates a new document from
 * the template list and opens it; 1 (browser), 4 (types) and 5 (favourites) open the folder
 * browser at the last folder, which is remembered for the next time. The result goes back to the
 * home screen.
 */
public class OfficeHomeSwitch extends PLActivity {

	private static final String LOG_TAG = "OfficeHomeSwitch";

	private static final int REQUEST_TEMPLATE = 4156;
	private static final int REQUEST_BROWSE = 4106;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		// Restored after a process kill: the started screen delivers its result again.
		if (savedInstanceState != null)
			return;

		Intent intent = getIntent();
		int listType = intent.getIntExtra("key_list_type", 1);

		if (listType == 6) {
			Intent templateIntent = new Intent(this, TemplateListActivity.class);
			templateIntent.putExtra("key_content_type", intent.getIntExtra("key_content_type", 0));
			templateIntent.putExtra("key_current_file", intent.getStringExtra("key_current_file"));
			startActivityForResult(templateIntent, REQUEST_TEMPLATE);
		} else {
			String folder = intent.getStringExtra("key_storage_path");
			if (TextUtils.isEmpty(folder) || !FileUtils.isExist(folder))
				folder = CMDefine.OfficeDefaultPath.getBrowserRootPath();

			Intent browseIntent = new Intent(this, FileListActivity.class);
			browseIntent.putExtra("key_current_folder", folder);
			browseIntent.putExtra("key_service_type", intent.getIntExtra("key_storage_type", 1));
			startActivityForResult(browseIntent, REQUEST_BROWSE);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK && data != null) {
			switch (requestCode) {
			case REQUEST_TEMPLATE:
				openNewDocument(data);
				break;
			case REQUEST_BROWSE:
				// 3: last browsed folder
				String folder = data.getStringExtra("key_current_folder");
				if (!TextUtils.isEmpty(folder))
					RuntimeConfig.getInstance().setStringPreference(this, 3, folder);
				break;
			default:
				break;
			}
		}

		setResult(resultCode, data);
		finish();
	}

	/**
	 * The new document gets the next free "Untitled N" name of its type in the folder the home
	 * screen was showing; a template is opened as that document's content.
	 */
	private void openNewDocument(Intent data) {
		int contentType = data.getIntExtra("key_content_type", 0);
		String folder = data.getStringExtra("key_current_folder");
		String templateFile = data.getStringExtra("key_template_file");

		String ext = FileUtils.getFileExtension(contentType, true);
		if (ext == null) {
			CMLog.e(LOG_TAG, "no new document type " + contentType);
			return;
		}
		if (TextUtils.isEmpty(folder) || !FileUtils.isDirectory(folder))
			folder = CMDefine.OfficeDefaultPath.getBrowserRootPath();

		String newFilePath = FileUtils.decideFileName(this, ext, folder);

		Class<?> cls = PhExternalClassUtil.getActivityClass("com.privenex.polarisoffice6.OfficeLauncherActivity");
		if (cls == null)
			return;
		Intent intent = new Intent(this, cls);
		intent.putExtra("key_new_file", newFilePath);
		if (TextUtils.isEmpty(templateFile)) {
			intent.putExtra("INTCMD", 1);
			intent.putExtra("key_filename", newFilePath);
		} else {
			intent.putExtra("INTCMD", 2);
			intent.putExtra("key_template_file", templateFile);
			intent.putExtra("key_filename", templateFile);
		}
		intent.putExtra("key_open_start_time", CMLog.startTimeTrace("OPEN"));
		startActivity(intent);
	}
}
