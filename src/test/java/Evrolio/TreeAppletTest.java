/*
 * These tests run the tree applet inside a JFrame and replace the browser with dynamic proxies.
 * The AppletStub serves parameters from a map and the code base URL. The AppletContext records
 * each showDocument call as "URL window" in shown. Each test calls start, acts through helpers
 * that find nodes by label text, select rows, click buttons, dispatch mouse events or capture
 * System.out, and then checks tree children, popup entries, recorded pages or printed text. Every
 * Swing access goes through edt, and close disposes the frame after each test.
 */
package Evrolio;

import static org.junit.jupiter.api.Assertions.*;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Das Applet in einem Fenster, mit Stub und AppletContext an Stelle des Browsers. */
class TreeAppletTest {
	/**
	 * Names and values alternate, and start pairs each even index with the next one. The file
	 * values are resolved against the example/applet code base.
	 */
	static final String[] EXAMPLE = { "groupfile", "groups.txt", "modelfile", "models.txt", "objectfile", "objects.txt",
			"MT", "modell", "OT", "objekt", "Locale", "de DE" };

	TreeApplet applet;
	JFrame frame;
	/**
	 * The code base URL as a string, set by start; page and the URL-correction test build their
	 * expected URLs from it.
	 */
	String base;
	List<String> shown = new ArrayList<>(); // "URL Fenster" je showDocument

	/**
	 * Unlike Runnable, a step may throw checked exceptions.
	 */
	interface Step { void run() throws Exception; }

	/**
	 * invokeAndWait blocks until the step has run on the event thread. A lambda cannot assign a
	 * local variable, so a checked exception is stored in the one-element array and rethrown on
	 * the test thread. An Error such as a failed assertion is not caught here, and invokeAndWait
	 * reports it as an InvocationTargetException, which still fails the test.
	 */
	static void edt(Step step) throws Exception {
		Exception[] failed = new Exception[1];
		SwingUtilities.invokeAndWait(() -> {
			try { step.run(); } catch (Exception e) { failed[0] = e; }
		});
		if (failed[0] != null) throw failed[0];
	}

