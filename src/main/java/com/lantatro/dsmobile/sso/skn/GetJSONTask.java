/*
 * Posts an auth token and an OTP, passed to execute in that order, as a JSON request to
 * SKNDefine.AUTHSERVER. It returns the raw response body, or null on a network or JSON error. A
 * Timer started in onPreExecute ticks each second from its own thread and cancels the task when
 * tickCount reaches maxTicks, so a slow server ends in cancellation. onPostExecute and onCancelled
 * both stop that timer.
 */
package com.lantatro.dsmobile.sso.skn;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.lantatro.DSforMobileSDK.utils.DSMLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class GetJSONTask extends AsyncTask<String, Integer, String> {
	public static String TAG = "SSO-SKN-GetJSONTask";
	public Context mContext;
	public InputStream inputStream = null;
	public Timer timer;
	public TimerTask timerTask;
	public final int maxTicks = 5;
	public int tickCount = 0;
    public String result = "";
    
    public GetJSONTask(Context ctx){
    	super();
    	mContext = ctx;
    	
    }
   
    /**
     * These static accessors are what the timer task uses to read and bump tickCount.
     */
    public static int getTickCount(GetJSONTask dlg) {
    	return dlg.tickCount;
    }
    
    public static void setTickCount(GetJSONTask dlg, int count) {
		dlg.tickCount = count;
	}

    /**
     * Lines are joined with no separators, so a multi-line body becomes one line. The stream is
     * decoded with the platform default charset and is closed before returning.
     */
    public static String readStream(InputStream is) throws IOException { 

        BufferedReader in = new BufferedReader(new InputStreamReader(is));
        
        String line = "";
        String result = "";
        
        while ((line = in.readLine()) != null) {
            result += line;
        }
        
        is.close();
        return result;

    }
    
   
	public void Oncancel(){
		// Does nothing once already cancelled. Otherwise it stops the timer first so no more ticks
		// fire, then cancel(true) interrupts doInBackground.
		if(!isCancelled()){
			stopTimer();
			try{
				cancel(true);
			}catch(Exception e){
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
		tickCount = 0;
		result = "";
		// Runs on the UI thread before doInBackground, so the countdown starts before the request
		// goes out.
		setTimer();
	 
	}
	
	// 1초마다 카운트하여 maxTicks 에 이르면 작업을 취소한다.
	public void setTimer(){
		tickCount = 0;
		
		if(timer == null){
			timerTask = new TimerTask() {
				@Override
				public void run() {
					setTickCount(GetJSONTask.this , getTickCount(GetJSONTask.this) + 1);
					
					if(getTickCount(GetJSONTask.this) == maxTicks) {
						Oncancel();
					}
				}
			};
			timer = new Timer();
			// The first tick comes after 100 ms, then one every 1000 ms. The fifth tick, at about
			// 4.1 s, reaches maxTicks and cancels the task.
			timer.schedule(timerTask, 100, 1000);
		}
	}
	
	public void stopTimer() {
		if(timer != null) {
			timerTask.cancel();
			timer.cancel();
			timerTask = null;
			timer = null; 
		}
	}

	@Override
	public String doInBackground(String... params) {
		
		 URL url = null;
		 URLConnection conn = null;
		 
		try {
			 url = new URL(SKNDefine.AUTHSERVER);

          // setDoOutput(true) followed by getOutputStream turns the request into a POST.
          conn = (HttpURLConnection) url.openConnection();
          conn.setRequestProperty("Accept", "application/json");
          conn.setRequestProperty("Content-type", "application/json");
          conn.setDoOutput(true);
          conn.setDoInput(true);
          // quote escapes the token and OTP into JSON string literals, so quote characters inside
          // them cannot break the body.
          String body = "{\"attributes\": {},"
		            		+"\"dataSet\": { "
		            		+"\"message\": {}, "
		            		+"\"recordSets\": {},"
		            		+"\"fields\": { "
		            		+"\"AUTH_TOKEN\": " + JSONObject.quote(params[0]) + ", "
		            		+"\"DRM_OTP\": " + JSONObject.quote(params[1]) + " "
		            		+"} "
		            		+"},"
		            		+"\"transaction\": { "
		            		+"\"id\": \"rentacar.PTLBBase#pMAP0010005\""
		            		+"}"
		            		+"}";

            // Parsing the assembled text and serializing it again checks that it is valid JSON. A
            // malformed body throws JSONException before anything is sent.
            JSONObject json = new JSONObject(body);
            
            String bodyString = json.toString();

            OutputStream os = conn.getOutputStream();
            try {
            os.write(bodyString.getBytes());
            os.flush();
            } finally {
            	os.close();
            }
          
          // An HTTP error status surfaces here as an IOException, which ends in a null return.
          inputStream = conn.getInputStream();
         
       
          result = readStream(inputStream).toString();
         
			if (inputStream != null) {
				return result;
			} else {
				Oncancel();

			}
	      }	catch (MalformedURLException e) {
	    	  e.printStackTrace();
	    	  DSMLog.i(mContext, TAG, Log.getStackTraceString(e));
	      	
	    	}catch (IOException e) {
	    		e.printStackTrace();
	    		DSMLog.i(mContext, TAG, Log.getStackTraceString(e));
	      	
	    	}catch (JSONException e) {
	    		e.printStackTrace();
	    		DSMLog.i(mContext, TAG, Log.getStackTraceString(e));
	      	
	    	}finally {
	    		// readStream has already closed the stream; closing it here covers failures that
	    		// happen before reading finishes.
	    		if (inputStream != null) {
	    			try {
	    				inputStream.close();
	    			} catch (IOException e) {
	    				e.printStackTrace();
	    			}
	    		}
	    		if (conn != null) {
	    			((HttpURLConnection) conn).disconnect();
	    		}
	    	}
	      
	      // This is reached after a caught exception or the else branch above, and the caller
	      // treats null as failure.
	      return null;
		
	}

	@Override
	public void onPostExecute(String result) {
		// Stopping the timer here keeps a late tick from cancelling a task that has already
		// finished.
		stopTimer();
	    
		
	}

	@Override
	public void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
	}
}
