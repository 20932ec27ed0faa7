package jp.maru.mrd;

/** Stand-in for one icon ad that the icon-ad service sends: its title and the URL it opens. */
public class IconContent {

	private final String _title;

	final String _url;

	public IconContent(String title, String url) {
		_title = title;
		_url = url;
	}

	public String getTitle() {
		return _title;
	}
}
