package com.privenex.polarisoffice6.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.privenex.OfficeTestDevice;
import com.privenex.document.viewer.RtfActivity;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.document.word.SecWordEditFragment;
import com.privenex.polarisoffice6.R;
import com.privenex.sdk.SdkInterface;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import stubs.engine.ShadowEvNative;

/**
 * The embedded OfficeView with documents opened one after another, and OfficeAPI.SaveDocument on a
 * document open in a viewer. Documents are opened from behind the licence check (refused by the
 * stand-in).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OfficeViewJobsTest {

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	private Activity host;

	@Before
	public void setUp() {
		Application app = OfficeTestDevice.device();
		OfficeTestDevice.allFilesAccess(app);
		// a device on a network, so the licence is asked for
		OfficeTestDevice.online(app);
		host = Robolectric.buildActivity(Activity.class).setup().get();
	}

	private File file(String name, String content) throws Exception {
		File f = new File(dir.getRoot(), name);
		Files.write(f.toPath(), content.getBytes(StandardCharsets.UTF_8));
		return f;
	}

	/** Opens the file in the view (the embedding app's SDK interface with the licence CID, then the view's continuation) and gives it a surface. */
	private void open(OfficeView view, File file) {
		SdkInterface sdk = new SdkInterface();
		sdk.mIUserConfig.strCID = host.getString(com.lantatro.dsmobile.R.string.dsm_license_cid);
		view.registerSdkInterface(host, sdk);
		view.OpenDocument(host, file.getPath(), 0);
		view.dispatchProcess();
		shadowOf(Looper.getMainLooper()).idle();
		OfficeTestDevice.surfaceReady(host.findViewById(R.id.EvBaseView));
		OfficeTestDevice.idle();
	}

	@Test
	public void aSecondDocumentOpensInTheSameViewAfterClose() throws Exception {
		OfficeView view = new OfficeView(host);
		host.setContentView(view);
		File first = file("first.docx", "PK first");
		open(view, first);
		assertArrayEquals(Files.readAllBytes(first.toPath()), OfficeTestDevice.engine().getOpenedDocument());

		// the API's close ends the document; its fragment stays in the view until the next one replaces it
		OfficeAPI.CloseDocument();
		assertFalse((Boolean) ReflectionHelpers.getField(OfficeTestDevice.engine(), "mLoaded"));
		File second = file("plan.docx", "PK second");
		open(view, second);
		assertTrue(view.getMainFragment() instanceof SecWordEditFragment);
		assertSame(view.getMainFragment(), host.getFragmentManager().findFragmentById(R.id.fragment));
		assertArrayEquals(Files.readAllBytes(second.toPath()), OfficeTestDevice.engine().getOpenedDocument());
		assertTrue((Boolean) ReflectionHelpers.getField(OfficeTestDevice.engine(), "mLoaded"));
	}

	/** Opening a second document in the view replaces the first without telling the embedding app that the office finished. */
	@Test
	public void openingASecondDocumentDoesNotReportTheOfficeFinished() throws Exception {
		OfficeView view = new OfficeView(host);
		host.setContentView(view);
		int[] finished = {0};
		view.setOnFinishOfficeListener(() -> finished[0]++);
		open(view, file("first.docx", "PK first"));
		open(view, file("next.docx", "PK next"));
		assertTrue(view.getMainFragment() instanceof SecWordEditFragment);
		assertEquals(0, finished[0]);

		// a letter typed into it, then a third document opened over it with Yes on the discard prompt
		View item = new View(host);
		item.setId(281);
		((EvBaseViewerFragment) view.getMainFragment()).getMainActionBar().onActionMenu(item);
		OfficeTestDevice.idle();
		host.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_X));
		OfficeTestDevice.idle();
		File last = file("last.docx", "PK last");
		view.OpenDocument(host, last.getPath(), 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// the view's continuation past the licence check, as open() does
		view.dispatchProcess();
		shadowOf(Looper.getMainLooper()).idle();
		OfficeTestDevice.surfaceReady(host.findViewById(R.id.EvBaseView));
		OfficeTestDevice.idle();
		assertArrayEquals(Files.readAllBytes(last.toPath()), OfficeTestDevice.engine().getOpenedDocument());
		assertEquals(0, finished[0]);
		view.CloseDocument();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The header and footer labels the embedding app sets on a Word document are in it; a deleted one is gone, the other kept, and one set again after a delete is kept. */
	@Test
	public void headerAndFooterLabelsSetThroughTheViewAreInTheDocument() throws Exception {
		OfficeView view = new OfficeView(host);
		host.setContentView(view);
		open(view, file("policy.docx", "PK policy"));
		view.setHeaderLabel("CONFIDENTIAL", 12, 0xffff0000, 1, "Arial");
		view.setFooterLabel("Internal use only", 10, 0xff000000, 2, "Arial");
		assertTrue(view.hasHeaderLabel() && view.hasFooterLabel());

		view.deleteFooterLabel();
		assertTrue(view.hasHeaderLabel());
		assertFalse(view.hasFooterLabel());
		view.deleteHeaderLabel();
		view.setHeaderLabel("FINAL", 12, 0xff000000, 1, "Arial");
		assertTrue(view.hasHeaderLabel());
		view.CloseDocument();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void saveDocumentInTheRtfViewerIsRefused() throws Exception {
		File rtf = file("memo.rtf", "{\\rtf1 hello}");
		Intent document = new Intent(host, RtfActivity.class).putExtra("INTCMD", 0).putExtra("key_filename", rtf.getPath());
		OfficeTestDevice.show(RtfActivity.class, document);
		ShadowEvNative.calls.clear();

		File copy = new File(dir.getRoot(), "memo-copy.rtf");
		OfficeAPI.SaveDocument(copy.getPath());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertFalse(copy.exists());
		assertFalse(ShadowEvNative.calls.toString(), ShadowEvNative.calls.toString().contains("ISaveDocument"));
	}
}
