// Stand-in for the commercial Synthetica BlackStar look and feel, which no registry serves.
// It is only used on Windows; here it installs the JDK's own Metal look and feel instead.
package de.javasoft.plaf.synthetica;

import java.text.ParseException;

import javax.swing.plaf.metal.MetalLookAndFeel;

public class SyntheticaBlackStarLookAndFeel extends MetalLookAndFeel {

	private static final long serialVersionUID = 1L;

	/** The real constructor reads its licence entries and may throw ParseException. */
	public SyntheticaBlackStarLookAndFeel() throws ParseException {
	}
}
