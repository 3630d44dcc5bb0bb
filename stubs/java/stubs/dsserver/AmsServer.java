// Stand-in for the AMS approval server behind the DSM_AMS_SVR_URL_INFO policy
// (com.lantatro.dsmobile.ams.getInfoByAPI, AMSViewActivity, AMSDetailActivity): POST JSON to
// api/appr/authCheck.do, list.do, view.do and result.do, and GET files/<name> for the download
// links and the update package. Approvals are the ams.<num>.* entries of the DS server's data
// file; files are served from the files/ folder beside it. Started and stopped by DsServer.
package stubs.dsserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class AmsServer {

	static final class Approval {
		String num, type, title, requester, approver, state, writeDate, destination, content,
				encryptType, downloadCount, downloadEndDate, comment;
		int step;
		final List<String> files = new ArrayList<>();
	}

	private final DsServer ds;
	final List<Approval> approvals = new ArrayList<>();
	private HttpServer http;

	AmsServer(DsServer ds) {
		this.ds = ds;
		TreeSet<Integer> nums = new TreeSet<>();
		for (String key : ds.data.stringPropertyNames())
			if (key.startsWith("ams.") && key.endsWith(".title"))
				nums.add(Integer.parseInt(key.substring(4, key.length() - 6)));
		for (int n : nums) {
			String p = "ams." + n + ".";
			Approval a = new Approval();
			a.num = String.valueOf(n);
			a.type = ds.data.getProperty(p + "type", "");
			a.title = ds.data.getProperty(p + "title");
			a.requester = ds.data.getProperty(p + "requester", "");
			a.approver = ds.data.getProperty(p + "approver", "");
			a.state = ds.data.getProperty(p + "state", "D");
			a.writeDate = ds.data.getProperty(p + "writeDate", "");
			a.destination = ds.data.getProperty(p + "destination", "");
			a.content = ds.data.getProperty(p + "content", "");
			a.encryptType = ds.data.getProperty(p + "encryptType", "");
			a.downloadCount = ds.data.getProperty(p + "downloadCount", "0");
			a.downloadEndDate = ds.data.getProperty(p + "downloadEndDate", "");
			a.step = Integer.parseInt(ds.data.getProperty(p + "step", "1"));
			for (String f : ds.data.getProperty(p + "files", "").split(","))
				if (!f.trim().isEmpty())
					a.files.add(f.trim());
			approvals.add(a);
		}
	}

	void start(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/api/appr/", this::api);
		http.createContext("/files/", this::file);
		http.start();
	}

	void stop() {
		http.stop(0);
	}

	int port() {
		return http.getAddress().getPort();
	}

	private void api(HttpExchange x) throws IOException {
		String body = new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		String path = x.getRequestURI().getPath();
		String reply;
		synchronized (ds) {
			if (path.endsWith("/authCheck.do")) {
				DsServer.Account a = ds.account(field(body, "userId"));
				reply = "{\"result\":\"" + (a != null && a.ams ? "Y" : "N") + "\"}";
			} else if (path.endsWith("/list.do")) {
				reply = list(field(body, "approvalId"), field(body, "approvalState"),
						Integer.parseInt(field(body, "startRow")), Integer.parseInt(field(body, "endRow")));
			} else if (path.endsWith("/view.do")) {
				reply = view(find(field(body, "num")));
			} else if (path.endsWith("/result.do")) {
				reply = "{\"result\":\"" + (decide(body) ? "success" : "fail") + "\"}";
			} else {
				send(x, 404, new byte[0], "text/plain");
				return;
			}
		}
		send(x, 200, reply.getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
	}

	private String list(String approver, String state, int startRow, int endRow) {
		StringBuilder sb = new StringBuilder("[");
		int row = 0;
		for (Approval a : approvals) {
			if (!a.approver.equalsIgnoreCase(approver) || !a.state.equals(state))
				continue;
			row++;
			if (row < startRow || row > endRow)
				continue;
			if (sb.length() > 1)
				sb.append(',');
			sb.append("{\"num\":").append(q(a.num)).append(",\"title\":").append(q(a.title))
					.append(",\"userName\":").append(q(userName(a.requester)))
					.append(",\"writeDate\":").append(q(a.writeDate))
					.append(",\"destination\":").append(q(a.destination)).append('}');
		}
		return sb.append(']').toString();
	}

	private String view(Approval a) {
		if (a == null)
			return "{\"result\":\"fail\"}";
		StringBuilder files = new StringBuilder("[");
		for (String f : a.files) {
			if (files.length() > 1)
				files.append(',');
			files.append("{\"fileOrgName\":").append(q(f)).append(",\"fileLink\":")
					.append(q(ds.amsUrl() + "files/" + URLEncoder.encode(f, StandardCharsets.UTF_8) + "?num=" + a.num))
					.append('}');
		}
		files.append(']');
		return "{\"Num\":" + q(a.num) + ",\"approvalTypeNm\":" + q(a.type) + ",\"title\":" + q(a.title)
				+ ",\"Destination\":" + q(a.destination) + ",\"Content\":" + q(a.content)
				+ ",\"approvalName\":" + q(userName(a.approver)) + ",\"approvalId\":" + q(a.approver)
				+ ",\"writeDate\":" + q(a.writeDate) + ",\"encryptType\":" + q(a.encryptType)
				+ ",\"approvalStep\":" + a.step + ",\"downLoadCount\":" + q(a.downloadCount)
				+ ",\"downloadEndDate\":" + q(a.downloadEndDate) + ",\"fileInfo\":" + files + "}";
	}

	/** result.do: only the approver may decide, only once, and only C (approve) or R (reject). */
	private boolean decide(String body) {
		Approval a = find(field(body, "approvalNum"));
		String state = field(body, "approvalState");
		if (a == null || !a.state.equals("D") || !a.approver.equalsIgnoreCase(field(body, "approvalId"))
				|| !("C".equals(state) || "R".equals(state)))
			return false;
		a.state = state;
		a.comment = field(body, "approvalContent");
		return true;
	}

	/** files/<name>: with ?num= only a file of an approved request; without it any file there. */
	private void file(HttpExchange x) throws IOException {
		String name = new File(java.net.URLDecoder.decode(x.getRequestURI().getPath().substring(7), StandardCharsets.UTF_8)).getName();
		String query = x.getRequestURI().getQuery();
		Matcher num = Pattern.compile("(?:^|&)num=([^&]*)").matcher(query == null ? "" : query);
		File f = new File(new File(ds.dataDir, "files"), name);
		boolean allowed = f.isFile();
		if (allowed && num.find()) {
			synchronized (ds) {
				Approval a = find(num.group(1));
				allowed = a != null && a.state.equals("C") && a.files.contains(name);
			}
		}
		if (!allowed) {
			send(x, 404, new byte[0], "text/plain");
			return;
		}
		send(x, 200, Files.readAllBytes(f.toPath()), "application/octet-stream");
	}

	private Approval find(String num) {
		for (Approval a : approvals)
			if (a.num.equals(num))
				return a;
		return null;
	}

	private String userName(String id) {
		DsServer.Account a = ds.account(id);
		return a != null && a.name != null ? a.name : id;
	}

	private static void send(HttpExchange x, int status, byte[] body, String type) throws IOException {
		x.getResponseHeaders().set("Content-Type", type);
		x.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = x.getResponseBody()) {
			out.write(body);
		}
	}

	/** The first "key": "value" (or number) of a flat JSON request body, or null. */
	static String field(String json, String key) {
		Matcher m = Pattern.compile("\"" + Pattern.quote(key) + "\"\\s*:\\s*(?:\"((?:[^\"\\\\]|\\\\.)*)\"|(-?\\d+))").matcher(json);
		if (!m.find())
			return null;
		if (m.group(1) == null)
			return m.group(2);
		return m.group(1).replace("\\\"", "\"").replace("\\n", "\n").replace("\\\\", "\\");
	}

	static String q(String s) {
		StringBuilder sb = new StringBuilder("\"");
		for (char c : (s == null ? "" : s).toCharArray()) {
			if (c == '"' || c == '\\')
				sb.append('\\').append(c);
			else if (c < 0x20)
				sb.append(String.format(Locale.ROOT, "\\u%04x", (int) c));
			else
				sb.append(c);
		}
		return sb.append('"').toString();
	}
}
