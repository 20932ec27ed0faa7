package jp.maru.mrd;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * Stand-in for the icon-ad cell: a plain solid placeholder (its background) until its loader gives
 * it a content, then it shows the content's title; a click passes the content's URL to the loader's
 * URLOpener.
 */
public class IconCell extends TextView {

	private IconLoader<?> _iconLoader = null;

	private IconContent _iconContent = null;

	public IconCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
		setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (_iconContent != null && _iconLoader != null && _iconLoader._urlOpener != null) {
					_iconLoader._urlOpener.openURL(_iconContent._url);
				}
			}
		});
	}

	public void addToIconLoader(IconLoader<?> iconLoader) {
		_iconLoader = iconLoader;
		iconLoader.addCell(this);
	}

	protected void setIconContent(IconContent iconContent) {
		_iconContent = iconContent;
		setText(iconContent.getTitle());
	}

	public void setTitleTextSize(float size) {
		setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	}

	public void setTitleColor(int color) {
		setTextColor(color);
	}

	public void setTitleShadowColor(int color) {
		setShadowLayer(2, 1, 1, color);
	}
}
