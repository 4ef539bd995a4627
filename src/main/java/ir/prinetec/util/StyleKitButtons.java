/*
 * Renders button graphics onto an Android Canvas inside a 100 by 110 design space: a dome-shaped
 * outline band across the top, a filled base underneath, and one of four drawable icons painted
 * into a 64 by 64 square between them. Most draw methods map that space into a caller's frame by
 * asking resizingBehaviorApply where the fixed original frame lands, then translating and scaling
 * the canvas to it, with every save matched by a restore; drawLoan_state1 instead adds the frame's
 * corner to raw coordinates and never scales. The state1, state2 and off variants differ in the
 * base's cutout and the icon's height; the off variants also use a translucent gray and fade the
 * icon through an offscreen layer. Each variant rewrites the static Paint, Path and RectF objects
 * of its own nested cache class on every call and reads its icon through the shared GlobalCache
 * holder. The four bitmap methods decode the same drawables directly, apart from that GlobalCache
 * path.
 */
package ir.prinetec.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Path.Direction;
import android.graphics.RectF;

/**
 * Every member is static and the class keeps no instance state; all state that persists between
 * calls sits in the nested cache classes and GlobalCache.
 */
public class StyleKitButtons {

	/**
	 * Decodes the drawable afresh on every call through BitmapFactory, so each call returns a new
	 * Bitmap, or null when the resource cannot be decoded; the draw methods below do not go
	 * through this method.
	 */
	public static Bitmap insurncicon(Resources resources) {
		return BitmapFactory.decodeResource(resources,
				ir.prinetec.R.drawable.insurncicon);
	}

	/**
	 * Same decoding as insurncicon but for the loanicon drawable; repeated calls decode repeatedly
	 * rather than sharing one Bitmap.
	 */
	public static Bitmap loanicon(Resources resources) {
		return BitmapFactory.decodeResource(resources,
				ir.prinetec.R.drawable.loanicon);
	}

	/**
	 * Decodes the faq drawable on each call; the faq draw variants read the icon through
	 * GlobalCache.faq instead.
	 */
	public static Bitmap faq(Resources resources) {
		return BitmapFactory.decodeResource(resources,
				ir.prinetec.R.drawable.faq);
	}

	/**
	 * Decodes the help drawable on each call, independent of the GlobalCache.help instance the
	 * help draw variants use.
	 */
	public static Bitmap help(Resources resources) {
		return BitmapFactory.decodeResource(resources,
				ir.prinetec.R.drawable.help);
	}

	/**
	 * The default frame equals CacheForInsurance_state1.originalFrame, so resizingBehaviorApply
	 * copies it unchanged and the canvas scale below comes out as 1 by 1, drawing at design size
	 * from the canvas origin.
	 */
	public static void drawInsurance_state1(Canvas canvas, Context context) {
		drawInsurance_state1(canvas, context, new RectF(0, 0, 100, 110), ResizingBehavior.AspectFit);
	}
	
	/**
	 * Draws in three passes, each reusing a cached path and the one shared Paint: the base band,
	 * then the icon square, then the dome outline. The canvas is mapped once so design coordinates
	 * land in the resized frame, and the mapping is undone by the final restore.
	 */
	public static void drawInsurance_state1(Canvas canvas, Context context, RectF targetFrame,
			ResizingBehavior resizing) {
		// Display density, used only to shrink the icon shader so its units fit the design-space
		// square.
		float dispDensity = context.getResources().getDisplayMetrics().density;
		// One static Paint serves all three passes, so each pass resets it before configuring its
		// own style, colour or shader.
		Paint paint = CacheForInsurance_state1.paint;
		// Alpha 0xff makes this colour fully opaque; the base and the dome share it.
		int color1 = Color.argb(0xff, 0xeb, 0xaa, 0x28);
		// The same GlobalCache.insurncicon instance is used by state2 and off, so all three
		// insurance variants read one shared object.
		PaintCodeBitmap insurncicon = GlobalCache.insurncicon.get(context,
				ir.prinetec.R.drawable.insurncicon);
		{
			// Outer save; the matching restore at the end of the block removes the translate and
			// scale so the caller's canvas matrix is unchanged afterwards.
			canvas.save();

			RectF resizedFrame = CacheForInsurance_state1.resizedFrame;
			// Writes the placed frame into the cached resizedFrame; for a 200 by 110 target with
			// AspectFit the result is (50, 0, 150, 110).
			StyleKitButtons.resizingBehaviorApply(resizing,
					CacheForInsurance_state1.originalFrame, targetFrame,
					resizedFrame);
			// Translating before scaling makes design point (0,0) land on the frame's top-left
			// corner; with resizedFrame (50, 0, 150, 110) the design corner (100,110) maps to 50 +
			// 100 * 1 = 150 and 0 + 110 * 1 = 110.
			canvas.translate(resizedFrame.left, resizedFrame.top);
			// The divisors 100 and 110 must stay equal to the width and height of originalFrame,
			// otherwise the drawing would no longer fill the resized frame exactly.
			canvas.scale(resizedFrame.width() / 100f, resizedFrame.height()
					/ 110f);
			{

				RectF bezierRect = CacheForInsurance_state1.bezierRect;
				bezierRect.set(0, 60, 100, 110);
				Path bezierPath = CacheForInsurance_state1.bezierPath;
				// The static path still holds the previous call's contours, so it is cleared
				// before new ones are added; without this each draw would stack another copy of
				// the outline.
				bezierPath.reset();
				// The cubic's control points lie on the segment from (100,60) to (100,110), so it
				// draws a straight right edge.
				bezierPath.moveTo(100, 60);
				bezierPath.cubicTo(100, 60, 100, 110, 100, 110);
				bezierPath.lineTo(0, 110);
				bezierPath.lineTo(0, 60);
				// These four points cut a trapezoid notch into the 100 by 50 band: 0.91 to 99.09
				// wide at y 60 and narrowing to 9.09 to 90.91 at y 100, leaving slanted walls and
				// a solid floor from y 100 to 110.
				bezierPath.lineTo(0.91f, 60);
				bezierPath.lineTo(9.09f, 100);
				bezierPath.lineTo(90.91f, 100);
				bezierPath.lineTo(99.09f, 60);
				bezierPath.lineTo(100, 60);
				bezierPath.lineTo(100, 60);
				bezierPath.lineTo(100, 60);
				bezierPath.close();
				// Resetting clears anything the previous call's last pass left on the shared Paint
				// before the fill style and colour are set.
				paint.reset();
				paint.setFlags(Paint.ANTI_ALIAS_FLAG);
				paint.setStyle(Style.FILL);
				paint.setColor(color1);
				canvas.drawPath(bezierPath, paint);
			}
			
			{

				RectF rectangleRect = CacheForInsurance_state1.rectangleRect;
				// A 64 by 64 square centred horizontally, since (18 + 82) / 2 = 50, running from y
				// 23 to 87 between the dome and the base floor.
				rectangleRect.set(18, 23, 82, 87);
				Path rectanglePath = CacheForInsurance_state1.rectanglePath;
				rectanglePath.reset();
				rectanglePath.addRect(rectangleRect, Direction.CW);

				// After reset only the shader is set; the Paint keeps its default fill style, and
				// the shader rather than a colour supplies every pixel.
				paint.reset();
				paint.setFlags(Paint.ANTI_ALIAS_FLAG);
				paint.setShader(insurncicon.getShader());
				// Inner save scopes the clips, translate and density scale to this icon pass only.
				canvas.save();

				// The square clip and the later bounds clip intersect, so the icon shows only
				// where both allow, never spilling past the square.
				canvas.clipPath(rectanglePath);
				// Moving the origin to the square's corner makes the shader begin at that corner
				// rather than at the frame origin.
				canvas.translate(rectangleRect.left, rectangleRect.top);
				// Shrinks the space the shader is painted in by the density; at density 2, 128
				// units of shader space span exactly the 64 design units of the square.
				canvas.scale(1 / dispDensity, 1 / dispDensity);
				// The bounds reported by the PaintCodeBitmap are applied in the scaled space,
				// limiting the fill to the area those bounds cover.
				canvas.clipRect(insurncicon.getBounds());
				// drawPaint floods the whole current clip with the shader, so the clips alone
				// decide the icon's shape.
				canvas.drawPaint(paint);
				// Restores the matrix and clip to the resized-frame mapping before the dome is
				// drawn.
				canvas.restore();
			}
			
			{

				RectF ovalRect = CacheForInsurance_state1.ovalRect;
				ovalRect.set(0, 0, 100, 59);
				Path ovalPath = CacheForInsurance_state1.ovalPath;
				// Clears the cached dome path left from the previous call.
				ovalPath.reset();
				// Outer arc from (0,59) over (50,0) to (100,59), then inward to 99.09 and back
				// along an inner arc peaking at 2.31; filling the enclosed area gives a band 0.91
				// thick at the base and 2.31 thick at the top.
				ovalPath.moveTo(0, 59);
				ovalPath.cubicTo(0, 26.39f, 22.4f, 0, 50, 0);
				ovalPath.cubicTo(77.6f, 0, 100, 26.39f, 100, 59);
				ovalPath.lineTo(99.09f, 59);
				ovalPath.cubicTo(99.09f, 27.72f, 76.65f, 2.31f, 50, 2.31f);
				ovalPath.cubicTo(23.35f, 2.31f, 0.91f, 27.72f, 0.91f, 59);
				ovalPath.moveTo(98.21f, 59);
				ovalPath.lineTo(100, 59);
				// The reset is required here: the icon pass left a shader on the Paint, and a
				// shader overrides the colour, so without it the dome would be painted with the
				// icon image.
				paint.reset();
				paint.setFlags(Paint.ANTI_ALIAS_FLAG);
				paint.setStyle(Style.FILL);
				paint.setColor(color1);
				canvas.drawPath(ovalPath, paint);
			}
			// Pops the outer save, returning the canvas to the caller's matrix and clip.
			canvas.restore();
		}

	}

	
	/**
	 * Draws at the design size from the canvas origin, because the default frame equals the cached
	 * original frame.
	 */
	public static void drawInsurance_state2(Canvas canvas, Context context) {
		drawInsurance_state2(canvas, context, new RectF(0, 0, 100, 110), ResizingBehavior.AspectFit);
	}
	
