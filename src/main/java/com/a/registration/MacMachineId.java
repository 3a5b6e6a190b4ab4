package com.a.registration;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * The machine's hardware UUID as macOS's own tool reports it.
 */
public class MacMachineId {

	/**
	 * Runs "ioreg -rd1 -c IOPlatformExpertDevice" and returns the IOPlatformUUID value, from a
	 * line such as  "IOPlatformUUID" = "..." , or null when it can't be had.
	 */
	public static String getMachineId() {
		try {
			Process p = new ProcessBuilder("ioreg", "-rd1", "-c", "IOPlatformExpertDevice")
					.redirectError(ProcessBuilder.Redirect.DISCARD).start();
			String id = null;
			try (BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
				String line;
				while ((line = in.readLine()) != null) {
					String[] parts = line.split("\"");
					if (id == null && parts.length > 3 && parts[1].equals("IOPlatformUUID")) {
						id = parts[3];
					}
				}
			}
			return p.waitFor() == 0 ? id : null;
		} catch (Exception e) {
			return null;
		}
	}
}
