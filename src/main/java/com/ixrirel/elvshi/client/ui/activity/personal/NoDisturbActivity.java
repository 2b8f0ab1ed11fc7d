/*
 * Lets the user turn a do-not-disturb period on or off and pick its start and end times. The
 * settings live in AppPrefs as one string "flag,start,end", for example "1,23:00,07:00". That
 * string is read when the view is set up and written again after each switch toggle or time pick.
 * The time rows are shown only while the switch is on.
 */
package com.ixrirel.elvshi.client.ui.activity.personal;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.kyleduo.switchbutton.SwitchButton;
import com.ixrirel.elvshi.client.ui.activity.base.BaseActivity;

import util.AppPrefs;

public class NoDisturbActivity extends BaseActivity {
    View backButton;
    TextView titleText;
    ImageView rightButton;
    TextView rightText;

    View timeLayout;
    TextView startTimeText;
    TextView endTimeText;
    SwitchButton switchButton;

    void onStartTimeClick(View view) {
        // Reads the shown "HH:mm" text so the picker opens at the current value; text not in that
        // shape makes parseInt throw.
        String[] time = startTimeText.getText().toString().split(":");
        int hour = Integer.parseInt(time[0]);
        int minute = Integer.parseInt(time[1]);
        // The last argument selects the 24-hour picker, which matches the two-digit hour that
        // onStartTimeSet writes back.
        new TimePickerDialog(this, (v, h, m) -> onStartTimeSet(v, h, m), hour, minute, true).show();
    }

    void onEndTimeClick(View view) {
        String[] time = endTimeText.getText().toString().split(":");
        int hour = Integer.parseInt(time[0]);
        int minute = Integer.parseInt(time[1]);
        new TimePickerDialog(this, (v, h, m) -> onEndTimeSet(v, h, m), hour, minute, true).show();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    void initView() {
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(v -> onBackClick(v));
        titleText.setText("勿扰模式");
        // Loading runs before the switch listener is set, so setChecked during loading does not
        // trigger saveSettings and rewrite what was just read.
        loadSettings();
        switchButton.setOnCheckedChangeListener((v, c) -> onSwitchChanged(v, c));
    }

    private void loadSettings() {
        String value = AppPrefs.getNoDisturb(this);
        if (!TextUtils.isEmpty(value)) {
            String[] parts = value.split(",");
            // A value that does not split into exactly three parts is ignored, and the defaults
            // are shown instead.
            if (parts.length == 3) {
                boolean enabled = "1".equals(parts[0]);
                switchButton.setChecked(enabled);
                startTimeText.setText(parts[1]);
                endTimeText.setText(parts[2]);
                timeLayout.setVisibility(enabled ? View.VISIBLE : View.GONE);
                return;
            }
        }
        // The defaults are shown but not saved; nothing reaches AppPrefs until the user changes
        // something.
        resetDefaults();
    }

    private void saveSettings() {
        boolean enabled = switchButton.isChecked();
        String startTime = startTimeText.getText().toString();
        String endTime = endTimeText.getText().toString();
        StringBuffer sb = new StringBuffer();
        sb.append(enabled ? "1" : "0")
                .append(",")
                .append(startTime)
                .append(",")
                .append(endTime);
        // The check runs before setNoDisturb, so an enabled setting with a bad time throws and the
        // old value stays stored. A disabled setting is saved without the check.
        if (enabled) {
            // 校验时间格式,格式不对时抛出异常
            String[] startTimes = startTime.split(":");
            String[] endTimes = endTime.split(":");
            Integer.parseInt(startTimes[0]);
            Integer.parseInt(startTimes[1]);
            Integer.parseInt(endTimes[0]);
            Integer.parseInt(endTimes[1]);
        }
        AppPrefs.setNoDisturb(this, sb.toString());
    }

    /**
     * Off, 23:00 to 07:00, with the time rows hidden.
     */
    private void resetDefaults() {
        switchButton.setChecked(false);
        startTimeText.setText("23:00");
        endTimeText.setText("07:00");
        timeLayout.setVisibility(View.GONE);
    }

    private void onBackClick(View v) {
        finish();
    }

    private void onStartTimeSet(TimePicker v, int h, int m) {
        // %02d pads to two digits, so hour 7 and minute 5 become "07:05", the same shape the click
        // handlers split on ':'.
        startTimeText.setText(String.format("%02d:%02d", h, m));
        saveSettings();
    }

    private void onEndTimeSet(TimePicker v, int h, int m) {
        endTimeText.setText(String.format("%02d:%02d", h, m));
        saveSettings();
    }

    private void onSwitchChanged(CompoundButton v, boolean checked) {
        timeLayout.setVisibility(checked ? View.VISIBLE : View.GONE);
        saveSettings();
    }
}
