package ir.prinetec.service;

import static org.junit.Assert.assertFalse;

import android.content.Context;

import ir.prinetec.Stub;
import ir.prinetec.api.Setting;
import ir.prinetec.model.Auth;
import ir.prinetec.util.SecurePreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AuthServiceTest {

    @Test
    public void doAuthenticateStoresTheToken() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Auth auth = new Auth();
        auth.setUsername(Stub.NATIONAL_CODE);
        auth.setPassword(Stub.register(context));
        new AuthService(context).doAuthenticate(auth);
        Stub.waitFor(() -> SecurePreferences.get(context, Setting.REGISTER_AUTH_TOKEN) != null);
        assertFalse(SecurePreferences.get(context, Setting.REGISTER_AUTH_TOKEN).isEmpty());
    }
}
