package Model.SVG;

import static org.junit.Assert.*;

import java.awt.Color;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.ImageIO;
import javax.jdo.PersistenceManager;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import Model.District;
import Model.DistrictList;
import Model.Location;
import Model.TestDatabase;
import Model.Project.ColorChooser;
import Model.Properties.ProgramProperties;
import View.GuiDesktopFrame;
import View.GuiProjekt.District.GuiDistrictPanel;
import View.GuiProjekt.SelectetDistrict.DisTree.DistrictTree2;

/**
 * Drives the program's windows like a user: opens the desktop, clicks on maps,
 * answers modal dialogs (name input, confirmations, file chooser).
 */
public class MapTestSupport {

	public static File workDir;

	/** temp working directory, test database, the desktop window */
	public static GuiDesktopFrame start() throws Exception {
		// Setup runs only once per JVM. Later calls reuse the directory, the database settings and
		// the desktop singleton.
		if (workDir == null) {
			workDir = Files.createTempDirectory("aza-maps").toFile();
			System.setProperty("user.dir", workDir.getPath());
			TestDatabase.use();
		}
		// The desktop singleton is created and shown on the EDT.
		return onEdt(() -> {
			GuiDesktopFrame f = GuiDesktopFrame.getInstance();
			f.setSize(1400, 1000);
			f.setVisible(true);
			return f;
		});
	}

	/** A 400x300 SVG map (user units = pixels) */
	public static File svgMap() throws Exception {
		File f = new File(workDir, "stadt.svg");
		// width and height match the viewBox, so at zoom 100 one user unit is one pixel.
		Files.write(f.toPath(), ("<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"400\" height=\"300\" viewBox=\"0 0 400 300\">"
				+ "<rect x=\"0\" y=\"0\" width=\"400\" height=\"300\" fill=\"#eeeeee\"/>"
				+ "<path d=\"M 0 150 L 400 150\" stroke=\"blue\"/></svg>").getBytes("UTF-8"));
		return f;
	}