	void start(File codeBase, String... params) throws Exception {
		Map<String, String> p = new HashMap<>();
		// An odd number of params throws ArrayIndexOutOfBoundsException on the last name, and a
		// repeated name keeps its later value.
		for (int i = 0; i < params.length; i += 2) p.put(params[i], params[i + 1]);
		URL url = codeBase.getAbsoluteFile().toURI().toURL();
		base = url.toString();
		// Every context method returns null. Only a showDocument call with URL and target is
		// recorded, joined by a space, which is the format page produces.
		AppletContext context = (AppletContext) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { AppletContext.class }, (proxy, m, a) -> {
					if (m.getName().equals("showDocument")) shown.add(a[0] + " " + a[1]);
					return null;
				});
		// An unset parameter yields null, as a page without that param tag would. The code and
		// document base are both the directory URL.
		AppletStub stub = (AppletStub) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { AppletStub.class }, (proxy, m, a) -> switch (m.getName()) {
					case "getParameter" -> p.get(a[0]);
					case "getCodeBase", "getDocumentBase" -> url;
					case "getAppletContext" -> context;
					case "isActive" -> true;
					default -> null;
				});
		edt(() -> {
			applet = new TreeApplet();
			// The stub must be set before init, because init reads its parameters through it.
			applet.setStub(stub);
			frame = new JFrame();
			frame.add(applet);
			applet.init();
			frame.setSize(400, 500);
			frame.setVisible(true);
			// getRowCount is re-read on every pass, and expanding a row adds its children as new
			// rows further down. The loop therefore also expands those rows and opens the whole
			// tree.
			for (int row = 0; row < applet.groupTree.tree.getRowCount(); row++) applet.groupTree.tree.expandRow(row);
		});
	}

	void startExample() throws Exception {
		start(new File("example/applet"), EXAMPLE);
	}

	@AfterEach
	void close() throws Exception {
		// frame stays null if start failed before creating it.
		if (frame != null) edt(frame::dispose);
	}

	/**
	 * Each tree node holds a JLabel, and the label text is the name the tree shows.
	 */
	static String text(Object node) {
		return ((JLabel) ((DefaultMutableTreeNode) node).getUserObject()).getText();
	}

	/**
	 * The walk is post-order, so with duplicate names the first match in that order wins. An
	 * unknown name fails the test with the name in the message.
	 */
	DefaultMutableTreeNode node(String name) {
		Enumeration<?> e = ((DefaultMutableTreeNode) applet.groupTree.tModel.getRoot()).depthFirstEnumeration();
		while (e.hasMoreElements()) {
			DefaultMutableTreeNode n = (DefaultMutableTreeNode) e.nextElement();
			if (text(n).equals(name)) return n;
		}
		throw new AssertionError("kein Knoten " + name);
	}

	List<String> children(String name) {
		List<String> names = new ArrayList<>();
		for (int i = 0; i < node(name).getChildCount(); i++) names.add(text(node(name).getChildAt(i)));
		return names;
	}

	/**
	 * makeVisible expands the ancestors first; otherwise getPathBounds returns null for a
	 * collapsed path and no mouse coordinates could be taken.
	 */
	Rectangle select(String name) throws Exception {
		TreePath path = new TreePath(node(name).getPath());
		Rectangle[] row = new Rectangle[1];
		edt(() -> {
			applet.groupTree.tree.makeVisible(path);
			applet.groupTree.tree.setSelectionPath(path);
			row[0] = applet.groupTree.tree.getPathBounds(path);
		});
		return row[0];
	}

	void click(AbstractButton button) throws Exception {
		edt(button::doClick);
	}

	/**
	 * The MouseEvent arguments are the source, the id, a zero time, no modifiers, the point, the
	 * click count, the popup-trigger flag and the button. dispatchEvent delivers the event to the
	 * tree's listeners synchronously.
	 */
	void mouse(int id, int x, int y, int count, boolean popup, int button) throws Exception {
		edt(() -> applet.groupTree.tree.dispatchEvent(
				new MouseEvent(applet.groupTree.tree, id, 0, 0, x, y, count, popup, button)));
	}

	/** Rechtsklick an der Stelle, gibt die Eintraege des gezeigten Menues zurueck */
	List<String> rightClick(Rectangle at) throws Exception {
		// The 5-pixel offset places the point inside the row bounds. The popup flag is true so
		// that a listener that checks isPopupTrigger reacts.
		mouse(MouseEvent.MOUSE_PRESSED, at.x + 5, at.y + 5, 1, true, MouseEvent.BUTTON3);
		List<String> items = new ArrayList<>();
		edt(() -> {
			assertTrue(applet.gPopup.popup.isVisible());
			for (Component c : applet.gPopup.popup.getComponents())
				items.add(c instanceof AbstractButton ? ((AbstractButton) c).getText() : "-");
			// Hiding the menu lets the next rightClick test a fresh display.
			applet.gPopup.popup.setVisible(false);
		});
		return items;
	}

	/**
	 * For example, portal.html in window modell gives base + "../../example/docs/portal.html
	 * modell".
	 */
	String page(String name, String window) {
		return base + "../../example/docs/" + name + " " + window;
	}

	String printed(Step step) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		// Autoflush makes each println reach the buffer at once. The finally block restores the
		// real stream even when the step throws, and trim drops the line break.
		System.setOut(new PrintStream(buffer, true));
		try { step.run(); } finally { System.setOut(out); }
		return buffer.toString().trim();
	}

	@Test
	void startShowsGroupTreeWithModelsSortedByName() throws Exception {
		startExample();
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) applet.groupTree.tModel.getRoot();
		assertEquals("Anlage", text(root));
		assertSame(applet.groupTree.rootIcon, ((JLabel) root.getUserObject()).getIcon());
		assertEquals(List.of("Handhabung", "Montage"), children("Anlage"));
		assertEquals(List.of("Roboter", "Greifer | Backe #2", "Portal"), children("Handhabung"));
		assertEquals(List.of("Roboter R1"), children("Roboter"));
		assertEquals(List.of("Schrauber"), children("Montage"));
		assertTrue(applet.mButton.isSelected());
		assertEquals("Modelle", applet.mButton.getText());
		assertEquals("Objekte", applet.oButton.getText());
	}

	@Test
	void modelButtonAndMenuHangModelsInAndOut() throws Exception {
		startExample();
		// The first click hides the models Portal and "Greifer | Backe #2", and the subgroup
		// Roboter stays. groupItem has the same effect and also clears mButton, while modelItem
		// shows the models again and sets it.
		click(applet.mButton);
		assertEquals(List.of("Roboter"), children("Handhabung"));
		click(applet.mButton);
		assertEquals(List.of("Roboter", "Greifer | Backe #2", "Portal"), children("Handhabung"));
		click(applet.gPopup.groupItem);
		assertEquals(List.of("Roboter"), children("Handhabung"));
		assertFalse(applet.mButton.isSelected());
		click(applet.gPopup.modelItem);
		assertEquals(List.of("Roboter", "Greifer | Backe #2", "Portal"), children("Handhabung"));
		assertTrue(applet.mButton.isSelected());
	}

	@Test
	void objectsAreReadOnceAndHungUnderTheirGroups() throws Exception {
		startExample();
		click(applet.oButton);
		assertEquals(List.of("Roboter R1", "Zelle 1"), children("Roboter"));
		assertEquals(List.of("Schrauber", "Werkbank"), children("Montage"));
		// The same array instance at the end shows that the object file was not read again on
		// later switches.
		String[] read = applet.dStruct.o_nArray;
		click(applet.oButton);
		assertEquals(List.of("Schrauber"), children("Montage"));
		// After objectItem, Montage shows its object Werkbank but no longer its model Schrauber.
		click(applet.gPopup.objectItem);
		assertEquals(List.of("Werkbank"), children("Montage"));
		assertSame(read, applet.dStruct.o_nArray);
	}

	@Test
	void doubleClickAndShowOpenThePageInItsWindow() throws Exception {
		startExample();
		Rectangle row = select("Portal");
		mouse(MouseEvent.MOUSE_CLICKED, row.x + 5, row.y + 5, 2, false, MouseEvent.BUTTON1);
		row = select("Handhabung");
		// A double-click on the group Handhabung records nothing, so shown still holds only the
		// Portal page.
		mouse(MouseEvent.MOUSE_CLICKED, row.x + 5, row.y + 5, 2, false, MouseEvent.BUTTON1);
		assertEquals(List.of(page("portal.html", "modell")), shown);
		click(applet.oButton);
		row = select("Werkbank");
		mouse(MouseEvent.MOUSE_CLICKED, row.x + 5, row.y + 5, 2, false, MouseEvent.BUTTON1);
		select("Roboter R1");
		click(applet.gPopup.showItem);
		select("Zelle 1");
		click(applet.gPopup.showItem);
		assertEquals(List.of(page("portal.html", "modell"), page("werkbank.html", "objekt"),
				page("r1.html", "modell"), page("zelle1.html", "objekt")), shown);
	}

	@Test
	void loadOpensTheModelFilesOfModelGroupAndSubtree() throws Exception {
		startExample();
		select("Greifer | Backe #2");
		click(applet.gPopup.loadItem);
		assertEquals(List.of(page("greifer.awl", "modell1")), shown);
		shown.clear();
		select("Handhabung");
		click(applet.gPopup.loadItem);
		// Each model keeps its window suffix across calls: greifer.awl is modell1 whether it is
		// loaded alone or with the group.
		assertEquals(List.of(page("portal.awl", "modell0"), page("greifer.awl", "modell1")), shown);
		shown.clear();
		// With mCheckBox set, loading the group also takes in r1.awl from the subgroup Roboter.
		click(applet.gPopup.mCheckBox);
		click(applet.gPopup.loadItem);
		assertEquals(List.of(page("r1.awl", "modell2"), page("portal.awl", "modell0"), page("greifer.awl", "modell1")),
				shown);
	}

	@Test
	void lotusNotesStartsTheLotusLink() throws Exception {
		startExample();
		select("Portal");
		assertEquals("Lotus Notes: notes://srv/db/portal", printed(() -> click(applet.gPopup.lotusItem)));
		click(applet.oButton);
		select("Zelle 1");
		assertEquals("Lotus Notes: notes://srv/db/zelle1", printed(() -> click(applet.gPopup.lotusItem)));
	}

	@Test
	void sapStartsTheSapEntryWithNameAndLanguage() throws Exception {
		startExample();
		select("Roboter R1");
		assertEquals("SAP R/3: SAPR1 Roboter R1 de", printed(() -> click(applet.gPopup.r3Item)));
		click(applet.oButton);
		select("Zelle 1");
		assertEquals("SAP R/3: SAPZ1 Zelle 1 de", printed(() -> click(applet.gPopup.r3Item)));
	}

	@Test
	void rightClickMenuFollowsTheSelection() throws Exception {
		startExample();
		Rectangle below = applet.groupTree.tree.getRowBounds(applet.groupTree.tree.getRowCount() - 1);
		// Forty pixels below the last row no row is hit, so the menu offers only the tree
		// switches.
		below.translate(0, 40);
		assertEquals(List.of("Gruppenbaum", "Objektbaum"), rightClick(below));
		assertEquals(List.of("Gruppenbaum", "Objektbaum", "-", "Anzeigen", "Laden", "Lotus Notes"),
				rightClick(select("Portal")));
		assertEquals(List.of("Gruppenbaum", "Objektbaum", "-", "Anzeigen"), rightClick(select("Schrauber")));
		assertEquals(List.of("Gruppenbaum", "Objektbaum", "-", "Anzeigen", "Laden", "SAP R/3"),
				rightClick(select("Roboter R1")));
		assertEquals(List.of("Gruppenbaum", "Objektbaum", "-", "Laden", "Alle Modelle"),
				rightClick(select("Handhabung")));
		assertEquals(List.of("Gruppenbaum", "Objektbaum"), rightClick(select("Montage")));
		click(applet.oButton);
		assertEquals(List.of("Gruppenbaum", "Modellbaum", "Objektbaum", "-", "Anzeigen", "Lotus Notes", "SAP R/3"),
				rightClick(select("Zelle 1")));
		assertEquals(List.of("Gruppenbaum", "Modellbaum", "Objektbaum", "-", "Anzeigen"),
				rightClick(select("Werkbank")));
	}

	@Test
	void tooltipOfAModelIsItsType() throws Exception {
		startExample();
		Rectangle row = select("Portal");
		assertEquals("Portalroboter", applet.groupTree.tree.getToolTipText(
				new MouseEvent(applet.groupTree.tree, MouseEvent.MOUSE_MOVED, 0, 0, row.x + 5, row.y + 5, 0, false)));
	}

	@Test
	void localeEnglishGivesEnglishLabelsAndNoObjectFileNoObjectButton() throws Exception {
		start(new File("example/applet"), "groupfile", "groups.txt", "modelfile", "models.txt", "Locale", "en US");
		assertEquals("Models", applet.mButton.getText());
		assertEquals("Group tree", applet.gPopup.groupItem.getText());
		// Without an objectfile parameter, the object button is never added to a container.
		assertNull(applet.oButton.getParent());
	}

	@Test
	void escapesInAllFieldsAreDecoded(@TempDir Path dir) throws Exception {
		// The expected arrays show that #1 becomes "|" and #2 becomes "#" in every field of every
		// file, while "#3" and a trailing "#" stay as they are.
		Files.writeString(dir.resolve("g.txt"), "0|0|#1Wurzel#1\n1|0|a#1b#2c\n2|0|x#3y#\n");
		Files.writeString(dir.resolve("m.txt"), "1|1|#2M#21|p#1q|d#2|t#1#2|-|l#1|s#2\n");
		Files.writeString(dir.resolve("o.txt"), "1|2|O#1#2|h#2|ty#1|-|lo#2|sa#1\n");
		start(dir.toFile(), "groupfile", "g.txt", "modelfile", "m.txt", "objectfile", "o.txt");
		click(applet.oButton);
		JDataStruct d = applet.dStruct;
		assertArrayEquals(new String[] { "|Wurzel|", "a|b#c", "x#3y#" }, d.nArray);
		assertArrayEquals(new String[] { "#M#1", "p|q", "d#", "t|#", "l|", "s#" },
				new String[] { d.m_nArray[0], d.m_hArray[0], d.m_dArray[0], d.m_tArray[0], d.m_lArray[0], d.m_sArray[0] });
		assertArrayEquals(new String[] { "O|#", "h#", "ty|", "lo#", "sa|" },
				new String[] { d.o_nArray[0], d.o_hArray[0], d.o_tArray[0], d.o_lArray[0], d.o_sArray[0] });
		assertEquals(List.of("a|b#c", "x#3y#"), children("|Wurzel|"));
		assertEquals(List.of("#M#1"), children("a|b#c"));
		assertEquals(List.of("O|#"), children("x#3y#"));
	}

	@Test
	void pageAndModelFileUrlsAreCorrected() throws Exception {
		startExample();
		String up = base + "../../";
		String[][] cases = { { "http://srv/a.html", "http://srv/a.html" }, { "https://srv/a.html", "https://srv/a.html" },
				{ "file:///q:/a.awl", "file:///q:/a.awl" },
				{ "file://q:/a.awl", "file:///q:/a.awl" }, { "C:/a.awl", "file:///C:/a.awl" },
				{ "/docs/a.html", up + "docs/a.html" }, { "\\docs\\a.html", base + "../..\\docs\\a.html" },
				{ "./docs/a.html", up + "docs/a.html" }, { ".\\docs\\a.html", up + "docs\\a.html" },
				{ "../docs/a.html", up + "../docs/a.html" }, { "docs/a.html", up + "docs/a.html" } };
		for (String[] c : cases) {
			// Both implementations must give the same result, and the input is the failure
			// message.
			assertEquals(c[1], applet.groupTree.GetCorrectURLString(c[0]), c[0]);
			assertEquals(c[1], applet.dStruct.GetCorrectURLString(c[0]), c[0]);
		}
	}
}
