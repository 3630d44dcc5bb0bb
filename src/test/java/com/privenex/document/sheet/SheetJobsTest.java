package com.privenex.document.sheet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.graphics.PixelFormat;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.app.AlertDialog;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.privenex.document.sheet.activities.SheetEditorFragment;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.R;
import com.privenex.porting.B2BConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import stubs.engine.ShadowEvNative;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SheetJobsTest {

	private Application app;
	private File doc;
	private byte[] content;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f2b8c01a9e34d77");
		shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		B2BConfig.setConfig(app);
		ShadowEvNative.calls.clear();
		File dir = app.getExternalFilesDir(null);
		dir.mkdirs();
		doc = new File(dir, "sales.xlsx");
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			entry(zip, "[Content_Types].xml", "<Types xmlns=\"http://schemas.openxmlformats.org/package/2006/content-types\"/>");
			entry(zip, "xl/workbook.xml", "<workbook><sheets><sheet name=\"Sales\" sheetId=\"1\"/><sheet name=\"Costs\" sheetId=\"2\"/></sheets></workbook>");
		}
		content = bytes.toByteArray();
		try (FileOutputStream out = new FileOutputStream(doc)) {
			out.write(content);
		}
	}

	private static void entry(ZipOutputStream zip, String name, String text) throws Exception {
		zip.putNextEntry(new ZipEntry(name));
		zip.write(text.getBytes("UTF-8"));
		zip.closeEntry();
	}

	static String lastCall(String name) {
		String last = null;
		for (String call : ShadowEvNative.calls)
			if (call.startsWith(name + "("))
				last = call;
		return last;
	}

	static void menu(SheetEditorFragment fragment, int id) {
		View item = new View(fragment.getActivity());
		item.setId(id);
		((SheetEditActionBar) fragment.getMainActionBar()).onActionMenu(item);
		idle();
	}

	static EditText editTextOf(View view) {
		if (view instanceof EditText)
			return (EditText) view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				EditText found = editTextOf(((ViewGroup) view).getChildAt(i));
				if (found != null)
					return found;
			}
		return null;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	static SheetActivity open(File file) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SheetActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("INTCMD", 0);
		intent.putExtra("key_filename", file.getAbsolutePath());
		intent.putExtra("key_new_file", "");
		intent.putExtra("key_auto_save_test", 0);
		SheetActivity activity = Robolectric.buildActivity(SheetActivity.class, intent).setup().get();
		idle();
		// the device creates and sizes the document view's surface once its window shows
		SurfaceView surface = activity.findViewById(R.id.EvBaseView);
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
			callback.surfaceCreated(holder);
			callback.surfaceChanged(holder, PixelFormat.RGBA_8888, surface.getWidth(), surface.getHeight());
		}
		idle();
		return activity;
	}

	static ShadowEvNative engine() {
		return Shadow.extract(ReflectionHelpers.getField(EvInterface.getInterface(), "mNative"));
	}

	@Test
	public void sheetJobs() throws Exception {
		SheetActivity activity = open(doc);
		SheetEditorFragment fragment = (SheetEditorFragment) activity.getMainFragment();
		assertTrue(fragment.isTotalLoadComplete());
		assertArrayEquals(content, engine().getOpenedDocument());

		// sheet tabs: one tab per sheet of the workbook, the first selected
		LinearLayout tabs = activity.findViewById(R.id.sheet_tab);
		assertEquals("Sales", ((TextView) tabs.getChildAt(0).findViewById(R.id.text_sheet_name)).getText().toString());
		assertEquals("Costs", ((TextView) tabs.getChildAt(1).findViewById(R.id.text_sheet_name)).getText().toString());
		assertTrue(tabs.getChildAt(0).isSelected());

		// go to cell: the move dialog's field and its next button
		menu(fragment, 293);
		AlertDialog move = (AlertDialog) ShadowDialog.getLatestDialog();
		editTextOf(move.getWindow().getDecorView()).setText("B2:D9");
		move.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("ISheetGoToCell(B2:D9, false)", lastCall("ISheetGoToCell"));

		System.out.println("CALLS " + ShadowEvNative.calls);
	}
}