	/**
	 * Same three passes and mapping as drawInsurance_state1; only the base's notch and the icon
	 * square's height differ.
	 */
	public static void drawInsurance_state2(Canvas canvas, Context context, RectF targetFrame,
			ResizingBehavior resizing) {
		float dispDensity = context.getResources().getDisplayMetrics().density;
		Paint paint = CacheForInsurance_state2.paint;
		int color1 = Color.argb(0xff, 0xeb, 0xaa, 0x28);
		PaintCodeBitmap insurncicon = GlobalCache.insurncicon.get(context,
				ir.prinetec.R.drawable.insurncicon);
		{
			canvas.save();

			RectF resizedFrame = CacheForInsurance_state2.resizedFrame;
			StyleKitButtons.resizingBehaviorApply(resizing,
					CacheForInsurance_state2.originalFrame, targetFrame,
					resizedFrame);
			canvas.translate(resizedFrame.left, resizedFrame.top);
			canvas.scale(resizedFrame.width() / 100f, resizedFrame.height()
					/ 110f);
			{

				RectF bezierRect = CacheForInsurance_state2.bezierRect;
				bezierRect.set(0, 60, 100, 110);
				Path bezierPath = CacheForInsurance_state2.bezierPath;
				bezierPath.reset();
				bezierPath.moveTo(100, 60);
				bezierPath.cubicTo(100, 60, 100, 110, 100, 110);
				bezierPath.lineTo(0, 110);
				bezierPath.lineTo(0, 60);
				bezierPath.lineTo(0.91f, 60);
				// The notch is a rectangle here, 0.91 to 99.09 wide and down to y 107, leaving
				// side walls 0.91 thick and a floor 3 units high from 107 to 110.
				bezierPath.lineTo(0.91f, 107);
				bezierPath.lineTo(99.09f, 107);
				bezierPath.lineTo(99.09f, 60);
				bezierPath.lineTo(100, 60);
				bezierPath.lineTo(100, 60);
				bezierPath.lineTo(100, 60);
				bezierPath.close();
				paint.reset();
				paint.setFlags(Paint.ANTI_ALIAS_FLAG);
				paint.setStyle(Style.FILL);
				paint.setColor(color1);
				canvas.drawPath(bezierPath, paint);
			}
			
			{

				RectF rectangleRect = CacheForInsurance_state2.rectangleRect;
				// The square sits 2 units lower than in state1, spanning y 25 to 89, so its bottom
				// edge meets the base area further down.
				rectangleRect.set(18, 25, 82, 89);
				Path rectanglePath = CacheForInsurance_state2.rectanglePath;
				rectanglePath.reset();
				rectanglePath.addRect(rectangleRect, Direction.CW);

				paint.reset();
				paint.setFlags(Paint.ANTI_ALIAS_FLAG);
				// The Paint was just reset, so the fill style and colour from the base pass do not
				// carry into the icon pass.
				paint.setShader(insurncicon.getShader());
				canvas.save();

				canvas.clipPath(rectanglePath);
				canvas.translate(rectangleRect.left, rectangleRect.top);
				// Same density shrink as the state1 icon, keeping shader units in proportion to
				// the 64-unit square.
				canvas.scale(1 / dispDensity, 1 / dispDensity);
				canvas.clipRect(insurncicon.getBounds());
				canvas.drawPaint(paint);
				canvas.restore();
			}
			
			{

				RectF ovalRect = CacheForInsurance_state2.ovalRect;
				ovalRect.set(0, 0, 100, 59);
				Path ovalPath = CacheForInsurance_state2.ovalPath;
				ovalPath.reset();
				ovalPath.moveTo(0, 59);
				ovalPath.cubicTo(0, 26.39f, 22.4f, 0, 50, 0);
				ovalPath.cubicTo(77.6f, 0, 100, 26.39f, 100, 59);
				ovalPath.lineTo(99.09f, 59);
				ovalPath.cubicTo(99.09f, 27.72f, 76.65f, 2.31f, 50, 2.31f);
				ovalPath.cubicTo(23.35f, 2.31f, 0.91f, 27.72f, 0.91f, 59);
				ovalPath.moveTo(98.21f, 59);
				ovalPath.lineTo(100, 59);
				paint.reset();
				paint.setFlags(Paint.ANTI_ALIAS_FLAG);
				paint.setStyle(Style.FILL);
				paint.setColor(color1);
				canvas.drawPath(ovalPath, paint);
			}
			// Balances the outer save made before the frame mapping.
			canvas.restore();
		}

	}

	
	/**
	 * Uses the default 100 by 110 frame, so the off rendering appears at design size.
	 */
	public static void drawInsurance_off(Canvas canvas, Context context) {
		drawInsurance_off(canvas, context, new RectF(0, 0, 100, 110), ResizingBehavior.AspectFit);
	}
	
	/**
	 * Draws the state2 shape in translucent gray and fades the icon by drawing it into an
	 * offscreen layer whose opacity is applied when the layer is restored.
	 */
	public static void drawInsurance_off(Canvas canvas, Context context, RectF targetFrame,
			ResizingBehavior resizing) {
		float dispDensity = context.getResources().getDisplayMetrics().density;
		Paint paint = CacheForInsurance_off.paint;
		// Alpha 0xb0 is 176 of 255, about 69 percent, with equal red, green and blue channels
		// giving a mid gray for the base and the dome.
		int color0 = Color.argb(0xb0, 0x80, 0x80, 0x80);
		PaintCodeBitmap insurncicon = GlobalCache.insurncicon.get(context,
				ir.prinetec.R.drawable.insurncicon);
		{
			canvas.save();

			RectF resizedFrame = CacheForInsurance_off.resizedFrame;
			StyleKitButtons.resizingBehaviorApply(resizing,
					CacheForInsurance_off.originalFrame, targetFrame,
					resizedFrame);
			canvas.translate(resizedFrame.left, resizedFrame.top);
			canvas.scale(resizedFrame.width() / 100f, resizedFrame.height()
					/ 110f);
			{

				RectF bezierRect = CacheForInsurance_off.bezierRect;
				bezierRect.set(0, 60, 100, 110);
				Path bezierPath = CacheForInsurance_off.bezierPath;
				bezierPath.reset();
				bezierPath.moveTo(100, 60);
				bezierPath.cubicTo(100, 60, 100, 110, 100, 110);
				bezierPath.lineTo(0, 110);
				bezierPath.lineTo(0, 60);
				bezierPath.lineTo(0.91f, 60);
				// Same rectangular notch as state2, walls 0.91 thick and a floor from 107 to 110.
				bezierPath.lineTo(0.91f, 107);
				bezierPath.lineTo(99.09f, 107);
				bezierPath.lineTo(99.09f, 60);
				bezierPath.lineTo(100, 60);
				bezierPath.lineTo(100, 60);
				bezierPath.lineTo(100, 60);
				bezierPath.close();
				paint.reset();
				paint.setFlags(Paint.ANTI_ALIAS_FLAG);
				paint.setStyle(Style.FILL);
				paint.setColor(color0);
				canvas.drawPath(bezierPath, paint);
			}
			
						// (int) (0.4f * 255) is (int) 102.0, so 102; everything drawn until the
						// matching restore goes into a whole-canvas layer that is blended back at
						// 102 of 255 opacity, about 40 percent.
						canvas.saveLayerAlpha(null, (int) (0.4f * 255),
					Canvas.ALL_SAVE_FLAG);
			
			{

				RectF rectangleRect = CacheForInsurance_off.rectangleRect;
				rectangleRect.set(18, 25, 82, 89);
				Path rectanglePath = CacheForInsurance_off.rectanglePath;
				rectanglePath.reset();
				rectanglePath.addRect(rectangleRect, Direction.CW);

				paint.reset();
				paint.setFlags(Paint.ANTI_ALIAS_FLAG);
				paint.setShader(insurncicon.getShader());
				// This save nests inside the layer, so its restore removes only the icon's clips
				// and scale, leaving the layer open.
				canvas.save();

				canvas.clipPath(rectanglePath);
				canvas.translate(rectangleRect.left, rectangleRect.top);
				canvas.scale(1 / dispDensity, 1 / dispDensity);
				canvas.clipRect(insurncicon.getBounds());
				canvas.drawPaint(paint);
				canvas.restore();
			}
			// Pops the layer and composites the icon at the reduced opacity; it must come after
			// the inner restore and before the dome, or the dome would be faded too.
			canvas.restore();
						
			{

				RectF ovalRect = CacheForInsurance_off.ovalRect;
				ovalRect.set(0, 0, 100, 59);
				Path ovalPath = CacheForInsurance_off.ovalPath;
				ovalPath.reset();
				ovalPath.moveTo(0, 59);
				ovalPath.cubicTo(0, 26.39f, 22.4f, 0, 50, 0);
				ovalPath.cubicTo(77.6f, 0, 100, 26.39f, 100, 59);
				ovalPath.lineTo(99.09f, 59);
				ovalPath.cubicTo(99.09f, 27.72f, 76.65f, 2.31f, 50, 2.31f);
				ovalPath.cubicTo(23.35f, 2.31f, 0.91f, 27.72f, 0.91f, 59);
				ovalPath.moveTo(98.21f, 59);
				ovalPath.lineTo(100, 59);
				paint.reset();
				paint.setFlags(Paint.ANTI_ALIAS_FLAG);
				paint.setStyle(Style.FILL);
				// The dome uses the same gray as the base, not the faded layer opacity.
				paint.setColor(color0);
				canvas.drawPath(ovalPath, paint);
			}
			// Third restore, balancing the outer save; the order is outer save, layer, icon save,
			// then their restores in reverse.
			canvas.restore();
		}

	}
	
