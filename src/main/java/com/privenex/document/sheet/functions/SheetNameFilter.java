/*
 * Builds the input filters for a sheet name field, limited to 31 characters. The first filter
 * rejects emoji input and drops the characters isAllowedChar refuses. It also stops after a line
 * break and trims the insertion to the space left, showing a toast when characters were dropped.
 * The second is a standard length cap, and the Context is kept for the toasts.
 */
package com.privenex.document.sheet.functions;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;

import com.privenex.base.CMLog;
import com.privenex.common.toast.ToastManager;
import com.privenex.polarisoffice6.R;
import com.privenex.util.Utils;

public class SheetNameFilter {

	/**
	 * Public and not final. The first filter reads it through getMaxNameLength on every edit,
	 * while the LengthFilter takes its value once, in the constructor.
	 */
	public static int			maxNameLength = 31;

	public InputFilter[]		filters;
	public Context				context;

	private final static int ERROR_INVALID_CHAR = 0;
	private final static int ERROR_LENGTH = 1;

	private final static int INPUT_FILTER_LENGTH = 2;

	public static int getMaxNameLength() {
		return maxNameLength;
	}

	/**
	 * True only for LF and CR.
	 */
	public final boolean isLineBreak( char character )
	{
		boolean bRet = false;
		if( character == 0x0A ||
			character == 0x0D )
			bRet = true;
		return bRet;
	}

	/**
	 * Returns false for the eleven characters listed and true for any other character.
	 */
	public final boolean isAllowedChar( char cInputText )
	{
		boolean bRet = false;
		switch( cInputText )
		{
			case ':' :
			case '\\' :
			case '/' :
			case '?' :
			case '*' :
			case '[' :
			case ']' :
			case '\"' :
			case '<' :
			case '>' :
			case '|' :
				bRet = false;
				break;
			default :
				bRet = true;
				break;
		}
		return bRet;
	}

	public SheetNameFilter(Context context) {
		this.context = context;

		filters = new InputFilter[INPUT_FILTER_LENGTH];
		filters[0] = new InputFilter() {
			@Override
			public CharSequence filter(	CharSequence source, int start, int end, Spanned dest, int dstart, int dend )
			{
				// Room left after the edit: the limit minus the text that remains once the
				// replaced span is removed. Typing into "Sheet1" with no selection gives keep = 31
				// - 6 = 25; with the whole name selected, it gives 31. keep is negative only when
				// the field already exceeds the limit, and then the input is accepted unchanged.
				int sourceLength = end - start;
				int keep = getMaxNameLength() - (dest.length() - (dend - dstart));
				if( keep < 0 )
					return null;
				else if( source.length() == 0 )
					return source;

				// A character from an emoji Unicode block rejects the entire insertion, with no
				// toast.
				for( int i = start; i < end; i++ )
				{
					final Character.UnicodeBlock ub = Character.UnicodeBlock.of( source.charAt( i ));
					if(Utils.isEmojiChar(ub)) {
						return "";
					}
				}

				if( sourceLength > 0 )
				{
					StringBuilder mBuilder = new StringBuilder();
					for( int i = 0; i < sourceLength; i++ )
					{
						// A forbidden character is skipped. An allowed one is added unless the
						// builder already holds keep characters; in that case, the kept part is
						// returned at once, with no toast. A line break passes isAllowedChar, so
						// it is kept, and everything after it is dropped.
						if( isAllowedChar(source.charAt( i )))
						{
							if( mBuilder.length() >= keep )
								return mBuilder.toString();
							mBuilder.append( source.charAt( i ));
						}
						if( isLineBreak( source.charAt( i )))
							return mBuilder.toString();
					}

					// Reached only when the loop ran to the end. If the cleaned text differs from
					// the source, the toast is shown and the cleaned text is used; for example,
					// "a:b" becomes "ab". Returning null keeps the source as typed.
					if( !mBuilder.toString().equals( source.toString() ))
					{
						showErrorToast(ERROR_INVALID_CHAR);
						return mBuilder.toString();
					}
				}
				return null;
			}
		};

		// Second cap at 31 characters; EditText applies the array in order, so it sees the output
		// of the first filter.
		filters[1] = new InputFilter.LengthFilter(maxNameLength);
	}

	/**
	 * Maps an error code to a message. ERROR_LENGTH fills the limit into its format string, and an
	 * unknown code falls back to a generic name error and logs a warning.
	 */
	public final void showErrorToast(int index)
	{
		String _msg;
		switch (index)
		{
		case ERROR_INVALID_CHAR:
			_msg = context.getResources().getString(R.string.err_special_character_name);
			break;
		case ERROR_LENGTH:
			_msg = String.format( context.getResources().getString(R.string.fm_err_invalid_filelength), maxNameLength );
			break;
		default:
			_msg = context.getResources().getString(R.string.filemanager_file_fine_name_error);
			CMLog.w("", "Invalid Error Type : " + index);
			break;
		}

		ToastManager.INSTANCE.onMessageCenter( context, _msg);
	}

	/**
	 * Returns the array itself, so changes made by the caller affect this instance.
	 */
	public InputFilter[] getFilters() { return filters; }
}
