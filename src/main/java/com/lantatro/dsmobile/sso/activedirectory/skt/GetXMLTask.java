/*
 * Downloads an XML document from a URL on a background thread, parses it into a DOM and returns it
 * re-serialised as a string, giving up after a few seconds. onPreExecute resets the shared fields
 * and starts a java.util.Timer. Each tick counts up, and the fifth calls Oncancel, which stops the
 * timer and cancels the task with interruption. onCancelled or onPostExecute stops the timer when
 * the task ends, and stopTimer is synchronized because both the timer thread and the UI thread
 * call it. A load or parse failure yields an empty string.
 */
package com.lantatro.dsmobile.sso.activedirectory.skt;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.lantatro.dsmobile.utils.DSMLogs;

import java.io.InputStream;
import java.io.StringWriter;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

public class GetXMLTask extends AsyncTask<String, Integer, String> {

    public Context mContext;
    public ProgressDialog mDialog;
    public Document document;
    public Timer timer;
    public TimerTask timerTask;
    /**
     * Ticks come at 100 ms and then every 1000 ms, so the fifth tick lands about 4.1 s after
     * onPreExecute, which is the download time limit.
     */
    public final int maxTicks = 5;
    public int tickCount = 0;

    /**
     * Serialised XML handed back by doInBackground. onPreExecute resets it to empty, so a failed
     * serialisation returns empty text rather than output from an earlier run.
     */
    public String result = "";


    public GetXMLTask(Context context) {
        this.mContext = context;
    }

    public void Oncancel() {


        // The isCancelled guard keeps a second timeout or an explicit call from stopping and
        // cancelling the task again.
        if (!isCancelled()) {

            stopTimer();

            try {
                this.cancel(true);
            } catch (Exception ex) {
                ex.printStackTrace();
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

        // The timer fields are nulled before setTiemer because it only builds a new timer when
        // timer is null.
        timer = null;
        timerTask = null;
        tickCount = 0;
        result = "";

        setTiemer();
    }

    public void setTiemer() {
        tickCount=0;

        if (timer == null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    tickCount++;

                    if (tickCount == maxTicks) {
                        Oncancel();
                    }
                }
            };
            timer = new Timer();
            timer.schedule(timerTask, 100, 1000); // first tick after 100 ms, then every second
        }
    }

    public synchronized void stopTimer() {
        if (timer != null) {

            timerTask.cancel();
            timer.cancel();
            timerTask = null;
            timer = null;

        }
    }


    @Override
    public String doInBackground(String... urls) {

        String loggedUrl = urls[0];
        // the query carries credentials, so only the address part is logged
        if (loggedUrl != null && loggedUrl.indexOf('?') >= 0) {
            loggedUrl = loggedUrl.substring(0, loggedUrl.indexOf('?'));
        }
        DSMLogs.d(mContext,"GetXMLTask", "GetXMLTask doInBackground() urls : " + loggedUrl);

        URL url = null;

        try {

            url = new URL(urls[0]);

            DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbFactory.newDocumentBuilder();

            InputStream in = url.openStream();
            try {
                // The stream is closed in finally so a parse error does not leave it open; the
                // exception still reaches the outer catch, which returns empty.
                document = db.parse(new InputSource(in));
            } finally {
                in.close();
            }

            document.getDocumentElement().normalize();

        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

        try
        {
            DOMSource domSource = new DOMSource(document);
            StringWriter writer = new StringWriter();
            StreamResult result = new StreamResult(writer);
            TransformerFactory tf = TransformerFactory.newInstance();
            Transformer transformer = tf.newTransformer();
            transformer.transform(domSource, result);
            this.result = writer.toString();
        }catch(Exception ex)
        {
            ex.printStackTrace();
        }

        // This is the String field, not the StreamResult local, which went out of scope with the
        // try block.
        return result;
    }

    @Override
    public void onPostExecute(String result) {

        stopTimer();

    }

    @Override
    public void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
    }
}