	/**
	 * Default frame equal to the original frame, so no scaling is applied.
	 */
	public static void drawFaq_state1(Canvas canvas, Context context) {
		drawFaq_state1(canvas, context, new RectF(0, 0, 100, 110), ResizingBehavior.AspectFit);
	}

	/**
	 * Same geometry as drawInsurance_state1, including the trapezoid notch and the square at y 23,
	 * but filled with the faq icon.
	 */
	public static void drawFaq_state1(Canvas canvas, Context context, RectF targetFrame,
			ResizingBehavior resizing) {
		float dispDensity = context.getResources().getDisplayMetrics().density;
		Paint paint = CacheForFaq_state1.paint;
		// Fully opaque, used for both the base and the dome.
		int color0 = Color.argb(0xff, 0xeb, 0xaa, 0x28);
		// GlobalCache.faq is shared with the faq state2 and off variants.
		PaintCodeBitmap faq = GlobalCache.faq.get(context,
				ir.prinetec.R.drawable.faq);
		{
			canvas.save();

			RectF resizedFrame = CacheForFaq_state1.resizedFrame;
			StyleKitButtons.resizingBehaviorApply(resizing,
					CacheForFaq_state1.originalFrame, targetFrame,
					resizedFrame);
			canvas.translate(resizedFrame.left, resizedFrame.top);
			canvas.scale(resizedFrame.width() / 100f, resizedFrame.height()
					/ 110f);
			{

				RectF bezierRect = CacheForFaq_state1.bezierRect;
				bezierRect.set(0, 60, 100, 110);
				Path bezierPath = CacheForFaq_state1.bezierPath;
				bezierPath.reset();
				bezierPath.moveTo(100, 60);
				bezierPath.cubicTo(100, 60, 100, 110, 100, 110);
				bezierPath.lineTo(0, 110);
				bezierPath.lineTo(0, 60);
				bezierPath.lineTo(0.91f, 60);
				bezierPath.lineTo(9.09f, 100);
				bezierPath.lineTo(90.91f, 100);
				bezierPath.lineTo(99.09f, 60);
				bezierPath.lineTo(100, 60);
				bezierPath.lineTo(100, 60);
				bezierPath.lineTo(100, 60);
				bezierPath.close();
				paint.reset();
				paint.setFlags(Paint.ANTI_ALIAS_FLAG);
				paint.setStyle(Style.FILL);
				paint.setColor(color0);
				canvas.drawPath(bezierPath, paint);
			}
			
			{

				RectF rectangleRect = CacheForFaq_state1.rectangleRect;
				rectangleRect.set(18, 23, 82, 87);
				Path rectanglePath = CacheForFaq_state1.rectanglePath;
				rectanglePath.reset();
				rectanglePath.addRect(rectangleRect, Direction.CW);

				paint.reset();
				paint.setFlags(Paint.ANTI_ALIAS_FLAG);
				// Shader from the faq icon, painted into the clipped square as in the other
				// variants.
				paint.setShader(faq.getShader());
				canvas.save();

				canvas.clipPath(rectanglePath);
				canvas.translate(rectangleRect.left, rectangleRect.top);
				canvas.scale(1 / dispDensity, 1 / dispDensity);
				// Bounds of the faq PaintCodeBitmap limit the flood fill inside the square.
				canvas.clipRect(faq.getBounds());
				canvas.drawPaint(paint);
				canvas.restore();
			}
			
			{

				RectF ovalRect = CacheForFaq_state1.ovalRect;
				ovalRect.set(0, 0, 100, 59);
				Path ovalPath = CacheForFaq_state1.ovalPath;
				ovalPath.reset();
				ovalPath.moveTo(0, 59);
				ovalPath.cubicTo(0, 26.39f, 22.4f, 0, 50, 0);
				ovalPath.cubicTo(77.6f, 0, 100, 26.39f, 100, 59);
				ovalPath.lineTo(99.09f, 59);
				ovalPath.cubicTo(99.09f, 27.72f, 76.65f, 2.31f, 50, 2.31f);
				ovalPath.cubicTo(23.35f, 2.31f, 0.91f, 27.72f, 0.91f, 59);
				ovalPath.moveTo(98.21f, 59);
				ovalPath.lineTo(100, 59);
				paint.reset();
				paint.setFlags(Paint.ANTI_ALIAS_FLAG);
				paint.setStyle(Style.FILL);
				paint.setColor(color0);
				canvas.drawPath(ovalPath, paint);
			}
			// Ends the frame mapping started by the outer save.
			canvas.restore();
		}

	}


