package com.a.registration;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * The machine's hardware UUID as Windows' own tool reports it.
 */
public class WindowsMachineId {

	/**
	 * Runs "wmic csproduct get UUID" and returns the value under its UUID heading, or null when
	 * it can't be had.
	 */
	public static String getMachineId() {
		try {
			Process p = new ProcessBuilder("wmic", "csproduct", "get", "UUID")
					.redirectError(ProcessBuilder.Redirect.DISCARD).start();
			String id = null;
			try (BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
				String line;
				while ((line = in.readLine()) != null) {
					line = line.trim();
					if (id == null && line.length() > 0 && !line.equalsIgnoreCase("UUID")) {
						id = line;
					}
				}
			}
			return p.waitFor() == 0 ? id : null;
		} catch (Exception e) {
			return null;
		}
	}
}
