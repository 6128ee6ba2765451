/*
 * Starts the whole MIDlet in the headless emulator with an in-memory record store, then tests
 * paging, search, percent jump and bookmarks by calling key and command handlers directly. All
 * tests share the static reader and ReaderCanvas.readPos. text decodes the book's bytes as
 * windows-1251, so its indexes match reader positions.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

// Runs the MIDlet headless in MicroEmulator.
public class MidpBookTest {
	static ReaderCanvas reader;
	static String text;

	@BeforeClass
	public static void start() throws Exception {
		org.microemu.app.Headless.main(new String[] { "--usesystemclassloader", "--rms", "memory",
				"MidpBook" });
		reader = ReaderCanvas.midlet.reader;
		// Startup must leave the reader shown at position 0.
		assertTrue(ReaderCanvas.readPos == 0 && current(ReaderCanvas.class) == reader);
		text = new String(MidpBook.book.getBytes("ISO-8859-1"), "windows-1251");
	}

	// setCurrent takes effect later.
	static Object current(Class kind) throws Exception {
		// Polls up to 50 times at 20 ms each, about one second, and then returns whatever is
		// current even if it is of another kind.
		for (int i = 0; i < 50 && !kind.isInstance(MidpBook.display.getCurrent()); i++)
			Thread.sleep(20);
		return MidpBook.display.getCurrent();
	}

	@Test
	public void pagesDownAndUp() {
		ReaderCanvas.readPos = 0;
		long[] pages = new long[20];
		int n = 0;
		// Records page starts until DOWN stops moving. pages holds 20 entries, so the book must
		// have fewer than 20 pages.
		do {
			pages[n++] = ReaderCanvas.readPos;
			reader.keyPressed(reader.getKeyCode(Canvas.DOWN));
		} while (ReaderCanvas.readPos != pages[n - 1]);
		// Each page starts after a space or a line end.
		assertTrue(n > 2);
		while (--n > 0) {
			assertTrue(" \n".indexOf(text.charAt((int) pages[n] - 1)) >= 0);
			reader.keyPressed(reader.getKeyCode(Canvas.UP));
			// UP must land exactly on the previous page start, so rewindLines has to reproduce the
			// line breaks that DOWN used.
			assertEquals(pages[n - 1], ReaderCanvas.readPos);
		}
	}

	@Test
	public void searchAndStar() throws Exception {
		ReaderCanvas.readPos = 5;
		SearchScreen search = new SearchScreen(reader, reader);
		current(SearchScreen.class);
		// The blank query is sent before the real ones, and only the later results are checked.
		search.searchField.setString(" ");
		search.commandAction(MidpBook.cmdSearch, search);
		search.searchField.setString("самолет");
		search.commandAction(MidpBook.cmdSearch, search);
		assertEquals("Xatolik", ((Alert) current(Alert.class)).getTitle());
		// A word not in the book raises the error alert and leaves readPos unchanged.
		assertEquals(5, ReaderCanvas.readPos);

		// The result must equal the bare word's position, so the surrounding spaces are expected
		// to be ignored.
		search.searchField.setString(" книг  ");
		search.commandAction(MidpBook.cmdSearch, search);
		assertEquals(text.indexOf("книг"), ReaderCanvas.readPos);
		// Star searches again from one past the last hit.
		reader.keyPressed(Canvas.KEY_STAR);
		assertEquals(text.indexOf("книг", text.indexOf("книг") + 1), ReaderCanvas.readPos);
	}

	@Test
	public void percentJump() {
		PercentJumpScreen jump = new PercentJumpScreen(reader, reader);
		// The first OK runs before any value is set, and only later results are asserted.
		jump.commandAction(MidpBook.cmdPercentJump, jump);
		jump.percentField.setString("50");
		jump.commandAction(MidpBook.cmdPercentJump, jump);
		// Divides before multiplying, so a fileSize of 1234 gives 12 * 50 = 600.
		assertEquals(MidpBook.fileSize / 100 * 50, ReaderCanvas.readPos);
		jump.percentField.setString("100");
		jump.commandAction(MidpBook.cmdPercentJump, jump);
		// Per this assertion, 100 is clamped to 99 percent.
		assertEquals(MidpBook.fileSize / 100 * 99, ReaderCanvas.readPos);
	}

	@Test
	public void bookmarks() {
		BookmarkListScreen list = new BookmarkListScreen(reader, reader);
		ReaderCanvas.readPos = 300;
		// Index 0 holds the default end-of-book bookmark, so the one added at 300 becomes index 1.
		new AddBookmarkForm(reader, list).commandAction(MidpBook.cmdOk, null);
		EditBookmarkForm edit = new EditBookmarkForm(reader, list, 1);
		edit.nameField.setString("дарё");
		edit.commandAction(MidpBook.cmdOk, null);
		// Reloading from the store checks that the rename was saved and not only held in memory.
		ReaderCanvas.midlet.loadBookmarks();
		Bookmark saved = (Bookmark) ReaderCanvas.midlet.bookmarks.elementAt(1);
		// A single string compares the list label, the stored text and the position together.
		assertEquals("дарё дарё 300", list.getString(1) + " " + saved.text + " " + saved.position);

		ReaderCanvas.readPos = 0;
		list.setSelectedIndex(1, true);
		list.commandAction(MidpBook.cmdOk, list);
		assertEquals(300, ReaderCanvas.readPos);
		// The end-of-book bookmark.
		list.setSelectedIndex(0, true);
		list.commandAction(MidpBook.cmdOk, list);
		// The end bookmark must put the reader inside the book, not at Integer.MAX_VALUE.
		assertTrue(ReaderCanvas.readPos > 0 && ReaderCanvas.readPos < MidpBook.fileSize);

		// Deletes the selected end bookmark, leaving only the renamed one in the store.
		list.commandAction(MidpBook.cmdDelete, list);
		ReaderCanvas.midlet.loadBookmarks();
		assertEquals(1, ReaderCanvas.midlet.bookmarks.size());
		// Further deletes and an OK on a shrinking list must finish without an exception.
		list.commandAction(MidpBook.cmdDelete, list);
		list.commandAction(MidpBook.cmdDelete, list);
		list.commandAction(MidpBook.cmdOk, list);
	}
}
