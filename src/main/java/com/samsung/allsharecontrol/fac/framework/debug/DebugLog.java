/*
 * Keeps a bounded in-memory history of debug messages alongside logcat output, logs errors under
 * one of two fixed tags chosen from the caller's tag, and offers a nested helper that appends
 * time-stamped text to a file. The history is one static list shared by all callers and filled
 * only by debugMessage.
 */
package com.samsung.allsharecontrol.fac.framework.debug;

import android.util.Log;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class DebugLog {
    
    private static final String TAG = "Debug";
    private static ArrayList<DebugLog>sAlDebugLog = new ArrayList<DebugLog>();
    private String tag = null;
    private String message  = null;
    
    public DebugLog(final String aTag, final String aMessage) {
        tag = aTag;
        message = aMessage;
    }
    
    public void setTag(final String aTag) {
        tag = aTag;
    }
    
    public String getTag() {
        return tag;
    }
    
    public void setMessage(final String aMessage) {
        message = aMessage;
    }
    
    public String getMessage() {
        return message;
    }
    
    /**
     * Returns the live shared list, not a copy, so callers see later additions and their own
     * changes.
     */
    public static ArrayList<DebugLog> getDebutgLogList() {
        return sAlDebugLog;
    }
    
    public static void debugMessage(final String aTag, final String aMsg) {
        
        try {
            
            // Removing before adding caps the list at 101: at size 100 nothing is removed and the
            // add makes 101; at 101 one goes and the add restores 101.
            if(sAlDebugLog.size() > 100) {
                sAlDebugLog.remove(0);
            }
            
            sAlDebugLog.add(new DebugLog(aTag, aMsg));
        
            Log.d(aTag, aMsg);
        } catch (NullPointerException ne) {
            Log.d(TAG, "NullPointerException");
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        }
    }
    
    public static void errorMessage(final String aTag, final String aMsg) {
        try {
            // A tag such as "MainActivity" goes to RAC_UI and any other tag goes to RAC_SERVICE,
            // with the caller's tag kept in the text; a null tag throws and lands in the catch.
            if(aTag.contains("Activity")) {
                Log.e("RAC_UI", aTag + " | " + aMsg);
            } else {
                Log.e("RAC_SERVICE", aTag + " | " + aMsg);
            }
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        }
    }
    
    
    
    /**
     * Appends time-stamped log lines to a file.
     */

    final static class FileLogger {
        public static void write(String filePath, String log) {

            try {
                Calendar calendar = Calendar.getInstance();

                Date date = calendar.getTime();            
                SimpleDateFormat simpleFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
                String dateStr = simpleFormat.format(date);
                // No line separator is added, so callers must end log with one to keep entries on
                // separate lines; hh gives a 12-hour clock with no AM/PM marker.
                String logStr = dateStr + " | " + log;
                
                FileOutputStream fos = null;
                try {
                    // A null path skips writing; otherwise the file is opened in append mode and
                    // closed on every call.
                    if (filePath != null) {
                        fos = new FileOutputStream(filePath, true);
                        byte[] buffer = logStr.getBytes();
                        fos.write(buffer, 0, buffer.length);
                        fos.close();
                        fos = null;
                    }
                } catch (FileNotFoundException fe) {
                    fe.printStackTrace();
                } finally {
                    if (fos != null)
                        fos.close();
                }
            } catch (IOException ie) {
                ie.printStackTrace();
            }
        }
    }
}
