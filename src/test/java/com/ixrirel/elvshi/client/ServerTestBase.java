/*
 * Base for Robolectric tests that drive real app screens against the StandInServer on port 18080.
 * Each test gets a new server and a cleared AppGlobal.mUser, and the server stops after the test.
 * Requests finish on background threads while their callbacks queue on the main looper, so the
 * helpers poll with waitFor to let both proceed. call sends actions through the app's own
 * HttpFormFuture. register and logIn build on call, reading the codes the server recorded for a
 * number.
 */
package com.ixrirel.elvshi.client;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;
import com.ixrirel.elvshi.client.future.HttpFormFuture;
import com.ixrirel.elvshi.client.pojo.AppGlobal;
import com.ixrirel.elvshi.client.pojo.User;
import com.ixrirel.elvshi.client.pojo.http.AppRequest;
import com.ixrirel.elvshi.client.pojo.http.AppResponse;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import backend.StandInServer;

/**
 * Runs each test against a fresh server stand-in on the port of the app's server_url setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {
    protected StandInServer server;

    @Before
    public void startServer() throws Exception {
        // A new instance per test keeps accounts and codes from one test out of the next.
        server = new StandInServer(18080);
        server.start();
        // AppGlobal is static, so a user logged in by an earlier test would otherwise carry over.
        AppGlobal.mUser = null;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Lets the main looper run until the condition holds, while requests finish on their threads. */
    protected static void waitFor(BooleanSupplier condition) {
        // Ten seconds of wall-clock time, not Robolectric's paused clock.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Runs posted main-thread work, such as request callbacks, before each check.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                // A short real sleep gives the request threads time to finish.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup() takes the activity through create, start and resume, so its views are bound on
        // return.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    protected static <T extends Activity> T start(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    /** The next screen the activity started; fails when it started none. */
    protected static Intent nextScreen(Activity activity) {
        // Fails with timed out after ten seconds if nothing starts; getNextStartedActivity then
        // removes it, so the next call sees the following screen.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static void waitForToast(String message) {
        // String.valueOf turns no toast (null) into the text null, so the comparison never throws.
        waitFor(() -> message.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    protected static void assertOpens(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** Calls the server through the app's own request classes. */
    protected static AppResponse call(String action, String... params) {
        AppRequest.Build build = new AppRequest.Build(RuntimeEnvironment.getApplication(), action);
        // Params come in name-value pairs: ("Phone", p, "Type", "1") adds Phone=p and Type=1; an
        // odd count throws on the missing value.
        for (int i = 0; i < params.length; i += 2) {
            build.addParam(params[i], params[i + 1]);
        }
        // A one-element array lets the listener, which runs later, hand the result back to this
        // method.
        AppResponse[] response = new AppResponse[1];
        new HttpFormFuture.Builder(RuntimeEnvironment.getApplication()).setData(build.create())
                .setListener(new AgnettyFutureListener() {
                    @Override
                    public void onComplete(AgnettyResult result) {
                        response[0] = (AppResponse) result.getAttach();
                    }
                }).execute();
        // Returns once the listener stored a response; a request that never completes fails after
        // ten seconds.
        waitFor(() -> response[0] != null);
        return response[0];
    }

    protected void register(String phone, String password) {
        // A code is requested first so the server has one recorded for registration.
        call("Login/SendMessageCode", "Phone", phone, "Type", "1");
        call("Y_Custom/Register.ashx", "Phone", phone, "Code", server.lastCode(phone), "UPwd", password);
    }

    /** Registers the number, logs it in (the session cookie is kept) and sets AppGlobal.mUser. */
    protected User logIn(String phone) {
        register(phone, "secret1");
        // Login takes its own code, requested after registration and read back with lastCode.
        call("Login/SendMessageCode", "Phone", phone, "Type", "1");
        AppResponse login = call("Login/Login", "Mobile", phone, "Code", server.lastCode(phone));
        // Parsed from the login response's results, so screens started afterwards find a logged-in
        // user.
        AppGlobal.mUser = login.resultsToObject(User.class);
        return AppGlobal.mUser;
    }
}
