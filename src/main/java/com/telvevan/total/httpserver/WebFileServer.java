/*
 * Serves a folder tree over HTTP on port 1111: the constructor opens the socket and starts a
 * daemon ConnectionAcceptor thread. serve, the entry point for a request, logs it and passes it to
 * serveFile. serveFile refuses paths that climb out with "..", redirects folder URLs that lack a
 * trailing slash, and answers a folder with its index file or a generated HTML listing. Files are
 * sent whole, as a byte range, or as 304 when the ETag matches. stop closes the socket, which ends
 * the accept loop, then waits for that thread.
 */
package com.telvevan.total.httpserver;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.TimeZone;

public class WebFileServer {
    /** Mime types by file extension. */
    private static Hashtable mimeTypes = new Hashtable();

    static {
        // The string holds pairs of extension and type. The tokenizer's default delimiters treat
        // spaces and tabs alike, so the tokens alternate extension, type, and each loop step takes
        // one pair. An odd token count would make the second nextToken throw while the class
        // loads.
        StringTokenizer st = new StringTokenizer("css\t\ttext/css htm\t\ttext/html html\t\ttext/html xml\t\ttext/xml txt\t\ttext/plain asc\t\ttext/plain gif\t\timage/gif jpg\t\timage/jpeg jpeg\t\timage/jpeg png\t\timage/png mp3\t\taudio/mpeg m3u\t\taudio/mpeg-url mp4\t\tvideo/mp4 ogv\t\tvideo/ogg flv\t\tvideo/x-flv mov\t\tvideo/quicktime swf\t\tapplication/x-shockwave-flash js\t\t\tapplication/javascript pdf\t\tapplication/pdf doc\t\tapplication/msword ogg\t\tapplication/x-ogg zip\t\tapplication/octet-stream exe\t\tapplication/octet-stream class\t\tapplication/octet-stream ");

        while (st.hasMoreTokens()) {
            mimeTypes.put(st.nextToken(), st.nextToken());
        }
    }

    static int bufferSize = 16384;

    public Context context;


    /**             The available folder */
    File homeDir;


    /**
     * Shared by every directory listing to pick the icon for each file row.
     */
    FileIconHelper iconHelper;


    private int port;

    /**
     * Receives the request log written by serve.
     */
    static protected PrintStream outStream = System.out;


    protected static PrintStream errStream = System.err;


    private Thread serverThread;
    static SimpleDateFormat gmtDateFormat;
    /**
     * Both strings are embedded in every listing page: the cell styles for alternating rows and a
     * multipart upload form.
     */
    final String cssStyle;
    final String uploadForm;
    /**
     * Bound in the constructor and closed by stop; ConnectionAcceptor blocks on its accept.
     */
    final ServerSocket serverSocket;

    /**             Constructs a WebFileServer on port 1111, reading files from the given folder.
     */
    public WebFileServer(File file, Context context) throws IOException {
        cssStyle = "<style type=\"text/css\">td.datacellone {background-color: #D8D8D8; color: black;}td.datacelltwo {background-color: white; color: black;}</style>";
        uploadForm = "<table  border=\"1\" style=\"display: inline-block;vertical-align: top;\"> <form name='up' method='post' enctype='multipart/form-data'> <input type='file' name='file'/> <input type='submit'name='submit' value='Upload' /> </form>";
        this.context = context;

        iconHelper = new FileIconHelper(context);

        port = 1111;
        homeDir = file;


        // Binding happens here, so creating a second server while another still holds port 1111
        // fails with an IOException from the constructor.
        serverSocket = new ServerSocket(port);
        // The socket is assigned before the thread starts, so the acceptor never sees it unset,
        // and as a daemon this thread does not hold the process open.
        serverThread = new Thread(new ConnectionAcceptor(this));
        serverThread.setDaemon(true);
        serverThread.start();
    }


