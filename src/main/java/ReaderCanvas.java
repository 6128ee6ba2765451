import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

// Shows linesPerPage lines from readPos.
public final class ReaderCanvas extends Canvas {

	public static MidpBook midlet;

	public static long readPos;

	public static int linesPerPage;

	public static String searchString;

	public static long searchPos;

	public static Font font = Font.getDefaultFont();

	public ReaderCanvas() {
		// Integer division drops a partial row: 320 pixels over 18-pixel lines gives 17 lines.
		linesPerPage = getHeight() / font.getHeight();
	}

	// Chars 0xC0 to 0xFF are 'А' to 'я', the inverse of ByteUtils.encodeCyrillic.
	public static final char charAt(int i) {
		char c = MidpBook.book.charAt(i);
		return c >= 0xC0 ? (char) (c - 0xC0 + 'А') : c;
	}

	// Where the line from pos ends: after '\n' or the last space that fits.
	public static final int lineEnd(int pos) {
		int width = 0, lastSpace = -1;
		for (int i = pos; i < MidpBook.fileSize; i++) {
			char c = charAt(i);
			if (c == '\n')
				return i + 1;
			width += font.charWidth(c);
			if (width > midlet.reader.getWidth())
				return lastSpace >= 0 ? lastSpace + 1 : Math.max(i, pos + 1);
			if (c == ' ')
				lastSpace = i;
		}
		// The last line runs to the end of the book.
		return (int) MidpBook.fileSize;
	}

	// Moves readPos back n lines, stopping at 0.
	public static final void rewindLines(int n) {
		for (; n > 0 && readPos > 0; n--) {
			// The paragraph that holds the line before readPos, laid out from its start.
			int line = MidpBook.book.lastIndexOf('\n', (int) readPos - 2) + 1;
			// Laying out from the paragraph start keeps UP on the same breaks that DOWN used.
			for (int next; (next = lineEnd(line)) < readPos;)
				line = next;
			readPos = line;
		}
	}

	protected final void paint(Graphics g) {
		g.setColor(0xFFFFFF);
		g.fillRect(0, 0, getWidth(), getHeight());
		g.setColor(0);
		g.setFont(font);
		int pos = (int) readPos;
		for (int y = 0; y < linesPerPage; y++) {
			StringBuffer line = new StringBuffer();
			// Past the end, lineEnd returns fileSize, so leftover rows draw empty.
			for (int end = lineEnd(pos); pos < end; pos++)
				if (charAt(pos) != '\n')
					line.append(charAt(pos));
			g.drawString(line.toString(), 0, y * font.getHeight(), Graphics.TOP | Graphics.LEFT);
		}
	}

	protected final void keyPressed(int keyCode) {
		if (keyCode == KEY_STAR && searchString != null) {
			// Starting one past the last hit makes each STAR find the next occurrence.
			searchPos = midlet.searchFrom(searchPos + 1, searchString);
			// A miss leaves searchPos at -1, so readPos stays and the next STAR searches from 0.
			if (searchPos < 0) {
				MidpBook.showAlert("Qidirilayotgan so`z  topilmadi", "Xatolik", this);
				return;
			}
			readPos = searchPos;
		} else if (getGameAction(keyCode) == DOWN) {
			int end = (int) readPos;
			for (int i = 0; i < linesPerPage; i++)
				end = lineEnd(end);
			// The page turns only if text follows it, so the last page stays shown.
			if (end < MidpBook.fileSize)
				readPos = end;
		} else if (getGameAction(keyCode) == UP)
			rewindLines(linesPerPage);
		repaint();
	}
}
