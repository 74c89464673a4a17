/*
 * Drives DigitalMediaControllerAPI against the MediaServer and MediaRenderer from the standin
 * package. setUp starts both, builds a ControlPoint with the discovery settings
 * DiscoveryConfig.load reads from the application, and waits until the listener has seen each
 * device by friendly name; tearDown ends the controller before stopping them. The tests cover
 * browsing and search on the server, transport, playlist, volume and mute on the renderer, upload
 * through createObject, and events. Error cases go through errorOf, which turns a DMCAPIException
 * into its code and a normal return into NOERROR.
 */
package com.sec.android.allshare.stack.dlna.upnp.control;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.*;

import com.sec.android.allshare.stack.dlna.content.BrowseResultContents;
import com.sec.android.allshare.stack.dlna.content.ContentItem;
import com.sec.android.allshare.stack.dlna.content.ContentPositionInfo;
import com.sec.android.allshare.stack.dlna.content.SearchResultContents;
import com.sec.android.allshare.stack.dlna.upnp.media.server.object.DIDLLiteNode;
import com.sec.android.allshare.stack.dlna.upnp.media.server.object.item.ItemNode;
import com.sec.android.allshare.stack.dlna.upnp.media.server.object.item.SimpleResourceProperty;
import com.sec.android.allshare.stack.upnp.upnp.ControlPoint;
import com.sec.android.allshare.stack.upnp.upnp.Device;
import com.sec.android.allshare.stack.upnp.upnp.device.IDeviceChangeListener;
import com.sec.android.allsharecontrol.framework.DiscoveryConfig;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.MediaRenderer;
import standin.MediaServer;