	/** A JPG picture of the given size */
	public static File jpgMap(String name, int w, int h) throws Exception {
		File f = new File(workDir, name);
		ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "jpg", f);
		return f;
	}

	/**
	 * This runs c on the EDT and waits for it. An exception thrown by c is rethrown on the calling
	 * thread. Because SwingUtilities.invokeAndWait is used, it must not be called from the EDT
	 * itself.
	 */
	public static <T> T onEdt(Callable<T> c) throws Exception {
		AtomicReference<T> result = new AtomicReference<T>();
		AtomicReference<Exception> error = new AtomicReference<Exception>();
		SwingUtilities.invokeAndWait(() -> {
			try {
				result.set(c.call());
			} catch (Exception e) {
				error.set(e);
			}
		});
		if (error.get() != null) {
			throw error.get();
		}
		return result.get();
	}

	public static void onEdt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	/** Waits (max. 20 s) until the condition holds */
	public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
		// The condition is checked on the EDT every 50 ms.
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			if (Boolean.TRUE.equals(onEdt(condition))) {
				return;
			}
			Thread.sleep(50);
		}
		// On timeout the test fails with the given text.
		assertTrue("timeout waiting for " + what, false);
	}

	/** Mouse event at a screen point of a component */
	public static MouseEvent event(Component c, int id, Point2D screen, int button, int clicks) {
		// Only button 1 is told apart. Any other button gets the button-3 mask.
		int mask = button == MouseEvent.BUTTON1 ? InputEvent.BUTTON1_MASK : InputEvent.BUTTON3_MASK;
		// The point becomes the event's x/y, which MouseEvent takes as relative to c. It is
		// rounded to whole pixels.
		return new MouseEvent(c, id, System.currentTimeMillis(), mask, (int) Math.round(screen.getX()), (int) Math.round(screen.getY()),
				clicks, false, button);
	}

	public static void mouse(Component c, int id, Point2D screen, int button, int clicks) throws Exception {
		onEdt(() -> c.dispatchEvent(event(c, id, screen, button, clicks)));
	}

	public static void click(Component c, Point2D screen, int button) throws Exception {
		mouse(c, MouseEvent.MOUSE_CLICKED, screen, button, 1);
	}

	/** Document point -> screen point of a map */
	public interface ToScreen {
		Point2D at(double x, double y) throws Exception;
	}

	/**
	 * Draws the district (100,100)-(300,250) on an overview map as the user does:
	 * create button, colour, left clicks, right click, name, create button again.
	 */
	public static District drawDistrict(GuiDistrictPanel panel, Component canvas, ToScreen s, String name, Color color)
			throws Exception {
		onEdt(() -> {
			// The create button must be clicked before the colour is chosen.
			panel.getCreateDistrict().doClick();
			ColorChooser.getInstance().getColorChoice(color).doClick();
		});
		// The four corners are clicked clockwise. The right click at (200,200) closes the polygon
		// and opens the name dialog.
		click(canvas, s.at(100, 100), MouseEvent.BUTTON1);
		click(canvas, s.at(300, 100), MouseEvent.BUTTON1);
		click(canvas, s.at(300, 250), MouseEvent.BUTTON1);
		click(canvas, s.at(100, 250), MouseEvent.BUTTON1);
		// The right click is dispatched inside withDialogs because it blocks in the modal name
		// dialog.
		MouseEvent right = event(canvas, MouseEvent.MOUSE_CLICKED, s.at(200, 200), MouseEvent.BUTTON3, 1);
		withDialogs(() -> canvas.dispatchEvent(right), name, "OK");
		// A second click on the create button leaves drawing mode.
		onEdt(() -> panel.getCreateDistrict().doClick());
		District d = DistrictList.getInstance().getDistrictByName(name);
		assertEquals(color, d.getColor());
		assertTrue(d.getPosition() instanceof PolyInWork);
		assertTrue(d.getPosition().contains(200, 200));
		assertFalse(d.getPosition().contains(50, 50));
		return d;
	}

	/** A location without position, as CreateLocationActionListener creates it */
	public static Location newLocation(District d, String name) {
		// This uses its own transaction. The location is also put into the district's map, keyed
		// by name.
		PersistenceManager pm = ProgramProperties.getInstance().getPersistenceManager();
		pm.currentTransaction().begin();
		Location loc = new Location(name, d, Color.blue);
		pm.makePersistent(loc);
		d.getLocations().put(name, loc);
		pm.currentTransaction().commit();
		return loc;
	}

	/** Selects the location in the district tree as the user does */
	public static void selectInTree(DistrictTree2 tree, String name) throws Exception {
		onEdt(() -> {
			// If the name is not in the tree, node is null and getPath throws.
			DefaultMutableTreeNode node = tree.getLocation((DefaultMutableTreeNode) tree.getModel().getRoot(), name);
			tree.setSelectionPath(new TreePath(node.getPath()));
		});
	}

	/**
	 * Starts a user action that opens modal dialogs and answers them one after the
	 * other: each answer is {text or file or null, button label}. Returns when the
	 * action has ended.
	 */
	public static void withDialogs(Runnable action, Object... answers) throws Exception {
		AtomicReference<Boolean> done = new AtomicReference<Boolean>(false);
		// invokeLater is used, not invokeAndWait, because the action blocks in modal dialogs while
		// this thread answers them. done is set in finally, so an exception in the action still
		// ends the final wait.
		SwingUtilities.invokeLater(() -> {
			try {
				action.run();
			} finally {
				done.set(true);
			}
		});
		// answers are read in pairs (value, button). An odd count runs past the end of the array.
		for (int i = 0; i < answers.length; i += 2) {
			JDialog dialog = waitForDialog();
			Thread.sleep(300); // let the dialog finish showing (DistrictInputDialogs resets its value then)
			// This empties the EDT queue before the dialog is read.
			onEdt(() -> { });
			Object value = answers[i];
			String button = (String) answers[i + 1];
			onEdt(() -> {
				// For a file chooser, value must be a File and the button label is ignored.
				JFileChooser chooser = find(dialog, JFileChooser.class, null);
				if (chooser != null) {
					chooser.setSelectedFile((File) value);
					chooser.approveSelection();
					return;
				}
				// A null value means only the button is clicked. Otherwise a combo box is
				// preferred over the first text field.
				if (value != null) {
					JComboBox<?> combo = find(dialog, JComboBox.class, null);
					if (combo != null) {
						combo.setSelectedItem(value);
					} else {
						find(dialog, JTextField.class, null).setText((String) value);
					}
				}
				// The button is matched by text, ignoring case. If there is no match, b is null
				// and the later doClick throws.
				AbstractButton b = find(dialog, AbstractButton.class, button);
				SwingUtilities.invokeLater(() -> b.doClick()); // it may open the next dialog
			});
			// The next answer waits until this dialog is closed or a newer modal dialog lies over
			// it.
			waitFor("dialog closed or covered", () -> !dialog.isShowing() || topDialog() != dialog);
		}
		waitFor("action done", () -> done.get());
	}

	private static JDialog waitForDialog() throws Exception {
		waitFor("dialog", () -> topDialog() != null);
		return onEdt(() -> topDialog());
	}

	/** the modal dialog shown last */
	private static JDialog topDialog() {
		// The last showing modal dialog in Window.getWindows() order wins.
		JDialog top = null;
		for (Window w : Window.getWindows()) {
			if (w instanceof JDialog && w.isShowing() && ((JDialog) w).isModal()) {
				top = (JDialog) w;
			}
		}
		return top;
	}

	/** First component of the type (with that button text) below c */
	@SuppressWarnings("unchecked")
	public static <T> T find(Component c, Class<T> type, String text) {
		// Depth first, the first match is returned. When text is given, type must be an
		// AbstractButton type, or the cast fails.
		if (type.isInstance(c) && (text == null || text.equalsIgnoreCase(((AbstractButton) c).getText()))) {
			return (T) c;
		}
		if (c instanceof Container) {
			for (Component child : ((Container) c).getComponents()) {
				T t = find(child, type, text);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}

}
