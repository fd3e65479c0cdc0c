/*
 * Appends message bytes to Log.txt in the app's external Downloads files directory, but only while
 * external storage reports MEDIA_MOUNTED; otherwise the message is dropped. Each call opens the
 * file in append mode, writes, and closes it, and any write error is ignored. No separator is
 * added, so callers put "\n" in the message themselves.
 */
package com.telvevan.total.contactbackup;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;

public final class FileLogger
{

    Context context;
    String logFileName = "Log.txt";
    
    public FileLogger(Context ctx) {
        this.context = ctx;
    }
    
    public final void writeLog(String message) {
          String state = Environment.getExternalStorageState();

          if (Environment.MEDIA_MOUNTED.equals(state)) {
              // We can read and write the media
              Log.v("ErrLog", "External storage in read/write mode");

              File root = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
              File logFile = new File(root, logFileName);
              FileOutputStream wr;
         
              try {
                  wr = new FileOutputStream(logFile,true);
                  wr.write(message.getBytes()); 
                  wr.close();
              } catch (Exception e) {}
          }
    }
}
