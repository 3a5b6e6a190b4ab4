/*
 * Reads the macOS hardware UUID by handing ioreg's command and a quote-splitting parser to
 * WindowsMachineId.readId.
 */
package com.a.registration;

/**
 * The machine's hardware UUID as macOS's own tool reports it.
 */
public class MacMachineId {

	/**
	 * Runs "ioreg -rd1 -c IOPlatformExpertDevice" and returns the IOPlatformUUID value, from a
	 * line such as  "IOPlatformUUID" = "..." , or null when it can't be had.
	 */
	public static String getMachineId() {
		return WindowsMachineId.readId(line -> {
			// For   "IOPlatformUUID" = "X"   the split gives a blank, IOPlatformUUID, " = " and X,
			// so parts[3] is the value.
			String[] parts = line.split("\"");
			return parts.length > 3 && parts[1].equals("IOPlatformUUID") ? parts[3] : null;
		}, "ioreg", "-rd1", "-c", "IOPlatformExpertDevice");
	}
}