	/**
	 * Draws the state1 shape at fixed design size without resizing: every coordinate is offset by
	 * the frame's left and top, and its width and height are never read, so a 50 by 50 frame still
	 * gets a 100 by 110 drawing. targetFrame must be non-null, and unlike the other variants there
	 * is no outer save or canvas mapping.
	 */
	public static void drawLoan_state1(Canvas canvas, Context context, RectF targetFrame) {
		// Density is used only for the icon shader's scale.
		float dispDensity = context.getResources().getDisplayMetrics().density;
		// Shared static Paint for the three passes, reset before each one.
		Paint paint = CacheForLoan_state1.paint;
		int color1 = Color.argb(0xff, 0xeb, 0xaa, 0x28);
		// Reads the same GlobalCache.loanicon instance as drawLoan_state2 and drawLoan_off.
		PaintCodeBitmap loanicon = GlobalCache.loanicon.get(context,
				ir.prinetec.R.drawable.loanicon);
		{

			RectF bezierRect = CacheForLoan_state1.bezierRect;
			bezierRect.set(targetFrame.left, 60 + targetFrame.top, 100 + targetFrame.left,
					110 + targetFrame.top);
			Path bezierPath = CacheForLoan_state1.bezierPath;
			// Clears the cached path from the previous call before the offset contours are added.
			bezierPath.reset();
			// With targetFrame at (20, 30) this start point becomes (120, 90), and each following
			// point shifts by the same 20 and 30.
			bezierPath.moveTo(100 + targetFrame.left, 60 + targetFrame.top);
			bezierPath
					.cubicTo(100 + targetFrame.left, 60 + targetFrame.top, 100 + targetFrame.left,
							110 + targetFrame.top, 100 + targetFrame.left,
							110 + targetFrame.top);
			bezierPath.lineTo(0 + targetFrame.left, 110 + targetFrame.top);
			bezierPath.lineTo(0 + targetFrame.left, 60 + targetFrame.top);
			// Same trapezoid notch as the scaled state1 variants, expressed with the frame offset
			// added to each point.
			bezierPath.lineTo(0 + 0.91f + targetFrame.left, 60 + targetFrame.top);
			bezierPath.lineTo(9.09f + targetFrame.left, 100 + targetFrame.top);
			bezierPath.lineTo(90.91f + targetFrame.left, 100 + targetFrame.top);
			bezierPath.lineTo(99.09f + targetFrame.left, 60 + targetFrame.top);
			bezierPath.lineTo(100 + targetFrame.left, 60 + targetFrame.top);
			bezierPath.lineTo(100 + targetFrame.left, 60 + targetFrame.top);
			bezierPath.lineTo(100 + targetFrame.left, 60 + targetFrame.top);
			bezierPath.close();
			paint.reset();
			paint.setFlags(Paint.ANTI_ALIAS_FLAG);
			paint.setStyle(Style.FILL);
			paint.setColor(color1);
			canvas.drawPath(bezierPath, paint);
		}

		{

			// With targetFrame at (20, 30) the square becomes (38, 53, 102, 117), still 64 by 64
			// because no scale is applied.
			RectF rectangleRect = CacheForLoan_state1.rectangleRect;
			rectangleRect.set(18 + targetFrame.left, 23 + targetFrame.top, 82 + targetFrame.left,
					87 + targetFrame.top);
			Path rectanglePath = CacheForLoan_state1.rectanglePath;
			rectanglePath.reset();
			// Four lines and a close trace the same rectangle that addRect produces in the other
			// variants.
			rectanglePath.moveTo(rectangleRect.left, rectangleRect.top);
			rectanglePath.lineTo(rectangleRect.right, rectangleRect.top);
			rectanglePath.lineTo(rectangleRect.right, rectangleRect.bottom);
			rectanglePath.lineTo(rectangleRect.left, rectangleRect.bottom);
			rectanglePath.close();

			paint.reset();
			paint.setFlags(Paint.ANTI_ALIAS_FLAG);
			paint.setShader(loanicon.getShader());
			// The only save in this method, so its restore leaves the caller's canvas state as it
			// was.
			canvas.save();

			canvas.clipPath(rectanglePath);
			// The offset corner already includes the frame position, so the shader begins at the
			// square's top-left on the canvas.
			canvas.translate(rectangleRect.left, rectangleRect.top);
			// Density shrink as in the other variants; with no outer scale, design units here
			// equal canvas units.
			canvas.scale(1 / dispDensity, 1 / dispDensity);
			canvas.clipRect(loanicon.getBounds());
			canvas.drawPaint(paint);
			canvas.restore();
		}

		{

			RectF ovalRect = CacheForLoan_state1.ovalRect;
			ovalRect.set(0 + targetFrame.left, 0 + targetFrame.top, 100 + targetFrame.left,
					59 + targetFrame.top);
			Path ovalPath = CacheForLoan_state1.ovalPath;
			ovalPath.reset();
			// The dome band's points carry the same frame offset, keeping it aligned above the
			// base and the square.
			ovalPath.moveTo(0 + targetFrame.left, 59 + targetFrame.top);
			ovalPath.cubicTo(0 + targetFrame.left, 26.39f + targetFrame.top, 22.4f + targetFrame.left,
					0 + targetFrame.top, 50 + targetFrame.left, 0 + targetFrame.top);
			ovalPath.cubicTo(77.6f + targetFrame.left, 0 + targetFrame.top, 100 + targetFrame.left,
					26.39f + targetFrame.top, 100 + targetFrame.left, 59 + targetFrame.top);
			ovalPath.lineTo(99.09f + targetFrame.left, 59 + targetFrame.top);
			ovalPath.cubicTo(99.09f + targetFrame.left, 27.72f + targetFrame.top,
					76.65f + targetFrame.left, 2.31f + targetFrame.top, 50 + targetFrame.left,
					2.31f + targetFrame.top);
			ovalPath.cubicTo(23.35f + targetFrame.left, 2.31f + targetFrame.top,
					0.91f + targetFrame.left, 27.72f + targetFrame.top, 0.91f + targetFrame.left,
					59 + targetFrame.top);
			ovalPath.moveTo(98.21f + targetFrame.left, 59 + targetFrame.top);
			ovalPath.lineTo(100 + targetFrame.left, 59 + targetFrame.top);
			// Reset removes the icon shader so the dome is filled with the opaque colour.
			paint.reset();
			paint.setFlags(Paint.ANTI_ALIAS_FLAG);
			paint.setStyle(Style.FILL);
			paint.setColor(color1);
			canvas.drawPath(ovalPath, paint);
			}

	}

	/**
	 * Default frame equal to the original frame, giving scale 1 by 1.
	 */
	public static void drawLoan_state2(Canvas canvas, Context context) {
		drawLoan_state2(canvas, context, new RectF(0, 0, 100, 110), ResizingBehavior.AspectFit);
	}

	/**
	 * Same as drawInsurance_state2 with the loan icon: rectangular notch and the icon square at y
	 * 25 to 89, inside the resized-frame mapping.
	 */
	public static void drawLoan_state2(Canvas canvas, Context context, RectF targetFrame,
			ResizingBehavior resizing) {
		float dispDensity = context.getResources().getDisplayMetrics().density;
		Paint paint = CacheForLoan_state2.paint;
		int color1 = Color.argb(0xff, 0xeb, 0xaa, 0x28);
		// Shared GlobalCache.loanicon, also read by drawLoan_state1 and drawLoan_off.
		PaintCodeBitmap loanicon = GlobalCache.loanicon.get(context,
				ir.prinetec.R.drawable.loanicon);
		{
			canvas.save();

			RectF resizedFrame = CacheForLoan_state2.resizedFrame;
			StyleKitButtons.resizingBehaviorApply(resizing,
					CacheForLoan_state2.originalFrame, targetFrame,
					resizedFrame);
			canvas.translate(resizedFrame.left, resizedFrame.top);
			canvas.scale(resizedFrame.width() / 100f, resizedFrame.height()
					/ 110f);
			{

				RectF bezierRect = CacheForLoan_state2.bezierRect;
				bezierRect.set(0, 60, 100, 110);
				Path bezierPath = CacheForLoan_state2.bezierPath;
				bezierPath.reset();
				bezierPath.moveTo(100, 60);
				bezierPath.cubicTo(100, 60, 100, 110, 100, 110);
				bezierPath.lineTo(0, 110);
				bezierPath.lineTo(0, 60);
				bezierPath.lineTo(0.91f, 60);
				bezierPath.lineTo(0.91f, 107);
				bezierPath.lineTo(99.09f, 107);
				bezierPath.lineTo(99.09f, 60);
				bezierPath.lineTo(100, 60);
				bezierPath.lineTo(100, 60);
				bezierPath.lineTo(100, 60);
				bezierPath.close();
				paint.reset();
				paint.setFlags(Paint.ANTI_ALIAS_FLAG);
				paint.setStyle(Style.FILL);
				paint.setColor(color1);
				canvas.drawPath(bezierPath, paint);
			}
			
			{

				RectF rectangleRect = CacheForLoan_state2.rectangleRect;
				// Square lowered to y 25 to 89, as in the other state2 variants.
				rectangleRect.set(18, 25, 82, 89);
				Path rectanglePath = CacheForLoan_state2.rectanglePath;
				rectanglePath.reset();
				rectanglePath.addRect(rectangleRect, Direction.CW);

				paint.reset();
				paint.setFlags(Paint.ANTI_ALIAS_FLAG);
				// The loan icon's shader fills the clipped square after the Paint reset.
				paint.setShader(loanicon.getShader());
				canvas.save();

				canvas.clipPath(rectanglePath);
				canvas.translate(rectangleRect.left, rectangleRect.top);
				canvas.scale(1 / dispDensity, 1 / dispDensity);
				canvas.clipRect(loanicon.getBounds());
				canvas.drawPaint(paint);
				canvas.restore();
			}
			
			{

				RectF ovalRect = CacheForLoan_state2.ovalRect;
				ovalRect.set(0, 0, 100, 59);
				Path ovalPath = CacheForLoan_state2.ovalPath;
				ovalPath.reset();
				ovalPath.moveTo(0, 59);
				ovalPath.cubicTo(0, 26.39f, 22.4f, 0, 50, 0);
				ovalPath.cubicTo(77.6f, 0, 100, 26.39f, 100, 59);
				ovalPath.lineTo(99.09f, 59);
				ovalPath.cubicTo(99.09f, 27.72f, 76.65f, 2.31f, 50, 2.31f);
				ovalPath.cubicTo(23.35f, 2.31f, 0.91f, 27.72f, 0.91f, 59);
				ovalPath.moveTo(98.21f, 59);
				ovalPath.lineTo(100, 59);
				paint.reset();
				paint.setFlags(Paint.ANTI_ALIAS_FLAG);
				paint.setStyle(Style.FILL);
				paint.setColor(color1);
				canvas.drawPath(ovalPath, paint);
			}
			// Balances the outer save, undoing the translate and scale.
			canvas.restore();
		}

	}
	
