/*
 * Covers the approval screens against the stub DsServer: login through DSMLoginManager, the custom
 * policy granting the menu, list paging, the detail screen and ProcDialog decisions. It also
 * covers attachment downloads through the shadow DownloadManager, and the menu's visibility in
 * FileManagerActivity. setUp starts the app through DocumentJobsDevice and the server, then stores
 * the server's address in the preferences. Tests that need other server data stop the server,
 * start one from an edited copy of the properties and store the new port. Background network work
 * is waited for with await, which idles the main looper and sleeps in real time. The tests read
 * activity and dialog fields directly.
 */
package com.lantatro.dsmobile.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lantatro.dsmobile.DocumentJobsDevice;
import com.lantatro.dsmobile.R;
import com.lantatro.dsmobile.ams.ProcDialog;
import com.lantatro.dsmobile.ams.getInfoByAPI;
import com.lantatro.dsmobile.custom.DSMCustomPolicyManager;
import com.lantatro.dsmobile.manager.DSMLoginManager;
import com.lantatro.util.Util;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.Supplier;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import stubs.dsserver.DsServer;

/**
 * AMS approvals (job 15): after alice's login the AMS base URL comes from the custom policy and
 * authCheck grants her the menu; AMSViewActivity lists her waiting approvals, AMSDetailActivity
 * shows one, ProcDialog approves it through result.do, after which the list reloads and the request
 * is listed under approved; an approved request's file is handed to
 * DownloadManager from the loopback server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AmsJobsTest {

	/**
	 * The Robolectric application, set again for each test.
	 */
	private Context context;
	/**
	 * Replaced in some tests by a server built from edited properties; tearDown stops whichever
	 * one is current.
	 */
	private DsServer server;

	@Before
	public void setUp() throws Exception {
		context = RuntimeEnvironment.getApplication();
		// Runs the app's start setup before the preferences below are written.
		DocumentJobsDevice.startApp(context);
		server = new DsServer(new File("stubs/data/ds-server.properties")).start(0, 0);
		// Both IP and port are stored here; later tests that restart the server update only the
		// port.
		Util.dsPreference.edit().putString("preference_server_ip", "127.0.0.1").putInt("preference_server_port", server.port()).commit();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Polls up to 200 times, 50 ms apart (about 10 s). Each round idles the main looper first, so
	 * results posted by background threads are applied before the check.
	 */
	private <T> T await(Supplier<T> what) throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			T t = what.get();
			// A non-null value other than Boolean.FALSE ends the wait, so a supplier can return an
			// object to wait for or a boolean condition.
			if (t != null && !Boolean.FALSE.equals(t))
				return t;
			Thread.sleep(50);
		}
		// Null means the wait timed out; callers assert non-null on it.
		return null;
	}

	private void login(String id, String password) {
		// A return of 0 from doLogin is required; the idle afterwards runs what the login posted
		// to the main thread.
		assertEquals(0, new DSMLoginManager(context, null, id, password, "127.0.0.1", Integer.toString(server.port())).doLogin());
		shadowOf(Looper.getMainLooper()).idle();
	}

	private AMSDetailActivity detail(String num, String state) throws InterruptedException {
		// docNumb and authType choose the request and its state, as the list screen sends them.
		Intent intent = new Intent(context, AMSDetailActivity.class).putExtra("docNumb", num).putExtra("authType", state);
		AMSDetailActivity detail = Robolectric.buildActivity(AMSDetailActivity.class, intent).setup().get();
		// Waits until the TextView at this id shows the request number, which means the detail has
		// loaded.
		assertNotNull(await(() -> num.equals(((TextView) detail.findViewById(2131230873)).getText().toString())));
		return detail;
	}

	@Test
	public void waitingListDetailAndApproval() throws Exception {
		login("alice", "Alice#2024");
		// After alice's login, the policy from the server grants the approval menu.
		assertTrue(new DSMCustomPolicyManager(context).isGrantedAMS());

		AMSViewActivity list = Robolectric.buildActivity(AMSViewActivity.class, new Intent(context, AMSViewActivity.class).putExtra("callBy", "D")).setup().get();
		assertNotNull(await(() -> list.adapter));
		assertEquals("결제 대기 목록", list.titleView.getText().toString());
		assertEquals(2, list.items.size());
		// Each item string joins number, title and requester with "||"; here request 1 comes
		// first.
		assertTrue(list.items.get(0).startsWith("1||분기 실적 보고서 외부 반출||이두리  |  2025-03-04 10:12:00"));
		assertNotNull(await(() -> list.recyclerView.findViewHolderForAdapterPosition(0)));
		list.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
		// The row starts the detail screen for a result, passing the row's number and the list's
		// state.
		Intent started = shadowOf(list).getNextStartedActivityForResult().intent;
		assertEquals("1", started.getStringExtra("docNumb"));
		assertEquals("D", started.getStringExtra("authType"));

		AMSDetailActivity detail = detail("1", "D");
		assertEquals("협력사 (주)한빛", ((TextView) detail.findViewById(2131230872)).getText().toString());
		assertEquals("횟수: [3] 기한: [2025-12-31]", ((TextView) detail.findViewById(2131230874)).getText().toString());
		assertTrue(detail.findViewById(2131230880).isShown());
		detail.findViewById(2131230880).performClick();
		ProcDialog dialog = (ProcDialog) ShadowDialog.getLatestDialog();
		// A comment is entered before approving; the test below shows a decision without one is
		// refused.
		dialog.commentInput.setText("승인합니다");
		dialog.approveButton.performClick();

		assertNotNull(await(() -> detail.isFinishing()));
		assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
		// Queries the server directly: request 1 heads the approved list, and one request is still
		// waiting.
		JSONArray approved = getInfoByAPI.getList("C", 1, 20);
		assertEquals("1", approved.getJSONObject(0).getString("num"));
		assertEquals(1, getInfoByAPI.getList("D", 1, 20).length());

		// Handing the detail's result to the list makes it reload; only request 2 remains.
		shadowOf(list).receiveResult(started, Activity.RESULT_OK, null);
		assertNotNull(await(() -> list.items.size() == 1 && list.recyclerView.findViewHolderForAdapterPosition(0) != null));
		assertTrue(list.items.get(0).startsWith("2||회의록 복호화 요청"));
		// the reload keeps one divider under each row, not one more per reload
		assertEquals(1, list.recyclerView.getItemDecorationCount());
		// shown without a scroll, the list asks for no further rows: it keeps its one row
		for (int i = 0; i < 40; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(25);
		}
		assertEquals(1, list.items.size());
		// A new list in state "C" shows request 1 among the approved ones.
		AMSViewActivity approvedList = Robolectric.buildActivity(AMSViewActivity.class, new Intent(context, AMSViewActivity.class).putExtra("callBy", "C")).setup().get();
		assertNotNull(await(() -> approvedList.adapter));
		assertEquals("결제 완료 목록", approvedList.titleView.getText().toString());
		assertTrue(approvedList.items.get(0).startsWith("1||분기 실적 보고서 외부 반출||이두리"));
	}

	@Test
	public void approvedRequestOffersNoDecisionAndItsFileIsDownloaded() throws Exception {
		login("alice", "Alice#2024");
		AMSDetailActivity detail = detail("3", "C");
		// a decided request offers no decision
		assertFalse(detail.findViewById(2131230880).isShown());
		TextView files = (TextView) detail.findViewById(2131230876);
		Spanned text = (Spanned) files.getText();
		// The attachment text holds one ClickableSpan per file; request 3 has exactly one.
		ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
		assertEquals(1, links.length);
		links[0].onClick(files);

		ShadowDownloadManager downloads = shadowOf((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE));
		assertEquals(1, downloads.getRequestCount());
		DownloadManager.Request request = null;
		// Request ids are found by trying 0 to 9, since the first id the shadow hands out is not
		// fixed here.
		for (long id = 0; request == null && id < 10; id++)
			request = downloads.getRequest(id);
		// The URL is the server's AMS base, the file path, and the request number and file name as
		// query values.
		assertEquals(server.amsUrl() + "files/quarterly-report.txt?num=3&filename=quarterly-report.txt",
				shadowOf(request).getUri().toString());
		assertEquals("quarterly-report.txt", shadowOf(request).getTitle().toString());
	}

	@Test
	public void attachmentWithAnAmpersandInItsNameIsDownloadedUnderThatName() throws Exception {
		server.stop();
		File data = File.createTempFile("ds-server", ".properties");
		data.deleteOnExit();
		String text = new String(Files.readAllBytes(new File("stubs/data/ds-server.properties").toPath()), StandardCharsets.UTF_8);
		// The edited properties rename request 3's attachment to a name containing "&".
		Files.write(data.toPath(), text.replace("ams.3.files=quarterly-report.txt", "ams.3.files=R&D.txt").getBytes(StandardCharsets.UTF_8));
		server = new DsServer(data).start(0, 0);
		Util.dsPreference.edit().putInt("preference_server_port", server.port()).commit();
		login("alice", "Alice#2024");
		AMSDetailActivity detail = detail("3", "C");
		TextView files = (TextView) detail.findViewById(2131230876);
		((Spanned) files.getText()).getSpans(0, files.getText().length(), ClickableSpan.class)[0].onClick(files);

		ShadowDownloadManager downloads = shadowOf((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE));
		DownloadManager.Request request = null;
		for (long id = 0; request == null && id < 10; id++)
			request = downloads.getRequest(id);
		// The download's title keeps the name exactly as listed, "&" included.
		assertEquals("R&D.txt", shadowOf(request).getTitle().toString());
	}

	@Test
	public void eachOfTwoDownloadsOpensOnceWhenItFinishes() throws Exception {
		login("alice", "Alice#2024");
		AMSDetailActivity detail = detail("3", "C");
		TextView files = (TextView) detail.findViewById(2131230876);
		ClickableSpan link = ((Spanned) files.getText()).getSpans(0, files.getText().length(), ClickableSpan.class)[0];
		link.onClick(files);
		// A second tap while the first download runs adds a second request.
		link.onClick(files); // tapped again while the first download runs

		ShadowDownloadManager downloads = shadowOf((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE));
		long first = 0;
		// Finds the lowest id in use, the first tap's request.
		while (downloads.getRequest(first) == null)
			first++;
		// Writes the file at the request's destination, as a finished download would leave it.
		File file = new File(shadowOf(downloads.getRequest(first)).getDestination().getPath());
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), "quarterly".getBytes(StandardCharsets.UTF_8));
		// Every completion broadcast opens the file exactly once; a second started intent must not
		// follow.
		for (long id = first; id < first + 2; id++) { // each finished download opens its file once, not once per tap
			shadowOf(downloads.getRequest(id)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
			context.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
			shadowOf(Looper.getMainLooper()).idle();

			assertEquals("다운로드 완료. 문서가 오픈됩니다.", ShadowToast.getTextOfLatestToast());
			Intent open = shadowOf(detail).getNextStartedActivity();
			assertNotNull(open);
			assertEquals(file.getPath(), open.getStringExtra("key_filename"));
			assertNull(shadowOf(detail).getNextStartedActivity());
		}
	}

	@Test
	public void commentIsRequiredAndUserWithoutAmsIsNotGranted() throws Exception {
		login("bob", "Bob!pass77");
		// bob's policy does not grant the menu, so only alice goes on to the detail.
		assertFalse(new DSMCustomPolicyManager(context).isGrantedAMS());

		login("alice", "Alice#2024");
		AMSDetailActivity detail = detail("2", "D");
		detail.findViewById(2131230880).performClick();
		ProcDialog dialog = (ProcDialog) ShadowDialog.getLatestDialog();
		// Rejecting with no comment keeps the dialog open, and both requests still wait on the
		// server.
		dialog.rejectButton.performClick();
		assertTrue(dialog.isShowing());
		assertEquals(2, getInfoByAPI.getList("D", 1, 20).length());
	}

	@Test
	public void bothWaitingRequestsShowOnTheListScreen() throws Exception {
		login("alice", "Alice#2024");
		AMSViewActivity list = Robolectric.buildActivity(AMSViewActivity.class, new Intent(context, AMSViewActivity.class).putExtra("callBy", "D")).setup().get();
		assertNotNull(await(() -> list.adapter));

		// each row is as tall as its texts, so the second request sits under the first, not a screen further down
		assertNotNull(await(() -> list.recyclerView.findViewHolderForAdapterPosition(1)));
		assertTrue(list.recyclerView.findViewHolderForAdapterPosition(1).itemView.isShown());
	}

	@Test
	public void scrollLoadsMoreOnceTheServerIsBackAfterAFailedLoad() throws Exception {
		server.stop(); // a server with 25 more waiting requests for alice: two pages
		File data = File.createTempFile("ds-server", ".properties");
		data.deleteOnExit();
		StringBuilder text = new StringBuilder(new String(Files.readAllBytes(new File("stubs/data/ds-server.properties").toPath()), StandardCharsets.UTF_8));
		// Appends requests 10 to 34, 25 in all, each with alice as approver. With the file's 2
		// waiting requests that makes 27: a first page of 20 and 7 more.
		for (int n = 10; n < 35; n++)
			text.append("\nams.").append(n).append(".title=request ").append(n).append("\nams.").append(n).append(".approver=alice\n");
		Files.write(data.toPath(), text.toString().getBytes(StandardCharsets.UTF_8));
		server = new DsServer(data).start(0, 0);
		Util.dsPreference.edit().putInt("preference_server_port", server.port()).commit();
		login("alice", "Alice#2024");
		AMSViewActivity list = Robolectric.buildActivity(AMSViewActivity.class, new Intent(context, AMSViewActivity.class).putExtra("callBy", "D")).setup().get();
		assertNotNull(await(() -> list.adapter));
		assertEquals(20, list.items.size());

		// The ports are kept so the server can come back on the same addresses the app stored.
		int port = server.port(), amsPort = new java.net.URL(server.amsUrl()).getPort();
		server.stop();
		// Scrolling to the end while the server is down must leave the list at 20 rows.
		list.recyclerView.scrollBy(0, 100000); // to the end while the server is down: no more rows
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(25);
		}
		assertEquals(20, list.items.size());

		// Same ports as before, so the app's stored address reaches the restarted server.
		server.start(port, amsPort);
		// Scrolling back a little and down to the end again triggers another load, which brings
		// the list to 20 + 7 = 27.
		list.recyclerView.scrollBy(0, -100);
		list.recyclerView.scrollBy(0, 100000);
		assertNotNull(await(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return list.items.size() == 27;
		}));
	}

	@Test
	public void listAndDetailSayWhenTheServerCannotBeReached() throws Exception {
		login("alice", "Alice#2024");
		server.stop();

		AMSViewActivity list = Robolectric.buildActivity(AMSViewActivity.class, new Intent(context, AMSViewActivity.class).putExtra("callBy", "D")).setup().get();
		// The list shows this toast and stays open when its load fails.
		assertNotNull(await(() -> "결재 목록을 불러오지 못했습니다.".equals(ShadowToast.getTextOfLatestToast())));
		assertFalse(list.isFinishing());

		Robolectric.buildActivity(AMSDetailActivity.class, new Intent(context, AMSDetailActivity.class).putExtra("docNumb", "1").putExtra("authType", "D")).setup();
		// The detail shows its own toast when it cannot load the request.
		assertNotNull(await(() -> "결재 정보를 불러오지 못했습니다.".equals(ShadowToast.getTextOfLatestToast())));
	}

	@Test
	@Config(qualifiers = "w640dp-h360dp-land-xhdpi")
	public void approveButtonCanBeReachedWithThePhoneTurned() throws Exception {
		login("alice", "Alice#2024");
		AMSDetailActivity detail = detail("1", "D");
		View button = detail.findViewById(2131230880);
		// the user swipes the screen up as far as it goes
		for (View v = button; v.getParent() instanceof View; v = (View) v.getParent())
			for (int i = 0; i < 20 && v.canScrollVertically(1); i++)
				v.scrollBy(0, v.getHeight());
		shadowOf(Looper.getMainLooper()).idle();
		Rect seen = new Rect();
		assertTrue(button.getGlobalVisibleRect(seen));
		// The button must be fully visible: its visible rectangle is as tall as the button itself.
		assertTrue(seen.height() > 0 && seen.height() == button.getHeight());

		button.performClick();
		ProcDialog dialog = (ProcDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.cancelButton.performClick();
	}

	@Test
	public void approvalsLeaveTheMenuWhenTheSessionHasRunOut() throws Exception {
		login("alice", "Alice#2024");
		org.robolectric.android.controller.ActivityController<FileManagerActivity> files = Robolectric.buildActivity(FileManagerActivity.class, new Intent(context, FileManagerActivity.class)).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		FileManagerActivity list = files.get();
		// While alice is logged in, the file list shows the approval menu, and its waiting-list
		// entry opens the list screen.
		assertEquals(View.VISIBLE, list.findViewById(R.id.ams_mobileapprove_ll).getVisibility());
		list.findViewById(R.id.ams_waitingList_ll).performClick();
		assertEquals(AMSViewActivity.class.getName(), shadowOf(list).getNextStartedActivityForResult().intent.getComponent().getClassName());
		files.pause().stop();

		// the approvals are looked at past the end of the login's keep time, then Back
		Util.dsPreference.edit().putLong("preference_loginkeep_logout_time", System.currentTimeMillis() - 1000).commit();
		// Coming back to the file list makes it check the session again; the login is gone and the
		// menu hidden.
		files.restart().start().resume();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertFalse(com.lantatro.dsmobile.utils.Util.isLoggedIn(context));
		assertEquals(View.GONE, list.findViewById(R.id.ams_mobileapprove_ll).getVisibility());
	}

	@Test
	public void approvalsLeaveTheMenuWhenTheServerTakesThemBack() throws Exception {
		server.stop(); // alice logs in by herself at each start
		String text = new String(Files.readAllBytes(new File("stubs/data/ds-server.properties").toPath()), StandardCharsets.UTF_8);
		File data = File.createTempFile("ds-server", ".properties");
		data.deleteOnExit();
		// The added policy line turns auto-login on for alice, so the intro logs her in again.
		Files.write(data.toPath(), (text + "\nuser.alice.policy.DSM_USE_AUTO_LOGIN=1\n").getBytes(StandardCharsets.UTF_8));
		server = new DsServer(data).start(0, 0);
		Util.dsPreference.edit().putInt("preference_server_port", server.port()).commit();
		login("alice", "Alice#2024");
		assertTrue(new DSMCustomPolicyManager(context).isGrantedAMS());

		int port = server.port(), amsPort = new java.net.URL(server.amsUrl()).getPort();
		server.stop(); // the approvals are taken from alice
		// The same file, now with alice's approval grant set to 0; the server comes back on the
		// old ports.
		Files.write(data.toPath(), (text.replace("user.alice.ams=1", "user.alice.ams=0") + "\nuser.alice.policy.DSM_USE_AUTO_LOGIN=1\n").getBytes(StandardCharsets.UTF_8));
		server = new DsServer(data).start(port, amsPort);
		// Only the login flag is cleared, so the intro's auto-login asks the server again and gets
		// the new policy.
		com.lantatro.dsmobile.utils.Util.setLoginStatus(false); // the app starts again and logs her in
		IntroActivity intro = Robolectric.buildActivity(IntroActivity.class, new Intent(context, IntroActivity.class)).setup().get();
		shadowOf(intro.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(10, shadowOf(intro).getResultCode());
		assertTrue(com.lantatro.dsmobile.utils.Util.isLoggedIn(context));

		FileManagerActivity list = Robolectric.buildActivity(FileManagerActivity.class, new Intent(context, FileManagerActivity.class)).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		// After the new login without the grant, the file list hides the approval menu.
		assertEquals(View.GONE, list.findViewById(R.id.ams_mobileapprove_ll).getVisibility());
	}
}
