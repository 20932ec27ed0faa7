/*
 * An icon cell that also keeps the content last given to it, so a tap handler can read back which
 * title the cell shows.
 */
package jp.maru.android.nativecode;

import android.content.Context;
import android.util.AttributeSet;

import jp.maru.mrd.IconCell;
import jp.maru.mrd.IconContent;

/**
 * 読み込まれたアイコンの内容を保持するアイコンセル（タップ時にタイトルを参照する）
 */
public class MaruAppIconCell extends IconCell {

	private IconContent _myIconContent = null;

	public MaruAppIconCell(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void setIconContent(IconContent iconContent) {
		super.setIconContent(iconContent);
		// Kept here as well because the base class keeps its own copy private.
		_myIconContent = iconContent;
	}

	public IconContent getMyIconContent() {
		return _myIconContent;
	}
}
