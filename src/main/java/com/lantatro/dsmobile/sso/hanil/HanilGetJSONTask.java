/*
 * Sends a user ID and password to the authentication endpoint on a background thread and returns
 * the response body as a string, or null on failure. onPreExecute starts a Timer that ticks once a
 * second on its own thread. When the tick count reaches maxTicks, the Timer cancels the task,
 * which makes a caller blocked in get() receive a CancellationException. onPostExecute,
 * onCancelled and Oncancel each stop the timer, and stopTimer's null check makes repeated stops
 * harmless.
 */
package com.lantatro.dsmobile.sso.hanil;

import android.content.Context;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Timer;
import java.util.TimerTask;

public class HanilGetJSONTask extends AsyncTask<String,Integer,String> {

    public Context mContext;
    public InputStream stream = null;


    public HanilGetJSONTask(Context pContext) {
        this.mContext = pContext;
    }


    public Timer timer;
    public TimerTask timerTask;
    public final int maxTicks = 5; //5초가 지날때 동안 응답이 없으면 cancel
    public int elapsedSeconds = 0;

    /**
     * Joins the lines with no separator, so line breaks in the input are lost. It closes the given
     * stream before returning.
     */
    public static String readStream(InputStream is) throws IOException {
        BufferedReader rd = new BufferedReader(new InputStreamReader(is));
        String result = "";
        String line = "";
        while( (line = rd.readLine() ) != null ){
            result += line;
        }
        is.close();
        return result;
    }

    /**
     * Runs on the Timer thread. The isCancelled check makes a second call do nothing. The timer is
     * stopped before cancel(true), which interrupts the worker thread that runs doInBackground.
     */
    public void Oncancel(){
        if(!this.isCancelled()){
            stopTimer();
            try {
                this.cancel(true);
            } catch (Exception e) {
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

        // Clearing timer is needed because setTimer only builds a new Timer when none exists.
        timer = null;
        timerTask = null;
        elapsedSeconds = 0;
        result="";
        setTimer();
    }

    public static int getElapsedSeconds(HanilGetJSONTask task) {
        return task.elapsedSeconds;
    }

    public static void setElapsedSeconds(HanilGetJSONTask task, int sec) {
        task.elapsedSeconds = sec;
    }

    /**
     * The first tick runs after 100 ms and the rest run every 1000 ms, so the fifth tick, which
     * cancels the task, comes about 4.1 s after start.
     */
    public void setTimer() {
        elapsedSeconds = 0;

        if (timer == null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    setElapsedSeconds(HanilGetJSONTask.this, getElapsedSeconds(HanilGetJSONTask.this)+1);

                    // The equality test fires once, at exactly maxTicks, and Oncancel then stops
                    // the timer.
                    if (getElapsedSeconds(HanilGetJSONTask.this) == maxTicks){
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
            timerTask.cancel();
            timer.cancel();
            timerTask = null;
            timer = null;

        }
    }

    public String result="";


    @Override
    public String doInBackground(String... param) {
        // param must hold at least the ID and then the password. Fewer elements throw
        // ArrayIndexOutOfBoundsException.
        final String id = param[0];
        final String password = param[1];




        //서버요청시 url 셋팅
        HttpURLConnection conn = null;
        try {
            // 요청할 URL을 작성합니다.
            URL url = new URL(HanilDefine.AUTHSERVER + "userID=HC00." + URLEncoder.encode(id, "UTF-8") + "&userPassword=" + URLEncoder.encode(password, "UTF-8") );
            conn = (HttpURLConnection) url.openConnection();
            // request 형식 지정( POST )
            conn.setRequestMethod("POST");
            // request 헤더 영역을 지정해줍니다.
            conn.setRequestProperty("Accept", "application/json");
            conn.setRequestProperty("Content-type", "application/json");	// request를 json으로 할때 json으로 지정합니다.
            // POST, PUT 의 경우 setDoOutput을 true로 설정해야 합니다.
            conn.setDoOutput(true);
            // Read 영역을 지정해줍니다.
            conn.setDoInput(true);

            // http 응답 코드를 request 해 줍니다.
            int responseCode = conn.getResponseCode();

            // 비밀번호가 포함된 쿼리는 출력하지 않습니다.
            System.out.println("\nSending 'GET' request to URL : " + HanilDefine.AUTHSERVER);
            System.out.println("Response Code : " + responseCode);


            // HttpURLConnection throws IOException here for error statuses, so those responses end
            // in the catch blocks and the method returns null.
            stream = conn.getInputStream();
            BufferedReader in = new BufferedReader(
                    new InputStreamReader(stream));

            StringBuffer response = new StringBuffer();
            String inputLine;
            while ((inputLine = in.readLine()) != null) {
                response.append(inputLine);
            }
            in.close();

            result = response.toString();


            if (null == stream) {
                Oncancel();
                return null;
            }
            return result;


        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        // Reached only after an exception. The null result is what HanilLoginActivity.parseResult
        // treats as a connection failure.
        return null;
    }


    /**
     * Only stops the timer, because callers read the result through get().
     */
    @Override
    public void onPostExecute(String s) {
        stopTimer();

    }

    @Override
    public void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);

    }



}
