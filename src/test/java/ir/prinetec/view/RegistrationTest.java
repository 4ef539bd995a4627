/*
 * Exercises the login form, the activation screen and LoginDialogFragment.contractsReceived of
 * MainActivity on Robolectric. Form tests fill fields by id, click login and then read the error
 * text, toast or SecurePreferences entries the answer left; waiting for the button to be enabled
 * again marks that an answer was handled. The answer helper starts MainActivity from an Intent
 * carrying the form values, feeds contractsReceived a parsed or null array and returns the Intent
 * started next, which some tests start again to see the screen it leads to.
 */
package ir.prinetec.view;

import static ir.prinetec.Stub.shown;
import static ir.prinetec.Stub.text;
import static ir.prinetec.Stub.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import ir.prinetec.MainActivity;
import ir.prinetec.R;
import ir.prinetec.Stub;
import ir.prinetec.util.SecurePreferences;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static void type(MainActivity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    /** Fills the login form for the first customer of the stand-in, with this phone. */
    private static Button fillForm(MainActivity activity, String phone) {
        type(activity, R.id.nationalCode, Stub.NATIONAL_CODE);
        type(activity, R.id.phone, phone);
        type(activity, R.id.p6, "12345");
        ((Spinner) activity.findViewById(R.id.p5)).setSelection(1399 - 1386);
        return activity.findViewById(R.id.btnLogin);
    }

    @Test
    public void registrationChecksTheFormThenShowsActivationScreen() throws Exception {
        Stub.server();
        MainActivity activity = Stub.startMain();
        Button login = activity.findViewById(R.id.btnLogin);
        login.performClick();
        // Each click with one more field filled reveals the next check: national code first, then
        // phone presence, then phone format, where "9121234567" without the leading 0 fails, and
        // last the p6 field.
        assertEquals("لطفا کد ملی را وارد نمایید", text(activity, R.id.error_message));
        type(activity, R.id.nationalCode, Stub.NATIONAL_CODE);
        login.performClick();
        assertEquals("لطفا شماره موبایل را وارد نمایید", text(activity, R.id.error_message));
        type(activity, R.id.phone, "9121234567");
        login.performClick();
        assertEquals("لطفا شماره موبایل را به صورت 09xxxxxxxxx وارد نمایید", text(activity, R.id.error_message));
        type(activity, R.id.phone, Stub.PHONE);
        login.performClick();
        assertEquals("لطفا شماره بیمه نامه را وارد نمایید", text(activity, R.id.error_message));

        fillForm(activity, Stub.PHONE).performClick();
        // The button is disabled as soon as a valid form is sent, before any answer arrives.
        assertFalse(login.isEnabled());
        waitFor(() -> shown(activity) instanceof ActivationFragment);
        assertEquals(Stub.PHONE, text(activity, R.id.txtCode));
        // An accepted registration leaves the contract code, national code and phone in
        // SecurePreferences.
        assertEquals(Stub.CONTRACT_CODE, SecurePreferences.get(context, "REGISTER_CONTRACT_CODE"));
        assertEquals(Stub.NATIONAL_CODE, SecurePreferences.get(context, "REGISTER_NATIONAL_CODE"));
        assertEquals(Stub.PHONE, SecurePreferences.get(context, "REGISTER_PHONE"));
    }

    @Test
    public void refusedOrUnansweredRegistrationToastsAndFreesTheButton() throws Exception {
        Stub.server();
        MainActivity activity = Stub.startMain();
        Button login = fillForm(activity, "09120000000");
        login.performClick();
        // An unknown phone is refused; the button turning enabled again shows the refusal was
        // handled, and the mismatch toast is shown.
        waitFor(login::isEnabled);
        assertEquals("اطلاعات وارد شده با بیمه نامه مطابقت ندارد", ShadowToast.getTextOfLatestToast());

        Stub.stop();
        // With the server stopped the same valid form gets the connection-failure toast instead.
        fillForm(activity, Stub.PHONE).performClick();
        waitFor(login::isEnabled);
        assertEquals("ارتباط با سرور امکان پذیر نیست", ShadowToast.getTextOfLatestToast());

        // Answer bodies map to toasts: code 1 gives the same text as a refused form, and a body
        // without code gives result_invalid.
        Stub.hold(200, "{\"code\":1}").countDown();
        fillForm(activity, Stub.PHONE).performClick();
        waitFor(login::isEnabled);
        assertEquals("اطلاعات وارد شده با بیمه نامه مطابقت ندارد", ShadowToast.getTextOfLatestToast());
        Stub.hold(200, "{}").countDown();
        fillForm(activity, Stub.PHONE).performClick();
        waitFor(login::isEnabled);
        assertEquals(context.getString(R.string.result_invalid), ShadowToast.getTextOfLatestToast());
        Stub.stop();
    }

    @Test
    public void answerReachingARotatedFormIsDropped() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The answer is held until after recreate, so it reaches the old instance; the new
        // instance's button must stay enabled, showing the late answer was not applied to it.
        CountDownLatch release = Stub.hold(500, "{}");
        fillForm(controller.get(), Stub.PHONE).performClick();
        controller.recreate();
        release.countDown();
        Stub.settle(1500);
        assertTrue(controller.get().findViewById(R.id.btnLogin).isEnabled());
        Stub.stop();
    }

    @Test
    public void citizenTypeSetsNationalCodeLimitAndCancelGoesHome() {
        MainActivity activity = Stub.startMain();
        Spinner citizenType = activity.findViewById(R.id.spinner_citizenType);
        citizenType.setSelection(1);
        // settle(0) lets the main looper deliver the Spinner's selection callback, which replaces
        // the filter; position 1 allows 20 characters, position 0 allows 10.
        Stub.settle(0);
        InputFilter[] filters = ((EditText) activity.findViewById(R.id.nationalCode)).getFilters();
        assertEquals(20, ((InputFilter.LengthFilter) filters[0]).getMax());
        citizenType.setSelection(0);
        Stub.settle(0);
        filters = ((EditText) activity.findViewById(R.id.nationalCode)).getFilters();
        assertEquals(10, ((InputFilter.LengthFilter) filters[0]).getMax());

        activity.findViewById(R.id.login_cancel).performClick();
        // Cancel leaves the app by starting an Intent in the home category.
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
    }

    /** Starts MainActivity with the login form holding these values, then hands it the answer. */
    private Intent answer(String json) throws Exception {
        Intent form = new Intent(context, MainActivity.class)
                .putExtra("nationalCode", Stub.NATIONAL_CODE)
                .putExtra("phone", Stub.PHONE)
                .putExtra("contractCode", Stub.CONTRACT_CODE);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, form).setup().get();
        // A null json string gives contractsReceived a null array, the case expected to end in
        // result_invalid.
        LoginDialogFragment.contractsReceived(json == null ? null : new JSONArray(json), activity);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void contractsReceivedMapsAnswersOntoTheLoginForm() throws Exception {
        // A serviceMessage is used as the error text as it stands, and the form values come back
        // in the extras so the form can be refilled.
        Intent again = answer("[{\"serviceMessage\":\"سرویس در دسترس نیست\"}]");
        assertEquals("سرویس در دسترس نیست", again.getStringExtra("errorMessage"));
        assertEquals(Stub.CONTRACT_CODE, again.getStringExtra("contractCode"));

        assertEquals(context.getString(R.string.fail_mobile),
                answer("[{\"BPP_RESPONSE\":\"FAIL_MOBILE\"}]").getStringExtra("errorMessage"));
        assertEquals(context.getString(R.string.result_invalid), answer(null).getStringExtra("errorMessage"));

        again = answer("[{\"BPP_RESPONSE\":\"SUCCESS_SMS\"}]");
        assertEquals(context.getString(R.string.success_sms), again.getStringExtra("errorMessage"));
        // Starting MainActivity with the success_sms Intent switches the form to its activation
        // mode: the code field is shown, the other form items hidden, and the phone kept.
        MainActivity activation = Robolectric.buildActivity(MainActivity.class, again).setup().get();
        assertEquals(View.VISIBLE, activation.findViewById(R.id.activationCode).getVisibility());
        assertEquals(View.GONE, activation.findViewById(R.id.formItems).getVisibility());
        assertEquals(Stub.PHONE, text(activation, R.id.phone));

        Stub.hold(200, "{\"code\":0}").countDown();
        type(activation, R.id.activationCode, "54321");
        activation.findViewById(R.id.btnLogin).performClick();
        waitFor(() -> shown(activation) instanceof ActivationFragment);
        // The typed code goes out in the request body under "ac", as Stub.received shows, and is
        // kept as REGISTER_ACTIVATION_CODE.
        assertTrue(Stub.received.contains("\"ac\":\"54321\""));
        assertEquals("54321", SecurePreferences.get(context, "REGISTER_ACTIVATION_CODE"));
        Stub.stop();
    }

    @Test
    public void contractsReceivedWithContractsRegistersTheUser() throws Exception {
        Intent next = answer("[{\"id\":101,\"contractCode\":\"" + Stub.CONTRACT_CODE + "\"}]");
        // An array of contract objects registers the user at once, and the Intent that follows
        // opens the contract list.
        assertTrue(MainActivity.isRegistered(context));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertTrue(shown(activity) instanceof ContractFragment);
    }

    @Test
    public void activationStoresTokenAndContinuesToContracts() throws Exception {
        Stub.server();
        MainActivity activity = Stub.startMain();
        fillForm(activity, Stub.PHONE).performClick();
        waitFor(() -> shown(activity) instanceof ActivationFragment);
        Button enter = activity.findViewById(R.id.btnEnter);

        enter.performClick();
        // With the code field empty the progress bar stays INVISIBLE and the button is enabled
        // again within a second.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.prgrsbar).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(enter.isEnabled());

        type(activity, R.id.edtCode, "1");
        enter.performClick();
        // A wrong code gets its own toast and frees the button; the right code is the one the
        // server recorded for this national code at registration.
        waitFor(() -> "کد فعال سازی نادرست است".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(enter.isEnabled());

        type(activity, R.id.edtCode, Stub.server().activationCode(Stub.NATIONAL_CODE));
        enter.performClick();
        // Success swaps the login layout for the ok layout and stores a non-empty token, which
        // makes isRegistered true.
        waitFor(() -> activity.findViewById(R.id.okLayout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.lgnLayout).getVisibility());
        assertFalse(SecurePreferences.get(context, "REGISTER_AUTH_TOKEN").isEmpty());
        assertTrue(MainActivity.isRegistered(context));

        activity.findViewById(R.id.btnContnu).performClick();
        // Continue leads to ContractFragment once the pending fragment change runs.
        Stub.settle(0);
        assertTrue(shown(activity) instanceof ContractFragment);
    }
}
