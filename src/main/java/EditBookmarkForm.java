/*
 * Shows a one-field form for a bookmark name and applies it on OK. The name is written both into
 * the midlet's bookmarks vector and into the list screen, and then the whole store is rewritten.
 * Any command, OK or not, returns to the list screen.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

// Names the bookmark at index; the index past the last adds one at the reading position.
public class EditBookmarkForm extends Form implements CommandListener {
	public TextField nameField = new TextField("Nomi", "", 64, TextField.ANY);
	public BookmarkListScreen listScreen;
	public int index;

	public EditBookmarkForm(ReaderCanvas bookReader, BookmarkListScreen listScreen, int index) {
		super("Zakladka");
		this.listScreen = listScreen;
		this.index = index;
		addCommand(MidpBook.cmdOk);
		addCommand(MidpBook.cmdBack);
		// Only an existing row has a name to prefill, so the add case starts with an empty field.
		if (index < listScreen.size())
			nameField.setString(listScreen.getString(index));
		append(nameField);
		setCommandListener(this);
		MidpBook.display.setCurrent(this);
	}

	public final void commandAction(Command c, Displayable d) {
		if (c == MidpBook.cmdOk) {
			String name = nameField.getString();
			// The index is checked against the list screen's size, so the vector must hold a
			// Bookmark at each index the list shows.
			if (index < listScreen.size()) {
				((Bookmark) ReaderCanvas.midlet.bookmarks.elementAt(index)).text = name;
				listScreen.set(index, name, null);
			} else {
				ReaderCanvas.midlet.bookmarks.addElement(new Bookmark(name,
						(int) ReaderCanvas.readPos));
				listScreen.append(name, null);
			}
			// Runs after either branch, so an edit and an add are both persisted.
			ReaderCanvas.midlet.saveBookmarks();
		}
		MidpBook.display.setCurrent(listScreen);
	}
}