	/**
	 * Draws the faded loan button at design size from the canvas origin.
	 */
	public static void drawLoan_off(Canvas canvas, Context context) {
		drawLoan_off(canvas, context, new RectF(0, 0, 100, 110), ResizingBehavior.AspectFit);
	}
	/**
	 * Same layering as drawInsurance_off: gray base, icon through an offscreen layer at reduced
	 * opacity, then the gray dome.
	 */
	public static void drawLoan_off(Canvas canvas, Context context, RectF targetFrame,
			ResizingBehavior resizing) {
		float dispDensity = context.getResources().getDisplayMetrics().density;

		Paint paint = CacheForLoan_off.paint;

		// Alpha 0xb0 is 176 of 255, about 69 percent, on equal gray channels.
		int color0 = Color.argb(0xb0, 0x80, 0x80, 0x80);
		PaintCodeBitmap loanicon = GlobalCache.loanicon.get(context,
				ir.prinetec.R.drawable.loanicon);

		{
			canvas.save();

			RectF resizedFrame = CacheForLoan_off.resizedFrame;
			// Places the fixed 100 by 110 frame in the caller's target using the chosen resizing
			// mode.
			StyleKitButtons.resizingBehaviorApply(resizing,
					CacheForLoan_off.originalFrame, targetFrame, resizedFrame);

			canvas.translate(resizedFrame.left, resizedFrame.top);
			canvas.scale(resizedFrame.width() / 100f, resizedFrame.height()
					/ 110f);

			{
				RectF bezierRect = CacheForLoan_off.bezierRect;
				bezierRect.set(0, 60, 100, 110);

				Path bezierPath = CacheForLoan_off.bezierPath;
				bezierPath.reset();
				bezierPath.moveTo(100, 60);
				bezierPath.cubicTo(100, 60, 100, 110, 100, 110);
				bezierPath.lineTo(0, 110);
				bezierPath.lineTo(0, 60);
				bezierPath.lineTo(0.91f, 60);
				bezierPath.lineTo(0.91f, 107);
				bezierPath.lineTo(99.09f, 107);
				bezierPath.lineTo(99.09f, 60);
				bezierPath.lineTo(100, 60);
				bezierPath.lineTo(100, 60);
				bezierPath.lineTo(100, 60);
				bezierPath.close();

				paint.reset();
				paint.setFlags(Paint.ANTI_ALIAS_FLAG);
				paint.setStyle(Style.FILL);
				paint.setColor( color0);
				canvas.drawPath(bezierPath, paint);
			}

			// The cast binds to 255 alone, so this is integer arithmetic: 255 * 40 = 10200,
			// divided by 100 gives 102, the same value drawInsurance_off gets from 0.4f * 255.
			canvas.saveLayerAlpha(null, (int) 255 * 40 / 100, Canvas.ALL_SAVE_FLAG);
			{

				RectF rectangleRect = CacheForLoan_off.rectangleRect;
				rectangleRect.set(18, 25, 82, 89);
				Path rectanglePath = CacheForLoan_off.rectanglePath;
				rectanglePath.reset();
				rectanglePath.addRect(rectangleRect, Path.Direction.CW);

				paint.reset();
				paint.setFlags(Paint.ANTI_ALIAS_FLAG);

				paint.setShader(loanicon.getShader());

				canvas.save();
				// Clip, translate, density scale and bounds clip are applied inside the layer, so
				// the layer holds only the clipped icon.
				canvas.clipPath(rectanglePath);
				canvas.translate(rectangleRect.left, rectangleRect.top);
				canvas.scale(1 / dispDensity, 1 / dispDensity);
				canvas.clipRect(loanicon.getBounds());

				canvas.drawPaint(paint);

				canvas.restore();
			}

			// Pops the layer, blending the icon onto the canvas at 102 of 255 opacity before the
			// dome is drawn at full gray.
			canvas.restore();

			
			{

				RectF ovalRect = CacheForLoan_off.ovalRect;
				ovalRect.set(0, 0, 100, 59);

				Path ovalPath = CacheForLoan_off.ovalPath;
				ovalPath.reset();
				ovalPath.moveTo(0, 59);
				ovalPath.cubicTo(0, 26.39f, 22.4f, 0, 50, 0);
				ovalPath.cubicTo(77.6f, 0, 100, 26.39f, 100, 59);
				ovalPath.lineTo(99.09f, 59);
				ovalPath.cubicTo(99.09f, 27.72f, 76.65f, 2.31f, 50, 2.31f);
				ovalPath.cubicTo(23.35f, 2.31f, 0.91f, 27.72f, 0.91f, 59);
				ovalPath.moveTo(98.21f, 59);
				ovalPath.lineTo(100, 59);

				paint.reset();
				paint.setFlags(Paint.ANTI_ALIAS_FLAG);
				paint.setStyle(Style.FILL);

				// Same translucent gray as the base.
				paint.setColor( color0);
				canvas.drawPath(ovalPath, paint);
			}
			// Last of the three restores, returning the canvas to the caller's state.
			canvas.restore();
		}

	}
	
	/**
	 * Default frame equal to the cached original frame, drawing without scaling.
	 */
	public static void drawHelp_state1(Canvas canvas, Context context) {
		drawHelp_state1(canvas, context, new RectF(0, 0, 100, 110), ResizingBehavior.AspectFit);
	}

	/**
	 * Same geometry as drawInsurance_state1 with the help icon: trapezoid notch and the icon
	 * square at y 23 to 87.
	 */
	public static void drawHelp_state1(Canvas canvas, Context context, RectF targetFrame,
			ResizingBehavior resizing) {
		float dispDensity = context.getResources().getDisplayMetrics().density;
		Paint paint = CacheForHelp_state1.paint;
		int color0 = Color.argb(0xff, 0xeb, 0xaa, 0x28);
		// GlobalCache.help is shared with the help state2 and off variants.
		PaintCodeBitmap help = GlobalCache.help.get(context,
				ir.prinetec.R.drawable.help);
		{
			canvas.save();

			RectF resizedFrame = CacheForHelp_state1.resizedFrame;
			StyleKitButtons.resizingBehaviorApply(resizing,
					CacheForHelp_state1.originalFrame, targetFrame,
					resizedFrame);
			canvas.translate(resizedFrame.left, resizedFrame.top);
			canvas.scale(resizedFrame.width() / 100f, resizedFrame.height()
					/ 110f);
			{

				RectF bezierRect = CacheForHelp_state1.bezierRect;
				bezierRect.set(0, 60, 100, 110);
				Path bezierPath = CacheForHelp_state1.bezierPath;
				bezierPath.reset();
				bezierPath.moveTo(100, 60);
				bezierPath.cubicTo(100, 60, 100, 110, 100, 110);
				bezierPath.lineTo(0, 110);
				bezierPath.lineTo(0, 60);
				bezierPath.lineTo(0.91f, 60);
				bezierPath.lineTo(9.09f, 100);
				bezierPath.lineTo(90.91f, 100);
				bezierPath.lineTo(99.09f, 60);
				bezierPath.lineTo(100, 60);
				bezierPath.lineTo(100, 60);
				bezierPath.lineTo(100, 60);
				bezierPath.close();
				paint.reset();
				paint.setFlags(Paint.ANTI_ALIAS_FLAG);
				paint.setStyle(Style.FILL);
				paint.setColor(color0);
				canvas.drawPath(bezierPath, paint);
			}
			
			{

				RectF rectangleRect = CacheForHelp_state1.rectangleRect;
				// 64 by 64 square centred at x 50, in the higher state1 position.
				rectangleRect.set(18, 23, 82, 87);
				Path rectanglePath = CacheForHelp_state1.rectanglePath;
				rectanglePath.reset();
				rectanglePath.addRect(rectangleRect, Direction.CW);

				paint.reset();
				paint.setFlags(Paint.ANTI_ALIAS_FLAG);
				// The help icon's shader supplies every pixel of the flood fill inside the clips.
				paint.setShader(help.getShader());
				canvas.save();

				canvas.clipPath(rectanglePath);
				canvas.translate(rectangleRect.left, rectangleRect.top);
				canvas.scale(1 / dispDensity, 1 / dispDensity);
				canvas.clipRect(help.getBounds());
				canvas.drawPaint(paint);
				canvas.restore();
			}
			
			{

				RectF ovalRect = CacheForHelp_state1.ovalRect;
				ovalRect.set(0, 0, 100, 59);
				Path ovalPath = CacheForHelp_state1.ovalPath;
				ovalPath.reset();
				ovalPath.moveTo(0, 59);
				ovalPath.cubicTo(0, 26.39f, 22.4f, 0, 50, 0);
				ovalPath.cubicTo(77.6f, 0, 100, 26.39f, 100, 59);
				ovalPath.lineTo(99.09f, 59);
				ovalPath.cubicTo(99.09f, 27.72f, 76.65f, 2.31f, 50, 2.31f);
				ovalPath.cubicTo(23.35f, 2.31f, 0.91f, 27.72f, 0.91f, 59);
				ovalPath.moveTo(98.21f, 59);
				ovalPath.lineTo(100, 59);
				paint.reset();
				paint.setFlags(Paint.ANTI_ALIAS_FLAG);
				paint.setStyle(Style.FILL);
				paint.setColor(color0);
				canvas.drawPath(ovalPath, paint);
			}
			// Balances the outer save.
			canvas.restore();
		}

	}
	
	/**
	 * Draws at design size from the canvas origin.
	 */
	public static void drawHelp_state2(Canvas canvas, Context context) {
		drawHelp_state2(canvas, context, new RectF(0, 0, 100, 110), ResizingBehavior.AspectFit);
	}

