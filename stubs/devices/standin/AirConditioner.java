package standin;

/**
 * Stand-in for an air conditioner on this machine: an appliance of project MICHELANGELO, type
 * Aircon, found by its SSDP NOTIFY, with its control port on 127.0.0.1:2878.
 */
public class AirConditioner extends Appliance {
	public static final String NAME = "Bedroom";

	public AirConditioner() {
		super("127.0.0.2", "5f9ec1b3-0000-4000-8000-00000000c001", "02AC00000001", "MICHELANGELO", "Aircon", NAME, "SSDP stand-in/1.0");
	}
}
