package android.net.ethernet;

/**
 * Stand-in for the hidden android.net.ethernet.EthernetManager of the D800 terminal's ROM (its
 * "ethernet" system service), which the SDK does not have. It keeps whether Ethernet is enabled
 * and answers the states from that: enabled means the cable is in, the interface up and the
 * link connected.
 */
public class EthernetManager {
	public static final int ETHER_STATE_DISCONNECTED = 0;
	public static final int ETHER_STATE_CONNECTED = 2;

	private final String ifaceName;
	private boolean enabled;

	public EthernetManager(String ifaceName, boolean enabled) {
		this.ifaceName = ifaceName;
		this.enabled = enabled;
	}

	public boolean setEthernetEnabled(boolean enable) {
		enabled = enable;
		return true;
	}

	public int getEthernetConnectState() {
		return enabled ? ETHER_STATE_CONNECTED : ETHER_STATE_DISCONNECTED;
	}

	/** 1 up, 0 down. */
	public int getEthernetIfaceState() {
		return enabled ? 1 : 0;
	}

	/** 1 when a cable carries a signal, 0 when not. */
	public int getEthernetCarrierState() {
		return enabled ? 1 : 0;
	}

	public String getEthernetIfaceName() {
		return ifaceName;
	}
}
