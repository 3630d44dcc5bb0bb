/*
 * Maps a numeric error code to a user-facing message taken from string resources. Several codes
 * share one message: 9 and 10 map to the same string, and so do 1002, 1003 and 1010. Negative
 * codes give file-path and policy messages, 2000 to 2003 give document-viewing denials, and 3001,
 * 3002 and 3004 give printing failures.
 */
package com.lantatro.dsmobile.utils;

import android.content.Context;

import com.lantatro.dsmobile.R;

public class DSMErrorMessages {
	public static String getErrorMassage(Context context, int error) {
		switch (error) {
		case 9:
		case 10:
			return context.getString(R.string.failed_document_enc);
		case 1000:
			return context.getString(R.string.doc_num_failed);

		case 1001:
			return context.getString(R.string.msg_error_online);

		case 1002:
		case 1003:
			return context.getString(R.string.dsm_error_server_connection);

		case 1010:
			return context.getString(R.string.dsm_error_server_connection);

		case -1:
			return context.getString(R.string.msg_error_file_path);

		case -11:
			return context.getString(R.string.policy_network_invall);
		case -12:
			return context.getString(R.string.policy_perm_overlay);
		case -21:
			return context.getString(R.string.policy_perm_network);
		case -32:
			return context.getString(R.string.policy_root);
		case -33:
			return context.getString(R.string.policy_mdm);
		case -36:
			return context.getString(R.string.policy_gps);

		case 3001:
			return context.getString(R.string.print_failed);
		case 3002:
			return context.getString(R.string.print_denied_perload);
		case 3004:
			return context.getString(R.string.print_denied_byproperties);

		case 2000:
			return context.getString(R.string.doc_view_denied_expired);
		case 2001:
			return context.getString(R.string.doc_view_denied_piggyback);
		case 2002:
			return context.getString(R.string.doc_view_denied_passwd);
		case 2003:
			return context.getString(R.string.doc_view_denied_viewnotallowed);
		case 36:
			return context.getString(R.string.doc_view_denied_upload);
		case 11:
			return context.getString(R.string.doc_view_denied_key_file_false);
		case 12:
			return context.getString(R.string.dsm_error_doc_expired);
		default:
			// Any unlisted code, for example 3003, falls back to a fixed no-permission message
			// with the code in parentheses, giving "(3003)".
			return "문서에 대한 권한이 없습니다.(" + error + ")";
		}
	}
}
