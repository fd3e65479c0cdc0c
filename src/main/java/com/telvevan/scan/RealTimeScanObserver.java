package com.telvevan.scan;

import android.content.Context;
import android.content.Intent;
import android.os.FileObserver;

/**
 * Watches one path and asks the scan service to check each file written there.
 */
public final class RealTimeScanObserver extends FileObserver 
{
    private Context context;

    public String path;

    public RealTimeScanObserver(Context c, String path) 
    {
        super(path, FileObserver.ALL_EVENTS);
        this.path = path;
        this.context = c;
    }

    @Override
    public void onEvent(int event, String path)
    {
        // Only files closed after writing are sent for scanning.
        if (path != null && (event & FileObserver.CLOSE_WRITE) != 0)
        {
            Intent svcIntent = new Intent();
            svcIntent.setAction("com.telvevan.total.CRealTimeScanSrv");
            svcIntent.setPackage(context.getPackageName());
            // The event path is relative and is appended as is, so path needs its own trailing
            // separator. For example, "/sdcard/Download/" plus "a.apk" gives the full file name.
            svcIntent.putExtra("scnfile", this.path+path);
            context.startService(svcIntent);
        }
    }
}
