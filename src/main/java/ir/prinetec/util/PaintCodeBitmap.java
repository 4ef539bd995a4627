/*
 * Lazily decodes one drawable into a clamped BitmapShader with matching bounds; get returns the
 * same instance so a call can chain into getShader and getBounds.
 */
package ir.prinetec.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Rect;
import android.graphics.Shader;

/**
 * An image for StyleKitButtons, decoded once on the first get and kept for later draws.
 */
public class PaintCodeBitmap {
	private BitmapShader shader;
	private Rect bounds;

	public PaintCodeBitmap get(Context context, int drawableId) {
		// Only the first call decodes, so a later drawableId has no effect; getShader and
		// getBounds return null until get has run.
		if (shader == null) {
			Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), drawableId);
			shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
			bounds = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		}
		return this;
	}

	public BitmapShader getShader() {
		return shader;
	}

	public Rect getBounds() {
		return bounds;
	}
}
