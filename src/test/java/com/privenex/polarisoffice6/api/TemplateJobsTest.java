/*
 * Follows one new-document request across several activities: OfficeAPI.NewDocument starts the
 * launcher, the launcher's continuation after the licence check starts the template list, the
 * picked item's result goes back to the launcher, and the launcher then starts the Word editor.
 * Each hop is driven by hand, reading the next started intent from the previous activity's shadow,
 * so the steps must run in this order. The check ends by comparing the bundled Letter asset's
 * bytes with what the engine opened and with the template file named in the result.
 */
package com.privenex.polarisoffice6.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.GridView;

import com.privenex.OfficeTestDevice;
import com.privenex.document.word.WordActivity;
import com.privenex.filemanager.TemplateListActivity;
import com.privenex.filemanager.template.TemplateListItem;
import com.privenex.polarisoffice6.OfficeLauncher;
import com.privenex.polarisoffice6.R;
import com.privenex.sdk.InterfaceManager;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * A new Word document through OfficeAPI.NewDocument: the template list offers the bundled
 * templates, and the one picked opens in the Word editor (from behind the licence check).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TemplateJobsTest {

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@Test
	public void aNamedTemplateOpensInTheEditor() throws Exception {
		Application app = OfficeTestDevice.device();
		OfficeTestDevice.allFilesAccess(app);
		OfficeTestDevice.online(app);
		// Released before the CID is set, so the CID below is written on the interface getInstance
		// gives after the release.
		InterfaceManager.releaseInstance();
		InterfaceManager.getInstance().getSdkInterface().mIUserConfig.strCID = app.getString(com.lantatro.dsmobile.R.string.dsm_license_cid);
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();

		File newFile = new File(dir.getRoot(), "letter.docx");
		OfficeAPI.NewDocument(host, newFile.getPath(), 2021);
		OfficeLauncher launcher = Robolectric.buildActivity(OfficeLauncher.class, shadowOf(host).getNextStartedActivity()).setup().get();
		// Calling the continuation directly is what makes the launcher start the template list
		// here.
		OfficeLauncher.openDocumentAfterLicense(launcher);
		Intent templates = shadowOf(launcher).getNextStartedActivity();
		TemplateListActivity list = Robolectric.buildActivity(TemplateListActivity.class, templates).setup().get();

		// Blank first, then the seven bundled Word templates
		GridView grid = list.findViewById(R.id.fm_template_grid);
		assertEquals(8, grid.getAdapter().getCount());
		// Stays -1 when no item is named Letter.docx; the assertions on the result below would
		// then fail.
		int letter = -1;
		for (int i = 0; i < grid.getAdapter().getCount(); i++)
			if ("Letter.docx".equals(((TemplateListItem) grid.getAdapter().getItem(i)).name))
				letter = i;
		// Grid children exist only after the shadow lays the items out; without this, getChildAt
		// returns null.
		shadowOf(grid).populateItems();
		grid.performItemClick(grid.getChildAt(letter), letter, letter);
		assertTrue(list.isFinishing());
		Intent picked = shadowOf(list).getResultIntent();
		assertEquals("Letter.docx", picked.getStringExtra("key_content_name"));

		// The list's result is handed back by hand, because these activities were built separately
		// and nothing delivers it on its own.
		shadowOf(launcher).receiveResult(templates, shadowOf(list).getResultCode(), picked);
		Intent document = shadowOf(launcher).getNextStartedActivity();
		assertEquals(WordActivity.class.getName(), document.getComponent().getClassName());
		assertEquals(2, document.getIntExtra("INTCMD", -1));
		OfficeTestDevice.show(WordActivity.class, document);
		byte[] template;
		try (InputStream in = app.getAssets().open("docx/eng/Letter.docx")) {
			template = in.readAllBytes();
		}
		// The engine's opened bytes and the file named by key_template_file must both equal the
		// asset, so the template was passed on whole.
		assertArrayEquals(template, OfficeTestDevice.engine().getOpenedDocument());
		assertArrayEquals(template, Files.readAllBytes(new File(picked.getStringExtra("key_template_file")).toPath()));
	}
}
