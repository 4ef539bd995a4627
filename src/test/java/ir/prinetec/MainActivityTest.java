/*
 * Drives MainActivity under Robolectric through its launch extras, the update check, back
 * navigation, view links and recreation. Stub supplies the local server, stored sign-in values and
 * main-looper waits. Tests share the static server object and the app's preferences, so a test
 * that changes server state restores it. Screens are read from the fragment in
 * R.id.fragment_container, and dialogs through ShadowDialog.
 */
package ir.prinetec;

import static ir.prinetec.Stub.click;
import static ir.prinetec.Stub.settle;
import static ir.prinetec.Stub.shown;
import static ir.prinetec.Stub.text;
import static ir.prinetec.Stub.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import ir.prinetec.util.SecurePreferences;
import ir.prinetec.view.ContractFragment;
import ir.prinetec.view.LoginDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class MainActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Launch extras prefill the login form: from the contract code 48/30002/1/2/99/4444, p2 shows
     * the second slash-separated part 30002, p6 the sixth part 4444, and the two-digit part 99
     * selects 1399 in the p5 spinner.
     */
    @Test
    public void launcherShowsVersionAndLoginFormWithPassedValues() {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage("ir.prinetec");
        launch.putExtra("errorMessage", "پیام آزمایشی")
                .putExtra("nationalCode", Stub.NATIONAL_CODE)
                .putExtra("phone", Stub.PHONE)
                .putExtra("contractCode", "48/30002/1/2/99/4444");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

        assertEquals(" نسخه 2.4.0", text(activity, R.id.versionName));
        assertTrue(shown(activity) instanceof LoginDialogFragment);
        assertEquals("پیام آزمایشی", text(activity, R.id.error_message));
        assertEquals(Stub.NATIONAL_CODE, text(activity, R.id.nationalCode));
        assertEquals(Stub.PHONE, text(activity, R.id.phone));
        assertEquals("30002", text(activity, R.id.p2));
        assertEquals("4444", text(activity, R.id.p6));
        assertEquals("1399", ((Spinner) activity.findViewById(R.id.p5)).getSelectedItem());
    }

    @Test
    public void registeredUserGetsContractList() {
        // Storing true under the key false, which Stub.signIn also stores, is enough for the first
        // screen to be ContractFragment.
        SecurePreferences.put(context, "false", "true");
        assertTrue(shown(Stub.startMain()) instanceof ContractFragment);
    }

    @Test
    public void updateDialogShowsOnlyWhenServerVersionDiffers() throws Exception {
        // The server starts at version 2.4.0, matching the app, so 1.5 seconds of looper time must
        // pass without any update dialog.
        Stub.server();
        Stub.startMain();
        settle(1500);
        assertNull(ShadowDialog.getLatestDialog());

        // Server and app now disagree; the dialog is awaited because the version answer arrives on
        // the main looper.
        Stub.server().version = "2.5.0";
        try {
            MainActivity activity = Stub.startMain();
            waitFor(() -> ShadowDialog.getLatestDialog() != null);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals(context.getString(R.string.message_version),
                    ((TextView) dialog.findViewById(R.id.txtMessage)).getText().toString());
            dialog.findViewById(R.id.btnOk).performClick();
            assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
            assertTrue(activity.isFinishing());
        } finally {
            // The server object is static and reused by later tests, so its version is set back
            // even when an assertion fails.
            Stub.server().version = "2.4.0";
        }
    }

    @Test
    public void backAsksToExitOnContractListAndPopsDeeperScreens() throws Exception {
        // Sign-in stores a token, so the activity starts on the contract list, where the first
        // back press asks to exit instead of leaving.
        Stub.signIn(context);
        MainActivity activity = Stub.startMain();
        activity.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertEquals(context.getString(R.string.exit_question),
                ((TextView) exit.findViewById(R.id.txtSubTitle)).getText().toString());
        exit.findViewById(R.id.btnCancel).performClick();
        assertFalse(exit.isShowing());
        assertFalse(activity.isFinishing());

        // Opening the first card's menu shows the back and home buttons; back pops that screen and
        // hides home again.
        Stub.openMenu(activity, 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imgBack).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnHome).getVisibility());
        activity.onBackPressed();
        // settle(0) idles the looper once, so the pop has run before the shown fragment is read.
        settle(0);
        assertTrue(shown(activity) instanceof ContractFragment);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.btnHome).getVisibility());

        Stub.openMenu(activity, 0);
        // Home also returns to the list, after which back and OK on the exit dialog finish the
        // activity.
        click(activity, R.id.btnHome);
        assertTrue(shown(activity) instanceof ContractFragment);
        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void viewLinkReachesMainActivityWhichStartsAFreshOne() {
        // The link's c parameter carries the contract code; the link must resolve to MainActivity,
        // which relaunches itself with that code as the extra code and finishes.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("http://payments.example/app?c=" + Stub.CONTRACT_CODE));
        assertEquals(MainActivity.class.getName(),
                context.getPackageManager().queryIntentActivities(link, 0).get(0).activityInfo.name);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, link).setup().get();
        Intent fresh = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), fresh.getComponent().getClassName());
        assertEquals(Stub.CONTRACT_CODE, fresh.getStringExtra("code"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rotationKeepsOneScreenAndTheOldActivityHearsNoMore() {
        // Recreation must leave exactly one fragment and one back stack entry.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity old = controller.get();
        controller.recreate();
        assertEquals(1, controller.get().getSupportFragmentManager().getFragments().size());
        assertEquals(1, controller.get().getSupportFragmentManager().getBackStackEntryCount());

        // Only the live activity reacts to this local broadcast: the recreated one shows imgBack
        // while the old one keeps it invisible.
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("showBackButn").putExtra("action", "showBackButn"));
        settle(0);
        assertEquals(View.INVISIBLE, old.findViewById(R.id.imgBack).getVisibility());
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.imgBack).getVisibility());
    }
}