    /**
     * Serves file from homeDir and its' subdirectories (only). Uses the URI and the range and
     * if-none-match headers.
     */
    private Response serveFile(String uri, Properties header, File homeDir) {
        // res stays null until some step chooses the answer, and each later step runs only while
        // it is still null.
        Response res = null;

        if (!homeDir.isDirectory()) {
            res = new Response(this, "500 Internal Server Error", "text/plain", "Given homeDir is not a directory.");
        }

        if (res == null) {

            // Separators are normalised to '/' and any query string is cut off, so "/a/b.txt?x=1"
            // is looked up as "/a/b.txt".
            uri = uri.trim().replace(File.separatorChar, '/');

            if (uri.indexOf('?') >= 0) {
                uri = uri.substring(0, uri.indexOf('?'));
            }

            if (climbsOut(uri)) {
                res = new Response(this, "403 Forbidden", "text/plain", "Won't serve ../ for security reasons.");
            }
        }

        // f is built even when res is already set, but it is only used while res is null.
        File f = new File(homeDir, uri);
        if ((res == null) && !f.exists()) {
            res = new Response(this, "404 Not Found", "text/plain", "Error 404, file not found.");
        }


        if ((res == null) && f.isDirectory()) {            //Browsable directory:
            // A folder URL without a trailing slash is redirected, e.g. "/music" to "/music/", so
            // later steps can rely on uri ending with '/', as the listing's links and back link
            // assume.
            if ((res == null) && !uri.endsWith("/")) {
                uri += "/";
                res = new Response(this, "301 Moved Permanently", "text/html", "<html><body>  Redirected: <a href=\"" + TextUtils.htmlEncode(uri) + "\">" + TextUtils.htmlEncode(uri) + "</a></body></html>");
                res.addHeader("Location", uri);
            }

            if (res == null) {
                // An index file replaces f while res stays null, so the file branch below serves
                // it like any other file.
                if (new File(f, "index.html").exists()) {
                    f = new File(homeDir, uri + "/index.html");
                } else if (new File(f, "index.htm").exists()) {
                    f = new File(homeDir, uri + "/index.htm");
                } else if (f.canRead()) {
                    String[] files = f.list();
                    String msg = "<html><body>" + cssStyle + " <img src=\"/sdcard/.telvevanIcon/telvevan_logo.png\" alt=\"some_text\"> <br/>" + " <h1>Directory " + TextUtils.htmlEncode(uri) + "</h1><br/>";

                    // Back link to the parent: for "/a/b/" the trimmed "/a/b" has its last '/' at
                    // index 2, giving "/a/". The root "/" gets no back link.
                    if (uri.length() > 1) {
                        String u = uri.substring(0, uri.length() - 1);
                        int slash = u.lastIndexOf('/');
                        if ((slash >= 0) && (slash < u.length())) {
                            msg += "<b><a href=\"" + TextUtils.htmlEncode(uri.substring(0, slash + 1)) + "\"> <- Back </a></b><br/>";
                        }
                    }

                    if (files != null) {
                        msg += "<table border=\"1\" style=\"display: inline-block;vertical-align: top;\">";
                        int i = 0;
                        // i counts only the rows actually written, because skipped entries
                        // continue before the increment, so the row colours keep alternating.
                        for (int j = 0; j < files.length; j++)

                        {
                            File fo = new File(f, files[j]);
                            boolean isDir = fo.isDirectory();

                            if (isDir) {
                                // Inside a folder named mnt, subfolders that cannot be listed or
                                // are empty are left out.
                                if ((f.getName().equals("mnt")) && (fo.listFiles() == null)) {
                                    continue;
                                }
                                if ((f.getName().equals("mnt")) && (fo.listFiles().length == 0)) {
                                    continue;
                                }
                                // Folders whose names start with '.' are hidden; files with such
                                // names are still listed.
                                if (fo.getName().charAt(0) == '.') {

                                    continue;
                                }


                                if (i % 2 == 0) {
                                    msg += "<tr><td class=\"datacellone\">";
                                    msg += "<img src=\"/sdcard/.telvevanIcon/directory.png\" alt=\"\" height=\"25\" border=\"0\" width=\"25\">";
                                    msg += "</td>";
                                    msg += "<b>";
                                    // Folder names gain a trailing '/', so their link already
                                    // points at the slash form and skips the redirect.
                                    files[j] = (files[j] + "/");
                                } else {
                                    msg += "<tr><td class=\"datacelltwo\">";
                                    msg += "<img src=\"/sdcard/.telvevanIcon/directory.png\" alt=\"\" height=\"25\" border=\"0\" width=\"25\">";
                                    msg += "</td>";
                                    msg += "<b>";
                                    files[j] = (files[j] + "/");
                                }

                            } else {
                                //Files
                                String iconpath = iconHelper.getIconPath(fo);

                                // Image files use their own name as the img source, so the browser
                                // loads the image itself as a thumbnail, resolved against the
                                // current page URL.
                                if (iconpath.equalsIgnoreCase("/sdcard/.telvevanIcon/image.png")) {
                                    iconpath = TextUtils.htmlEncode(fo.getName());
                                }
                                if (i % 2 == 0) {
                                    msg += "<tr><td class=\"datacellone\">";
                                    msg += "<img src=\"" + iconpath + "\" alt=\"\" height=\"20\" border=\"0\" width=\"20\">";
                                    msg += "</td>";
                                } else {
                                    msg += "<tr><td class=\"datacelltwo\">";
                                    msg += "<img src=\"" + iconpath + "\" alt=\"\" height=\"20\" border=\"0\" width=\"20\">";
                                    msg += "</td>";
                                }
                            }
                            if (i % 2 == 0) {
                                msg += "<td class=\"datacellone\">";
                                // The href is path-encoded by encodeUrl, while the link text is
                                // HTML-escaped.
                                msg += "<a href=\"" + encodeUrl(uri + files[j]) + "\">" + TextUtils.htmlEncode(files[j]) + "</a>";
                                msg += "</td>";
                            } else {
                                msg += "<td class=\"datacelltwo\">";
                                msg += "<a href=\"" + encodeUrl(uri + files[j]) + "\">" + TextUtils.htmlEncode(files[j]) + "</a>";
                                msg += "</td>";
                                files[j] = (files[j] + "/");
                            }




                            // Sizes below 1024 are shown in bytes, otherwise in KB or MB with two
                            // truncated decimals: 1536 bytes gives 1 and 512*100/1024 = 50, so
                            // "1.50 KB".
                            if (fo.isFile()) {
                                long size = fo.length();
                                if (size < 1024L) {
                                    if (i % 2 == 0) {
                                        msg += "<td class=\"datacellone\">";
                                        msg += size + " bytes";
                                        msg += "</td>";
                                        msg += "</tr>";
                                    } else {
                                        msg += "<td class=\"datacelltwo\">";
                                        msg += size + " bytes";
                                        msg += "</td>";
                                        msg += "</tr>";
                                    }
                                } else if (size < 1048576L) {
                                    if (i % 2 == 0) {
                                        msg += "<td class=\"datacellone\">";
                                        msg += String.format(Locale.US, "%d.%02d KB", size / 1024L, size % 1024L * 100L / 1024L);
                                        msg += "</td>";
                                        msg += "</tr>";
                                    } else {
                                        msg += "<td class=\"datacelltwo\">";
                                        msg += String.format(Locale.US, "%d.%02d KB", size / 1024L, size % 1024L * 100L / 1024L);
                                        msg += "</td>";
                                        msg += "</tr>";
                                    }
                                } else if (i % 2 == 0) {
                                    msg += "<td class=\"datacellone\">";
                                    // For example, 5767168 bytes gives 5 and 524288*100/1048576 =
                                    // 50, so "5.50 MB".
                                    msg += String.format(Locale.US, "%d.%02d MB", size / 1048576L, size % 1048576L * 100L / 1048576L);
                                    msg += "</td>";
                                    msg += "</tr>";
                                } else {
                                    msg += "<td class=\"datacelltwo\">";
                                    msg += String.format(Locale.US, "%d.%02d MB", size / 1048576L, size % 1048576L * 100L / 1048576L);
                                    msg += "</td>";
                                    msg += "</tr>";
                                }
                            }
                            // Folder rows get a "---" size cell that closes the row.
                            if (isDir) {
                                msg += "<td class=\"datacelltwo\">";
                                msg += "---";
                                msg += "</td>";
                                msg += "</tr>";
                                msg += "</b>";
                            }
                            i++;
                        }
                    }
                    // The upload form has no action, so it posts back to the URL of this listing.
                    msg += "</table>" + "&nbsp;&nbsp;&nbsp;" + uploadForm + "</table>";
                    msg += "</body></html>";
                    res = new Response(this, "200 OK", "text/html", msg);
                } else {
                    // A folder that cannot be read and has no index file is refused.
                    res = new Response(this, "403 Forbidden", "text/plain", "FORBIDDEN: No directory listing.");
                }

            }

        }

        if (res == null) {

            try {

                String mime = null;
                // The extension is taken from the canonical path, so a symlink's target name
                // counts; "Song.MP3" looks up "mp3" and gets audio/mpeg. If a folder name has a
                // dot and the file name has none, the lookup key contains '/', which misses the
                // table.
                int dot = f.getCanonicalPath().lastIndexOf('.');


                if (dot >= 0) {
                    mime = (String) mimeTypes.get(f.getCanonicalPath().substring(dot + 1).toLowerCase());
                }


                // Unknown or missing extensions fall back to a generic binary type.
                if (mime == null) {
                    mime = "application/octet-stream";
                }


                // The tag changes whenever the path, modification time or length changes, barring
                // hash collisions, and it is sent as hex.
                String etag = Integer.toHexString((f.getAbsolutePath() + f.lastModified() + f.length()).hashCode());

                long startFrom = 0L;
                long endAt = -1L;
                String range = header.getProperty("range");

                // "bytes=100-199" sets start 100 and end 199. For "bytes=100-" the start is parsed
                // before the empty end throws, so the end stays -1 and means the file's end.
                // "bytes=-500" has its minus at index 0 and keeps start 0.
                if ((range != null) && range.startsWith("bytes=")) {
                    range = range.substring("bytes=".length());
                    int minus = range.indexOf('-');
                    try {
                        if (minus > 0) {
                            startFrom = Long.parseLong(range.substring(0, minus));
                            endAt = Long.parseLong(range.substring(minus + 1));
                        }
                    } catch (NumberFormatException ignored) {
                    }
                }

                long fileLen = f.length();
                // Any range header takes this branch, even one not starting with "bytes=", since
                // range stays non-null and the start can't be negative: it is parsed from text
                // before the first '-'.
                if ((range != null) && (startFrom >= 0L)) {
                    if (startFrom >= fileLen) {
                        // A start at or past the length, e.g. 500 for a 500-byte file, gets 416
                        // with the total length.
                        res = new Response(this, "416 Requested Range Not Satisfiable", "text/plain", "");
                        res.addHeader("Content-Range", "bytes 0-0/" + fileLen);
                        res.addHeader("ETag", etag);
                    } else {
                        if (endAt < 0L) {
                            endAt = fileLen - 1L;
                        }
                        // For 100-199 the length is 100; an end before the start gives 0.
                        long newLen = endAt - startFrom + 1L;
                        if (newLen < 0L) {
                            newLen = 0L;
                        }

                        // Built with newLen as its limit and skipped to startFrom before the
                        // Response receives it.
                        FileInputStream fis = new LimitedFileInputStream(this, f, newLen);

                        fis.skip(startFrom);

                        res = new Response(this, "206 Partial Content", mime, fis);
                        res.addHeader("Content-Length", "" + newLen);
                        res.addHeader("Content-Range", "bytes " + startFrom + "-" + endAt + "/" + fileLen);
                        res.addHeader("ETag", etag);
                    }
                } else if (etag.equals(header.getProperty("if-none-match")))
                    res =
                            new Response
                                    (this, "304 Not Modified", mime, "");
                else {
                    res = new Response(this, "200 OK", mime, new FileInputStream(f));
                    res.addHeader("Content-Length", "" + fileLen);
                    res.addHeader("ETag", etag);
                }
            } catch (IOException ioe) {
                // Any IOException here, e.g. a file that vanished or cannot be opened, becomes
                // 403.
                res = new Response(this, "403 Forbidden", "text/plain", "FORBIDDEN: Reading file failed.");
            }
        }

        // Every branch above has set res by now, so this header goes on every answer, errors
        // included.
        res.addHeader("Accept-Ranges", "bytes");

        return res;
    }


