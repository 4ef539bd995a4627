/*
 * Checks AuthService.doAuthenticate against the local server: a wrong activation code returns 2,
 * the code issued by Stub.register returns 1, and success leaves a non-empty token in
 * SecurePreferences.
 */
package ir.prinetec.service;

import static org.junit.Assert.assertEquals;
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
        String code = Stub.register(context);
        AuthService service = new AuthService(context);
        // The password 1 is assumed to differ from the issued activation code.
        auth.setPassword("1");
        assertEquals(2, service.doAuthenticate(auth));
        auth.setPassword(code);
        assertEquals(1, service.doAuthenticate(auth));
        assertFalse(SecurePreferences.get(context, Setting.REGISTER_AUTH_TOKEN).isEmpty());
    }
}
