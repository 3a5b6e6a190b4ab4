// Stand-in for the separate Diary Module (a program of its own, not part of this code): a plain
// window titled from its arguments, one instance for the whole program.
package ie.rennotec.variabledata;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class PyxisVariableDataUI extends JFrame {

	private static final long serialVersionUID = 1L;
	private static PyxisVariableDataUI instance;

	private PyxisVariableDataUI(JFrame owner, String appName, String dbUrl) {
		super(appName + " - Diary Module");
		add(new JLabel("Diary Module (database: " + dbUrl + ")", SwingConstants.CENTER));
		setSize(600, 400);
		setLocationRelativeTo(owner);
	}

	/** Opens the Diary Module window, creating it on the first call. */
	public static PyxisVariableDataUI getInstance(JFrame owner, String appName, String dbUrl) {
		if (instance == null) {
			instance = new PyxisVariableDataUI(owner, appName, dbUrl);
		}
		instance.setVisible(true);
		return instance;
	}
}
