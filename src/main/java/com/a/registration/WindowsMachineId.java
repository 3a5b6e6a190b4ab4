/*
 * Runs wmic through readId, which also serves MacMachineId and holds the one loop that scans a
 * tool's output with a caller-supplied parser.
 */
package com.a.registration;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.function.Function;

/**
 * The machine's hardware UUID as Windows' own tool reports it.
 */
public class WindowsMachineId {

	/**
	 * Runs "wmic csproduct get UUID" and returns the value under its UUID heading, or null when
	 * it can't be had.
	 */
	public static String getMachineId() {
		// Blank lines and the UUID heading, in any case, parse to null, so the first other trimmed
		// line is taken.
		return readId(line -> line.trim().length() > 0 && !line.trim().equalsIgnoreCase("UUID") ? line.trim() : null,
				"wmic", "csproduct", "get", "UUID");
	}

	/**
	 * Runs an operating system tool and returns the first value that parse finds in a line of its
	 * output, or null when the tool fails or prints none.
	 */
	static String readId(Function<String, String> parse, String... command) {
		try {
			Process p = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.DISCARD).start();
			String id = null;
			try (BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
				String line;
				while ((line = in.readLine()) != null) {
					// Reading goes on after a match so all output is drained before waitFor; only
					// the first match is kept.
					if (id == null) {
						id = parse.apply(line);
					}
				}
			}
			// A nonzero exit code discards any id already found.
			return p.waitFor() == 0 ? id : null;
		} catch (Exception e) {
			return null;
		}
	}
}
