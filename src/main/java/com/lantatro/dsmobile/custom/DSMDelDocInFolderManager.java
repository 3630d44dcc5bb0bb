package com.lantatro.dsmobile.custom;

import android.content.Context;
import android.os.Environment;

import com.lantatro.DSforMobileSDK.DSMDocuManager;
import com.lantatro.dsmobile.activities.filelist_module.MediaScanning;
import com.lantatro.dsmobile.utils.DSMLogs;
import com.lantatro.dsmobile.utils.DSMPreference;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Deletes document files under one or more folders, recursing into subfolders; a stored preference
 * decides whether DRM documents are kept.
 */
public class DSMDelDocInFolderManager {

	private static final String TAG = "DSMDocDelInFolderManager";

	public Context context;
	public DSMDocuManager docuManager = null;

	//사용자가 사용설정에서 폴더 선택시 선택된 폴더를 담을 리스트
	public ArrayList<String> folderPaths;

	public DSMDelDocInFolderManager(Context context) {
		this.context = context;

		docuManager = new DSMDocuManager(context);

	}

	/**
	 * Recursively deletes every file under source that DSMCreatTimeManager.isDoc accepts. Returns
	 * quietly on a null path or when source cannot be listed as a directory (listFiles gives
	 * null).
	 */
	public final void deleteAllDocInList2(String source) {
		DSMLogs.i(context, TAG, "DeleteAllDocInList() IN!!! source : " + source);

		if (source == null) {
			return;
		}

		File file = new File(source);
		File[] files = file.listFiles();

		if (files == null) {
			return;
		}

		//doc 파일 유형 설정에서 체크해논 sharedpreference 불러오기
		int type = DSMPreference.dsPreference.getInt("preference_delete_doc_type", 0);

		try {
			for (int i = 0; i < files.length; i++) {

				file = files[i];
				if (file.isFile()) {
					if (DSMCreatTimeManager.isDoc(file)) {
						// 유형이 1이면 DRM 문서는 삭제하지 않는다.
						if(type == 1) {
							// isDRMFile gives 0 for a DRM document; with any other type, including
							// the default 0, DRM documents are deleted too.
							if (docuManager.isDRMFile(context, file.getAbsolutePath()) == 0) {
								continue;
							}
						}

						// The media scan runs only after a successful delete so the device index
						// drops the removed file; a failed delete is skipped without a log.
						if (files[i].delete()) {
							// 디바이스 캐시를 업데이트 시킨다.
							new MediaScanning(context, file);

							DSMLogs.i(context, TAG,
									"deleteAllDocInList() delete doc success : " + files[i].getAbsolutePath());
						}
					}
				} else if (file.isDirectory()) {
					// An IOException here ends the whole loop, so later entries in this folder are
					// left untouched.
					deleteAllDocInList2(file.getCanonicalPath().toString());
				}
			}

		} catch (IOException e) {
			DSMLogs.e(context, TAG, "deleteAllDocInList() Error file check!!" + e);

		}


	}

	/**
	 * Splits the stored folders ("*"-separated) into separate entries and adds the app's internal
	 * Documents path last. Example: "a*b" gives ["a", "b", Documents].
	 */
	public final ArrayList<String> getFolderPaths() {
		String findPath = "*";
		//1.사용자가 위의 설정에서 선택한 폴더들 읽어들이자.
		String folderPath = DSMPreference.dsPreference.getString(
				"preference_select_folder", "");

		//2.다시 배열에 넣자
		ArrayList<String> pathList = new ArrayList<String>();

		//tempPath 변수에 일시 저장.
		String tempPath = folderPath + findPath + new File(context.getFilesDir() + "/"
				+ Environment.DIRECTORY_DOCUMENTS).toString();

		do {
			int position = tempPath.indexOf(findPath);

			if (position != -1) {
				pathList.add(tempPath.substring(0, position));
			} else {
				break;
			}
			tempPath = tempPath.substring(position + 1, tempPath.length());
		} while (true);

		//다 빠졌으면 폴더 마지막 남은 한개 자체 시큐컨테이너 문서 폴더를 add 한다
		pathList.add(tempPath);

		return pathList;
	}

	/**
	 * Replaces folderPaths with a fresh list, then cleans each folder in list order.
	 */
	public void setDeleteDoc() {
		folderPaths = getFolderPaths();

		for (int i = 0; i < folderPaths.size(); i++) {
			deleteAllDocInList2(folderPaths.get(i));
		}
	}
}
