/*
 * Keeps a renderer's transport, volume and mute state from the actions it is told, and events each
 * change; time never moves, and RelTime changes only through Stop, Seek, Next, Previous or a new
 * URI.
 */
package standin;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for a plain UPnP media renderer on 127.0.0.1. It plays nothing: it keeps the transport
 * state of what it is told (AVTransport: SetAVTransportURI, Play, Pause, Stop, Seek, Next,
 * Previous and the Get*Info actions; the metadata's items are its tracks), volume 0 to 100 and
 * mute of channel Master (RenderingControl), its sink protocols (ConnectionManager), and sends
 * each change to the subscribers as a LastChange event.
 */
public class MediaRenderer extends MediaDevice {
	public static final String TYPE = "urn:schemas-upnp-org:device:MediaRenderer:1";
	public static final String NAME = "Stand-in renderer";
	public static final String SINK = "http-get:*:audio/mpeg:*,http-get:*:video/mp4:*,http-get:*:image/jpeg:*";
	private static final String AVT = "AVTransport", RCS = "RenderingControl";
	private String mUri = "", mMeta = "", mState = "NO_MEDIA_PRESENT", mRelTime = "00:00:00", mDuration = "";
	private int mTrack = 0, mTracks = 0, mVolume = 20;
	private boolean mMute = false;

	public MediaRenderer() {
		super("5f9ec1b3-0000-4000-8000-00000000e001", TYPE, NAME);
		addService(AVT, "SetAVTransportURI:InstanceID,CurrentURI,CurrentURIMetaData:", "Play:InstanceID,Speed:", "Pause:InstanceID:",
				"Stop:InstanceID:", "Seek:InstanceID,Unit,Target:", "Next:InstanceID:", "Previous:InstanceID:",
				"GetPositionInfo:InstanceID:Track,TrackDuration,TrackMetaData,TrackURI,RelTime,AbsTime,RelCount,AbsCount",
				"GetMediaInfo:InstanceID:NrTracks,MediaDuration,CurrentURI,CurrentURIMetaData,NextURI,NextURIMetaData,PlayMedium,RecordMedium,"
						+ "WriteStatus", "GetTransportInfo:InstanceID:CurrentTransportState,CurrentTransportStatus,CurrentSpeed",
				"GetCurrentTransportActions:InstanceID:Actions");
		addService(RCS, "SetVolume:InstanceID,Channel,DesiredVolume:", "GetVolume:InstanceID,Channel:CurrentVolume",
				"SetMute:InstanceID,Channel,DesiredMute:", "GetMute:InstanceID,Channel:CurrentMute");
		addService("ConnectionManager", "GetProtocolInfo::Source,Sink");
	}

	@Override
	protected String related(String arg) {
		return arg.endsWith("Volume") ? "Volume" : super.related(arg);
	}

	@Override
	protected String stateVariables(String service) {
		return !service.equals(RCS) ? "" : "<stateVariable sendEvents=\"no\"><name>Volume</name><dataType>ui2</dataType><allowedValueRange>"
				+ "<minimum>0</minimum><maximum>100</maximum><step>1</step></allowedValueRange></stateVariable><stateVariable sendEvents=\"no\">"
				+ "<name>A_ARG_TYPE_Channel</name><dataType>string</dataType><allowedValueList><allowedValue>Master</allowedValue>"
				+ "</allowedValueList></stateVariable>";
	}

	private static String event(String ns, String changes) {
		return "<Event xmlns=\"urn:schemas-upnp-org:metadata-1-0/" + ns + "/\"><InstanceID val=\"0\">" + changes + "</InstanceID></Event>";
	}

	@Override
	protected synchronized String lastChange(String service) {
		return service.equals(AVT) ? event("AVT", transport())
				: service.equals(RCS) ? event("RCS", "<Volume channel=\"Master\" val=\"" + mVolume + "\"/><Mute channel=\"Master\" val=\""
						+ (mMute ? 1 : 0) + "\"/>") : null;
	}

	private String transport() {
		return "<TransportState val=\"" + mState + "\"/><CurrentTrack val=\"" + mTrack + "\"/>";
	}

	private void transportChanged(String state) {
		mState = state;
		notifyChange(AVT, event("AVT", transport()));
	}

	private void needMedia() throws UpnpError {
		if (mTracks == 0) {
			throw new UpnpError(701, "Transition not available");
		}
	}

	private String actions() {
		String base = mState.equals("PLAYING") ? "Pause,Stop,Seek" : mState.equals("STOPPED") ? "Play,Seek" : mState.equals("PAUSED_PLAYBACK")
				? "Play,Stop,Seek" : "";
		return base + (mTrack < mTracks ? ",Next" : "") + (mTrack > 1 ? ",Previous" : "");
	}

	@Override
	protected synchronized String[] act(String service, String action, Map<String, String> in) throws UpnpError {
		if (in.containsKey("InstanceID") && !in.get("InstanceID").equals("0")) {
			throw new UpnpError(718, "Invalid InstanceID");
		}
		if (in.containsKey("Channel") && !in.get("Channel").equals("Master")) {
			throw new UpnpError(402, "Invalid Args");
		}
		switch (action) {
		case "SetAVTransportURI": {
			mUri = in.get("CurrentURI");
			mMeta = in.get("CurrentURIMetaData");
			mTracks = Math.max(1, mMeta.split("<item[ >]", -1).length - 1);
			mTrack = 1;
			mRelTime = "00:00:00";
			Matcher m = Pattern.compile("duration=\"([^\"]+)\"").matcher(mMeta);
			mDuration = m.find() ? m.group(1) : "";
			// The event carries only TransportState and CurrentTrack, so a subscriber learns the
			// new URI, metadata or duration only by asking GetMediaInfo or GetPositionInfo.
			transportChanged("STOPPED");
			return new String[0];
		}
		case "Play":
			// Speed is ignored, so any value starts PLAYING, where a UPnP renderer may refuse a
			// speed it does not support.
			needMedia();
			transportChanged("PLAYING");
			return new String[0];
		case "Pause":
			if (!mState.equals("PLAYING")) {
				throw new UpnpError(701, "Transition not available");
			}
			transportChanged("PAUSED_PLAYBACK");
			return new String[0];
		case "Stop":
			needMedia();
			mRelTime = "00:00:00";
			transportChanged("STOPPED");
			return new String[0];
		case "Seek":
			needMedia();
			seek(in.get("Unit"), in.get("Target"));
			return new String[0];
		case "Next":
		case "Previous": {
			needMedia();
			int track = mTrack + (action.equals("Next") ? 1 : -1);
			seek("TRACK_NR", "" + track);
			return new String[0];
		}
		case "GetPositionInfo":
			// RelTime stays as last set while PLAYING, since nothing plays; AbsTime repeats it,
			// and both counters are fixed at 2147483647.
			return new String[] { "" + mTrack, mDuration, mMeta, mUri, mRelTime, mRelTime, "2147483647", "2147483647" };
		case "GetMediaInfo":
			return new String[] { "" + mTracks, mDuration, mUri, mMeta, "", "", mTracks == 0 ? "NONE" : "NETWORK", "NOT_IMPLEMENTED",
					"NOT_IMPLEMENTED" };
		case "GetTransportInfo":
			return new String[] { mState, "OK", "1" };
		case "GetCurrentTransportActions":
			return new String[] { actions() };
		case "SetVolume":
			try {
				int volume = Integer.parseInt(in.get("DesiredVolume"));
				if (volume < 0 || volume > 100) {
					throw new NumberFormatException();
				}
				mVolume = volume;
			} catch (NumberFormatException e) {
				throw new UpnpError(402, "Invalid Args");
			}
			notifyChange(RCS, event("RCS", "<Volume channel=\"Master\" val=\"" + mVolume + "\"/>"));
			return new String[0];
		case "GetVolume":
			return new String[] { "" + mVolume };
		case "SetMute":
			mMute = in.get("DesiredMute").equals("1") || in.get("DesiredMute").equalsIgnoreCase("true");
			notifyChange(RCS, event("RCS", "<Mute channel=\"Master\" val=\"" + (mMute ? 1 : 0) + "\"/>"));
			return new String[0];
		case "GetMute":
			return new String[] { mMute ? "1" : "0" };
		default:
			return new String[] { "", SINK };
		}
	}

	private void seek(String unit, String target) throws UpnpError {
		if (unit.equals("TRACK_NR")) {
			int track = target.matches("\\d+") ? Integer.parseInt(target) : 0;
			if (track < 1 || track > mTracks) {
				throw new UpnpError(711, "Illegal seek target");
			}
			mTrack = track;
			mRelTime = "00:00:00";
			notifyChange(AVT, event("AVT", transport()));
		} else if (unit.equals("REL_TIME") || unit.equals("ABS_TIME")) {
			if (!target.matches("\\d+:\\d\\d:\\d\\d(\\.\\d+)?")) {
				throw new UpnpError(711, "Illegal seek target");
			}
			// A time target is not checked against the track's duration, so a seek past the end is
			// kept as given.
			mRelTime = target;
		} else {
			throw new UpnpError(710, "Seek mode not supported");
		}
	}
}
