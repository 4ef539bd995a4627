/*
 * Drives MainActivity on Robolectric from the contract list through the per-contract menu, the
 * installment and loan histories and the two payment screens, checking view text, card colours,
 * dialogs and the auth token in SecurePreferences. Each test begins with Stub.signIn, and waits
 * compare the token it returns with "REGISTER_AUTH_TOKEN" to see that a request renewed it. The
 * open helper starts the activity, taps a contract card and then the given buttons. Failures and
 * late answers come from Stub.stop and from the latch of Stub.hold, which is counted down only
 * after the screen has been left.
 */
package ir.prinetec.view;

import static ir.prinetec.Stub.click;
import static ir.prinetec.Stub.openMenu;
import static ir.prinetec.Stub.settle;
import static ir.prinetec.Stub.shown;
import static ir.prinetec.Stub.text;
import static ir.prinetec.Stub.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import ir.prinetec.MainActivity;
import ir.prinetec.R;
import ir.prinetec.Stub;
import ir.prinetec.api.Setting;
import ir.prinetec.util.DateService;
import ir.prinetec.util.SecurePreferences;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;
import java.util.concurrent.CountDownLatch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * The h1000dp qualifier makes the screen 1000dp tall; a RecyclerView creates child views only for
 * rows that fit, and these tests count and read children.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class ContractScreensTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private String token;

    @Before
    public void signIn() throws Exception {
        token = Stub.signIn(context);
    }

    /**
     * Expected Jalali text for an ISO date at local midnight, built through the app's own
     * DateService so assertions need no hand-converted dates.
     */
    private static String jalali(String date) {
        return new DateService(Date.from(LocalDate.parse(date).atStartOfDay(ZoneId.systemDefault()).toInstant()))
                .getJDateStr();
    }

    @Test
    public void contractListShowsACardPerContractAndRenewsToken() {
        MainActivity activity = Stub.startMain();
        RecyclerView list = activity.findViewById(R.id.contract_rv);
        // Both must hold together: the list has its two cards and loading it has replaced the
        // signed-in token with a renewed one.
        waitFor(() -> list.getChildCount() == 2 && !token.equals(SecurePreferences.get(context, "REGISTER_AUTH_TOKEN")));
        assertEquals(Stub.CONTRACT_CODE, ((TextView) list.getChildAt(0).findViewById(R.id.contract_code)).getText().toString());
        assertEquals("48/30001/0/0/01/777", ((TextView) list.getChildAt(1).findViewById(R.id.contract_code)).getText().toString());
    }

    @Test
    public void rejectedTokenLogsInAgainAndReloads() {
        // The stored token is made invalid before start, so the first request is refused; the two
        // cards appear only if the activity logs in again and reloads, after which the stored
        // value must differ from "expired".
        SecurePreferences.put(context, "REGISTER_AUTH_TOKEN", "expired");
        MainActivity activity = Stub.startMain();
        RecyclerView list = activity.findViewById(R.id.contract_rv);
        waitFor(() -> list.getChildCount() == 2);
        assertNotEquals("expired", SecurePreferences.get(context, "REGISTER_AUTH_TOKEN"));
    }

    @Test
    public void contractListWithoutServerShowsResultFailed() {
        // With nothing answering, loading the list fails and the activity reports it in an
        // AlertDialog carrying result_failed.
        Stub.stop();
        Stub.startMain();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(context.getString(R.string.result_failed), shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void refusedLoginAgainSaysResultFailed() {
        SecurePreferences.put(context, "REGISTER_AUTH_TOKEN", "expired");
        // The expired token is refused and so is the login that follows with this activation code;
        // the activity must show result_failed and hide the progress bar as INVISIBLE rather than
        // GONE.
        SecurePreferences.put(context, "REGISTER_ACTIVATION_CODE", "1");
        MainActivity activity = Stub.startMain();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(context.getString(R.string.result_failed),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void contractListLeftBeforeTheServerFailsStaysQuiet() throws Exception {
        // The activity is torn down to destroyed before the latch is released, so the held answer
        // arrives after it is gone; the test passes if nothing throws while the looper runs for
        // 1500 ms.
        CountDownLatch release = Stub.hold(0, null);
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        release.countDown();
        settle(1500);
        Stub.stop();
    }

    @Test
    public void menuShowsContractAndTogglesOnePanelAtATime() {
        MainActivity activity = open(1);
        assertTrue(shown(activity) instanceof MenuFragment);
        assertEquals("48/30001/0/0/01/777", text(activity, R.id.contract_code));
        assertEquals("مریم رضایی", text(activity, R.id.owner_name));
        assertEquals("2,500,000,000 ریال بوده است ", text(activity, R.id.txtReserve4));
        View saving = activity.findViewById(R.id.svngLayout);
        View loan = activity.findViewById(R.id.loanLayout);
        // Both panels start GONE; opening the loan panel closes the saving one, and a second tap
        // on the same button closes it again, so at most one panel is open.
        assertEquals(View.GONE, saving.getVisibility());

        click(activity, R.id.btnSaving);
        assertEquals(View.VISIBLE, saving.getVisibility());
        click(activity, R.id.btnLoan);
        assertEquals(View.VISIBLE, loan.getVisibility());
        assertEquals(View.GONE, saving.getVisibility());
        click(activity, R.id.btnLoan);
        assertEquals(View.GONE, loan.getVisibility());
    }

    @Test
    public void menuButtonsOpenLoanAndInstallmentHistories() {
        MainActivity activity = open(0);
        assertEquals("1,234,567 ریال بوده است ", text(activity, R.id.txtReserve4));
        click(activity, R.id.btnLoan);
        assertTrue(shown(activity) instanceof LoanHistoryFragment);
        activity.onBackPressed();
        // settle(0) runs the pending back-stack change so the menu's buttons are on screen before
        // the next click.
        settle(0);
        click(activity, R.id.btnInsurnc);
        assertTrue(shown(activity) instanceof ContractHistoryFragment);
    }

    /** Taps the card of the contract at index, then each of the buttons in turn. */
    private static MainActivity open(int contract, int... buttons) {
        MainActivity activity = Stub.startMain();
        openMenu(activity, contract);
        for (int button : buttons) {
            click(activity, button);
        }
        return activity;
    }

    /**
     * Row views are CardViews; the default colour of their background colour list is the state
     * colour the row was given.
     */
    private static int cardColor(RecyclerView rows, int index) {
        return ((CardView) rows.getChildAt(index)).getCardBackgroundColor().getDefaultColor();
    }

    private static String row(RecyclerView rows, int index, int id) {
        return ((TextView) rows.getChildAt(index).findViewById(id)).getText().toString();
    }

    @Test
    public void installmentHistorySortsAndColoursRows() {
        MainActivity activity = open(0, R.id.btnInsurnc);
        RecyclerView rows = activity.findViewById(R.id.contract_history_rv);
        waitFor(() -> rows.getChildCount() == 4);

        // Rows come in order-field sequence, 1 then 2; rows 0 to 3 get the intime, delay, delayed
        // and normal colours, the delayed row also paints its order cell, and the unpaid third row
        // shows an empty real payment date.
        assertEquals("1", row(rows, 0, R.id.history_card_order));
        assertEquals("2", row(rows, 1, R.id.history_card_order));
        assertEquals(context.getColor(R.color.intime), cardColor(rows, 0));
        assertEquals(context.getColor(R.color.delay), cardColor(rows, 1));
        assertEquals(context.getColor(R.color.delayed), cardColor(rows, 2));
        assertEquals(context.getColor(R.color.normal), cardColor(rows, 3));
        assertEquals(context.getColor(R.color.delayed),
                ((ColorDrawable) rows.getChildAt(2).findViewById(R.id.history_card_order).getBackground()).getColor());
        assertEquals("500,000 ریال", row(rows, 0, R.id.history_card_amount));
        assertEquals(jalali("2024-03-18"), row(rows, 0, R.id.history_card_real_date));
        assertEquals("", row(rows, 2, R.id.history_card_real_date));
        assertEquals("4", text(activity, R.id.history_count));
        assertEquals("1403/1/1", text(activity, R.id.history_first));
        assertEquals(jalali("2040-01-20"), text(activity, R.id.history_last));
    }

    @Test
    public void loanHistoryEndsWithLastRowsDueDate() {
        MainActivity activity = open(0, R.id.btnLoan);
        RecyclerView rows = activity.findViewById(R.id.contract_history_rv);
        waitFor(() -> rows.getChildCount() == 2);
        assertEquals("2", text(activity, R.id.history_count));
        // The last date equals the due date that the loan payment test shows for order 2, the
        // second row.
        assertEquals(jalali("2024-06-01"), text(activity, R.id.history_first));
        assertEquals(jalali("2041-07-01"), text(activity, R.id.history_last));
        assertEquals("2,500,000 ریال", row(rows, 1, R.id.history_card_amount));
    }

    @Test
    public void historiesOfAnExpiredSessionSayResultFailed() {
        MainActivity activity = open(0);
        // The wait lets the list's token renewal finish first; putting "expired" earlier would let
        // that renewal's write replace it, and the history requests would then succeed.
        waitFor(() -> !token.equals(SecurePreferences.get(context, "REGISTER_AUTH_TOKEN")));
        SecurePreferences.put(context, "REGISTER_AUTH_TOKEN", "expired");
        click(activity, R.id.btnInsurnc);
        // Dialogs are counted: the first failure opens one, and after going back the loan history
        // must open a second one carrying result_failed.
        waitFor(() -> ShadowDialog.getShownDialogs().size() == 1);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.progressBar).getVisibility());
        activity.onBackPressed();
        settle(0);
        click(activity, R.id.btnLoan);
        waitFor(() -> ShadowDialog.getShownDialogs().size() == 2);
        assertEquals(context.getString(R.string.result_failed),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void paymentScreensLeftBeforeTheAnswerStayQuiet() throws Exception {
        for (int history : new int[]{R.id.btnInsurnc, R.id.btnLoan}) {
            // A fresh sign-in per pass gives each history a valid token before its payment screen
            // is opened and left.
            Stub.signIn(context);
            MainActivity activity = open(0, history);
            RecyclerView rows = activity.findViewById(R.id.contract_history_rv);
            waitFor(() -> rows.getChildCount() > 0);
            CountDownLatch release = Stub.hold(500, "{}");
            // The payment request is held; going back before the latch is released makes the
            // answer reach a screen already gone, and the 1500 ms settle lets it arrive while the
            // test watches for a throw.
            click(activity, R.id.btnPayment);
            activity.onBackPressed();
            settle(0);
            release.countDown();
            settle(1500);
        }
        Stub.stop();
    }

    @Test
    public void installmentPaymentShowsFirstUnpaidAndOpensPayPage() throws Exception {
        MainActivity activity = open(0, R.id.btnInsurnc, R.id.btnPayment);
        waitFor(() -> !text(activity, R.id.payment_order).isEmpty());
        assertTrue(shown(activity) instanceof InsurncPaymentFragment);
        // Order 3 is the lowest unpaid installment of contract 0; amount and due date are that
        // row's.
        assertEquals("3", text(activity, R.id.payment_order));
        assertEquals("550,000 ریال", text(activity, R.id.payment_amount));
        assertEquals(jalali("2025-01-20"), text(activity, R.id.payment_date));

        click(activity, R.id.btnPay);
        String page = shadowOf(activity).getNextStartedActivity().getDataString();
        // The pay page address has the form SERVER_ADDRESS + "payment/<kind>/<contract
        // id>/<order>?authToken=" plus the token, and it is opened by starting another activity
        // with that data.
        assertTrue(page.startsWith(Setting.SERVER_ADDRESS + "payment/installment/101/3?authToken="));
        // read() fetches the page over a real HTTP connection, so a running server is needed here.
        assertTrue(read(page).contains(Stub.CONTRACT_CODE));

        click(activity, R.id.btnCancel);
        assertTrue(shown(activity) instanceof ContractHistoryFragment);
    }

    @Test
    public void installmentPaymentSaysWhenNoneIsLeft() {
        MainActivity activity = open(1, R.id.btnInsurnc, R.id.btnPayment);
        waitFor(() -> activity.findViewById(R.id.payment_message).getVisibility() == View.VISIBLE);
        // Contract 1 has nothing left to pay, so the message is shown and the order stays empty.
        assertEquals(context.getString(R.string.result_first_pay_empty), text(activity, R.id.payment_message));
        assertEquals("", text(activity, R.id.payment_order));
    }

    @Test
    public void loanPaymentShowsFirstUnpaidLoanAndOpensLoanPayPage() throws Exception {
        MainActivity activity = open(0, R.id.btnLoan, R.id.btnPayment);
        waitFor(() -> !text(activity, R.id.payment_order).isEmpty());
        assertTrue(shown(activity) instanceof LoanPaymentFragment);
        assertEquals("2", text(activity, R.id.payment_order));
        assertEquals("2,500,000 ریال", text(activity, R.id.payment_amount));
        assertEquals(jalali("2041-07-01"), text(activity, R.id.payment_date));
        click(activity, R.id.btnPay);
        String page = shadowOf(activity).getNextStartedActivity().getDataString();
        assertTrue(page.startsWith(Setting.SERVER_ADDRESS + "payment/loan/101/2?authToken="));
        assertTrue(read(page).contains("loan 2"));
    }

    private static String read(String address) throws Exception {
        try (InputStream in = new URL(address).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
