/*
 * Covers the personal flows: the home screen's buttons, the personal centre's links and logout,
 * the about screen, the two-step mobile change, the password change and the no-disturb setting.
 * The tests share the "app" SharedPreferences, read through prefs(). The screens keep the user
 * there under "user" and the no-disturb setting under "no_disturb" as "flag,start,end". The mobile
 * change runs in order. Step 1 checks the current number by SMS code and starts step 2 for a
 * result. Step 2 moves the account on the server. Step 1 finishes only when step 2 reports
 * RESULT_OK.
 */
package com.ixrirel.elvshi.client.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixrirel.elvshi.client.R;
import com.ixrirel.elvshi.client.ServerTestBase;
import com.ixrirel.elvshi.client.pojo.AppGlobal;
import com.ixrirel.elvshi.client.ui.activity.HomeActivity_;
import com.ixrirel.elvshi.client.ui.activity.account.FindPasswordActivity_;
import com.ixrirel.elvshi.client.ui.activity.account.LoginActivity_;
import com.ixrirel.elvshi.client.ui.activity.personal.AboutActivity_;
import com.ixrirel.elvshi.client.ui.activity.personal.ModifyMobile2Activity_;
import com.ixrirel.elvshi.client.ui.activity.personal.ModifyMobileActivity_;
import com.ixrirel.elvshi.client.ui.activity.personal.ModifyPasswordActivity_;
import com.ixrirel.elvshi.client.ui.activity.personal.NoDisturbActivity_;
import com.ixrirel.elvshi.client.ui.activity.personal.PersonalCenterActivity_;
import com.ixrirel.elvshi.client.ui.activity.suggestion.MySuggestionListActivity_;
import com.kyleduo.switchbutton.SwitchButton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTimePickerDialog;

public class PersonalJobsTest extends ServerTestBase {

