package com.lantatro.dsmobile.activities.filelist_module;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lantatro.dsmobile.R;

import java.io.File;

/**
 * New Folder Create dialog 
 */
public class FolderCreateDialog extends Dialog implements android.view.View.OnClickListener {

	public Button	createButton;
	public Button	cancelButton;
	
	public Context	context = null;
	
	public EditText	folderNameInput;
	public String		baseFolder;
	public TextView	pathText;
	
	public String	newFolder;
	
	public DialogInterface.OnDismissListener	dismissListener = null;
	
	/**
	 * baseFolder stays null until setBaseFolder is called, and the path label keeps its layout
	 * text.
	 */
	public FolderCreateDialog(Context context) {
		super(context);
		this.context = context;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dlg_newfolder_create);
		initViews();
	}

	/**
	 * setBaseFolder must run before initViews so the path label shows the base folder.
	 */
	public FolderCreateDialog(Context context, String baseFolder, DialogInterface.OnDismissListener dismissListener) {
		super(context);
		this.context = context;
		this.dismissListener = dismissListener;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dlg_newfolder_create);
		setBaseFolder(baseFolder);
		initViews();
	}
	
	/*********************************************************************************
	 * Function		: createFolder()
	 * Parameters	: folderName 
	 * Return		: boolean
	 * Purpose		: check whether the folder exists and if not, create the folder, 
	 *********************************************************************************/ 	
	public final boolean createFolder(String folderName) {
		// Fails, rather than throwing, in each of these cases: a name with a slash, so the folder
		// lands directly under baseFolder; a blank name; or an existing folder. mkdirs also
		// creates missing parents of baseFolder. On success a media scan is started for the new
		// folder.
		File folder = new File(baseFolder + "/" + folderName);
		if(folderName.contains("/")) {
			return false;
		}
		
		// Whitespace-only names such as "  " are rejected here, though readFolderName only rejects
		// empty text.
		if(folderName.trim().length() <= 0) {
			return false;
		}
		
		if(folder.exists()) {
			return false;
		}

		if(folder.mkdirs()) {
			new MediaScanning(context, folder);
			return true;
		} else {
			return false;
		}
	}
	
	/*********************************************************************************
	 * Function		: readFolderName()
	 * Parameters	: null 
	 * Return		: null or individual Folder Names 
	 * Purpose		: check the entered Folder name and read it
	 *********************************************************************************/ 		
	public final String readFolderName() {
		// Only an empty field returns null. The name is stored for getNewFolder before any
		// creation attempt, so it is set even when creation later fails.
		String name = folderNameInput.getText().toString();
		if(name.isEmpty()) {
			return null;
		} else {
			setNewFolder(name);
			return name;
		}
	}
	
	/*********************************************************************************
	 * Function		: initViews()
	 * Purpose		: Bind the views and set the button click listeners
	 *********************************************************************************/ 	
	public final void initViews() {
		createButton = (Button)findViewById(R.id.btn_create);
		createButton.setOnClickListener(this);
		
		cancelButton = (Button)findViewById(R.id.btn_cancel);
		cancelButton.setOnClickListener(this);
		
		folderNameInput = (EditText)findViewById(R.id.edit_foldername);
		
		pathText = (TextView)findViewById(R.id.text_path);
		if(baseFolder != null) {
			pathText.setText(baseFolder);
		}
	}

	/*********************************************************************************
	 * Function		: setNewFolder()
	 * Parameters	: folder 
	 * Purpose		: Store the name of the new folder
	 *********************************************************************************/ 
	public final void setNewFolder(String folder) {
		newFolder = folder;
	}
	
	/*********************************************************************************
	 * Function		: getNewFolder()
	 * Return		: New folder 
	 * Purpose		: Return the name of the new folder
	 *********************************************************************************/ 
	public String getNewFolder() {
		return newFolder;
	}

	/*********************************************************************************
	 * Function		: onClick()
	 * Parameters	: v 
	 * Purpose		: check button click status and operate that button
	 *********************************************************************************/ 
	@Override
	public void onClick(View v) {
		// The dialog closes after the toast whether or not the folder was created.
		if(v == createButton) {
			String folderName = readFolderName();
			if(folderName == null) {
				Toast.makeText(context, R.string.file_rx_folder_input, Toast.LENGTH_SHORT).show();
				return;
			}
			boolean result = createFolder(folderName);
			if(result) {
				String text = context.getString(R.string.file_folder) + " " + folderName + " " + context.getString(R.string.file_created);  
				Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(context, R.string.file_failed_create_folder, Toast.LENGTH_SHORT).show();
			}
			
			// The listener is attached only on this path, so cancel and back dismiss without
			// notifying it, unless create was pressed earlier.
			if(dismissListener != null)
				setOnDismissListener(dismissListener);
			
			dismiss();
		} else if(v == cancelButton) {
			dismiss();
		}
	}

	/*********************************************************************************
	 * Function		: setBaseFolder()
	 * Parameters	: folder 
	 * Purpose		: Set the folder in which the new folder is created
	 *********************************************************************************/ 
	public void setBaseFolder(String folder) {
		baseFolder = folder;
	}
}
