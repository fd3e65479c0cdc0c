/*
 * Picks an icon image path for a file from lists of name endings loaded from app resources, and
 * copies asset files out to storage. The constructor must run first so that getIconPath has its
 * ending arrays, while copyAsset is static and needs no instance. getIconPath tests the categories
 * in a fixed order and returns the first match, so that order decides which icon wins when one
 * ending appears in two lists.
 */
package com.telvevan.total.httpserver;

import android.content.Context;
import android.util.Log;

import com.telvevan.total.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class FileIconHelper {


    private String[] audioEndings;


    private String[] geoPositionEndings;


    private String[] imageEndings;


    private String[] packageEndings;


    private String[] textEndings;


    private String[] videoEndings;


    private String[] webTextEndings;

    /**
     * Loads each category's endings once from the context's resources, and the arrays are not
     * changed afterward.
     */
    public FileIconHelper(Context context) {
        audioEndings = context.getResources().getStringArray(R.array.fileEndingAudio);
        imageEndings = context.getResources().getStringArray(R.array.fileEndingImage);
        packageEndings = context.getResources().getStringArray(R.array.fileEndingPackage);
        webTextEndings = context.getResources().getStringArray(R.array.fileEndingWebText);
        textEndings = context.getResources().getStringArray(R.array.fileEndingText);
        videoEndings = context.getResources().getStringArray(R.array.fileEndingVideo);
        geoPositionEndings = context.getResources().getStringArray(R.array.fileEndingGeoPosition);
    }


    /**
     * Copies the asset at assetDir to the file mediaPath in 1024-byte chunks after creating the
     * parent folders, and returns false if any IOException occurs, including a missing asset.
     */
    public static boolean copyAsset(Context context, String assetDir, String mediaPath) {
        boolean success = true;
        try {
            String dirPath = new File(mediaPath).getParent();
            boolean pathExists = new File(dirPath).exists();

            if (!pathExists) {
                File dir = new File(dirPath);

                // A failed mkdirs is only logged; opening the output file then fails and the
                // method returns false.
                if (!dir.exists() && !dir.mkdirs()) {
                    Log.e("Helper", "Create Dir failed :" + dirPath);
                }

            }
            InputStream inStream = context.getAssets().open(assetDir);

            OutputStream outStrem = new FileOutputStream(mediaPath);

            byte[] buffer = new byte[1024];

            int nread;

            // read returns -1 at the end of the asset, which ends the loop.
            while ((nread = inStream.read(buffer)) > 0) {
                outStrem.write(buffer, 0, nread);
            }

            outStrem.flush();
            outStrem.close();
            inStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            success = false;
        }
        return success;
    }


    /**
     * Returns the first matching icon path. The file name is lowercased before each test, so an
     * ending written with capitals in a resource array never matches, while "Song.MP3" matches a
     * lowercase ".mp3" entry.
     */
    public final String getIconPath(File filePath) {
        String iconpath = "";
        try {
            // Archive endings are tested before the directory check, so a folder whose name ends
            // with one gets the archive icon.
            for (String archivs : packageEndings) {
                if (filePath.getName().toLowerCase().endsWith(archivs)) {
                    return "/sdcard/.telvevanIcon/archive.png";
                }
            }
            if (filePath.isDirectory()) {
                iconpath = "/sdcard/.telvevanIcon/directory.png";
            } else {
                for (String audio : audioEndings) {
                    if (filePath.getName().toLowerCase().endsWith(audio)) {
                        return "/sdcard/.telvevanIcon/audio.png";
                    }
                }
                for (String image : imageEndings) {
                    if (filePath.getName().toLowerCase().endsWith(image)) {
                        return "/sdcard/.telvevanIcon/image.png";
                    }
                }
                for (String text : webTextEndings) {
                    if (filePath.getName().toLowerCase().endsWith(text)) {
                        return "/sdcard/.telvevanIcon/webdoc.png";
                    }
                }
                for (String text : textEndings) {
                    if (filePath.getName().toLowerCase().endsWith(text)) {
                        return "/sdcard/.telvevanIcon/text.png";
                    }
                }
                for (String video : videoEndings) {
                    if (filePath.getName().toLowerCase().endsWith(video)) {
                        return "/sdcard/.telvevanIcon/video.png";
                    }
                }
                for (String geoPosition : geoPositionEndings) {
                    if (filePath.getName().toLowerCase().endsWith(geoPosition)) {
                        return "/sdcard/.telvevanIcon/geoposition.png";
                    }
                }
                // The ".apk" test comes after all the lists, so an ".apk" entry in any list wins
                // over it.
                if (filePath.getName().toLowerCase().endsWith(".apk")) {
                    return "/sdcard/.telvevanIcon/apk.png";
                }
                iconpath = "/sdcard/.telvevanIcon/unknown.png";
            }
        } catch (Exception e) {
            // Any exception during the tests falls back to the unknown icon instead of
            // propagating.
            Log.e("", "in exception at " + e.getMessage());
            iconpath = "/sdcard/.telvevanIcon/unknown.png";
        }
        return iconpath;
    }
}
