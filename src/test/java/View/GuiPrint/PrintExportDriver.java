package View.GuiPrint;

import static org.junit.Assert.assertNotNull;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Shape;
import java.awt.Window;
import java.awt.geom.AffineTransform;
import java.awt.image.RenderedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.AttributedCharacterIterator;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import javax.jdo.PersistenceManager;
import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.apache.batik.ext.awt.g2d.DefaultGraphics2D;
import org.apache.batik.ext.awt.g2d.GraphicContext;

import Model.AcousticLogger;
import Model.District;
import Model.Location;
import Model.MeasuredValue;
import Model.Properties.ProgramProperties;
import de.java.print.PreviewDialog;

/**
 * Drives the print and export dialogs like a user: waits for their windows, clicks their buttons,
 * reads back the pages the print preview renders and answers the save dialog of the export.
 */
public class PrintExportDriver {

	/** a district of a new project: logger 1201 (no location, no info text, no values) and 1202 at
	 *  location "Schule" (possible leak) with levels 41, 42, 43 one, two, three days ago */
	public static District district(String project, Date received) {
		// The print title must read "Bezirk: Nord".
		District d = new District(project, "Nord", null, Color.yellow);
		AcousticLogger bare = new AcousticLogger(1201, 14);
		bare.setBaseLevel(18);
		d.getAcousticsLogger().put(1201, bare);
		// The logger and district are linked both ways.
		bare.getDistricts().put(d.getName(), d);
		AcousticLogger used = new AcousticLogger(1202, 14);
		used.setBaseLevel(20);
		used.setInfoText("Hauptstr; 5");
		used.setDateTimeReciver(received);
		Location loc = new Location("Schule", d, Color.orange);
		// The location's base level 25 is what the print shows for 1202.
		loc.setBaseLevel(25);
		loc.setAcousticLogger(used);
		d.getLocations().put(loc.getName(), loc);
		PersistenceManager pm = ProgramProperties.getInstance().getPersistenceManager();
		pm.currentTransaction().begin();
		for (int i = 1; i <= 3; i++) {
			MeasuredValue v = new MeasuredValue(used, day(-i), 40 + i, 1, 0);
			v.setDistrict(d);
			v.setLocation(loc);
			pm.makePersistent(v);
		}
		// The district is persisted in the same transaction as its values.
		pm.makePersistent(d);
		pm.currentTransaction().commit();
		return d;
	}

	/** midnight, days from today */
	public static Date day(int days) {
		Calendar c = Calendar.getInstance();
		// The time is cleared so two calls for the same day give equal dates, as map keys and
		// assertions need.
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		c.add(Calendar.DATE, days);
		return c.getTime();
	}

	/**
	 * Runs c on the event thread and waits for it. A checked or runtime exception is rethrown
	 * here, while an Error arrives wrapped by invokeAndWait.
	 */
	public static <T> T onEdt(Callable<T> c) throws Exception {
		AtomicReference<T> r = new AtomicReference<T>();
		AtomicReference<Exception> e = new AtomicReference<Exception>();
		SwingUtilities.invokeAndWait(() -> {
			try {
				r.set(c.call());
			} catch (Exception ex) {
				e.set(ex);
			}
		});
		if (e.get() != null) {
			throw e.get();
		}
		return r.get();
	}

	/** the showing window of this type (waits up to 20 s) */
	public static <T extends Window> T window(Class<T> type) throws Exception {
		// 200 polls of 100 ms give the 20 s limit.
		for (int i = 0; i < 200; i++) {
			T w = onEdt(() -> {
				for (Window x : Window.getWindows()) {
					if (type.isInstance(x) && x.isShowing()) {
						return type.cast(x);
					}
				}
				return null;
			});
			if (w != null) {
				return w;
			}
			Thread.sleep(100);
		}
		throw new AssertionError("no window " + type.getSimpleName());
	}