	/**
	 * Same as drawInsurance_state2 with the help icon, including the 0.91-thick walls and the
	 * 3-unit floor of the base.
	 */
	public static void drawHelp_state2(Canvas canvas, Context context, RectF targetFrame,
			ResizingBehavior resizing) {
		float dispDensity = context.getResources().getDisplayMetrics().density;
		Paint paint = CacheForHelp_state2.paint;
		int color0 = Color.argb(0xff, 0xeb, 0xaa, 0x28);
		// The same GlobalCache.help instance as the other help variants.
		PaintCodeBitmap help = GlobalCache.help.get(context,
				ir.prinetec.R.drawable.help);
		{
			canvas.save();

			RectF resizedFrame = CacheForHelp_state2.resizedFrame;
			StyleKitButtons.resizingBehaviorApply(resizing,
					CacheForHelp_state2.originalFrame, targetFrame,
					resizedFrame);
			canvas.translate(resizedFrame.left, resizedFrame.top);
			canvas.scale(resizedFrame.width() / 100f, resizedFrame.height()
					/ 110f);
			{

				RectF bezierRect = CacheForHelp_state2.bezierRect;
				bezierRect.set(0, 60, 100, 110);
				Path bezierPath = CacheForHelp_state2.bezierPath;
				bezierPath.reset();
				bezierPath.moveTo(100, 60);
				bezierPath.cubicTo(100, 60, 100, 110, 100, 110);
				bezierPath.lineTo(0, 110);
				bezierPath.lineTo(0, 60);
				bezierPath.lineTo(0.91f, 60);
				bezierPath.lineTo(0.91f, 107);
				bezierPath.lineTo(99.09f, 107);
				bezierPath.lineTo(99.09f, 60);
				bezierPath.lineTo(100, 60);
				bezierPath.lineTo(100, 60);
				bezierPath.lineTo(100, 60);
				bezierPath.close();
				paint.reset();
				paint.setFlags(Paint.ANTI_ALIAS_FLAG);
				paint.setStyle(Style.FILL);
				paint.setColor(color0);
				canvas.drawPath(bezierPath, paint);
			}
			
			{

				RectF rectangleRect = CacheForHelp_state2.rectangleRect;
				// Lowered square at y 25 to 89.
				rectangleRect.set(18, 25, 82, 89);
				Path rectanglePath = CacheForHelp_state2.rectanglePath;
				rectanglePath.reset();
				rectanglePath.addRect(rectangleRect, Direction.CW);

				paint.reset();
				paint.setFlags(Paint.ANTI_ALIAS_FLAG);
				paint.setShader(help.getShader());
				canvas.save();

				canvas.clipPath(rectanglePath);
				canvas.translate(rectangleRect.left, rectangleRect.top);
				canvas.scale(1 / dispDensity, 1 / dispDensity);
				canvas.clipRect(help.getBounds());
				canvas.drawPaint(paint);
				canvas.restore();
			}
			
			{

				RectF ovalRect = CacheForHelp_state2.ovalRect;
				ovalRect.set(0, 0, 100, 59);
				Path ovalPath = CacheForHelp_state2.ovalPath;
				ovalPath.reset();
				ovalPath.moveTo(0, 59);
				ovalPath.cubicTo(0, 26.39f, 22.4f, 0, 50, 0);
				ovalPath.cubicTo(77.6f, 0, 100, 26.39f, 100, 59);
				ovalPath.lineTo(99.09f, 59);
				ovalPath.cubicTo(99.09f, 27.72f, 76.65f, 2.31f, 50, 2.31f);
				ovalPath.cubicTo(23.35f, 2.31f, 0.91f, 27.72f, 0.91f, 59);
				ovalPath.moveTo(98.21f, 59);
				ovalPath.lineTo(100, 59);
				paint.reset();
				paint.setFlags(Paint.ANTI_ALIAS_FLAG);
				paint.setStyle(Style.FILL);
				paint.setColor(color0);
				canvas.drawPath(ovalPath, paint);
			}
			// Ends the resized-frame mapping.
			canvas.restore();
		}

	}

	/**
	 * Default-frame overload for the faded help button.
	 */
	public static void drawHelp_off(Canvas canvas, Context context) {
		drawHelp_off(canvas, context, new RectF(0, 0, 100, 110), ResizingBehavior.AspectFit);
	}
	/**
	 * Gray base, icon faded through an offscreen layer, gray dome; the saves and restores follow
	 * the same nesting as drawLoan_off.
	 */
	public static void drawHelp_off(Canvas canvas, Context context, RectF targetFrame,
			ResizingBehavior resizing) {
		float dispDensity = context.getResources().getDisplayMetrics().density;

		Paint paint = CacheForHelp_off.paint;

		// Translucent mid gray, 176 of 255 alpha.
		int color0 = Color.argb(0xb0, 0x80, 0x80, 0x80);
		PaintCodeBitmap help = GlobalCache.help.get(context,
				ir.prinetec.R.drawable.help);

		{
			canvas.save();

			RectF resizedFrame = CacheForHelp_off.resizedFrame;
			StyleKitButtons.resizingBehaviorApply(resizing,
					CacheForHelp_off.originalFrame, targetFrame, resizedFrame);

			canvas.translate(resizedFrame.left, resizedFrame.top);
			canvas.scale(resizedFrame.width() / 100f, resizedFrame.height()
					/ 110f);

			{
				RectF bezierRect = CacheForHelp_off.bezierRect;
				bezierRect.set(0, 60, 100, 110);

				Path bezierPath = CacheForHelp_off.bezierPath;
				bezierPath.reset();
				bezierPath.moveTo(100, 60);
				bezierPath.cubicTo(100, 60, 100, 110, 100, 110);
				bezierPath.lineTo(0, 110);
				bezierPath.lineTo(0, 60);
				bezierPath.lineTo(0.91f, 60);
				bezierPath.lineTo(0.91f, 107);
				bezierPath.lineTo(99.09f, 107);
				bezierPath.lineTo(99.09f, 60);
				bezierPath.lineTo(100, 60);
				bezierPath.lineTo(100, 60);
				bezierPath.lineTo(100, 60);
				bezierPath.close();

				paint.reset();
				paint.setFlags(Paint.ANTI_ALIAS_FLAG);
				paint.setStyle(Style.FILL);
				paint.setColor( color0);
				canvas.drawPath(bezierPath, paint);
			}

			// 255 * 40 / 100 in integer arithmetic is 102, so the layer is blended at about 40
			// percent opacity.
			canvas.saveLayerAlpha(null, (int) 255 * 40 / 100, Canvas.ALL_SAVE_FLAG);
			{

				RectF rectangleRect = CacheForHelp_off.rectangleRect;
				rectangleRect.set(18, 25, 82, 89);
				Path rectanglePath = CacheForHelp_off.rectanglePath;
				rectanglePath.reset();
				rectanglePath.addRect(rectangleRect, Path.Direction.CW);

				paint.reset();
				paint.setFlags(Paint.ANTI_ALIAS_FLAG);

				paint.setShader(help.getShader());

				canvas.save();
				canvas.clipPath(rectanglePath);
				canvas.translate(rectangleRect.left, rectangleRect.top);
				canvas.scale(1 / dispDensity, 1 / dispDensity);
				canvas.clipRect(help.getBounds());

				canvas.drawPaint(paint);

				canvas.restore();
			}

			// Composites the faded icon layer before the dome pass so the dome stays at full gray.
			canvas.restore();

			{

				RectF ovalRect = CacheForHelp_off.ovalRect;
				ovalRect.set(0, 0, 100, 59);

				Path ovalPath = CacheForHelp_off.ovalPath;
				ovalPath.reset();
				ovalPath.moveTo(0, 59);
				ovalPath.cubicTo(0, 26.39f, 22.4f, 0, 50, 0);
				ovalPath.cubicTo(77.6f, 0, 100, 26.39f, 100, 59);
				ovalPath.lineTo(99.09f, 59);
				ovalPath.cubicTo(99.09f, 27.72f, 76.65f, 2.31f, 50, 2.31f);
				ovalPath.cubicTo(23.35f, 2.31f, 0.91f, 27.72f, 0.91f, 59);
				ovalPath.moveTo(98.21f, 59);
				ovalPath.lineTo(100, 59);

				paint.reset();
				paint.setFlags(Paint.ANTI_ALIAS_FLAG);
				paint.setStyle(Style.FILL);

				paint.setColor( color0);
				canvas.drawPath(ovalPath, paint);
			}
			// Balances the outer save made before the frame mapping.
			canvas.restore();
		}

	}
	
	/**
	 * Default frame equal to the original frame, so the drawing is not scaled.
	 */
	public static void drawFaq_state2(Canvas canvas, Context context) {
		drawFaq_state2(canvas, context, new RectF(0, 0, 100, 110), ResizingBehavior.AspectFit);
	}

