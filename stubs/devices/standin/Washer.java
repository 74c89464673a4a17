package standin;

/**
 * Stand-in for a washer with an LCD panel on this machine: an appliance of project Grace, type
 * WasherMachine, found by its SSDP NOTIFY, with its control port on 127.0.0.1:2878.
 */
public class Washer extends Appliance {
	public static final String NAME = "Laundry";

	public Washer() {
		super("5f9ec1b3-0000-4000-8000-00000000d001", "02AC00000002", "Grace", "WasherMachine", NAME, "SSDP stand-in/1.0 LCD");
	}
}
