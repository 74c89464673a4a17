/*
 * Robolectric tests that start SimpleMediaServer and PlayListWebServer on the loopback host and
 * fetch what they serve with HttpURLConnection. Each test builds an ItemNode, either from a file
 * written to the app cache dir or from a MediaStore row. It registers the node and then compares
 * status, headers and body against what the server should produce. The shared mServer is started
 * inside each test and stopped in tearDown, so a test that fails midway does not leave it
 * listening. All requests go through get(), whose result array packs the fields the assertions
 * read.
 */
package com.sec.android.allshare.stack.dlna.upnp.media.server;

import static org.junit.Assert.*;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.sec.android.allshare.stack.dlna.content.ContentItem;
import com.sec.android.allshare.stack.dlna.content.ContentsHelper;
import com.sec.android.allshare.stack.dlna.upnp.media.server.object.item.ItemNode;
import com.sec.android.allshare.stack.dlna.upnp.media.server.object.item.SimpleResourceProperty;
import com.sec.android.allshare.stack.upnp.util.NetworkUtils;
import com.sec.android.allshare.stack.upnp.xml.Node;
import com.sec.android.allshare.stack.upnp.xml.parser.DoaXMLParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The library's local servers on this machine: SimpleMediaServer serving a registered file, its
 * thumbnail and media-store entries (a video with its subtitle, an image), and PlayListWebServer
 * serving a playlist.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LocalContentServersTest {
	/**
	 * One server per test instance. Each test calls startServer after building its item, and
	 * tearDown stops the server whatever the outcome.
	 */
	private final SimpleMediaServer mServer = new SimpleMediaServer();

	@After
	public void tearDown() {
		mServer.stopServer();
	}

	/**
	 * Writes text as UTF-8 into the application's cache directory and returns the file,
	 * overwriting any file of that name. Its length() then equals the byte count the tests pass as
	 * the resource size.
	 */
	private static File file(String name, String text) throws Exception {
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return file;
	}

	/** The URL of a served resource on 127.0.0.1. */
	private static String local(String url) {
		// Served URLs carry the wildcard address as host; swapping in the loopback address gives a
		// URL a client can connect to.
		return NetworkUtils.replaceWildCardIPAddress(url, "127.0.0.1");
	}

	/** Status, Content-Type and body of a request with the given header pairs. */
	private static String[] get(String url, String method, String... headers) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setRequestMethod(method);
		// Headers come as name, value pairs, so the loop steps by two; an odd count would throw on
		// the last index.
		for (int i = 0; i < headers.length; i += 2) {
			conn.setRequestProperty(headers[i], headers[i + 1]);
		}
		// getResponseCode sends the request. For any status other than 200 the body is read from
		// the error stream, which may be null, giving an empty body.
		int code = conn.getResponseCode();
		InputStream in = code == 200 ? conn.getInputStream() : conn.getErrorStream();
		String body = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
		// Result layout: 0 status, 1 Content-Type, 2 body, 3 contentFeatures.dlna.org, 4
		// CaptionInfo.sec, 5 Content-Length. Absent headers come back as null.
		return new String[] { "" + code, conn.getContentType(), body, conn.getHeaderField("contentFeatures.dlna.org"),
				conn.getHeaderField("CaptionInfo.sec"), conn.getHeaderField("Content-Length") };
	}

	@Test
	public void servesARegisteredFileAndItsThumbnail() throws Exception {
		File clip = file("clip.mp4", "stand-in video bytes"), thumb = file("clip.jpg", "stand-in jpeg");
		ItemNode item = new ItemNode();
		item.setTitle("Clip");
		item.setUPnPClass("object.item.videoItem");
		// The first resource has an empty URL and points at the file path; registerContent is what
		// gives it its served URL, as the assertion at the URL check shows.
		item.addResource(SimpleResourceProperty.createSimpleResourceProperty("", clip.getPath(), "video/mp4", "" + clip.length(), 0, 0, "5000"));
		assertTrue(mServer.startServer());
		assertTrue(mServer.registerContent(item));
		// The thumbnail resource is added after registration because its URL is built from the
		// item id of the registered item.
		item.addResource(SimpleResourceProperty.createSimpleResourceProperty(mServer.getThumbnailUrlWithId(NetworkUtils.IPADDRESS_WILDCARD,
				item.getID()), thumb.getPath(), "image/jpeg", "" + thumb.length(), 160, 120, null));

		String url = local(item.getDefaultResource().getValue());
		// Once both have the wildcard host replaced, the default resource's value must equal the
		// server's resource URL for this id.
		assertEquals(local(mServer.getResourceUrlWithId(NetworkUtils.IPADDRESS_WILDCARD, item.getID())), url);
		// Sending getcontentFeatures.dlna.org: 1 makes the response carry the DLNA features
		// header, checked through res[3].
		String[] res = get(url, "GET", "getcontentFeatures.dlna.org", "1");
		assertEquals(List.of("200", "video/mp4", "stand-in video bytes"), List.of(res[0], res[1], res[2]));
		assertTrue(res[3], res[3].startsWith("DLNA.ORG_OP=01;DLNA.ORG_CI=0;DLNA.ORG_FLAGS=01500000"));
		String thumbUrl = local(mServer.getThumbnailUrlWithId(NetworkUtils.IPADDRESS_WILDCARD, item.getID()));
		res = get(thumbUrl, "GET", "getcontentFeatures.dlna.org", "1");
		assertEquals(List.of("200", "image/jpeg", "stand-in jpeg"), List.of(res[0], res[1], res[2]));
		assertTrue(res[3], res[3].startsWith("DLNA.ORG_PN=JPEG_TN;"));

		// A time-seek range on this resource and a Streaming transfer mode on the thumbnail are
		// refused with 406. An unexpected getcontentFeatures value gets 400.
		assertEquals("406", get(url, "GET", "TimeSeekRange.dlna.org", "npt=0-")[0]);
		assertEquals("406", get(thumbUrl, "GET", "transferMode.dlna.org", "Streaming")[0]);
		assertEquals("400", get(url, "GET", "getcontentFeatures.dlna.org", "2")[0]);
		// After unregistering, the same URL gives 404 while the server keeps running.
		mServer.unregisterContent(item);
		assertEquals("404", get(url, "GET")[0]);
	}

	@Test
	public void stopsServingAndServesAgainAfterARestart() throws Exception {
		File song = file("song.mp3", "stand-in audio bytes");
		ItemNode item = new ItemNode();
		item.setTitle("Song");
		item.setUPnPClass("object.item.audioItem");
		item.addResource(SimpleResourceProperty.createSimpleResourceProperty("", song.getPath(), "audio/mpeg", "" + song.length(), 0, 0, null));
		assertTrue(mServer.startServer());
		assertTrue(mServer.registerContent(item));
		// url is taken before the stop and reused after the restart, so the last assertion also
		// shows that the URL and the registration survive a restart.
		String url = local(item.getDefaultResource().getValue());
		mServer.stopServer();
		assertFalse(mServer.isServerStarted());
		// With the server stopped the connection itself fails, so get throws instead of returning
		// a status.
		assertThrows(IOException.class, () -> get(url, "GET"));
		assertTrue(mServer.startServer());
		assertEquals("stand-in audio bytes", get(url, "GET")[2]);
	}

	@Test
	public void servesAPlaylistAsDidlLite() throws Exception {
		// The constructor argument is the MIME type of the playlist's items; the assertion on
		// res[3] shows the audio profile header this produces.
		PlayListWebServer playLists = new PlayListWebServer("audio/mpeg");
		assertTrue(playLists.start());
		try {
			ItemNode first = new ItemNode(), second = new ItemNode();
			first.setTitle("First Song");
			first.setUPnPClass("object.item.audioItem");
			second.setTitle("Second Song");
			second.setUPnPClass("object.item.audioItem");
			// The first playlist added gets id=0, so id=1 is still unknown, which gives the 404
			// below.
			String url = playLists.addPlayList(List.of(new ContentItem(first), new ContentItem(second)), "127.0.0.1");
			assertTrue(url, url.matches("http://127\\.0\\.0\\.1:\\d+/playlist\\?id=0\\.xml"));

			String[] res = get(url, "GET");
			assertEquals("200", res[0]);
			assertEquals("SEC.COM_PN=SEC_DIDL_S_AUDIO;SEC.COM_DIDL_S_AUDIO=1;SEC.COM_DIDLSAUDIO=1", res[3]);
			// The body parses as a DIDL-Lite root with one child per ContentItem in list order, so
			// node 1 is the second song.
			Node didl = new DoaXMLParser().parse(res[2]);
			assertEquals("DIDL-Lite", didl.getName());
			assertEquals(2, didl.getNNodes());
			assertEquals("Second Song", new ContentItem(didl.getNode(1)).getName());
			// A HEAD request gets a Content-Length equal to the UTF-8 byte length of the GET body.
			assertEquals("" + res[2].getBytes(StandardCharsets.UTF_8).length, get(url, "HEAD")[5]);
			assertEquals("404", get(url.replace("id=0", "id=1"), "GET")[0]);
		} finally {
			// Stopped in finally so a failed assertion does not leave the playlist server running.
			playLists.stop();
		}
	}

	/** Writes bytes to the file of the media-store entry uri and returns the file's path. */
	private static String store(Uri uri, byte[] bytes) throws Exception {
		String path;
		String[] data = { MediaStore.MediaColumns.DATA };
		// Reads the DATA column to learn where the store keeps the entry's file; the assertion
		// fails if the query finds no row.
		try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(uri, data, null, null, null)) {
			assertTrue(c.moveToNext());
			path = c.getString(0);
		}
		// The directory of that path may not exist yet, so it is created before writing.
		new File(path).getParentFile().mkdirs();
		Files.write(Paths.get(path), bytes);
		return path;
	}

	/**
	 * Native graphics mode makes Bitmap.compress below produce real PNG bytes, whose header can
	 * then be read back for the resolution.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void servesAMediaStoreEntryWithItsSubtitle() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		ContentValues values = new ContentValues();
		values.put(MediaStore.MediaColumns.DISPLAY_NAME, "trip.mp4");
		values.put(MediaStore.MediaColumns.TITLE, "Trip");
		values.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4");
		// A size of 10 matches the ten bytes of "trip video" that store writes below.
		values.put(MediaStore.MediaColumns.SIZE, 10);
		values.put(MediaStore.MediaColumns.DATE_MODIFIED, 1700000000L);
		values.put(MediaStore.MediaColumns.RESOLUTION, "640x360");
		// DURATION is in milliseconds: 65000 ms is 65 s, which the item shows as 00:01:05.
		values.put(MediaStore.MediaColumns.DURATION, 65000);
		Uri uri = context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
		String path = store(uri, "trip video".getBytes(StandardCharsets.UTF_8));
		// The subtitle sits next to the video with the same base name and an .smi extension. That
		// file is later served at url + ".smi".
		Files.write(Paths.get(path.replace(".mp4", ".smi")), "<SAMI></SAMI>".getBytes(StandardCharsets.UTF_8));
		// queryContentUri must map the file path back to the row just inserted.
		assertEquals(uri, ContentsHelper.queryContentUri(context, path, "video/mp4"));

		ItemNode item = ContentsHelper.convertUriToItemNode(context, uri);
		assertEquals("Trip", item.getTitle());
		assertEquals("object.item.videoItem", item.getUPnPClass());
		// Accepts two adjacent days, since the calendar day of the stored seconds depends on the
		// time zone used to format it.
		assertTrue(item.getDate(), item.getDate().matches("2023-11-1[45]"));
		assertEquals("640x360", item.getDefaultResource().getAttributeValue("resolution"));
		assertEquals("00:01:05", item.getDefaultResource().getAttributeValue("duration"));

		assertTrue(mServer.startServer());
		assertTrue(mServer.registerContent(item));
		String url = local(item.getDefaultResource().getValue());
		// Sending getCaptionInfo.sec: 1 makes the response name the subtitle in CaptionInfo.sec,
		// expected to be the resource URL plus .smi.
		String[] res = get(url, "GET", "getCaptionInfo.sec", "1");
		assertEquals(List.of("200", "video/mp4", "trip video", url + ".smi"), List.of(res[0], res[1], res[2], res[4]));
		assertEquals("<SAMI></SAMI>", get(url + ".smi", "GET")[2]);

		// an image: its size comes from the bitmap's header
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// A 40 by 30 bitmap encoded as PNG at quality 100. png.size() then gives the exact byte
		// count used for SIZE and later checked against Content-Length.
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		values.put(MediaStore.MediaColumns.DISPLAY_NAME, "pier.png");
		values.put(MediaStore.MediaColumns.TITLE, "Pier");
		values.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
		values.put(MediaStore.MediaColumns.SIZE, png.size());
		// values is reused from the video, so RESOLUTION and DURATION are removed. Without them
		// the item's resolution has to come from the image itself, 40x30.
		values.remove(MediaStore.MediaColumns.RESOLUTION);
		values.remove(MediaStore.MediaColumns.DURATION);
		uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		store(uri, png.toByteArray());
		item = ContentsHelper.convertUriToItemNode(context, uri);
		assertEquals("object.item.imageItem", item.getUPnPClass());
		assertEquals("40x30", item.getDefaultResource().getAttributeValue("resolution"));
		// Registered on the server that is already running and still holds the video item.
		assertTrue(mServer.registerContent(item));
		res = get(local(item.getDefaultResource().getValue()), "GET");
		assertEquals(List.of("200", "image/png", "" + png.size()), List.of(res[0], res[1], res[5]));
	}
}
