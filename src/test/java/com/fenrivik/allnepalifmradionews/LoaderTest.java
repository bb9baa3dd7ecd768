/*
 * Runs the login, registration, password-reset and app-details loaders against the local test
 * server, which is started before each test, and checks the status values they pass back. Every
 * listener writes its callback arguments into the shared result array, and TestServer.await polls
 * until that array is set. So result must be reset to null before each call, or the wait would end
 * at once on the previous answer. The settings test also points Setting.SERVER_URL at a port with
 * no listener to reach the failure path, then puts it back.
 */
package com.fenrivik.allnepalifmradionews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.fenrivik.allnepalifmradionews.Methods.Methods;
import com.fenrivik.allnepalifmradionews.SharedPref.Setting;
import com.fenrivik.allnepalifmradionews.asyncTask.LoadAbout;
import com.fenrivik.allnepalifmradionews.asyncTask.LoadForgotPass;
import com.fenrivik.allnepalifmradionews.asyncTask.LoadLogin;
import com.fenrivik.allnepalifmradionews.asyncTask.LoadRegister;
import com.fenrivik.allnepalifmradionews.interfaces.AboutListener;
import com.fenrivik.allnepalifmradionews.interfaces.LoginListener;
import com.fenrivik.allnepalifmradionews.interfaces.SocialLoginListener;
import com.fenrivik.allnepalifmradionews.interfaces.SuccessListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.RequestBody;

/**
 * The loaders against the local server: the account calls that no screen makes, the app
 * settings and the server-down path.
 */
@RunWith(RobolectricTestRunner.class)
public class LoaderTest {

    Context context = RuntimeEnvironment.getApplication();
    Methods methods;
    /**
     * Filled by whichever listener ran last, each with its own index layout: result[3] is the user
     * name for login but the user id for registration.
     */
    String[] result;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        methods = new Methods(context);
        // Cleared for each test so a value left by an earlier test cannot satisfy the first await.
        result = null;
    }

    /**
     * Builds the body through Methods.getAPIRequest from the method name, page, device, song,
     * rate, message, email, password and name; every other field is empty and the last is null.
     */
    RequestBody request(String method, int page, String device, String song, String rate, String message,
                        String email, String password, String name) {
        return methods.getAPIRequest(method, page, device, song, "", "", "", "", "", rate, email, password,
                name, "", "", message, "", null);
    }

    LoginListener login() {
        return new LoginListener() {
            public void onStart() {
            }

            public void onEnd(String success, String verifyStatus, String message, String userId, String userName) {
                result = new String[]{success, verifyStatus, userId, userName};
            }
        };
    }

    SuccessListener status() {
        return new SuccessListener() {
            public void onStart() {
            }

            public void onEnd(String success, String verifyStatus, String message) {
                result = new String[]{success, verifyStatus, message};
            }
        };
    }

    SocialLoginListener register() {
        return new SocialLoginListener() {
            public void onStart() {
            }

            public void onEnd(String success, String verifyStatus, String message, String userId, String userName, String email, String authId) {
                result = new String[]{success, verifyStatus, message, userId, userName};
            }
        };
    }

    @Test
    public void accountCallsRunAgainstTheServer() throws Exception {
        // Known account and the right password: success, verified, user id 1 and the stored full
        // name.
        new LoadLogin(login(), request("user_login", 0, "", "", "", "", "sita@himalradio.test", "sur12345", "")).execute();
        TestServer.await(() -> result != null);
        assertEquals("1", result[0]);
        assertEquals("1", result[1]);
        assertEquals("1", result[2]);
        assertEquals("Sita Sharma", result[3]);

        result = null;
        // Wrong password: a reply still arrives, but with verify status 0 and no user id.
        new LoadLogin(login(), request("user_login", 0, "", "", "", "", "sita@himalradio.test", "wrong", "")).execute();
        TestServer.await(() -> result != null);
        assertEquals("0", result[1]);
        assertEquals("", result[2]);

        result = null;
        // Registering an address that already has an account is refused with status 0.
        new LoadRegister(register(), request("user_register", 0, "", "", "", "", "sita@himalradio.test", "x1234567", "Sita")).execute();
        TestServer.await(() -> result != null);
        assertEquals("0", result[1]);

        result = null;
        // A new address registers, and the account works right away: logging in with it returns
        // its name.
        new LoadRegister(register(), request("user_register", 0, "", "", "", "", "ram@example.test", "ram12345", "Ram")).execute();
        TestServer.await(() -> result != null);
        assertEquals("1", result[1]);
        result = null;
        new LoadLogin(login(), request("user_login", 0, "", "", "", "", "ram@example.test", "ram12345", "")).execute();
        TestServer.await(() -> result != null);
        assertEquals("1", result[1]);
        assertEquals("Ram", result[3]);

        result = null;
        // A reset for a known address succeeds; an unknown one gets 0.
        new LoadForgotPass(status(), request("forgot_pass", 0, "", "", "", "", "sita@himalradio.test", "", "")).execute();
        TestServer.await(() -> result != null);
        assertEquals("1", result[1]);
        result = null;
        new LoadForgotPass(status(), request("forgot_pass", 0, "", "", "", "", "nobody@example.test", "", "")).execute();
        TestServer.await(() -> result != null);
        assertEquals("0", result[1]);
    }

    @Test
    public void appDetailsFillTheSettingsAndADownServerGivesZero() throws Exception {
        // Cleared first, so the check below shows that the loader set it from the server's reply.
        Setting.isOn_Demando = false;
        new LoadAbout(context, new AboutListener() {
            public void onStart() {
            }

            public void onEnd(String success, String verifyStatus, String message) {
                result = new String[]{success};
            }
        }).execute();
        TestServer.await(() -> result != null);
        assertEquals("1", result[0]);
        assertTrue(Setting.isOn_Demando);
        // The same reply sets the language flag and turns the banner ad off.
        assertTrue(Setting.isLanguage);
        assertFalse(Setting.isAdmobBannerAd);

        String url = Setting.SERVER_URL;
        // Port 1 on the loopback address has no listener, so the connection fails and the loader
        // reports success "0" instead of throwing.
        Setting.SERVER_URL = "http://127.0.0.1:1/apiserver/v2/radio_api.php";
        try {
            result = null;
            new LoadLogin(login(), request("user_login", 0, "", "", "", "", "sita@himalradio.test", "sur12345", "")).execute();
            TestServer.await(() -> result != null);
            assertEquals("0", result[0]);
        } finally {
            Setting.SERVER_URL = url;
        }
    }
}
