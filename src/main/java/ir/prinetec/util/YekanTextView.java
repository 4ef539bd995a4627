package ir.prinetec.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The TextView of the contract menu's texts.
 */
public class YekanTextView extends TextView {

	public YekanTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
