/*
 * Runs the reader MIDlet. On the first start it reads the whole book resource into a string with
 * one char per byte, loads the bookmarks from the record store, and builds the reader canvas with
 * its menu. Later starts only show the reader again. The menu opens the search, percent-jump or
 * bookmark screens, and any other command exits. Other screens change the shared bookmarks vector
 * directly and then call saveBookmarks, which rewrites the whole store.
 */
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

public final class MidpBook extends MIDlet implements CommandListener {

	public static Display display;

	// One char a byte, as ByteUtils.encodeCyrillic writes it.
	public static String book;

	public static long fileSize;

	public static Command cmdOk = new Command("OK", Command.OK, 1);
	public static Command cmdAdd = new Command("Qo`shish", Command.SCREEN, 2);
	public static Command cmdEdit = new Command("Tahrirlash", Command.SCREEN, 3);
	public static Command cmdDelete = new Command("O`chirish", Command.SCREEN, 4);
	public static Command cmdBack = new Command("Orqaga", Command.BACK, 5);
	// Also the reader's menu.
	public static Command cmdSearch = new Command("Qidirish", Command.SCREEN, 1);
	public static Command cmdPercentJump = new Command("%ga o`tish", Command.SCREEN, 2);
	public static Command cmdBookmarks = new Command("Zakladkalar", Command.SCREEN, 3);
	public static Command cmdExit = new Command("Chiqish", Command.EXIT, 4);

	public Vector bookmarks;

	public ReaderCanvas reader;

	protected final void startApp() {
		// reader is null only before the first start, so a resume skips reloading the book.
		if (reader == null) {
			display = Display.getDisplay(this);
			ReaderCanvas.midlet = this;
			StringBuffer text = new StringBuffer();
			try {
				InputStream in = getClass().getResourceAsStream("/book.txt");
				// Each byte becomes one char from 0 to 255. A missing resource or a read error
				// keeps whatever was read so far, which may be nothing.
				for (int b; (b = in.read()) != -1;)
					text.append((char) b);
			} catch (Exception e) {
			}
			book = text.toString();
			// Counts chars, which equal the bytes read.
			fileSize = book.length();
			loadBookmarks();
			reader = new ReaderCanvas();
			reader.addCommand(cmdSearch);
			reader.addCommand(cmdPercentJump);
			reader.addCommand(cmdBookmarks);
			reader.addCommand(cmdExit);
			reader.setCommandListener(this);
		}
		showReader();
	}

	protected final void pauseApp() {
	}

	protected final void destroyApp(boolean unconditional) {
	}

	public final void commandAction(Command c, Displayable d) {
		// Any command other than these three, such as cmdExit, ends the MIDlet.
		if (c == cmdSearch)
			new SearchScreen(reader, reader);
		else if (c == cmdPercentJump)
			new PercentJumpScreen(reader, reader);
		else if (c == cmdBookmarks)
			new BookmarkListScreen(reader, reader);
		else
			notifyDestroyed();
	}

	public final void showReader() {
		display.setCurrent(reader);
	}

	public static final void showAlert(String text, String title, Displayable next) {
		display.setCurrent(new Alert(title, text, null, AlertType.ERROR), next);
	}

	public static final void applyBacklight() {
		display.flashBacklight(Integer.MAX_VALUE);
	}

	public final long searchFrom(long from, String text) {
		// Maps the query to the book's one-byte form before indexOf, so a miss returns -1.
		return book.indexOf(ByteUtils.encodeCyrillic(text), (int) from);
	}

	// A record a bookmark, in list order: its position, then its text.
	public final void loadBookmarks() {
		bookmarks = new Vector();
		try {
			RecordStore rs = RecordStore.openRecordStore("bookmarks", true);
			// Reads ids from 1 up to getNextRecordID() - 1 in order. This needs gap-free ids,
			// because getRecord on a missing id throws and the catch ends loading with the
			// bookmarks read so far.
			for (int id = 1; id < rs.getNextRecordID(); id++) {
				byte[] r = rs.getRecord(id);
				// Bytes 0 to 3 hold the position big-endian, and the rest hold the UTF-16 text.
				bookmarks.addElement(new Bookmark(ByteUtils.fromUtf16Bytes(r, 4, r.length - 4),
						ByteUtils.readBigEndianInt(r, 0)));
			}
			rs.closeRecordStore();
		} catch (Exception e) {
		}
		// An empty or unreadable store still yields the end-of-book bookmark.
		if (bookmarks.size() == 0)
			bookmarks.addElement(new Bookmark("Kitob oxiri", Integer.MAX_VALUE));
	}

	// The store is written anew, so its record ids run from 1.
	public final void saveBookmarks() {
		try {
			// Deleting first resets the record ids. The failure when no store exists yet is
			// ignored.
			RecordStore.deleteRecordStore("bookmarks");
		} catch (Exception e) {
		}
		try {
			RecordStore rs = RecordStore.openRecordStore("bookmarks", true);
			for (int i = 0; i < bookmarks.size(); i++) {
				Bookmark b = (Bookmark) bookmarks.elementAt(i);
				byte[] text = ByteUtils.toUtf16Bytes(b.text);
				// Four position bytes come before the text bytes, the same layout loadBookmarks
				// reads back.
				byte[] r = new byte[4 + text.length];
				ByteUtils.writeBigEndianInt(r, 0, b.position);
				System.arraycopy(text, 0, r, 4, text.length);
				rs.addRecord(r, 0, r.length);
			}
			rs.closeRecordStore();
		} catch (Exception e) {
		}
	}

	/**
	 * Persists straight away, so the store stays in step with the vector.
	 */
	public final void removeBookmark(int index) {
		bookmarks.removeElementAt(index);
		saveBookmarks();
	}
}
