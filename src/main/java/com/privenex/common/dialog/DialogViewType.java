/*
 * Maps each view-mode dialog type to the dialog class that shows it. Many constants share a class,
 * for example PhOneBtnViewDialog or PhTwoBtnViewDialog, and those dialogs can only tell cases
 * apart through the type constant, not the class. getDialogClass returns the class to instantiate,
 * and getString returns the constant's declared name, since enum toString is not overridden.
 */
package com.privenex.common.dialog;

import com.privenex.component.PasswordDialog;
import com.privenex.document.function.save.SaveAsEditDialog;
import com.privenex.document.function.save.SaveAsViewDialog;


public enum DialogViewType implements PhDialogFactory.DialogType {
	
	ERROR_EXIT( PhOneBtnViewDialog.class ),
	PROTECT_READ_ONLY( PhOneBtnViewDialog.class ),
	READ_PASSWORD_ONLY( PhOneBtnViewDialog.class ),
	WRITE_PASSWORD_ONLY( PhOneBtnViewDialog.class ),
	PRINT_NO_CONTENT( PhOneBtnViewDialog.class ),
	PDF_CANNOT_MODIFY( PhOneBtnViewDialog.class ),
	PDF_CANNOT_PRINTING( PhOneBtnViewDialog.class ),
	HWP_CANNOT_COPY_PRINTTING( PhOneBtnViewDialog.class ),
	MEMO_PREV( PhTwoBtnViewDialog.class ),
	MEMO_NEXT( PhTwoBtnViewDialog.class ),
	EDIT_ENCRYPTED_DOCUMENT( PhTwoBtnViewDialog.class ),
	SAVE( PhThreeBtnViewDialog.class ),
    SEARCH_MENU( PhSearchMenuDialog.class ),
    SHARE( PhListViewDialog.class ),
    /**
     * MULTI_LAUNCH and MULTI_LAUNCH_SAVE map to the same class, so that dialog must read the type
     * to choose its behavior.
     */
    MULTI_LAUNCH( PhMultiInstanceDialog.class ),
    MULTI_LAUNCH_SAVE( PhMultiInstanceDialog.class ),
    PASSWORD( PasswordDialog.class ),
    SAVE_AS_VIEW( SaveAsViewDialog.class ),
    SAVE_AS_EDIT( SaveAsEditDialog.class ),
    FILE_INFO_VIEW( FileInfoViewDialog.class ),
    FILE_INFO_EDIT( FileInfoEditDialog.class ),
    INSERT_ONLINEVIDEO( InsertOnlineVideoDialog.class ),
    RESIZE_IMAGE( ResizeImageDialog.class ),
    SPLIT_CELL( SplitCellDialog.class ),
    /**
     * ALLOCATE_PAGE and ALLOCATE_PAGE_PDF both open AllocatePageDialog.
     */
    ALLOCATE_PAGE( AllocatePageDialog.class ),
    ALLOCATE_PAGE_PDF( AllocatePageDialog.class ),
    ROTATE_OBJ( RotateObjDialog.class ),
    EXPORT( ExportDialog.class ),
	BOOKMARK( BookmarkDialog.class ),
	PDF_BOOKMARK( PdfBookmarkDialog.class ),
	INSERT_HYPERLINK( InsertHyperlinkDialog.class ),
	SLIDE_HYPLERLINK_BOOKMARK( SlideBookmarkSelectListDialog.class ),
	/**
	 * This constant opens the OK/Cancel bookmark list whose title id comes from an intent extra.
	 */
	WORD_SHEET_HYPERLINK_BOOKMARK( CommonBookmarkSelectListDialog.class ),
	EXPORT_RANGE( ExportRangeDialog.class ),
	PDF_BOOKMARK_RENAME( RenameBookmarkDialog.class ),  
	
    CUSTOM_SAVE( PhTwoBtnViewDialog.class ),
    CUSTOM_SAVEAS( PhThreeBtnViewDialog.class ),
    NETWORK_NOT_CONNECTION( PhOneBtnViewDialog.class ),
    
    DOORAY_UPLOAD( PhTwoBtnViewDialog.class ),
	DOORAY_UPLOAD_SUCCESS( PhOneBtnViewDialog.class ),
	DOORAY_UPLOAD_FAIL( PhTwoBtnViewDialog.class ),
	DOORAY_EXIT( PhThreeBtnViewDialog.class ),
	READ_ONLY_FONT( PhTwoBtnViewDialog.class ),

	BROKEN_FILE_READ_ONLY( PhOneBtnViewDialog.class ),
	;
	
	/**
	 * The class handed out by getDialogClass. It is set once per constant by the constructor.
	 */
	public Class dialogClass;
	
	DialogViewType(Class dialogClass){
		this.dialogClass = dialogClass;
	}
	
	@Override
	public String getString() {
		return toString();
	}
	
	@Override
	public Class getDialogClass()
	{
		return dialogClass;
	}
}