/**
 * The media controller's jobs against the media server and renderer stand-ins, found by SSDP on
 * lo with the loopback discovery setting.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DigitalMediaControllerAPITest {
	private final MediaServer mServerStandIn = new MediaServer();
	private final MediaRenderer mRendererStandIn = new MediaRenderer();
	/**
	 * Keyed by friendly name and filled from discovery callbacks, so it is a concurrent map; a
	 * second device with the same name replaces the first.
	 */
	private final ConcurrentHashMap<String, Device> mFound = new ConcurrentHashMap<>();
	private DigitalMediaControllerAPI mDmc;
	private Device mServer, mRenderer;

	@Before
	public void setUp() throws Exception {
		mServerStandIn.start();
		mRendererStandIn.start();
		ControlPoint cp = new ControlPoint();
		// The discovery settings are set on the ControlPoint before the controller wraps it and
		// startDMC runs.
		cp.setDiscoveryInfos(DiscoveryConfig.load(RuntimeEnvironment.getApplication()));
		mDmc = new DigitalMediaControllerAPI(cp);
		// The listener is added before startDMC, so devices announced as soon as the controller
		// starts are recorded.
		mDmc.addDeviceChangeListener(new IDeviceChangeListener() {
			public void deviceAdded(Device dev) {
				mFound.put(dev.getFriendlyName(), dev);
			}

			public void deviceRemoved(Device dev) {
			}
		});
		mDmc.startDMC();
		mServer = find(MediaServer.NAME, MediaServer.TYPE);
		mRenderer = find(MediaRenderer.NAME, MediaRenderer.TYPE);
	}

	@After
	public void tearDown() throws Exception {
		mDmc.terminateDMC();
		mServerStandIn.stop();
		mRendererStandIn.stop();
	}

	private Device find(String name, String type) throws InterruptedException {
		// Waits for up to 60 rounds of 200 ms, about 12 s. Every tenth round (i = 9, 19, ...)
		// searches for the type again, so a device whose announcement was missed is asked for
		// directly.
		for (int i = 0; i < 60 && !mFound.containsKey(name); i++) {
			if (i % 10 == 9) {
				mDmc.searchDevice(type);
			}
			Thread.sleep(200);
		}
		assertTrue(name + " not found", mFound.containsKey(name));
		return mFound.get(name);
	}

	private static List<String> names(List<ContentItem> items) {
		// Gives the names in browse order, so they can be compared with List.of by equals.
		return items.stream().map(ContentItem::getName).toList();
	}

	private static int errorOf(ThrowingCall call) {
		try {
			call.run();
		} catch (DMCAPIException e) {
			return e.getErrorCode();
		}
		// NOERROR means the call returned normally; exceptions other than DMCAPIException
		// propagate.
		return DLNAErrorCode.NOERROR;
	}

	private interface ThrowingCall {
		void run() throws DMCAPIException;
	}

	@Test
	public void browsesFoldersReadsMetadataSearchesAndCounts() throws Exception {
		// Object id "0" is the root; a requested count of 0 returns every child, here both
		// folders.
		BrowseResultContents root = mDmc.browseItemByObjectId(mServer, "0", 0, 0);
		assertEquals(List.of("Music", "Photos"), names(root.getContents()));
		ContentItem music = root.getContents().get(0);
		assertEquals(ContentItem.CONTENT_CONTAINER, music.getContentType());
		assertEquals(List.of("Morning Song", "Evening Song"), names(mDmc.browseItemsDown(mServer, music, 0, 2)));
		// Folder "1" from index 2, asking for 2 items: only one of its three children remains, so
		// one item comes back while the total match count still reports 3.
		BrowseResultContents page = mDmc.browseItemByObjectId(mServer, "1", 2, 2);
		assertEquals(List.of("Night Song"), names(page.getContents()));
		assertEquals(3, page.getTotalMatchCount());
		assertEquals(3, mDmc.getBrowseTotalMatchCount(mServer, music));

		ContentItem song = mDmc.browseItemMetadata(mServer, "11");
		assertEquals("Morning Song", song.getName());
		assertEquals("Stand-in Band", song.getArtist());
		assertEquals(ContentItem.CONTENT_AUDIO, song.getContentType());
		assertEquals("audio/mpeg", song.getDefaultResouce().getMimeType());
		assertEquals("0:03:05", song.getDefaultResourceDuration());
		assertTrue(song.getDefaultResouce().getResourceUrl().endsWith("/media/11"));

		assertTrue(mDmc.isSearchable(mServer));
		assertTrue(mDmc.getSearchCapabilities(mServer).contains("upnp:class"));
		SearchResultContents found = mDmc.searchItem(mServer,
				"upnp:class derivedfrom \"object.item.audioItem\" and upnp:artist = \"Stand-in Band\"", 0, 10, null);
		assertEquals(List.of("Morning Song", "Evening Song"), names(found.getContents()));
		assertEquals(3, mDmc.getSearchTotalMatchCount(mServer, "dc:title contains \"song\""));
		// The update id is 1 before any change; uploadsAnItemToTheServer expects 3 after its
		// create and import.
		assertEquals(1, mDmc.getSystemUpdateID(mServer));

		// A search on a field the server does not support gives APINOTSUPPORTED; metadata for an
		// unknown id gives ACTIONFAILEDRESPONSE.
		assertEquals(DLNAErrorCode.APINOTSUPPORTED, errorOf(() -> mDmc.searchItem(mServer, "upnp:genre = \"Jazz\"", 0, 10, null)));
		assertEquals(DLNAErrorCode.ACTIONFAILEDRESPONSE, errorOf(() -> mDmc.browseItemMetadata(mServer, "99")));
	}

	@Test
	public void playsAnItemOnTheRenderer() throws Exception {
		ContentItem song = mDmc.browseItemMetadata(mServer, "11");
		// The renderer accepts the song's protocol info but not the container "1", which has no
		// playable resource.
		assertTrue(mDmc.isSupportProtocolInfo(mRenderer, song));
		assertFalse(mDmc.isSupportProtocolInfo(mRenderer, mDmc.browseItemMetadata(mServer, "1")));
		mDmc.setAvtTransport(mRenderer, song);
		assertEquals("STOPPED", mDmc.getTransportInfo(mRenderer));
		assertEquals("0:03:05", mDmc.getMediaInfo(mRenderer).getMediaDuration());
		mDmc.play(mRenderer, 1);
		assertEquals("PLAYING", mDmc.getTransportInfo(mRenderer));
		assertEquals("Pause,Stop,Seek", mDmc.getCurrentTransportActions(mRenderer));
		mDmc.pauseItem(mRenderer);
		assertEquals("PAUSED_PLAYBACK", mDmc.getTransportInfo(mRenderer));
		// A REL_TIME seek is read back through getPosition; a malformed time gives INVALIDPARAM
		// and a TRACK_NR seek gives INVALIDACTION.
		mDmc.seek(mRenderer, 0, "REL_TIME", "00:01:30");
		ContentPositionInfo position = mDmc.getPosition(mRenderer);
		assertEquals("00:01:30", position.getRelTime());
		assertEquals("0:03:05", position.getTrackDuration());
		assertEquals(DLNAErrorCode.INVALIDPARAM, errorOf(() -> mDmc.seek(mRenderer, 0, "REL_TIME", "later")));
		assertEquals(DLNAErrorCode.INVALIDACTION, errorOf(() -> mDmc.seek(mRenderer, 0, "TRACK_NR", "2")));
		mDmc.stopItem(mRenderer);
		assertEquals("STOPPED", mDmc.getTransportInfo(mRenderer));

		// two items as one transport: next and previous move between them
		DIDLLiteNode didl = new DIDLLiteNode();
		// The raw nodes of items 11 and 12 go into one DIDL-Lite document, which is set as
		// metadata together with the first item's URL.
		didl.addNode(song.getRawNode());
		didl.addNode(mDmc.browseItemMetadata(mServer, "12").getRawNode());
		mDmc.setAvtTransport(mRenderer, song.getDefaultResouce().getResourceUrl(), didl.toString());
		mDmc.playNext(mRenderer, 0);
		assertEquals(2, mDmc.getPosition(mRenderer).getTrackNum());
		// Track 2 is the last of two, so a second playNext fails.
		assertEquals(DLNAErrorCode.ACTIONFAILEDRESPONSE, errorOf(() -> mDmc.playNext(mRenderer, 0)));
		mDmc.playPrevious(mRenderer, 0);
		assertEquals(1, mDmc.getPosition(mRenderer).getTrackNum());

		mDmc.setVolume(mRenderer, 0, "Master", 35);
		assertEquals(35, mDmc.getVolume(mRenderer, 0, "Master"));
		// Only the Master channel is accepted; LF gives INVALIDPARAM.
		assertEquals(DLNAErrorCode.INVALIDPARAM, errorOf(() -> mDmc.setVolume(mRenderer, 0, "LF", 10)));
		mDmc.setMute(mRenderer, 0, "Master", true);
		// The mute state is read back as the string "1", not as a boolean.
		assertEquals("1", mDmc.getMute(mRenderer, 0, "Master"));
	}

	@Test
	public void uploadsAnItemToTheServer() throws Exception {
		File file = File.createTempFile("harbour", ".mp3");
		// The test compares only the size and bytes read back, so a short file is enough.
		Files.write(file.toPath(), new byte[] { 'I', 'D', '3', 3, 0, 0, (byte) 0xff, (byte) 0xfb, (byte) 0x90, 0x64 });
		ItemNode node = new ItemNode();
		node.setTitle("Harbour & Lighthouse");
		node.setUPnPClass("object.item.audioItem.musicTrack");
		// The resource points at the local file path, with the file's length as its size.
		node.addResource(SimpleResourceProperty.createSimpleResourceProperty("", file.getPath(), "audio/mpeg", "" + file.length(), 0, 0, null));
		assertTrue(mDmc.isUploadable(mServer));

		String importUri = mDmc.createObject(new ContentItem(node), mServer);
		// The import URI is where the file's bytes are POSTed, and it must be on 127.0.0.1.
		assertTrue(importUri, importUri.startsWith("http://127.0.0.1:"));
		HttpURLConnection conn = (HttpURLConnection) new URL(importUri).openConnection();
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		try (OutputStream out = conn.getOutputStream()) {
			out.write(Files.readAllBytes(file.toPath()));
		}
		assertEquals(200, conn.getResponseCode());

		List<ContentItem> music = mDmc.browseItemByObjectId(mServer, "1", 0, 0).getContents();
		// The uploaded item is appended as the fourth child, at index 3 after the three songs.
		assertEquals("Harbour & Lighthouse", music.get(3).getName());
		assertEquals("" + file.length(), music.get(3).getDefaultResourceSize());
		try (InputStream in = new URL(music.get(3).getDefaultResouce().getResourceUrl()).openStream()) {
			// Downloading from the new item's resource URL must give back the exact uploaded
			// bytes.
			assertArrayEquals(Files.readAllBytes(file.toPath()), in.readAllBytes());
		}
		assertEquals(3, mDmc.getSystemUpdateID(mServer));
	}

	@Test
	public void receivesTheRenderersStateChanges() throws Exception {
		BlockingQueue<String> events = new LinkedBlockingQueue<>();
		// Each event is queued as name=value, whatever subscription it came from.
		mDmc.addEventListener((sid, seq, name, value) -> events.add(name + "=" + value));
		assertTrue(mDmc.subscribePlayer(mRenderer));
		assertTrue(mDmc.subscribe(mRenderer.getService("RenderingControl")));
		mDmc.setAvtTransport(mRenderer, mDmc.browseItemMetadata(mServer, "21"));
		mDmc.play(mRenderer, 1);
		mDmc.setVolume(mRenderer, 0, "Master", 60);
		// Wanted events are matched in order. For each one, events are drained until a match; poll
		// returns null after 10 s of silence, and the assertion then fails showing null.
		for (String wanted : List.of("TransportState=PLAYING", "Volume=60")) {
			String event;
			do {
				event = events.poll(10, SECONDS);
			} while (event != null && !event.equals(wanted));
			assertEquals(wanted, event);
		}
		// The player subscription is cancelled at the end, and the call must report success.
		assertTrue(mDmc.unsubscribePlayer(mRenderer));
	}
}
