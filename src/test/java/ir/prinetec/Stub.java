package ir.prinetec;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import ir.prinetec.api.ApiClient;
import ir.prinetec.api.ApiService;
import ir.prinetec.api.Setting;
import ir.prinetec.model.Auth;
import ir.prinetec.model.User;
import ir.prinetec.util.SecurePreferences;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

import server.InsurerServer;

/**
 * Test helpers: the stand-in server of stubs/ on the port of Setting.SERVER_ADDRESS, a customer of
 * its data file signed in through the app's own API, and waiting on the main looper.
 */
public final class Stub {
    public static final String NATIONAL_CODE = "0012345678";
    public static final String PHONE = "09121234567";
    public static final String CONTRACT_CODE = "48/30001/0/0/99/12345";

    private static InsurerServer server;
    private static HttpServer held;
    /** The body of the last request that hold took. */
    public static volatile String received;

    public static InsurerServer server() throws IOException {
        if (server == null) {
            stop();
            server = new InsurerServer(URI.create(Setting.SERVER_ADDRESS).getPort(), "2.4.0",
                    new File("stubs/server/customers.json"));
        }
        return server;
    }

    public static void stop() {
        if (server != null) {
            server.stop();
            server = null;
        }
        if (held != null) {
            held.stop(0);
            held = null;
        }
    }

    /**
     * Takes the server's port in place of the stand-in and holds every request there until the
     * returned latch opens; then answers it with this status and body, or drops it when body is null.
     */
    public static CountDownLatch hold(int status, String body) throws IOException {
        stop();
        CountDownLatch release = new CountDownLatch(1);
        held = HttpServer.create(new InetSocketAddress("127.0.0.1", URI.create(Setting.SERVER_ADDRESS).getPort()), 0);
        held.setExecutor(Executors.newCachedThreadPool());
        held.createContext("/", exchange -> {
            received = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            try {
                release.await();
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            if (body != null) {
                byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(status, bytes.length);
                exchange.getResponseBody().write(bytes);
            }
            exchange.close();
        });
        held.start();
        return release;
    }

    /** Registers the first customer through the app's API; returns the activation code sent. */
    public static String register(Context context) throws IOException {
        server();
        User user = new User();
        user.setNationalCode(NATIONAL_CODE);
        user.setPhone(PHONE);
        user.setContractCode(CONTRACT_CODE);
        ApiClient.getInstance(context).getService(ApiService.class).doLogin(user).execute();
        return server.activationCode(NATIONAL_CODE);
    }

    /** Registers and activates the first customer, storing what ActivationFragment stores. */
    public static String signIn(Context context) throws IOException {
        Auth auth = new Auth();
        auth.setUsername(NATIONAL_CODE);
        String code = register(context);
        auth.setPassword(code);
        JsonObject answer = ApiClient.getInstance(context).getService(ApiService.class).doAuthenticate(auth).execute().body();
        String token = answer.getAsJsonObject("content").get("token").getAsString();
        SecurePreferences.put(context, "REGISTER_NATIONAL_CODE", NATIONAL_CODE);
        SecurePreferences.put(context, "REGISTER_ACTIVATION_CODE", code);
        SecurePreferences.put(context, "REGISTER_AUTH_TOKEN", token);
        SecurePreferences.put(context, "false", "true");
        return token;
    }

    /** Runs the main looper until the condition holds; server answers arrive on it. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            settle(20);
        }
    }

    /** Runs the main looper for a while, for answers that should change nothing. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        } while (System.currentTimeMillis() < end);
    }

    public static MainActivity startMain() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    public static Fragment shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    public static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps the view and lets the fragment transaction that it commits run. */
    public static void click(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        settle(0);
    }

    /** Waits for the contract cards and taps the one at index, which opens the contract menu. */
    public static void openMenu(MainActivity activity, int index) {
        RecyclerView list = activity.findViewById(R.id.contract_rv);
        waitFor(() -> list.getChildCount() == 2);
        list.getChildAt(index).performClick();
        settle(0);
    }
}
