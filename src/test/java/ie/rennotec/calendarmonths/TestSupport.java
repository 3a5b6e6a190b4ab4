/*
 * Lets GUI tests run the real program with no person at the screen. The first home() call points
 * user.home at a temporary folder, sets the versions URL and starts a daemon thread that answers
 * every modal option dialog and records its text in DIALOGS. startProgram then runs the program's
 * own main once and waits until it is loaded and enabled, while get, call and onEdt reach private
 * fields and methods and run code on the event dispatch thread.
 */
package ie.rennotec.calendarmonths;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.function.IntPredicate;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;

/**
 * Test helpers: a fresh home folder for each test JVM, starting the program through its own main,
 * and a watcher that records and closes every dialog so that no test waits on one.
 */
public final class TestSupport {

	/** Texts of the dialogs the watcher closed, in order. */
	public static final List<String> DIALOGS = new CopyOnWriteArrayList<>();
	/**
	 * The button a closed dialog gets pressed with, when it has one of this text (or of the first
	 * text of a "|" list that it has); else it is closed.
	 */
	public static volatile String answer = "YES";

	/**
	 * Set once by home() under the class lock; later calls return the same folder.
	 */
	private static File home;

	private TestSupport() {
	}

	/** Points user.home at a new temporary folder; must run before the program's classes load. */
	public static synchronized File home() {
		if (home == null) {
			try {
				home = Files.createTempDirectory("pyxis-home").toFile();
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
			System.setProperty("user.home", home.getAbsolutePath());
			// No test reaches the versions server the code names; a test may point this at the stand-in.
			System.setProperty("pyxis.versions.url", System.getProperty("pyxis.versions.url", "http://127.0.0.1:9/versions/versions.txt"));
			startDialogWatcher();
		}
		return home;
	}

	/** Starts the program as its user does and waits until the trial has enabled the controls. */
	public static synchronized PyxisCalendarMonths startProgram() throws Exception {
		home();
		// main runs once per JVM; every later test gets the same instance, with whatever state
		// earlier tests left in it.
		if (PyxisCalendarMonths.instance == null) {
			PyxisCalendarMonths.main(new String[0]);
			waitFor(() -> PyxisCalendarMonths.instance != null && PyxisCalendarMonths.instance.fullyLoaded, 30000);
			JButton generate = get(PyxisCalendarMonths.class, "generateButton");
			// An enabled generate button marks the end of the trial check.
			waitFor(generate::isEnabled, 30000);
		}
		return PyxisCalendarMonths.instance;
	}

	public static void waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		// Polls every 100 ms, checking the condition before the deadline, so it may pass on a late
		// round; running out fails the test with an AssertionError.
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not met within " + millis + " ms");
			}
			Thread.sleep(100);
		}
	}

	/** Runs a piece of code on the event dispatch thread and waits for it. */
	public static void onEdt(Runnable r) throws Exception {
		// Waits until r has run; an exception from r comes back wrapped in
		// InvocationTargetException, and calling this from the dispatch thread itself throws an
		// Error.
		EventQueue.invokeAndWait(r);
	}

	@SuppressWarnings("unchecked")
	public static <T> T get(Object target, String name) {
		try {
			// A Class target means a static field, read with a null receiver; otherwise the field
			// is looked up on the object's class and then its superclasses.
			Field f = findField(target instanceof Class ? (Class<?>) target : target.getClass(), name);
			return (T) f.get(target instanceof Class ? null : target);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	public static Object call(Object target, String name, Object... args) throws Exception {
		// Only methods declared by the object's own class are searched, not inherited ones, and
		// the first with the right name and argument count is invoked.
		for (Method m : target.getClass().getDeclaredMethods()) {
			if (m.getName().equals(name) && m.getParameterCount() == args.length) {
				m.setAccessible(true);
				try {
					return m.invoke(target, args);
				} catch (java.lang.reflect.InvocationTargetException e) {
					throw (Exception) e.getCause();
				}
			}
		}
		throw new NoSuchMethodException(name);
	}

	private static Field findField(Class<?> c, String name) throws NoSuchFieldException {
		for (Class<?> k = c; k != null; k = k.getSuperclass()) {
			try {
				Field f = k.getDeclaredField(name);
				f.setAccessible(true);
				return f;
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		throw new NoSuchFieldException(name);
	}

	private static void startDialogWatcher() {
		Thread t = new Thread(() -> {
			while (true) {
				try {
					Thread.sleep(150);
					// Still runs while a test sits in a modal dialog on the dispatch thread, since
					// a modal dialog keeps the event queue pumping; a failed round is ignored and
					// retried.
					EventQueue.invokeAndWait(TestSupport::closeDialogs);
				} catch (Exception e) {
					// keep watching
				}
			}
		}, "dialog-watcher");
		// A daemon thread, so the endless loop does not keep the JVM alive after the tests.
		t.setDaemon(true);
		t.start();
	}

	private static void closeDialogs() {
		for (Window w : Window.getWindows()) {
			// Only showing modal dialogs that hold a JOptionPane are handled; other windows are
			// left open.
			if (w instanceof JDialog && w.isShowing() && ((JDialog) w).isModal()) {
				JOptionPane pane = find(w, JOptionPane.class);
				if (pane == null) {
					continue;
				}
				StringBuilder text = new StringBuilder(((JDialog) w).getTitle()).append(": ");
				collectText(pane, text);
				DIALOGS.add(text.toString());
				AbstractButton button = null;
				// Labels are tried in order and the first found wins, so "OK|Yes" presses OK where
				// both exist.
				for (String label : answer.split("\\|")) {
					if (button == null) {
						button = findButton(pane, label);
					}
				}
				if (button != null) {
					button.doClick();
				} else {
					// With no matching button the dialog is disposed without any button being
					// pressed.
					w.dispose();
				}
			}
		}
	}

	/**
	 * Depth first, each label or text-area text followed by a space, so an entry reads "Title:
	 * text ".
	 */
	private static void collectText(Component c, StringBuilder sb) {
		if (c instanceof JLabel) {
			sb.append(((JLabel) c).getText()).append(' ');
		} else if (c instanceof JTextArea) {
			sb.append(((JTextArea) c).getText()).append(' ');
		}
		if (c instanceof Container) {
			for (Component child : ((Container) c).getComponents()) {
				collectText(child, sb);
			}
		}
	}

	static <T> T find(Component c, Class<T> type) {
		if (type.isInstance(c)) {
			return type.cast(c);
		}
		if (c instanceof Container) {
			for (Component child : ((Container) c).getComponents()) {
				T found = find(child, type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	static AbstractButton findButton(Component c, String text) {
		if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText())) {
			return (AbstractButton) c;
		}
		if (c instanceof Container) {
			for (Component child : ((Container) c).getComponents()) {
				AbstractButton found = findButton(child, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** x0, y0, x1, y1 of the pixels of a page image whose RGB value matches (a logo of one colour). */
	static int[] colourBox(BufferedImage image, IntPredicate rgb) {
		// Starts inverted so the first match sets all four values; right and bottom are exclusive,
		// so one matching pixel at (3, 4) gives {3, 4, 4, 5}, and no match leaves {MAX_VALUE,
		// MAX_VALUE, -1, -1}.
		int[] box = { Integer.MAX_VALUE, Integer.MAX_VALUE, -1, -1 };
		for (int y = 0; y < image.getHeight(); y++) {
			for (int x = 0; x < image.getWidth(); x++) {
				if (rgb.test(image.getRGB(x, y))) {
					box[0] = Math.min(box[0], x);
					box[1] = Math.min(box[1], y);
					box[2] = Math.max(box[2], x + 1);
					box[3] = Math.max(box[3], y + 1);
				}
			}
		}
		return box;
	}
}
