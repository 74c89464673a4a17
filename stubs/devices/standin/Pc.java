package standin;

/**
 * Stand-in for a PC that takes remote control: a UPnP root device of the remote-PC type, found by
 * SSDP and described over HTTP on 127.0.0.1. The remote-control link itself comes later.
 */
public class Pc extends UpnpDevice {
	public static final String TYPE = "urn:samsung.com:device:RemotePC:1";
	public static final String NAME = "Study PC";

	public Pc() {
		super("5f9ec1b3-0000-4000-8000-00000000b001", TYPE);
	}

	@Override
	protected String deviceFields() {
		return "<friendlyName>" + NAME + "</friendlyName><manufacturer>Stand-in</manufacturer><modelName>PC stand-in</modelName>"
				+ "<modelNumber>1.0</modelNumber><modelDescription>PC stand-in on loopback</modelDescription>";
	}
}
