package jp.maru.mrd;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the icon-ad service's loader: no network. The contents that the service would send
 * are handed in by the caller that drives the run (setContents); startLoading gives them, in order,
 * to the cells registered with it, and stopLoading stops.
 */
public class IconLoader<T> {

	public interface URLOpener {
		void openURL(String url);
	}

	private final String _mediaId;

	private int _refreshInterval = 0;

	URLOpener _urlOpener = null;

	private final List<IconCell> _cells = new ArrayList<IconCell>();

	private IconContent[] _contents = new IconContent[0];

	private boolean _loading = false;

	public IconLoader(String mediaId, Context context) {
		_mediaId = mediaId;
	}

	public void setRefreshInterval(int refreshInterval) {
		_refreshInterval = refreshInterval;
	}

	public void setURLOpener(URLOpener urlOpener) {
		_urlOpener = urlOpener;
	}

	void addCell(IconCell cell) {
		_cells.add(cell);
	}

	/** What the service sends for this loader's media id. */
	public void setContents(IconContent... contents) {
		_contents = contents;
	}

	public void startLoading() {
		_loading = true;
		for (int i = 0; i < _cells.size() && i < _contents.length; i++) {
			_cells.get(i).setIconContent(_contents[i]);
		}
	}

	public void stopLoading() {
		_loading = false;
	}

	public String getMediaId() {
		return _mediaId;
	}

	public int getRefreshInterval() {
		return _refreshInterval;
	}

	public boolean isLoading() {
		return _loading;
	}
}
