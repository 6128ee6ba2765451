/*
 * Lists the midlet's bookmarks by their text. Rows follow the order of the shared bookmarks
 * vector, so a selected row index is also the vector index. Commands go back, open add or edit
 * forms, delete a bookmark, or move the reader's shared read position to the chosen bookmark and
 * show the reader.
 */
import java.util.Vector;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public final class BookmarkListScreen extends List implements CommandListener {

	public ReaderCanvas bookReader;

	public Displayable previousScreen;

	public BookmarkListScreen(ReaderCanvas bookReader,
			Displayable previousScreen) {
		super("Zakladkalar", Choice.IMPLICIT);
		this.bookReader = bookReader;
		this.previousScreen = previousScreen;
		addCommand(MidpBook.cmdOk);
		addCommand(MidpBook.cmdAdd);
		addCommand(MidpBook.cmdEdit);
		addCommand(MidpBook.cmdDelete);
		addCommand(MidpBook.cmdBack);

		Vector list = ReaderCanvas.midlet.bookmarks;
		// Rows are filled once from the vector, and the delete branch removes from both so their
		// indices stay aligned.
		for (int i = 0, count = list.size(); i < count; i++) {
			append(((Bookmark) list.elementAt(i)).text, null);
		}
		setCommandListener(this);
		MidpBook.display.setCurrent(this);
	}

	public final void commandAction(Command c, Displayable d) {
		int sel = getSelectedIndex();
		if (c == MidpBook.cmdBack) {
			Display.getDisplay(ReaderCanvas.midlet).setCurrent(
					previousScreen);
		} else if (c == MidpBook.cmdAdd) {
			// Add is handled before the selection guard because it needs no selected row.
			new AddBookmarkForm(bookReader, this);
		} else if (sel < 0) {
			// No row is selected.
		} else if (c == MidpBook.cmdEdit) {
			new EditBookmarkForm(bookReader, this, sel);
		} else if (c == MidpBook.cmdDelete) {
			ReaderCanvas.midlet.removeBookmark(sel);
			delete(sel);
		} else {
			// jump to bookmark
			if (((Bookmark) ReaderCanvas.midlet.bookmarks.elementAt(sel)).position == Integer.MAX_VALUE) {
				// Integer.MAX_VALUE marks the end of the book, so reading starts at the file size
				// and then steps back half a page of lines.
				ReaderCanvas.readPos = MidpBook.fileSize;
				ReaderCanvas.rewindLines(ReaderCanvas.linesPerPage / 2);
			} else
				ReaderCanvas.readPos = ((Bookmark) ReaderCanvas.midlet.bookmarks
						.elementAt(sel)).position;
			ReaderCanvas.midlet.showReader();
			MidpBook.applyBacklight();
		}
	}
}