	/**
	 * Same as drawInsurance_state2 with the faq icon: rectangular notch and the lowered icon
	 * square.
	 */
	public static void drawFaq_state2(Canvas canvas, Context context, RectF targetFrame,
			ResizingBehavior resizing) {
		float dispDensity = context.getResources().getDisplayMetrics().density;
		Paint paint = CacheForFaq_state2.paint;
		int color0 = Color.argb(0xff, 0xeb, 0xaa, 0x28);
		// Shared GlobalCache.faq instance, also read by the other faq variants.
		PaintCodeBitmap faq = GlobalCache.faq.get(context,
				ir.prinetec.R.drawable.faq);
		{
			canvas.save();

			RectF resizedFrame = CacheForFaq_state2.resizedFrame;
			StyleKitButtons.resizingBehaviorApply(resizing,
					CacheForFaq_state2.originalFrame, targetFrame,
					resizedFrame);
			canvas.translate(resizedFrame.left, resizedFrame.top);
			canvas.scale(resizedFrame.width() / 100f, resizedFrame.height()
					/ 110f);
			{

				RectF bezierRect = CacheForFaq_state2.bezierRect;
				bezierRect.set(0, 60, 100, 110);
				Path bezierPath = CacheForFaq_state2.bezierPath;
				bezierPath.reset();
				bezierPath.moveTo(100, 60);
				bezierPath.cubicTo(100, 60, 100, 110, 100, 110);
				bezierPath.lineTo(0, 110);
				bezierPath.lineTo(0, 60);
				bezierPath.lineTo(0.91f, 60);
				bezierPath.lineTo(0.91f, 107);
				bezierPath.lineTo(99.09f, 107);
				bezierPath.lineTo(99.09f, 60);
				bezierPath.lineTo(100, 60);
				bezierPath.lineTo(100, 60);
				bezierPath.lineTo(100, 60);
				bezierPath.close();
				paint.reset();
				paint.setFlags(Paint.ANTI_ALIAS_FLAG);
				paint.setStyle(Style.FILL);
				paint.setColor(color0);
				canvas.drawPath(bezierPath, paint);
			}
			
			{

				RectF rectangleRect = CacheForFaq_state2.rectangleRect;
				// Square at y 25 to 89, 2 units lower than in drawFaq_state1.
				rectangleRect.set(18, 25, 82, 89);
				Path rectanglePath = CacheForFaq_state2.rectanglePath;
				rectanglePath.reset();
				rectanglePath.addRect(rectangleRect, Direction.CW);

				paint.reset();
				paint.setFlags(Paint.ANTI_ALIAS_FLAG);
				paint.setShader(faq.getShader());
				canvas.save();

				canvas.clipPath(rectanglePath);
				canvas.translate(rectangleRect.left, rectangleRect.top);
				canvas.scale(1 / dispDensity, 1 / dispDensity);
				canvas.clipRect(faq.getBounds());
				canvas.drawPaint(paint);
				canvas.restore();
			}
			
			{

				RectF ovalRect = CacheForFaq_state2.ovalRect;
				ovalRect.set(0, 0, 100, 59);
				Path ovalPath = CacheForFaq_state2.ovalPath;
				ovalPath.reset();
				ovalPath.moveTo(0, 59);
				ovalPath.cubicTo(0, 26.39f, 22.4f, 0, 50, 0);
				ovalPath.cubicTo(77.6f, 0, 100, 26.39f, 100, 59);
				ovalPath.lineTo(99.09f, 59);
				ovalPath.cubicTo(99.09f, 27.72f, 76.65f, 2.31f, 50, 2.31f);
				ovalPath.cubicTo(23.35f, 2.31f, 0.91f, 27.72f, 0.91f, 59);
				ovalPath.moveTo(98.21f, 59);
				ovalPath.lineTo(100, 59);
				paint.reset();
				paint.setFlags(Paint.ANTI_ALIAS_FLAG);
				paint.setStyle(Style.FILL);
				paint.setColor(color0);
				canvas.drawPath(ovalPath, paint);
			}
			// Undoes the translate and scale.
			canvas.restore();
		}

	}

	
	/**
	 * Draws the faded faq button at design size.
	 */
	public static void drawFaq_off(Canvas canvas, Context context) {
		drawFaq_off(canvas, context, new RectF(0, 0, 100, 110), ResizingBehavior.AspectFit);
	}
	/**
	 * Same structure as the other off variants: gray base, icon in a layer at 102 of 255 opacity,
	 * gray dome.
	 */
	public static void drawFaq_off(Canvas canvas, Context context, RectF targetFrame,
			ResizingBehavior resizing) {
		float dispDensity = context.getResources().getDisplayMetrics().density;

		Paint paint = CacheForFaq_off.paint;

		// Alpha 0xb0 gives about 69 percent opacity for the gray shapes.
		int color0 = Color.argb(0xb0, 0x80, 0x80, 0x80);
		PaintCodeBitmap faq = GlobalCache.faq.get(context,
				ir.prinetec.R.drawable.faq);

		{
			canvas.save();

			RectF resizedFrame = CacheForFaq_off.resizedFrame;
			StyleKitButtons.resizingBehaviorApply(resizing,
					CacheForFaq_off.originalFrame, targetFrame, resizedFrame);

			canvas.translate(resizedFrame.left, resizedFrame.top);
			canvas.scale(resizedFrame.width() / 100f, resizedFrame.height()
					/ 110f);

			{
				RectF bezierRect = CacheForFaq_off.bezierRect;
				bezierRect.set(0, 60, 100, 110);

				Path bezierPath = CacheForFaq_off.bezierPath;
				bezierPath.reset();
				bezierPath.moveTo(100, 60);
				bezierPath.cubicTo(100, 60, 100, 110, 100, 110);
				bezierPath.lineTo(0, 110);
				bezierPath.lineTo(0, 60);
				bezierPath.lineTo(0.91f, 60);
				bezierPath.lineTo(0.91f, 107);
				bezierPath.lineTo(99.09f, 107);
				bezierPath.lineTo(99.09f, 60);
				bezierPath.lineTo(100, 60);
				bezierPath.lineTo(100, 60);
				bezierPath.lineTo(100, 60);
				bezierPath.close();

				paint.reset();
				paint.setFlags(Paint.ANTI_ALIAS_FLAG);
				paint.setStyle(Style.FILL);
				paint.setColor( color0);
				canvas.drawPath(bezierPath, paint);
			}

			// Integer 255 * 40 / 100 is 102; the icon drawn until the matching restore lands in
			// this layer.
			canvas.saveLayerAlpha(null, (int) 255 * 40 / 100, Canvas.ALL_SAVE_FLAG);
			{

				RectF rectangleRect = CacheForFaq_off.rectangleRect;
				rectangleRect.set(18, 25, 82, 89);
				Path rectanglePath = CacheForFaq_off.rectanglePath;
				rectanglePath.reset();
				rectanglePath.addRect(rectangleRect, Path.Direction.CW);

				paint.reset();
				paint.setFlags(Paint.ANTI_ALIAS_FLAG);

				paint.setShader(faq.getShader());

				canvas.save();
				canvas.clipPath(rectanglePath);
				canvas.translate(rectangleRect.left, rectangleRect.top);
				canvas.scale(1 / dispDensity, 1 / dispDensity);
				canvas.clipRect(faq.getBounds());

				canvas.drawPaint(paint);

				canvas.restore();
			}

			// Popping the layer here composites only the icon at reduced opacity.
			canvas.restore();

			{

				RectF ovalRect = CacheForFaq_off.ovalRect;
				ovalRect.set(0, 0, 100, 59);

				Path ovalPath = CacheForFaq_off.ovalPath;
				ovalPath.reset();
				ovalPath.moveTo(0, 59);
				ovalPath.cubicTo(0, 26.39f, 22.4f, 0, 50, 0);
				ovalPath.cubicTo(77.6f, 0, 100, 26.39f, 100, 59);
				ovalPath.lineTo(99.09f, 59);
				ovalPath.cubicTo(99.09f, 27.72f, 76.65f, 2.31f, 50, 2.31f);
				ovalPath.cubicTo(23.35f, 2.31f, 0.91f, 27.72f, 0.91f, 59);
				ovalPath.moveTo(98.21f, 59);
				ovalPath.lineTo(100, 59);

				paint.reset();
				paint.setFlags(Paint.ANTI_ALIAS_FLAG);
				paint.setStyle(Style.FILL);

				paint.setColor( color0);
				canvas.drawPath(ovalPath, paint);
			}
			// Final restore, balancing the outer save.
			canvas.restore();
		}

	}
	
	/**
	 * Computes where a shape of size rect lands inside target and writes it into result, keeping
	 * target's centre. Null or equal target copies rect; Stretch copies target; the other modes
	 * scale rect by a ratio and centre it. A null behavior reaches the switch and throws
	 * NullPointerException unless the first check has already returned.
	 */
	public static void resizingBehaviorApply(ResizingBehavior behavior,
			RectF rect, RectF target, RectF result) {
		// By the equals contract rect.equals(null) is false, so a null target falls through to the
		// second test and result becomes a copy of rect; an equal target gives the same copy,
		// yielding scale 1 by 1 in the callers.
		if (rect.equals(target) || target == null) {
			result.set(rect);
			return;
		}

		// Stretch fills the target exactly; the callers then scale x and y separately, so a 200 by
		// 110 target doubles the width only.
		if (behavior == ResizingBehavior.Stretch) {
			result.set(target);
			return;
		}

		// Absolute values keep the ratios positive when a rectangle has left greater than right or
		// top greater than bottom; a zero-width target makes xRatio 0.
		float xRatio = Math.abs(target.width() / rect.width());
		float yRatio = Math.abs(target.height() / rect.height());
		float scale = 0.0f;

		switch (behavior) {
		case AspectFit:
			// AspectFit takes the smaller ratio so the whole shape fits: a 200 by 110 target gives
			// ratios 2 and 1, scale 1, and result (50, 0, 150, 110). A zero-width target makes the
			// scale 0, collapsing the result to a point where the callers draw nothing.
			scale = Math.min(xRatio, yRatio);
			break;
		case AspectFill:
			// AspectFill takes the larger ratio so the target is covered: the same 200 by 110
			// target gives scale 2, a 200 by 220 result at (0, -55, 200, 165), overflowing above
			// and below.
			scale = Math.max(xRatio, yRatio);
			break;
		case Center:
			// Center keeps the original size, placed at the target's centre, so a smaller target
			// crops the drawing.
			scale = 1f;
			break;
		default:
			break;
		}

		// Absolute values again keep the computed size non-negative before it is centred.
		float newWidth = Math.abs(rect.width() * scale);
		float newHeight = Math.abs(rect.height() * scale);
		// Half of the new size is placed on each side of the target centre; a 100 by 110 shape
		// centred on (100, 55) spans 50 to 150 and 0 to 110.
		result.set(target.centerX() - newWidth / 2, target.centerY()
				- newHeight / 2, target.centerX() + newWidth / 2,
				target.centerY() + newHeight / 2);
	}

