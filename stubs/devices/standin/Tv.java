package standin;

/**
 * Stand-in for a TV on this machine: a UPnP root device of the TV type with its remote-control
 * service, found by SSDP and described over HTTP on 127.0.0.1. Its SCPD lists no actions yet.
 */
public class Tv extends UpnpDevice {
	public static final String TYPE = "urn:samsung.com:device:MainTVServer2:1";
	public static final String SERVICE = "urn:samsung.com:service:MainTVAgent2:1";
	public static final String NAME = "Living room TV";

	public Tv() {
		super("5f9ec1b3-0000-4000-8000-00000000a001", TYPE);
	}

	@Override
	protected String deviceFields() {
		return "<friendlyName>" + NAME + "</friendlyName><manufacturer>Stand-in</manufacturer><modelName>TV stand-in</modelName>"
				+ "<modelNumber>1.0</modelNumber><modelDescription>TV stand-in on loopback</modelDescription>"
				+ "<sec:ProductCap>Y2012,Resolution:1920X1080,</sec:ProductCap><sec:ASFProductType>TV</sec:ASFProductType>"
				+ "<sec:deviceID>TV0001</sec:deviceID><serviceList><service><serviceType>" + SERVICE + "</serviceType>"
				+ "<serviceId>urn:samsung.com:serviceId:MainTVAgent2</serviceId><SCPDURL>" + SCPD + "</SCPDURL>"
				+ "<controlURL>/control</controlURL><eventSubURL>/event</eventSubURL></service></serviceList>";
	}
}
