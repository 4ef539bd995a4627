/*
 * Renders each StyleKitButtons face into a bitmap and samples two pixels, the base strip and the
 * icon centre. Active states must draw the shared frame colour with the face's own icon colour,
 * and the off state a translucent variant of both.
 */
package ir.prinetec.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics mode makes Robolectric rasterize real pixels, so getPixel reflects what was
 * drawn.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StyleKitButtonsTest {
    private static final int FRAME = 0xffebaa28;
    private static final int FRAME_OFF = 0xb0808080;
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Lets each assertion pass the draw call of one face as a lambda.
     */
    private interface Face {
        void draw(Canvas canvas);
    }

    /** Draws the face on a 100×110 bitmap; returns the base strip's colour and the icon's centre. */
    private int[] draw(Face face) {
        Bitmap bitmap = Bitmap.createBitmap(100, 110, Bitmap.Config.ARGB_8888);
        face.draw(new Canvas(bitmap));
        return new int[]{bitmap.getPixel(50, 108), bitmap.getPixel(50, 56)};
    }

    /** Compares channel by channel, allowing for the rounding of translucent pixels. */
    private static void assertColor(int expected, int actual) {
        // Shifts 0, 8, 16 and 24 pick the blue, green, red and alpha bytes, each allowed to differ
        // by 2: an expected alpha of 0x66 passes with 0x67 or 0x64 but fails with 0x63.
        for (int shift = 0; shift < 32; shift += 8) {
            assertEquals(Integer.toHexString(actual), (expected >>> shift) & 0xff, (actual >>> shift) & 0xff, 2);
        }
    }

    private void assertFace(int frame, int icon, Face face) {
        int[] pixels = draw(face);
        assertColor(frame, pixels[0]);
        assertColor(icon, pixels[1]);
    }

    @Test
    public void drawsEachFaceInItsStatesWithItsIcon() {
        int insurance = 0xff1565c0, loan = 0xff2e7d32, faq = 0xff6a1b9a, help = 0xff00838f;
        assertFace(FRAME, insurance, canvas -> StyleKitButtons.drawInsurance_state1(canvas, context));
        assertFace(FRAME, insurance, canvas -> StyleKitButtons.drawInsurance_state2(canvas, context));
        // Off faces keep each icon's RGB and lower only the alpha byte to 0x66.
        assertFace(FRAME_OFF, 0x661565c0, canvas -> StyleKitButtons.drawInsurance_off(canvas, context));
        // Only the first loan state takes a frame rectangle; it is given the full 100×110 bitmap.
        assertFace(FRAME, loan, canvas -> StyleKitButtons.drawLoan_state1(canvas, context, new RectF(0, 0, 100, 110)));
        assertFace(FRAME, loan, canvas -> StyleKitButtons.drawLoan_state2(canvas, context));
        assertFace(FRAME_OFF, 0x662e7d32, canvas -> StyleKitButtons.drawLoan_off(canvas, context));
        assertFace(FRAME, faq, canvas -> StyleKitButtons.drawFaq_state1(canvas, context));
        assertFace(FRAME, faq, canvas -> StyleKitButtons.drawFaq_state2(canvas, context));
        assertFace(FRAME_OFF, 0x666a1b9a, canvas -> StyleKitButtons.drawFaq_off(canvas, context));
        assertFace(FRAME, help, canvas -> StyleKitButtons.drawHelp_state1(canvas, context));
        assertFace(FRAME, help, canvas -> StyleKitButtons.drawHelp_state2(canvas, context));
        assertFace(FRAME_OFF, 0x6600838f, canvas -> StyleKitButtons.drawHelp_off(canvas, context));
    }
}