    /**
     * Splits the path on '/' and ' ' and keeps the delimiters. Slashes stay, spaces become %20
     * because URLEncoder would write '+', and other pieces go through URLEncoder, so "/my file#1"
     * becomes "/my%20file%231".
     */
    private static String encodeUrl(String url) {
        String newUrl = "";
        StringTokenizer st = new StringTokenizer(url, "/ ", true);
        while (st.hasMoreTokens()) {
            String tok = st.nextToken();
            if (tok.equals("/")) {
                newUrl += "/";
            } else if (tok.equals(" ")) {
                newUrl += "%20";
            } else {
                newUrl += URLEncoder.encode(tok);
            }
        }
        return newUrl;
    }


    /**
     * Logs the request and serves the requested file from homeDir.
     */
    public final Response serve(String uri, String method, Properties header, Properties parms, Properties files) {
        // Logs the method, the URI and every header, parameter and uploaded-file entry; parms and
        // files are only logged and do not change the response.
        outStream.println(method + " '" + uri + "' ");
        Enumeration e = header.propertyNames();
        while (e.hasMoreElements()) {
            String name = (String) e.nextElement();
            outStream.println("  HDR: '" + name + "' = '" + header.getProperty(name) + "'");
        }
        e = parms.propertyNames();
        while (e.hasMoreElements()) {
            String name = (String) e.nextElement();
            outStream.println("  PRM: '" + name + "' = '" + parms.getProperty(name) + "'");
        }
        e = files.propertyNames();
        while (e.hasMoreElements()) {
            String name = (String) e.nextElement();
            outStream.println("  UPLOADED: '" + name + "' = '" + files.getProperty(name) + "'");
        }

        return serveFile(uri, header, homeDir);
    }


