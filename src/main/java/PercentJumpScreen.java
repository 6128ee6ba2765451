/*
 * Asks for a percentage, moves the shared read position to that fraction of the file, then shows
 * the reader.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public final class PercentJumpScreen extends Form implements CommandListener {
	public TextField percentField;
	public Displayable previousScreen;

	public PercentJumpScreen(ReaderCanvas bookReader,
			Displayable previousScreen) {
		super("QIDIRUV");
		this.previousScreen = previousScreen;
		addCommand(MidpBook.cmdPercentJump);
		addCommand(MidpBook.cmdBack);

		percentField = new TextField("...%ga o`tish", "", 3, TextField.NUMERIC);
		append(percentField);

		setCommandListener(this);
		MidpBook.display.setCurrent(this);
	}

	public final void commandAction(Command c, Displayable d) {
		if (c == MidpBook.cmdBack)
			MidpBook.display.setCurrent(previousScreen);
		else {
			if (c == MidpBook.cmdPercentJump && percentField.size() > 0) {
				int percent = Integer.parseInt(percentField.getString());
				// Input outside 0 to 99 is clamped to 99, so the jump lands inside the file.
				if (percent < 0 || percent >= 100)
					percent = 99;
				// Dividing first truncates, so a 12345-byte file at 50 gives 123 * 50 = 6150.
				ReaderCanvas.readPos = (MidpBook.fileSize / 100L) * percent;
			}
			// Any command other than back reaches this, even with an empty field, and then the
			// position is left unchanged.
			ReaderCanvas.midlet.showReader();
		}
	}

}
