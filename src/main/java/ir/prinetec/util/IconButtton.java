package ir.prinetec.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A Button whose text is drawn as glyphs of the icon font that MainActivity sets on it.
 */
public class IconButtton extends Button {

	public IconButtton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