	/** the first component of this type in c (depth first) */
	public static <T> T find(Container c, Class<T> type) {
		// c itself is not tested. JMenu items are not reached here, because they sit in the menu's
		// popup.
		for (Component x : c.getComponents()) {
			if (type.isInstance(x)) {
				return type.cast(x);
			}
			if (x instanceof Container) {
				T t = find((Container) x, type);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}

	/** the first component of this type in c that p accepts (depth first, also into the items of menus) */
	public static <T extends Component> T find(Container c, Class<T> type, Predicate<T> p) {
		// A JMenu keeps its items in a popup, so getMenuComponents is searched instead of
		// getComponents.
		for (Component x : c instanceof JMenu ? ((JMenu) c).getMenuComponents() : c.getComponents()) {
			if (type.isInstance(x) && p.test(type.cast(x))) {
				return type.cast(x);
			}
			if (x instanceof Container) {
				T t = find((Container) x, type, p);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}

	/** the value of the field name of o (declared in its class or a superclass), whatever its access */
	@SuppressWarnings("unchecked")
	public static <T> T field(Object o, String name) throws Exception {
		// The most derived class declaring name wins, so a subclass field hides one of the same
		// name higher up.
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
			try {
				java.lang.reflect.Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return (T) f.get(o);
			} catch (NoSuchFieldException e) {
			}
		}
		throw new NoSuchFieldException(name);
	}

	/**
	 * Exact text match, depth first. Returns null if nothing matches.
	 */
	public static AbstractButton button(Container c, String text) {
		for (Component x : c.getComponents()) {
			if (x instanceof AbstractButton && text.equals(((AbstractButton) x).getText())) {
				return (AbstractButton) x;
			}
			if (x instanceof Container) {
				AbstractButton b = button((Container) x, text);
				if (b != null) {
					return b;
				}
			}
		}
		return null;
	}

	/** clicks later on the event thread (the click may open a modal dialog) */
	public static void click(AbstractButton b) {
		assertNotNull(b);
		// invokeLater keeps a modal dialog from blocking the test thread.
		SwingUtilities.invokeLater(b::doClick);
	}

	/** waits for the print preview, returns the texts drawn on each of its pages, closes it */
	public static List<List<String>> previewPages() throws Exception {
		PreviewDialog dlg = window(PreviewDialog.class);
		return onEdt(() -> {
			// The preview shows one page component and repaints it after each ">" click.
			JComponent page = (JComponent) find(dlg, JScrollPane.class).getViewport().getView();
			AbstractButton next = button(dlg, ">");
			List<List<String>> pages = new ArrayList<List<String>>();
			while (true) {
				List<String> texts = new ArrayList<String>();
				page.printAll(new Recorder(texts));
				pages.add(texts);
				// The last page is reached when ">" is disabled.
				if (!next.isEnabled()) {
					break;
				}
				next.doClick();
			}
			// The preview is disposed so a later window() call cannot find it.
			dlg.dispose();
			return pages;
		});
	}

	/** answers the export's save dialog with file, returns the lines written */
	public static List<String> saveAs(File file) throws Exception {
		// ".csv" is added unless given, for example "out" becomes "out.csv".
		File written = new File(file.getPath().endsWith(".csv") ? file.getPath() : file.getPath() + ".csv");
		// The save dialog is any showing window holding a JFileChooser.
		Window w = window(Window.class, JFileChooser.class);
		onEdt(() -> {
			JFileChooser fc = find(w, JFileChooser.class);
			fc.setSelectedFile(file);
			fc.approveSelection();
			return null;
		});
		onEdt(() -> null); // the export writes before the event thread takes the next task
		return Files.readAllLines(written.toPath(), StandardCharsets.UTF_8);
	}

	/** the showing window of this type that holds a component of type inner */
	private static <T extends Window> T window(Class<T> type, Class<?> inner) throws Exception {
		for (int i = 0; i < 200; i++) {
			T w = onEdt(() -> {
				for (Window x : Window.getWindows()) {
					if (type.isInstance(x) && x.isShowing() && find(x, inner) != null) {
						return type.cast(x);
					}
				}
				return null;
			});
			if (w != null) {
				return w;
			}
			Thread.sleep(100);
		}
		throw new AssertionError("no window with " + inner.getSimpleName());
	}

	/** a Graphics2D that keeps every text drawn on it (also by its copies) and the size of each
	 *  rendered image as "image WxH", and draws nothing */
	static class Recorder extends DefaultGraphics2D {
		private final List<String> texts;

		Recorder(List<String> texts) {
			// With false, Batik passes text to drawString instead of turning it into shapes.
			super(false);
			this.gc = new GraphicContext();
			this.texts = texts;
		}

		Recorder(Recorder r) {
			// Copies share the list, so text painted through graphics made by create() lands in
			// one place.
			super(r);
			this.texts = r.texts;
		}

		public Graphics create() {
			return new Recorder(this);
		}

		public void draw(Shape s) {
		}

		public void fill(Shape s) {
		}

		public void dispose() {
		}

		public void drawRenderedImage(RenderedImage img, AffineTransform at) {
			texts.add("image " + img.getWidth() + "x" + img.getHeight());
		}

		public void drawString(String s, float x, float y) {
			texts.add(s);
		}

		public void drawString(AttributedCharacterIterator it, float x, float y) {
			StringBuilder b = new StringBuilder();
			// Collects the characters up to DONE, dropping their attributes.
			for (char c = it.first(); c != AttributedCharacterIterator.DONE; c = it.next()) {
				b.append(c);
			}
			texts.add(b.toString());
		}
	}
}
