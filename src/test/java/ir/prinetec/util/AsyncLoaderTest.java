/*
 * Runs AsyncLoader in a bare activity and checks the order of its steps: a progress dialog with
 * the downloading message shows on execute, stays open while useLoadedInfo runs, and is closed
 * afterwards.
 */
package ir.prinetec.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;

import ir.prinetec.R;
import ir.prinetec.Stub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AsyncLoaderTest {

    @Test
    public void showsDownloadingWhileRunningThenHandsOnItsArrayAndCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A final array lets the anonymous subclass report back: slot 0 marks that useLoadedInfo
        // ran, slot 1 whether the dialog was still showing at that moment.
        boolean[] dialogOpenWhenHanded = {false, false};
        AsyncLoader loader = new AsyncLoader() {
            @Override
            protected void useLoadedInfo() {
                dialogOpenWhenHanded[0] = true;
                dialogOpenWhenHanded[1] = ShadowDialog.getLatestDialog().isShowing();
                super.useLoadedInfo();
            }
        };
        loader.context = activity;
        loader.execute();
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.downloading), shadowOf(dialog).getMessage().toString());

        // waitFor idles the main looper until the override has run.
        Stub.waitFor(() -> dialogOpenWhenHanded[0]);
        assertTrue(dialogOpenWhenHanded[1]);
        assertFalse(dialog.isShowing());
    }
}
