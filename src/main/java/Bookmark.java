public final class Bookmark {

	/**
	 * Shown in the list, and saved as UTF-16 after the four position bytes.
	 */
	public String text;

	// Integer.MAX_VALUE marks the end of the book.
	public int position;

	public Bookmark(String text, int position) {
		this.text = text;
		this.position = position;
	}
}
