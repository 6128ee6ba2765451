/*
 * Takes a search term, finds its first match from the start of the file, and moves the shared read
 * position there. The term and the match position are kept in shared reader fields.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public final class SearchScreen extends Form implements CommandListener {
	public TextField searchField;
	public Displayable previousScreen;

	public SearchScreen(ReaderCanvas bookReader, Displayable previousScreen) {
		super("QIDIRUV");
		this.previousScreen = previousScreen;
		addCommand(MidpBook.cmdSearch);
		addCommand(MidpBook.cmdBack);

		searchField = new TextField(
				"Qidirish (qidiruvni davom ettirish uchun * tugmasini bosing)", "", 64,
				TextField.ANY);
		append(searchField);

		setCommandListener(this);
		Display.getDisplay(ReaderCanvas.midlet).setCurrent(this);
	}

	public final void commandAction(Command c, Displayable d) {
		if (c == MidpBook.cmdSearch) {
			ReaderCanvas.searchString = searchField.getString().trim();
			// A blank term leaves the form open without searching.
			if (ReaderCanvas.searchString.length() == 0)
				return;
			ReaderCanvas.searchPos = ReaderCanvas.midlet.searchFrom(0L,
					ReaderCanvas.searchString);
			// A negative position means there was no match, and the alert returns to this form.
			if (ReaderCanvas.searchPos < 0) {
				MidpBook.showAlert("Qidirilayotgan so`z  topilmadi", "Xatolik", this);
				return;
			}
			// The read position starts exactly at the match offset.
			ReaderCanvas.readPos = ReaderCanvas.searchPos;
			ReaderCanvas.midlet.showReader();
		} else
			Display.getDisplay(ReaderCanvas.midlet).setCurrent(previousScreen);
	}
}
