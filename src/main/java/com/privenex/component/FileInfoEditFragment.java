/*
 * Shows a document's properties, adding author, title and last-editor rows to the read-only view,
 * plus a mode for files not yet saved. initFromExtra reads the launch intent first and sets
 * isNewFile, storageType and isTextFile, which steer every later step. setDocInfo gathers values,
 * preferring the engine's summary data over the thumbnail database record. updateInfo then writes
 * them into the rows that initView prepared. For a new file, the size, modified, name and location
 * rows show the not-saved text instead.
 */
package com.privenex.component;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.privenex.base.file.FileListItem;
import com.privenex.database.ThumbnailItem;
import com.privenex.database.ThumbnailManager;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.R;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.PLFile;
import com.privenex.util.Utils;

public class FileInfoEditFragment extends FileInfoViewFragment
{
	/**
	 * Backs the request-code override below and stays 0 until setRequestCode stores a value.
	 */
	public int 		requestCode2		= 0;

	public String 		modifiedBy;
	
	public int			storageType;
	
	public ThumbnailItem thumbnailItem = null;
	public FileInfoEditFragment.FileInfoItem	modifiedByItem;
	public FileInfoEditFragment.FileInfoItem	extraInfoItem;

	/**
	 * Becomes true for INTCMD values 1, 2 or 3, and nothing here clears it.
	 */
	public boolean isNewFile = false; 
	public boolean isTextFile = false; 

	@Override
	public void initFromExtra() {
		Intent intent = null;
		// On a phone the extras come from the hosting activity's intent; otherwise they come from
		// mIntent.
		if(Utils.isPhone(getActivity())) {
			intent = getActivity().getIntent();
		}else {
			intent = mIntent;
		}
		int nCommand = intent.getIntExtra("INTCMD", 0);
		if(nCommand == 2 || nCommand == 1 || nCommand == 3)
			isNewFile = true;
		
		// Defaults to 1 when the extra is missing; only 1 keeps the attributes row and uses the
		// path-only thumbnail lookup.
		storageType	= intent.getIntExtra( "key_storage_type", 1);
		
		// The flags are set before the base call, so any override it reaches already sees
		// isNewFile and storageType.
		super.initFromExtra();
		if(mFileItem != null){
			// The match ignores case, so "TXT" also marks a text file, which later hides the
			// author, title and modified-by rows.
			if(mFileItem.ext != null && mFileItem.ext.toLowerCase().equals("txt"))
				isTextFile = true;
		}
	}

	@Override
	public void initView() {
		super.initView();
		if(isNewFile)  {
			mAttributes.setVisibility(View.GONE);
		}
		if(storageType != 1)
			mAttributes.setVisibility(View.GONE);
		// Built here so updateInfo can fill it, which means initView has to run before updateInfo.
		modifiedByItem	= new FileInfoEditFragment.FileInfoItem( R.id.dv_info_modified_by, R.string.fm_property_item_modified_by );
		if(storageType != 1) 
		{
			mAttributes.setVisibility(View.GONE);
		}
		if(isNewFile) {
			mAttributes.setVisibility(View.GONE);
		}
	}