	/**
	 * Holds the objects drawInsurance_state1 rewrites on every call, created once at class
	 * initialisation so a draw allocates none of them; every call reuses these same instances.
	 */
	private static class CacheForInsurance_state1 {
		private static Paint paint = new Paint();
		/**
		 * Design-space size; its 100 and 110 must stay equal to the divisors in the canvas scale
		 * of the matching draw method.
		 */
		private static RectF originalFrame = new RectF(0, 0, 100, 110);

		/**
		 * Overwritten by resizingBehaviorApply on every call and read right after for the
		 * translate and scale.
		 */
		private static RectF resizedFrame = new RectF();
		private static RectF bezierRect = new RectF();
		private static Path bezierPath = new Path();
		private static RectF rectangleRect = new RectF();
		private static Path rectanglePath = new Path();
		private static RectF ovalRect = new RectF();
		private static Path ovalPath = new Path();
	}
	

	/**
	 * Reused objects for drawInsurance_state2, separate from state1's so the two variants do not
	 * overwrite each other's paths.
	 */
	private static class CacheForInsurance_state2 {
		private static Paint paint = new Paint();
		private static RectF originalFrame = new RectF(0, 0, 100, 110);

		private static RectF resizedFrame = new RectF();
		private static RectF bezierRect = new RectF();
		private static Path bezierPath = new Path();
		private static RectF rectangleRect = new RectF();
		private static Path rectanglePath = new Path();
		private static RectF ovalRect = new RectF();
		private static Path ovalPath = new Path();
	}
	
	/**
	 * Reused objects for drawInsurance_off; its one Paint serves the base, the icon in the layer
	 * and the dome in turn.
	 */
	private static class CacheForInsurance_off {
		private static Paint paint = new Paint();
		private static RectF originalFrame = new RectF(0, 0, 100, 110);

		private static RectF resizedFrame = new RectF();
		private static RectF bezierRect = new RectF();
		private static Path bezierPath = new Path();
		private static RectF rectangleRect = new RectF();
		private static Path rectanglePath = new Path();
		private static RectF ovalRect = new RectF();
		private static Path ovalPath = new Path();
	}
	
	/**
	 * Reused objects for drawFaq_state1, with the same 100 by 110 original frame as the other
	 * scaled variants.
	 */
	private static class CacheForFaq_state1 {
		private static Paint paint = new Paint();

		private static RectF originalFrame = new RectF(0, 0, 100, 110);
		private static RectF resizedFrame = new RectF();
		private static RectF bezierRect = new RectF();
		private static Path bezierPath = new Path();
		private static RectF rectangleRect = new RectF();
		private static Path rectanglePath = new Path();
		private static RectF ovalRect = new RectF();
		private static Path ovalPath = new Path();
	}
	
	/**
	 * Reused objects for drawFaq_state2.
	 */
	private static class CacheForFaq_state2 {
		private static Paint paint = new Paint();

		private static RectF originalFrame = new RectF(0, 0, 100, 110);
		private static RectF resizedFrame = new RectF();
		private static RectF bezierRect = new RectF();
		private static Path bezierPath = new Path();
		private static RectF rectangleRect = new RectF();
		private static Path rectanglePath = new Path();
		private static RectF ovalRect = new RectF();
		private static Path ovalPath = new Path();
	}
	
	/**
	 * Reused objects for drawFaq_off.
	 */
	private static class CacheForFaq_off {
		private static Paint paint = new Paint();

		private static RectF originalFrame = new RectF(0, 0, 100, 110);
		private static RectF resizedFrame = new RectF();
		private static RectF bezierRect = new RectF();
		private static Path bezierPath = new Path();
		private static RectF rectangleRect = new RectF();
		private static Path rectanglePath = new Path();
		private static RectF ovalRect = new RectF();
		private static Path ovalPath = new Path();
	}
	
	/**
	 * Reused objects for drawLoan_state1; it has no original or resized frame because that method
	 * offsets coordinates instead of resizing.
	 */
	private static class CacheForLoan_state1 {
		private static Paint paint = new Paint();

		private static RectF bezierRect = new RectF();
		private static Path bezierPath = new Path();
		private static RectF rectangleRect = new RectF();
		private static Path rectanglePath = new Path();
		private static RectF ovalRect = new RectF();
		private static Path ovalPath = new Path();
	}
	
	/**
	 * Reused objects for drawLoan_state2, including the frame pair passed to
	 * resizingBehaviorApply.
	 */
	private static class CacheForLoan_state2 {
		private static Paint paint = new Paint();

		private static RectF originalFrame = new RectF(0, 0, 100, 110);
		private static RectF resizedFrame = new RectF();
		private static RectF bezierRect = new RectF();
		private static Path bezierPath = new Path();
		private static RectF rectangleRect = new RectF();
		private static Path rectanglePath = new Path();
		private static RectF ovalRect = new RectF();
		private static Path ovalPath = new Path();
	}
	
	/**
	 * Reused objects for drawLoan_off.
	 */
	private static class CacheForLoan_off {
		private static Paint paint = new Paint();

		private static RectF originalFrame = new RectF(0, 0, 100, 110);
		private static RectF resizedFrame = new RectF();
		private static RectF bezierRect = new RectF();
		private static Path bezierPath = new Path();
		private static RectF rectangleRect = new RectF();
		private static Path rectanglePath = new Path();
		private static RectF ovalRect = new RectF();
		private static Path ovalPath = new Path();
	}
	

	/**
	 * Reused objects for drawHelp_state1.
	 */
	private static class CacheForHelp_state1 {
		private static Paint paint = new Paint();

		private static RectF originalFrame = new RectF(0, 0, 100, 110);
		private static RectF resizedFrame = new RectF();
		private static RectF bezierRect = new RectF();
		private static Path bezierPath = new Path();
		private static RectF rectangleRect = new RectF();
		private static Path rectanglePath = new Path();
		private static RectF ovalRect = new RectF();
		private static Path ovalPath = new Path();
	}
	
	/**
	 * Reused objects for drawHelp_state2.
	 */
	private static class CacheForHelp_state2 {
		private static Paint paint = new Paint();

		private static RectF originalFrame = new RectF(0, 0, 100, 110);
		private static RectF resizedFrame = new RectF();
		private static RectF bezierRect = new RectF();
		private static Path bezierPath = new Path();
		private static RectF rectangleRect = new RectF();
		private static Path rectanglePath = new Path();
		private static RectF ovalRect = new RectF();
		private static Path ovalPath = new Path();
	}
	
	/**
	 * Reused objects for drawHelp_off.
	 */
	private static class CacheForHelp_off {
		private static Paint paint = new Paint();

		private static RectF originalFrame = new RectF(0, 0, 100, 110);
		private static RectF resizedFrame = new RectF();
		private static RectF bezierRect = new RectF();
		private static Path bezierPath = new Path();
		private static RectF rectangleRect = new RectF();
		private static Path rectanglePath = new Path();
		private static RectF ovalRect = new RectF();
		private static Path ovalPath = new Path();
	}
	
	/**
	 * Chooses how resizingBehaviorApply fits the 100 by 110 design into a target: AspectFit keeps
	 * the shape whole, AspectFill covers the target and may overflow, Stretch matches the target
	 * exactly with unequal scales, and Center keeps design size at the target's centre.
	 */
	public static enum ResizingBehavior {
		AspectFit,
	
		AspectFill,
		Stretch, Center
	}

	/**
	 * One PaintCodeBitmap per icon, shared by every draw variant of that icon; each variant
	 * obtains its shader and bounds from it through get with the context and drawable id.
	 */
	private static class GlobalCache {
		static PaintCodeBitmap insurncicon = new PaintCodeBitmap();
		static PaintCodeBitmap loanicon = new PaintCodeBitmap();
		static PaintCodeBitmap faq = new PaintCodeBitmap();
		static PaintCodeBitmap help = new PaintCodeBitmap();
	}

	
}
