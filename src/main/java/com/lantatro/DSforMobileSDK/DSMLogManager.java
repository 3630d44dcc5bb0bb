/*
 * Sends audit log events to the server in the background. Each sendLog call turns its strings into
 * byte arrays and hands them to a new SendLogTask. The task decodes them as UTF-8 and calls
 * DSMNetworkManager.sendLog. Status passes back through the shared lastResult field, which sendLog
 * returns at once, before the task has run.
 */
package com.lantatro.DSforMobileSDK;

import android.content.Context;
import android.os.AsyncTask;

import com.lantatro.DSforMobileSDK.modules.DSMNetworkManager;
import com.lantatro.DSforMobileSDK.utils.JNICallManager;
import com.lantatro.packet.PacketException;

import java.io.UnsupportedEncodingException;




public class DSMLogManager {

    private final static String TAG = "DSMLogManager";

    public Context mContext = null;

    /**
     * The six-argument sendLog uses this value as the event type.
     */
    public String logDevice = "DEV";

    public static final String DSM_SENDLOG_TYPE_LOGIN = "E00";

    public static final String DSM_SENDLOG_TYPE_LOGIN_FAIL = "E01";

    public static final String DSM_SENDLOG_TYPE_OPEN_DOCUMENT = "E02";

    public static final String DSM_SENDLOG_TYPE_OPEN_DOCUMENT_FAIL = "E04";

    /**
     * Holds 0 after a send, 1000 after an encoding error, 61000 after a packet error, and 10 after
     * cancellation or before any send.
     */
    public int lastResult = 10;

    public  DSMLogManager(Context context) {
        this.mContext = context;

        JNICallManager.setContext(this.mContext);
    }

    /**
     * The arguments must not be null, because getBytes is called on each one. getBytes uses the
     * platform default charset, while the task decodes as UTF-8.
     */
    public int sendLog(String logType, String strUserID, String strDeviceID, String strDocuID
            ,String strFilePath, String strResultCode, String strReason) {
        SendLogTask task1 = new SendLogTask();
        task1.execute(logType.getBytes()
                , strUserID.getBytes()
                , strDeviceID.getBytes()
                , strDocuID.getBytes()
                , strFilePath.getBytes()
                , strResultCode.getBytes()
                , strReason.getBytes());

        // This value comes from an earlier task, not the one just started.
        return lastResult;
    }

    public int sendLog(String strUserID, String strDeviceID, String strDocuID
            ,String strFilePath, String strResultCode, String strReason) {
        SendLogTask task1 = new SendLogTask();
        task1.execute(this.logDevice.getBytes()
                , strUserID.getBytes()
                , strDeviceID.getBytes()
                , strDocuID.getBytes()
                , strFilePath.getBytes()
                , strResultCode.getBytes()
                , strReason.getBytes());

        return lastResult;
    }

    public class SendLogTask extends AsyncTask<byte[], Void, Void>
    {

        @Override
        public void onCancelled() {
            lastResult = 10;

        }

        @Override
        public Void doInBackground(byte[]... params) {

            DSMNetworkManager netManager = new DSMNetworkManager(mContext);

            // The order of the arguments is fixed by the sendLog overloads: type, user, device,
            // document, path, result code, then reason.
            byte[] event_type = params[0];
            byte[] user_id = params[1];
            byte[] device_id = params[2];
            byte[] doc_path = params[3];
            byte[] file_path = params[4];
            byte[] result = params[5];
            byte[] rerason = params[6];

            // Set before sending, so a send without exceptions leaves 0.
            lastResult = 0;
            try {
                    netManager.sendLog(
                          new String(event_type, "UTF-8")
                            , new String(user_id, "UTF-8")
                            , new String(device_id, "UTF-8")
                            , new String(doc_path, "UTF-8")
                            , new String(file_path, "UTF-8")
                            , new String(result, "UTF-8")
                            , new String(rerason, "UTF-8"));
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
                lastResult = 1000;
            } catch (PacketException e2) {
                e2.printStackTrace();
                lastResult = 61000;
            }

            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            // Keeps either error code and resets any other value to 0.
            if ((lastResult != 1000)
                    && (lastResult != 61000)) {
                lastResult = 0;
            }
        }
    }
}