    /**
     * Clicks button on screen and asserts that the next started intent targets target.
     */
    private static void opens(Activity screen, int button, Class<?> target) {
        click(screen, button);
        assertOpens(target, nextScreen(screen));
    }

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("app", 0);
    }

    @Test
    public void homeOpensSuggestionsAndPersonalCenter() {
        logIn("13900139000");
        HomeActivity_ home = start(HomeActivity_.class);
        opens(home, R.id.mySuggestionBtn, MySuggestionListActivity_.class);
        opens(home, R.id.personalCenterBtn, PersonalCenterActivity_.class);
    }

    @Test
    public void personalCenterShowsMobileOpensSettingsAndLogsOut() {
        logIn("13900139001");
        // The centre shows the mobile from the stored "user" JSON, so that JSON is written before
        // the screen starts.
        prefs().edit().putString("user", "{\"Mobile\":\"13900139001\"}").commit();
        PersonalCenterActivity_ center = start(PersonalCenterActivity_.class);
        assertEquals("13900139001", text(center, R.id.mobile));
        opens(center, R.id.aboutBtn, AboutActivity_.class);
        opens(center, R.id.modifyMobileBtn, ModifyMobileActivity_.class);
        opens(center, R.id.noDisturbBtn, NoDisturbActivity_.class);
        opens(center, R.id.modifyPasswordBtn, ModifyPasswordActivity_.class);
        opens(center, R.id.findPasswordBtn, FindPasswordActivity_.class);

        // Logout must start login in a fresh task with the back stack cleared. It must also drop
        // the user from both AppGlobal.mUser and the stored preferences.
        click(center, R.id.logoutBtn);
        Intent login = nextScreen(center);
        assertOpens(LoginActivity_.class, login);
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
        assertNull(AppGlobal.mUser);
        assertFalse(prefs().contains("user"));
    }

    @Test
    public void aboutShowsAppNameAndVersionName() {
        AboutActivity_ about = start(AboutActivity_.class);
        assertEquals(about.getString(R.string.app_name), text(about, R.id.appName));
        // Only checks that the version name contains "1.0", so a suffix after it still passes.
        assertTrue(text(about, R.id.versionName).contains("1.0"));
    }

    @Test
    public void changeMobileChecksCurrentNumberThenMovesAccountToNewNumber() {
        logIn("13900139002");
        // A second account exists so that step 2 can be tried with a number that is already
        // registered.
        register("13900139003", "secret1");
        // The centre is built, then paused and stopped, as if step 1 were opened on top of it.
        // Restarting it at the end checks that it shows the new number when it comes back.
        ActivityController<PersonalCenterActivity_> center =
                Robolectric.buildActivity(PersonalCenterActivity_.class).setup();
        center.pause().stop();
        ModifyMobileActivity_ step1 = start(ModifyMobileActivity_.class);
        EditText current = step1.findViewById(R.id.text1);
        assertEquals("13900139002", current.getText().toString());
        // The current number is prefilled from the logged-in user and cannot be edited.
        assertFalse(current.isFocusable());
        TextView codeButton = step1.findViewById(R.id.button2);
        codeButton.performClick();
        // The code button starts a 60-second countdown once the send has gone out. Waiting for
        // "60s" ensures a code was issued before server.lastCode reads it.
        waitFor(() -> "60s".contentEquals(codeButton.getText()));
        String code = server.lastCode("13900139002");
        // Types a code that surely differs from the issued one: "111111" if the issued code is
        // "000000", otherwise "000000".
        type(step1, R.id.text2, code.equals("000000") ? "111111" : "000000");
        click(step1, R.id.button1);
        waitForToast("验证码错误");
        // A wrong code does not stop the countdown, so the send button stays disabled.
        assertFalse(codeButton.isEnabled());
        type(step1, R.id.text2, code);
        click(step1, R.id.button1);
        waitFor(() -> shadowOf(step1).peekNextStartedActivityForResult() != null);
        IntentForResult opened = shadowOf(step1).getNextStartedActivityForResult();
        assertOpens(ModifyMobile2Activity_.class, opened.intent);
        // Step 2 is opened for a result with request code 0, and step 1 reacts to that result
        // below.
        assertEquals(0, opened.requestCode);

        ModifyMobile2Activity_ step2 = start(ModifyMobile2Activity_.class, opened.intent);
        type(step2, R.id.text1, "13900139003");
        // The code for the taken number is requested through the API directly, so a valid code can
        // be typed. The refusal then comes from the number being taken, not from the code.
        call("Login/SendMessageCode", "Phone", "13900139003", "Type", "1");
        type(step2, R.id.text2, server.lastCode("13900139003"));
        click(step2, R.id.button1);
        waitForToast("该手机号已注册");
        assertFalse(step2.isFinishing());

        type(step2, R.id.text1, "13900139004");
        TextView newCodeButton = step2.findViewById(R.id.button2);
        newCodeButton.performClick();
        waitFor(() -> "60s".contentEquals(newCodeButton.getText()));
        type(step2, R.id.text2, server.lastCode("13900139004"));
        click(step2, R.id.button1);
        waitFor(step2::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(step2).getResultCode());
        // A successful change updates the in-memory user and moves the server account. The old
        // number no longer has an account, and the new one keeps the old number as WCName.
        assertEquals("13900139004", AppGlobal.mUser.Mobile);
        assertNull(server.account("13900139002"));
        assertEquals("13900139002", server.account("13900139004").WCName);

        // Step 1 ignores a cancelled result and finishes only on RESULT_OK.
        shadowOf(step1).receiveResult(opened.intent, Activity.RESULT_CANCELED, null);
        assertFalse(step1.isFinishing());
        shadowOf(step1).receiveResult(opened.intent, Activity.RESULT_OK, null);
        assertTrue(step1.isFinishing());
        center.restart().resume();
        assertEquals("13900139004", text(center.get(), R.id.mobile));
    }

    @Test
    public void newMobileStepRefusesBadNumberBeforeTextingAndShortCode() {
        logIn("13900139006");
        ModifyMobile2Activity_ step2 = start(ModifyMobile2Activity_.class);
        EditText phone = step2.findViewById(R.id.text1);
        phone.setText("1390013900");
        click(step2, R.id.button2);
        // A ten-digit number is rejected on the field before any SMS goes out, so the server holds
        // no code for it.
        assertEquals("请输入正确的手机号", phone.getError().toString());
        assertNull(server.lastCode("1390013900"));
        phone.setText("13900139007");
        // Five digits fails the six-digit code check: the error goes on the code field and the
        // screen stays open.
        type(step2, R.id.text2, "12345");
        click(step2, R.id.button1);
        assertEquals("请输入6位短信验证码", ((EditText) step2.findViewById(R.id.text2)).getError().toString());
        assertFalse(step2.isFinishing());
    }

    @Test
    public void changePasswordValidatesInOrderRefusesWrongOldThenSetsNew() {
        logIn("13900139005");
        ModifyPasswordActivity_ screen = start(ModifyPasswordActivity_.class);
        EditText old = screen.findViewById(R.id.text1);
        EditText fresh = screen.findViewById(R.id.text2);
        EditText confirm = screen.findViewById(R.id.text3);
        // Checks run in the order old, new, confirm, and only the first failing field gets an
        // error. An empty old password leaves the new field unmarked, and a five-character new one
        // leaves confirm unmarked.
        click(screen, R.id.button1);
        assertEquals("原密码不能为空", old.getError().toString());
        assertNull(fresh.getError());
        old.setText("wrong12");
        fresh.setText("12345");
        click(screen, R.id.button1);
        assertEquals("密码长度至少6位", fresh.getError().toString());
        assertNull(confirm.getError());
        fresh.setText("newpass1");
        confirm.setText("newpass2");
        click(screen, R.id.button1);
        assertEquals("两次密码输入不一至", confirm.getError().toString());

        // Once the local checks pass, the server checks the old password. A wrong one leaves the
        // stored password unchanged and the screen open.
        confirm.setText("newpass1");
        click(screen, R.id.button1);
        waitForToast("原密码错误");
        assertFalse(screen.isFinishing());
        assertEquals("secret1", server.account("13900139005").Password);

        old.setText("secret1");
        click(screen, R.id.button1);
        waitFor(screen::isFinishing);
        assertEquals("newpass1", server.account("13900139005").Password);
    }

    /**
     * Clicks a time row and checks that the picker opens at the HH:MM the row shows. It then sets
     * hour and minute, confirms with the positive button and waits for the dialog to close. Any
     * row other than kssjLayout is read through the end-time view jssj.
     */
    private static void pickTime(Activity screen, int row, int hour, int minute) {
        click(screen, row);
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        ShadowTimePickerDialog shadow = shadowOf(dialog);
        String[] shown = text(screen, row == R.id.kssjLayout ? R.id.kssj : R.id.jssj).split(":");
        assertEquals(Integer.parseInt(shown[0]), shadow.getHourOfDay());
        assertEquals(Integer.parseInt(shown[1]), shadow.getMinute());
        dialog.updateTime(hour, minute);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !dialog.isShowing());
    }

    @Test
    public void noDisturbSwitchShowsTimesPickersSaveHhMmAndReopenLoadsThem() {
        NoDisturbActivity_ screen = start(NoDisturbActivity_.class);
        SwitchButton toggle = screen.findViewById(R.id.kaiguan);
        View times = screen.findViewById(R.id.timeLayout);
        // With no stored setting the switch is off, the times default to 23:00 and 07:00, and the
        // time rows are hidden.
        assertFalse(toggle.isChecked());
        assertEquals("23:00", text(screen, R.id.kssj));
        assertEquals("07:00", text(screen, R.id.jssj));
        assertEquals(View.GONE, times.getVisibility());

        toggle.setChecked(true);
        assertEquals(View.VISIBLE, times.getVisibility());
        // Every change rewrites the whole setting: the flag 1 for on, then start and end as
        // zero-padded HH:MM, giving "1,22:05,06:30" after the two picks below.
        assertEquals("1,23:00,07:00", prefs().getString("no_disturb", null));
        pickTime(screen, R.id.kssjLayout, 22, 5);
        assertEquals("22:05", text(screen, R.id.kssj));
        pickTime(screen, R.id.jssjLayout, 6, 30);
        assertEquals("1,22:05,06:30", prefs().getString("no_disturb", null));

        // A new screen rebuilds the switch, the times and the row visibility from the stored
        // string.
        NoDisturbActivity_ reopened = start(NoDisturbActivity_.class);
        assertTrue(((SwitchButton) reopened.findViewById(R.id.kaiguan)).isChecked());
        assertEquals("22:05", text(reopened, R.id.kssj));
        assertEquals("06:30", text(reopened, R.id.jssj));
        assertEquals(View.VISIBLE, reopened.findViewById(R.id.timeLayout).getVisibility());
        ((SwitchButton) reopened.findViewById(R.id.kaiguan)).setChecked(false);
        assertEquals(View.GONE, reopened.findViewById(R.id.timeLayout).getVisibility());
        // Turning the switch off keeps the chosen times and only sets the flag to 0.
        assertEquals("0,22:05,06:30", prefs().getString("no_disturb", null));
    }

    @Test
    public void noDisturbFallsBackToDefaultsForMalformedSetting() {
        // A value that does not split into a flag and two times falls back to the defaults instead
        // of failing.
        prefs().edit().putString("no_disturb", "junk").commit();
        NoDisturbActivity_ screen = start(NoDisturbActivity_.class);
        assertFalse(((SwitchButton) screen.findViewById(R.id.kaiguan)).isChecked());
        assertEquals("23:00", text(screen, R.id.kssj));
        assertEquals("07:00", text(screen, R.id.jssj));
        assertEquals(View.GONE, screen.findViewById(R.id.timeLayout).getVisibility());
    }
}
