package com.telvevan.total.httpserver;

import static com.telvevan.total.InstalledApps.timerCancelled;
import static com.telvevan.total.InstalledApps.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.telvevan.total.AppData;
import com.telvevan.total.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class HttpServerTest {
	/**
	 * The screen shows this text both in the alert and in the address line whenever a start is
	 * tried, or the poll runs, while Wi-Fi is down.
	 */
	private static final String NO_WIFI = "WIFI network is not available, Please check wifi connectivity!";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private Application app;
	/**
	 * The single service instance built in setUp; tests call its lifecycle and poll methods
	 * directly instead of waiting on its timer.
	 */
	private HTTPServices service;
	/**
	 * Set only by tests that build a WebFileServer themselves; it stays null otherwise, so
	 * tearDown checks it before stopping.
	 */
	private WebFileServer server;

	@Before
	public void setUp() throws Exception {
		AppData.reset();
		app = RuntimeEnvironment.getApplication();
		// Only create() is driven here, so onStartCommand runs only when a test calls it.
		service = Robolectric.buildService(HTTPServices.class).create().get();
		// what Android hands the screen when it binds HTTPServices
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, HTTPServices.class),
				service.onBind(null));
	}

	@After
	public void tearDown() {
		// Cancelling the poll timer and stopping both servers frees port 1111, which every test's
		// server and request() share; a server left running would answer where a later test
		// expects ConnectException.
		service.timer.cancel();
		service.stopServer(app);
		if (server != null)
			server.stop();
	}

	private void wifi(boolean on) throws Exception {
		WifiManager wifiManager = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		wifiManager.setWifiEnabled(on);
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID("HomeNet");
		info.setInetAddress(InetAddress.getByName("192.168.1.23"));
		shadowOf(wifiManager).setConnectionInfo(info);
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				on ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true,
				on ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
	}

	/**
	 * The running state kept in default preferences: tests read 0 when stopped or never set, 1
	 * while serving and 999 after a Wi-Fi loss paused the server.
	 */
	private int flag() {
		return PreferenceManager.getDefaultSharedPreferences(app).getInt("flag", 0);
	}

	/**
	 * setup() runs the activity to resumed, which asks to bind HTTPServices; the bind callback
	 * waits on the main looper, so idling it is what sets screen.bound and screen.service before
	 * the caller looks.
	 */
	private AndroidWebServerActivity screen() {
		AndroidWebServerActivity screen = Robolectric.buildActivity(AndroidWebServerActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return screen;
	}

	private static String text(AndroidWebServerActivity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/**
	 * Everything a test checks from one exchange: the status, the body as UTF-8 text and as raw
	 * bytes, and the connection for reading headers.
	 */
	private static final class Reply {
		int code;
		String body;
		byte[] bytes;
		HttpURLConnection conn;
	}

	/**
	 * Headers come as name/value pairs, as in get("/docs/a.txt", "Range", "bytes=6-9"); an odd
	 * count would overrun the array in request().
	 */
	private static Reply get(String path, String... headers) throws Exception {
		return request(path, null, headers);
	}

	/** A GET, or a POST of the body when there is one. */
	private static Reply request(String path, byte[] body, String... headers) throws Exception {
		// Always targets the fixed loopback port that both the service's server and WebFileServer
		// listen on.
		HttpURLConnection conn = (HttpURLConnection) new URL("http://127.0.0.1:1111" + path).openConnection();
		// Redirects are not followed, so a 301 and its Location header reach the assertion instead
		// of the redirected page.
		conn.setInstanceFollowRedirects(false);
		for (int i = 0; i < headers.length; i += 2)
			conn.setRequestProperty(headers[i], headers[i + 1]);
		if (body != null) {
			// With setDoOutput and a written body, HttpURLConnection sends a POST; without it the
			// request stays a GET.
			conn.setDoOutput(true);
			conn.getOutputStream().write(body);
		}
		Reply reply = new Reply();
		reply.conn = conn;
		reply.code = conn.getResponseCode();
		// getInputStream throws for 4xx and 5xx statuses, so error replies such as the 404 text
		// are read from the error stream, which can be null when no body was sent.
		InputStream in = reply.code < 400 ? conn.getInputStream() : conn.getErrorStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		if (in != null) {
			in.transferTo(out);
			in.close();
		}
		// Both forms are kept: bytes for binary files compared with assertArrayEquals, and text
		// for HTML and messages.
		reply.bytes = out.toByteArray();
		reply.body = out.toString("UTF-8");
		return reply;
	}

	/**
	 * Builds the sample tree. docs/a.txt holds the 11 bytes of "hello world" used by the range
	 * tests. "big file.bin" has a space that must be link-encoded and 1536 bytes that list as 1.50
	 * KB (1536 / 1024 = 1.5). pic.png gets an image tag, and .private is a dot folder the listing
	 * must leave out.
	 */
	private File home() throws Exception {
		File home = tmp.newFolder("home");
		new File(home, "docs").mkdirs();
		new File(home, ".private").mkdirs();
		Files.write(new File(home, "docs/a.txt").toPath(), "hello world".getBytes("UTF-8"));
		Files.write(new File(home, "big file.bin").toPath(), new byte[1536]);
		Files.write(new File(home, "pic.png").toPath(), new byte[] { 1, 2, 3 });
		return home;
	}

	@Test
	public void screenBindsTheServiceAndShowsTheAddress() throws Exception {
		wifi(true);
		AndroidWebServerActivity screen = screen();
		Intent started = shadowOf(app).getNextStartedService();
		// The screen starts the service by this action name as well as binding to it.
		assertEquals("com.telvevan.total.httpserver.HTTPServices", started.getAction());
		assertTrue(screen.bound);
		assertEquals(service, screen.service);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.txtview1).getVisibility());
		// With the server stopped, only the first status line shows and the address line is
		// hidden.
		assertEquals(View.GONE, screen.findViewById(R.id.txtview_ip_addr).getVisibility());

		// paused by a Wi-Fi loss (flag 999): the screen starts the server again once bound
		PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("flag", 999).commit();
		// A fresh screen reads 999 once bound, turns the toggle on and moves the flag to 1, so the
		// page is served again.
		screen = screen();
		assertTrue(screen.startStopButton.isChecked());
		assertEquals(1, flag());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.txtview2).getVisibility());
		assertEquals("Connected to WiFi Network \"HomeNet\",\n Please access! http://192.168.1.23:1111",
				text(screen, R.id.txtview_ip_addr));
		assertEquals(200, get("/").code);
	}

	@Test
	public void toggleStartsAndStopsTheServerOnlyWithWifi() throws Exception {
		wifi(true);
		// a tap before the service is bound does nothing; once bound the toggle works
		AndroidWebServerActivity screen = Robolectric.buildActivity(AndroidWebServerActivity.class).create().get();
		// create() alone leaves the bind callback queued, so this click happens while still
		// unbound.
		screen.startStopButton.performClick();
		assertFalse(screen.startStopButton.isChecked());
		assertEquals(0, flag());
		// Idling delivers the queued bind, after which the same click starts the server.
		shadowOf(Looper.getMainLooper()).idle();
		screen.startStopButton.performClick();
		assertEquals(1, flag());
		assertTrue(text(screen, R.id.txtview_ip_addr).endsWith("http://192.168.1.23:1111"));
		Reply root = get("/");
		assertEquals(200, root.code);
		assertTrue(root.body.contains("<h1>Directory /</h1>"));

		screen.startStopButton.performClick();
		assertEquals(0, flag());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.txtview1).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.txtview2).getVisibility());
		// ConnectException proves that nothing listens on port 1111 any more, not merely that the
		// page changed.
		try {
			get("/");
			fail("server still answers");
		} catch (ConnectException expected) {
		}

		wifi(false);
		// With Wi-Fi down the click is refused: the alert carries NO_WIFI and the toggle stays
		// unchecked.
		screen.startStopButton.performClick();
		assertFalse(screen.startStopButton.isChecked());
		assertEquals(NO_WIFI, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals(0, flag());
	}

	@Test
	public void pollTimerPausesAndResumesWithWifi() throws Exception {
		wifi(true);
		AndroidWebServerActivity screen = screen();
		screen.startStopButton.performClick();
		assertEquals(1, flag());

		wifi(false);
		// Wi-Fi is already off when the start command arrives, so the poll finds it down; the flag
		// may change after this call returns, hence waitFor.
		service.onStartCommand(new Intent(), 0, 1);
		waitFor(() -> flag() == 999);
		// Idling runs the main-looper work the pause queued before the views are read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(NO_WIFI, text(screen, R.id.txtview_ip_addr));
		// After a pause txtview2 is INVISIBLE, unlike the GONE seen after a manual stop.
		assertEquals(View.INVISIBLE, screen.findViewById(R.id.txtview2).getVisibility());
		try {
			get("/");
			fail("server still answers");
		} catch (ConnectException expected) {
		}

		wifi(true);
		// One poll is run by hand instead of waiting for the timer; with Wi-Fi back it restarts
		// the server and sets the flag to 1.
		new ServicePollTask(service).run();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, flag());
		assertTrue(text(screen, R.id.txtview_ip_addr).endsWith("http://192.168.1.23:1111"));
		assertEquals(200, get("/").code);

		// the system stops the service: the server and its poll timer end with it
		service.onDestroy();
		assertEquals(0, flag());
		assertTrue(timerCancelled(service));
	}

	@Test
	public void storageIsServedToAnHttpClient() throws Exception {
		// WebFileServer is built directly on the sample tree, without the screen or service, and
		// answers on port 1111 right away.
		server = new WebFileServer(home(), app);

		Reply listing = get("/");
		assertEquals(200, listing.code);
		assertEquals("text/html", listing.conn.getContentType());
		assertTrue(listing.body.contains("<a href=\"/docs/\">docs/</a>"));
		// Folder rows point at the shared icon path under /sdcard/.telvevanIcon, while an image
		// row uses the image file itself as its thumbnail source.
		assertTrue(listing.body.contains("<img src=\"/sdcard/.telvevanIcon/directory.png\""));
		assertTrue(listing.body.contains("<a href=\"/big%20file.bin\">big file.bin</a>"));
		assertTrue(listing.body.contains("1.50 KB"));
		assertTrue(listing.body.contains("<img src=\"pic.png\""));
		assertFalse(listing.body.contains(".private"));

		Reply file = get("/docs/a.txt");
		assertEquals(200, file.code);
		assertEquals("text/plain", file.conn.getContentType());
		assertEquals("hello world", file.body);
		// 11 is the byte length of "hello world".
		assertEquals("11", file.conn.getHeaderField("Content-Length"));

		// bytes=6-9 is inclusive: offsets 6, 7, 8 and 9 of "hello world" give "worl", and
		// Content-Range reports that span over the full length of 11.
		Reply range = get("/docs/a.txt", "Range", "bytes=6-9");
		assertEquals(206, range.code);
		assertEquals("worl", range.body);
		assertEquals("bytes 6-9/11", range.conn.getHeaderField("Content-Range"));

		Reply missing = get("/docs/none.txt");
		assertEquals(404, missing.code);
		assertEquals("Error 404, file not found.", missing.body);

		// The path would resolve back to docs/a.txt, yet any ../ segment is refused with 403.
		Reply up = get("/docs/../docs/a.txt");
		assertEquals(403, up.code);
		assertEquals("Won't serve ../ for security reasons.", up.body);
	}

	/** What the listing's upload form posts for a chosen file. */
	private static Reply upload(String folder, String name, byte[] content) throws Exception {
		// Builds a multipart body with boundary XyZ: the file part, then a submit field like the
		// form's button, then the closing --XyZ-- delimiter. The CRLF written before each later
		// --XyZ belongs to the delimiter, not the file, so exactly those two bytes must be cut to
		// store the content unchanged.
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		body.write(("--XyZ\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + name
				+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
		body.write(content);
		body.write("\r\n--XyZ\r\nContent-Disposition: form-data; name=\"submit\"\r\n\r\nUpload\r\n--XyZ--\r\n".getBytes("UTF-8"));
		return request(folder, body.toByteArray(), "Content-Type", "multipart/form-data; boundary=XyZ");
	}

	@Test
	public void uploadFormStoresEachPostedFileInTheFolder() throws Exception {
		wifi(true);
		screen().startStopButton.performClick();
		// the server started from the screen serves /mnt
		File folder = Files.createTempDirectory(Paths.get("/mnt"), "upload").toFile();
		// Files.createTempDirectory needs /mnt to exist and be writable on the machine running the
		// test; the random name keeps runs apart.
		try {
			String path = "/" + folder.getName() + "/";
			// Binary content compared byte for byte after upload, so any change made while parsing
			// the multipart body shows up.
			byte[] binary = { 0, (byte) 0xff, 13, 10, 45, 45, 88, 13, 10, 13, 10, 7 };
			// The folder page includes the upload form whose file field upload() imitates.
			assertTrue(get(path).body.contains("name='file'"));
			assertEquals(200, upload(path, "notes.txt", "one\r\ntwo".getBytes("UTF-8")).code);
			Reply listing = upload(path, "blob.bin", binary);
			assertEquals(200, listing.code);
			// notes.txt keeps its inner CRLF, because only the delimiter's CRLF may be cut.
			assertEquals("one\r\ntwo", new String(Files.readAllBytes(new File(folder, "notes.txt").toPath()), "UTF-8"));
			assertArrayEquals(binary, Files.readAllBytes(new File(folder, "blob.bin").toPath()));
			assertTrue(listing.body.contains(">notes.txt</a>") && listing.body.contains(">blob.bin</a>"));
			// Posting to a path containing ../ is refused with 403 even though it names the same
			// folder, and no file is written.
			assertEquals(403, upload(path + "../" + folder.getName() + "/", "escape.txt", binary).code);
			assertFalse(new File(folder, "escape.txt").exists());
		} finally {
			// Files go first because File.delete on a folder fails while the folder still has
			// entries.
			for (File file : folder.listFiles())
				file.delete();
			folder.delete();
		}
	}

	@Test
	public void requestsAreParsedAndRangesChecked() throws Exception {
		server = new WebFileServer(home(), app);

		// A folder asked for without the trailing slash is redirected to the path plus a slash,
		// and the query string is dropped from Location.
		Reply folder = get("/docs?sort=name");
		assertEquals(301, folder.code);
		assertEquals("/docs/", folder.conn.getHeaderField("Location"));
		// %20 is decoded, so the file with a space is found and all 1536 bytes arrive.
		assertEquals(1536, get("/big%20file.bin").bytes.length);

		String etag = get("/docs/a.txt").conn.getHeaderField("ETag");
		assertNotNull(etag);
		// Sending back the ETag just received gives 304; any other tag gets the full 200 reply.
		assertEquals(304, get("/docs/a.txt", "If-None-Match", etag).code);
		assertEquals(200, get("/docs/a.txt", "If-None-Match", "other").code);

		// An open range runs to the last byte: 6 to 10 of the 11 bytes gives "world".
		Reply open = get("/docs/a.txt", "Range", "bytes=6-");
		assertEquals(206, open.code);
		assertEquals("world", open.body);
		assertEquals("bytes 6-10/11", open.conn.getHeaderField("Content-Range"));

		// Start 11 equals the length, so no byte is in range: the reply is 416, with Content-Range
		// and Accept-Ranges telling the client what it may ask for.
		Reply beyond = get("/docs/a.txt", "Range", "bytes=11-20");
		assertEquals(416, beyond.code);
		assertEquals("bytes 0-0/11", beyond.conn.getHeaderField("Content-Range"));
		assertEquals("bytes", beyond.conn.getHeaderField("Accept-Ranges"));

		// %zz is not a valid escape, so decoding the path fails and the server answers 400.
		assertEquals(400, get("/bad%zz").code);
	}

	@Test
	public void iconsAreCopiedWhereThePagesLinkThem() throws Exception {
		// as on the device: the server's root holds the storage as "sdcard"
		File home = tmp.newFolder("mnt");
		// Storage is placed at home/sdcard so the icon folder ends up inside the tree the server
		// will serve.
		ShadowEnvironment.setExternalStorageDirectory(new File(home, "sdcard").toPath());
		// Opening the screen writes the icons; the copy finishes some time later, hence the wait
		// for apk.png to have content.
		screen();
		File icon = new File(home, "sdcard/.telvevanIcon/apk.png");
		waitFor(() -> icon.length() > 0);

		server = new WebFileServer(home, app);
		// Each served icon must equal the asset of the same name byte for byte and carry an
		// image/png type.
		for (String name : new String[] { "directory", "apk", "telvevan_logo" }) {
			Reply png = get("/sdcard/.telvevanIcon/" + name + ".png");
			assertEquals(200, png.code);
			assertEquals("image/png", png.conn.getContentType());
			InputStream asset = app.getAssets().open(name + ".png");
			assertArrayEquals(asset.readAllBytes(), png.bytes);
			asset.close();
		}
	}
}
