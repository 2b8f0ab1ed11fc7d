/*
 * Exercises the account screens end to end: the launcher entry, login with its code countdown, a
 * server refusal and a network failure. It also covers the register form's validation order and
 * taken numbers, the agreement page and password reset. Each test talks to the per-test server
 * from ServerTestBase. server.lastCode reads back the code a request made the server record, so
 * tests type real codes.
 */
package com.ixrirel.elvshi.client.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.ixrirel.elvshi.client.R;
import com.ixrirel.elvshi.client.ServerTestBase;
import com.ixrirel.elvshi.client.pojo.AppGlobal;
import com.ixrirel.elvshi.client.pojo.event.LoginEvent;
import com.ixrirel.elvshi.client.ui.activity.HomeActivity_;
import com.ixrirel.elvshi.client.ui.activity.account.FindPasswordActivity_;
import com.ixrirel.elvshi.client.ui.activity.account.LoginActivity_;
import com.ixrirel.elvshi.client.ui.activity.account.LoginFormActivity_;
import com.ixrirel.elvshi.client.ui.activity.account.RegisterActivity_;
import com.ixrirel.elvshi.client.ui.activity.account.UserAgreementActivity_;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class AccountJobsTest extends ServerTestBase {
    /**
     * Filled by onLogin only while this test object is registered with EventBus in the login test.
     */
    private final List<LoginEvent> loginEvents = new ArrayList<LoginEvent>();

    @Subscribe
    public void onLogin(LoginEvent event) {
        loginEvents.add(event);
    }

    @Test
    public void launcherOpensEntryScreenWhoseButtonsOpenLoginAndRegister() {
        // The manifest's launch intent must point at the entry screen.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.ixrirel.elvshi.client");
        assertOpens(LoginActivity_.class, launch);

        LoginActivity_ entry = start(LoginActivity_.class);
        click(entry, R.id.submitBtn);
        // nextScreen removes the started intent, so the next check sees only the register screen.
        assertOpens(LoginFormActivity_.class, nextScreen(entry));
        click(entry, R.id.registerBtn);
        assertOpens(RegisterActivity_.class, nextScreen(entry));
    }

    @Test
    public void loginCodeIsRefusedForBadPhoneAndCountsDownForGoodOne() {
        LoginFormActivity_ form = start(LoginFormActivity_.class);
        TextView button = form.findViewById(R.id.button2);
        EditText phone = form.findViewById(R.id.inputPhone);

        // Ten digits fail the phone rule, so the field shows the error and no code request reaches
        // the server.
        phone.setText("1380013800");
        button.performClick();
        assertEquals("请输入正确的手机号", phone.getError().toString());
        assertNull(server.lastCode("1380013800"));

        phone.setText("13800138000");
        button.performClick();
        // The button shows 60s once the code request succeeds and stays disabled while counting.
        waitFor(() -> "60s".contentEquals(button.getText()));
        assertNotNull(server.lastCode("13800138000"));
        assertFalse(button.isEnabled());
        // idleFor moves Robolectric's clock: after 59 of the 60 seconds 1s remains, and one more
        // second restores the label and enables the button.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertEquals("1s", button.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("获取验证码", button.getText().toString());
        assertTrue(button.isEnabled());
    }

    @Test
    public void loginShowsServerRefusalThenStoresUserAndOpensHomeAlone() {
        // The number must exist before its login code can be used.
        register("13800138001", "secret1");
        EventBus.getDefault().register(this);
        call("Login/SendMessageCode", "Phone", "13800138001", "Type", "1");
        String code = server.lastCode("13800138001");
        LoginFormActivity_ form = start(LoginFormActivity_.class);
        type(form, R.id.inputPhone, "13800138001");
        // Chooses a code sure to differ from the real one, so the first submit is refused and the
        // refusal appears as a toast.
        type(form, R.id.inputPassword, code.equals("000000") ? "111111" : "000000");
        click(form, R.id.submitBtn);
        waitForToast("验证码错误");

        type(form, R.id.inputPassword, code);
        click(form, R.id.submitBtn);
        Intent home = nextScreen(form);
        // Unregistered as soon as home starts, so only this login's events are counted.
        EventBus.getDefault().unregister(this);
        assertOpens(HomeActivity_.class, home);
        // NEW_TASK together with CLEAR_TASK makes home replace every earlier screen.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags());
        assertEquals("13800138001", AppGlobal.mUser.Mobile);
        // Reads the user key in file app directly, where AppPrefs keeps the user's JSON.
        assertTrue(form.getSharedPreferences("app", 0).getString("user", "").contains("13800138001"));
        assertEquals(1, loginEvents.size());
        assertTrue(form.isFinishing());

        // A fresh form is prefilled with the phone saved at login.
        EditText phone = start(LoginFormActivity_.class).findViewById(R.id.inputPhone);
        assertEquals("13800138001", phone.getText().toString());
    }

    @Test
    public void loginReportsNetworkFailure() {
        // With the server stopped, the request fails to connect and the form shows its network
        // toast.
        server.stop();
        LoginFormActivity_ form = start(LoginFormActivity_.class);
        type(form, R.id.inputPhone, "13800138002");
        type(form, R.id.inputPassword, "123456");
        click(form, R.id.submitBtn);
        waitForToast("网络异常");
    }

    @Test
    public void registerValidatesInOrderCreatesAccountAndRefusesTakenNumber() {
        RegisterActivity_ screen = start(RegisterActivity_.class);
        EditText phone = screen.findViewById(R.id.text1);
        EditText code = screen.findViewById(R.id.text2);
        EditText password = screen.findViewById(R.id.text3);

        // An empty form marks only the phone, since validation reports the first failing field in
        // order.
        click(screen, R.id.button1);
        assertEquals("请输入正确的手机号", phone.getError().toString());
        assertNull(code.getError());
        phone.setText("13800138003");
        // Five digits fail the code rule; the password, checked later, stays without error.
        code.setText("12345");
        click(screen, R.id.button1);
        assertEquals("请输入6位短信验证码", code.getError().toString());
        assertNull(password.getError());
        code.setText("123456");
        // Five characters fail the password rule once phone and code pass.
        password.setText("12345");
        click(screen, R.id.button1);
        assertEquals("请输入6位以上密码", password.getError().toString());

        // button2 asks for a code; the wait lasts until the server has recorded one.
        click(screen, R.id.button2);
        waitFor(() -> server.lastCode("13800138003") != null);
        code.setText(server.lastCode("13800138003"));
        password.setText("secret1");
        click(screen, R.id.button1);
        // The screen finishes itself after a successful registration.
        waitFor(screen::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertEquals("secret1", server.account("13800138003").Password);

        RegisterActivity_ again = start(RegisterActivity_.class);
        type(again, R.id.text1, "13800138003");
        // A new code for the same number; registering it again must be refused and leave the
        // screen open.
        call("Login/SendMessageCode", "Phone", "13800138003", "Type", "1");
        type(again, R.id.text2, server.lastCode("13800138003"));
        type(again, R.id.text3, "secret2");
        click(again, R.id.button1);
        waitForToast("该手机号已注册");
        assertFalse(again.isFinishing());
    }

    @Test
    public void phoneRuleWantsElevenDigitsStartingWithOne() {
        RegisterActivity_ screen = start(RegisterActivity_.class);
        EditText phone = screen.findViewById(R.id.text1);
        // Too short, too long, wrong first digit and a letter: each must fail the rule.
        for (String bad : new String[]{"1380013800", "138001380000", "23800138000", "1380013800a"}) {
            phone.setText(bad);
            // Cleared before each click so a stale error can't pass the check.
            phone.setError(null);
            click(screen, R.id.button1);
            assertEquals(bad, "请输入正确的手机号", String.valueOf(phone.getError()));
        }
        phone.setText("13800138000");
        phone.setError(null);
        click(screen, R.id.button1);
        // A valid number leaves the phone clear and moves the first error on to the code field.
        assertNull(phone.getError());
        assertEquals("请输入6位短信验证码", String.valueOf(((EditText) screen.findViewById(R.id.text2)).getError()));
    }

    @Test
    public void agreementLinkOpensAgreementPage() {
        RegisterActivity_ screen = start(RegisterActivity_.class);
        click(screen, R.id.yhxy);
        Intent agreement = nextScreen(screen);
        assertOpens(UserAgreementActivity_.class, agreement);

        WebView webView = start(UserAgreementActivity_.class, agreement).findViewById(R.id.webview);
        // The agreement is a page bundled in the app's assets.
        assertEquals("file:///android_asset/UserAgreement.html", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void findPasswordRefusesMismatchedConfirmThenSetsNewPassword() {
        register("13800138004", "secret1");
        FindPasswordActivity_ screen = start(FindPasswordActivity_.class);
        type(screen, R.id.text1, "13800138004");
        TextView button = screen.findViewById(R.id.button2);
        button.performClick();
        // The countdown label shows the code request went through before its code is read.
        waitFor(() -> "60s".contentEquals(button.getText()));
        type(screen, R.id.text2, server.lastCode("13800138004"));
        type(screen, R.id.text3, "newpass1");
        type(screen, R.id.text4, "newpass2");
        click(screen, R.id.button1);
        // Differing password and confirm values put the error on the confirm field and send
        // nothing.
        assertEquals("请输入正确的确认密码", ((EditText) screen.findViewById(R.id.text4)).getError().toString());

        type(screen, R.id.text4, "newpass1");
        click(screen, R.id.button1);
        waitFor(screen::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        // The server now holds the new password for the number.
        assertEquals("newpass1", server.account("13800138004").Password);
    }
}