	@Override
	public void onChangeSize() {
		if(!isNewFile) {
			super.onChangeSize();
		}else {
			// A new file has no size on disk, so the not-saved text replaces it, followed by a
			// trailing no-break space like every other row value.
			mSize.setText(getString(R.string.fm_property_no_save) + "\u00A0");
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if(isNewFile) {
			// Reapplied after the base resume so the not-saved text stays in place of a modified
			// time.
			mModified.setText(getString(R.string.fm_property_no_save) + "\u00A0");
		
		};
	}
	
	@Override
	public void setDocInfo(){
		super.setDocInfo();
		// Overwrites what the base call set; an attributes id of 0 leaves no attribute to show.
		if(isNewFile) {
			int id = R.string.fm_property_no_save;
			mStrFileName	= getString(id);
			mStrLocation	= getString(id);
			mAttributesId	= 0;
		}
		// With the thumbnail database off, this returns early, so author, title, last editor and
		// page and word counts keep the values the base call gave them.
		if(!B2BConfig.USE_ThumbnailDB())
			return;
		
		// Storage type 1 looks up the record by file path alone; any other type also passes the
		// item's service type and account id.
		if(storageType	== 1){
			if(mFileItem != null){
				PLFile file = new PLFile(mFileItem.getAbsolutePath());
				thumbnailItem = ThumbnailManager.getInstance(getActivity().getApplicationContext()).getThumbnailItem(getActivity().getApplicationContext(), file);
			}
		}
		else{
			thumbnailItem = ThumbnailManager.getInstance(getActivity().getApplicationContext()).getThumbnailItem(getActivity().getApplicationContext(), mFileItem.getAbsolutePath(), mFileItem.serviceType, mFileItem.accountId);
		}
		EV.SUMMARY_DATA m_SummaryData = EvInterface.getInterface().IGetSummaryData();
		// The summary author wins; the thumbnail record's author is used only when the summary
		// author is null or empty.
		if(!TextUtils.isEmpty(m_SummaryData.szAuthor))
		    mStrDocAuthor = m_SummaryData.szAuthor;
		else if(thumbnailItem != null && (thumbnailItem.docAuthor != null &&  thumbnailItem.docAuthor.length() !=0 ))
			mStrDocAuthor = thumbnailItem.docAuthor;
		
		// The title comes only from the thumbnail record.
		if(thumbnailItem != null && (thumbnailItem.docTitle != null && thumbnailItem.docTitle.length() != 0))
			mStrDocTitle = thumbnailItem.docTitle;
		
		if(!TextUtils.isEmpty(m_SummaryData.szModifiedBy))
		    modifiedBy = m_SummaryData.szModifiedBy;
		else if(thumbnailItem != null && (thumbnailItem.docLastEditor != null && thumbnailItem.docLastEditor.length() != 0))
			modifiedBy = thumbnailItem.docLastEditor;

		// The same intent initFromExtra reads: on other devices the dialog's, not the document's.
	    Intent inExtra = Utils.isPhone(getActivity()) ? getActivity().getIntent() : mIntent;
		mDocType    = inExtra.getIntExtra("key_current_file_doc_type", -1);
		// For doc types 1, 2, 3 and 6 the caller's extras win, falling back to the summary's
		// counts; for example, extras with no page key give nPage. The other counts default to 0.
		if(mDocType == 1 || mDocType == 2 || 
		   mDocType == 3 || mDocType == 6) {
		    
			mDocPage      	   = inExtra.getIntExtra( "key_current_file_doc_page", m_SummaryData.nPage );
			mDocWord    	   = inExtra.getIntExtra( "key_current_file_doc_words", m_SummaryData.nWords );
			mDocCharNoSpace    = inExtra.getIntExtra( "key_current_file_doc_char_no_space", 0 );
			mDocCharspace  	   = inExtra.getIntExtra( "key_current_file_doc_char_space", 0 );
			mDocShort          = inExtra.getIntExtra( "key_current_file_doc_short", 0 );
			mDocLine           = inExtra.getIntExtra( "key_current_file_doc_line", 0 );
			mDocSelectWord     = inExtra.getIntExtra( "key_current_file_doc_select_word", 0 );
		} 
		else {
		    // Other types take both counts straight from the summary, while the character, line
		    // and selection counts keep their earlier values.
		    mDocPage      = m_SummaryData.nPage;
		    mDocWord      = m_SummaryData.nWords;
		}
	}
	
	@Override
	public void setFileItem( String strFilePath ) {
		if(!isNewFile) {
			super.setFileItem(strFilePath);
		}else {
			// The name is the text after the last slash, so "/a/b/report.docx" gives
			// "report.docx"; with no slash, lastIndexOf returns -1 and the whole string is kept.
			int origin = strFilePath.lastIndexOf("/");
			String fileName = strFilePath.substring(origin + 1);

			FileListItem item = new FileListItem();
			item.isFolder = false;
			item.type = 1;
			item.setName(fileName);
			mFileItem = item;
			// An unsaved file gets the fixed author from getDefaultAuthor instead of document
			// metadata.
			mStrDocAuthor = getDefaultAuthor();
		}
	}

	public final String getDefaultAuthor() {
		return "User";
	}

	@Override
	public int getRequestCode() {
			return requestCode2;
	}

	@Override
	public void setRequestCode(int requestCode2) {
		this.requestCode2 = requestCode2;
	}

	@Override
	public void updateInfo() {
		super.updateInfo();
		

		// Runs after the base update, so these values replace the ones it wrote.
		if(isNewFile) {
			mModified.setText(getString(R.string.fm_property_no_save) + "\u00A0");
			// the base call showed the empty marker for a file not on disk
			nameView.setText(mStrFileName + "\u00A0");
			locationItem.setText(mStrLocation + "\u00A0");
		};
		// The author row appears only when the author is non-empty and the file is not a text
		// file; each row shown here adds its title view to mArrTvTitle.
		if(mStrDocAuthor != null && mStrDocAuthor.length() != 0 ) {
			if(!isTextFile) {
				mAuthor.setVisibility(View.VISIBLE);
				mAuthor.setText(mStrDocAuthor + "\u00A0");
				mArrTvTitle.add(mAuthor.getTitleView());
			}
		}
		
		if(!isTextFile) {
			// For non-text files the title row is always shown, with the empty marker when no
			// title was found.
			mTitle.setVisibility(View.VISIBLE);
			if(mStrDocTitle != null && mStrDocTitle.length() != 0 ) {
				mTitle.setText(mStrDocTitle + "\u00A0");
			}
			else				
			{
				mTitle.setText(getString(R.string.fm_property_empty) + "\u00A0");
			}
			mArrTvTitle.add(mTitle.getTitleView());
		}

		// PDFs get no modified-by row; when the last editor is missing, the row shows the
		// not-saved text.
		if(!mIsPdf) {
			if(!isTextFile) {
				modifiedByItem.setVisibility(View.VISIBLE);
				if(modifiedBy != null && modifiedBy.length() !=0 ) {
					modifiedByItem.setText(modifiedBy + "\u00A0");
				}
				else {
					modifiedByItem.setText(getString(R.string.fm_property_no_save) + "\u00A0");
				}
				mArrTvTitle.add(modifiedByItem.getTitleView());
			}			

		}
		
	}
	
}