    /** A URI that leaves the home folder through "..": neither served nor uploaded into. */
    static boolean climbsOut(String uri) {
        // "/../x" and "/a/.." are refused, and so is any name ending in ".." before a slash, e.g.
        // "/a../b".
        return uri.startsWith("..") || uri.endsWith("..") || uri.indexOf("../") >= 0;
    }


    public final boolean stop() {
        boolean success = true;

        // Closing the socket makes the blocked accept throw, so ConnectionAcceptor returns, and
        // join then waits for that thread to finish. Any failure makes the result false.
        try {                                                                                        //Terminate the thread cleanly
            serverSocket.close();
            serverThread.join();
        } catch (IOException ioe) {
            success = false;
            ioe.printStackTrace();
            Log.v("stop", "Failed :" + ioe.getMessage());
        } catch (InterruptedException ie) {
            success = false;
            ie.printStackTrace();
            Log.v("stop", "Failed :" + ie.getMessage());
        } catch (Exception e) {
            success = false;
            e.printStackTrace();
            Log.v("stop", "Failed :" + e.getMessage());
        }
        return success;
    }

    static {
        // Formats times in the HTTP style with English day and month names, in GMT whatever the
        // device's time zone.
        gmtDateFormat = new SimpleDateFormat("E, d MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        gmtDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
    }
}
