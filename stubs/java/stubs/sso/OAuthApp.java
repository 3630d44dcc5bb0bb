// Stand-in for the OAuth app com.cyrivan.smartwork.neosoauth that SKONSLoginActivity asks for a
// token (RequestService.RequestToken starts its .oauth.RequestService with the extra
// "RequestOAuth" = {Type, PackageName, IntentAction}). It answers as that app does: a broadcast to
// the requesting package's com.cyrivan.smartwork.OAuth.ResponseReceiver with "ResponseOAuth" =
// {OAuthResult: {"name": user} or an error code 100/200/201, OAuthToKen}.
package stubs.sso;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class OAuthApp {

	public static final String PACKAGE = "com.cyrivan.smartwork.neosoauth";

	private OAuthApp() {
	}

	/** Answers a token request for the signed-in user. */
	public static void signIn(Context context, Intent request, String user) {
		answer(context, request, "{\"name\":\"" + user + "\"}", UUID.randomUUID().toString());
	}

	/** Answers a token request with an error code (100 network, 200 no token, 201 expired). */
	public static void refuse(Context context, Intent request, String code) {
		answer(context, request, code, "");
	}

	private static void answer(Context context, Intent request, String result, String token) {
		if (request.getComponent() == null || !PACKAGE.equals(request.getComponent().getPackageName()))
			throw new IllegalArgumentException("not a request to the OAuth app: " + request);
		@SuppressWarnings("unchecked")
		Map<String, String> asked = (Map<String, String>) request.getSerializableExtra("RequestOAuth");
		if (!"Request".equals(asked.get("Type")))
			throw new IllegalArgumentException("not a token request: " + asked);
		HashMap<String, String> data = new HashMap<>();
		data.put("OAuthResult", result);
		data.put("OAuthToKen", token);
		Intent reply = new Intent().setComponent(new ComponentName(asked.get("PackageName"), "com.cyrivan.smartwork.OAuth.ResponseReceiver"));
		reply.putExtra("ResponseOAuth", data);
		context.sendBroadcast(reply);
	}
}
