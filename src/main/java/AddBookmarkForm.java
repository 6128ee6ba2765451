/**
 * Opens the bookmark form at index listScreen.size(), so OK appends a new bookmark.
 */
public final class AddBookmarkForm extends EditBookmarkForm {

	public AddBookmarkForm(ReaderCanvas bookReader, BookmarkListScreen listScreen) {
		super(bookReader, listScreen, listScreen.size());
	}
}
