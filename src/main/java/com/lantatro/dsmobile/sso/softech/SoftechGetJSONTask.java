/*
 * Runs one credential check against the authentication endpoint off the UI thread and returns the
 * raw response body as a string. onPreExecute resets the fields and starts a once-a-second Timer,
 * whose task counts seconds and cancels this AsyncTask when the count reaches timeoutSeconds.
 * Meanwhile doInBackground posts the form-encoded id and password and reads the reply. The timer
 * is stopped in onPostExecute, onCancelled and Oncancel, so whichever way the task ends releases
 * it. An I/O failure makes doInBackground return null.
 */
package com.lantatro.dsmobile.sso.softech;

import android.content.Context;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Timer;
import java.util.TimerTask;

public class SoftechGetJSONTask extends AsyncTask<String, Integer, String> {

	public Context mContext;

	public Timer timer;
	public TimerTask timerTask;
	/**
	 * The first tick comes 100 ms after scheduling and then one comes each second, so the count
	 * reaches 5 on the fifth tick, about 4.1 seconds after start.
	 */
	public final int timeoutSeconds = 5;
	public int elapsedSeconds = 0;

	public String resultText = "";
	public InputStream inputStream = null;

	public SoftechGetJSONTask(Context con) {
		mContext = con;

	}

	/**
	 * Lines are joined without separators, so newlines in the body are dropped, and the passed
	 * stream is closed here.
	 */
	public static String readStream(InputStream is) throws IOException {
		BufferedReader br = new BufferedReader(new InputStreamReader(is));
		String json = "", line;

		while ((line = br.readLine()) != null) {
			json = json + line;
		}

		is.close();
		return json;
	}

	public void Oncancel() {
		if (!isCancelled()) {
			stopTimer();

			try {
				// Passing true interrupts the worker thread, so a blocked network call can end
				// early, and a caller waiting in get() receives CancellationException.
				this.cancel(true);
			} catch (Exception e) {//타임아웃된 후 통신오류 예외처리.
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onCancelled() {

		super.onCancelled();

		stopTimer();

	}

	@Override
	public void onPreExecute() {
		super.onPreExecute();

		timer = null;
		timerTask = null;
		elapsedSeconds = 0;
		resultText = "";

		setTimer();
	}

	public void setTimer() {
		// Resetting here makes a newly scheduled timer count from zero.
		elapsedSeconds = 0;

		// The null check keeps a second call from starting a second timer while one is still
		// running.
		if (timer == null) {
			timerTask = new TimerTask() {
				@Override
				public void run() {
					// Runs on the Timer's own thread, not the UI thread; the equality test below
					// fires the cancel only once.
					elapsedSeconds++;

					// cancel the task once the timeout has elapsed
					if (elapsedSeconds == timeoutSeconds) {
						Oncancel();
					}

				}
			};

			timer = new Timer();
			timer.schedule(timerTask, 100, 1000);
		}
	}

	public void stopTimer() {
		if (timer != null) {
			// Both are cancelled and set to null so that setTimer can build a fresh pair later and
			// repeated stopTimer calls do nothing.
			timerTask.cancel();
			timer.cancel();
			timerTask = null;
			timer = null;
		}
	}

	@Override
	public String doInBackground(String... params) {
		String userId = params[0];
		String userPw = params[1];
		HttpURLConnection client = null;
		try {

			URL postUrl = new URL(SoftechDefine.AUTHSERVER);

			client = (HttpURLConnection) postUrl.openConnection();
			client.setRequestMethod("POST");
			// 요청 방식에 따라.. 아래를.. 바꿔 주세요..
			client.setRequestProperty("Accept", "application/json");
			client.setRequestProperty("Content-type", "application/x-www-form-urlencoded");
			client.setDoOutput(true);
			client.setDoInput(true);

			OutputStream os = client.getOutputStream();
			// The id gets a fixed HC00. prefix; for id abc and password p&q the body is
			// userID=HC00.abc&userPassword=p%26q.
			String parameters = "userID=HC00." + URLEncoder.encode(userId, "UTF-8")
					+ "&userPassword=" + URLEncoder.encode(userPw, "UTF-8");

			os.write(parameters.getBytes());
			os.flush();
			os.close();

			// Sends the request. For an error status, getInputStream below throws IOException,
			// which is caught and leads to a null return.
			int responseCode = client.getResponseCode();

			System.out.println("\nSending 'GET' request to URL : " + postUrl);
			System.out.println("Response Code : " + responseCode);

			inputStream = client.getInputStream();
			BufferedReader in = new BufferedReader(new InputStreamReader(inputStream));

			String inputLine;
			StringBuffer response = new StringBuffer();

			while ((inputLine = in.readLine()) != null) {
				response.append(inputLine);
			}

			in.close();

			resultText = response.toString();

			if (inputStream != null) {
				return resultText;
			} else {
				Oncancel();
			}

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Runs on success and on exceptions alike, so the connection is released on every path
			// out of the try.
			if (client != null) {
				client.disconnect();
			}
		}

		return null;
	}

	@Override
	public void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
	}

	@Override
	public void onPostExecute(String result) {

		// The result itself is only handed to callers through get(); this just releases the timer.
		stopTimer();

	}

}
