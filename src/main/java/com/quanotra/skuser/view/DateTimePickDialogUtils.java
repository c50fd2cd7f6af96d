package com.quanotra.skuser.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Date-and-time picker dialog, shown as soon as it is made. It starts on the given time (in the
 * display form "yyyy年MM月dd日 HH:mm", or now when empty) and, on 确定, hands the chosen minute to
 * OnPositionTime twice: as "yyyy-MM-dd HH:mm" for the server and in the display form for the screen.
 */
public class DateTimePickDialogUtils {

    public static final String ORIGIN_PATTERN = "yyyy-MM-dd HH:mm";
    public static final String SHOW_PATTERN = "yyyy年MM月dd日 HH:mm";

    private OnPositionTime onPositionTime;

    public DateTimePickDialogUtils(Activity activity, String initTime) {
        Calendar calendar = Calendar.getInstance();
        if (!TextUtils.isEmpty(initTime)) {
            try {
                calendar.setTime(new SimpleDateFormat(SHOW_PATTERN).parse(initTime));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        final DatePicker datePicker = new DatePicker(activity);
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), null);
        final TimePicker timePicker = new TimePicker(activity);
        timePicker.setIs24HourView(true);
        timePicker.setHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setMinute(calendar.get(Calendar.MINUTE));

        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(datePicker);
        layout.addView(timePicker);

        new AlertDialog.Builder(activity)
                .setTitle("选择时间")
                .setView(layout)
                .setPositiveButton("确定", (dialog, which) -> {
                    Calendar chosen = Calendar.getInstance();
                    chosen.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                            timePicker.getHour(), timePicker.getMinute(), 0);
                    if (onPositionTime != null) {
                        onPositionTime.getTime(new SimpleDateFormat(ORIGIN_PATTERN).format(chosen.getTime()),
                                new SimpleDateFormat(SHOW_PATTERN).format(chosen.getTime()));
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    public void setOnPositionTime(OnPositionTime onPositionTime) {
        this.onPositionTime = onPositionTime;
    }

    public interface OnPositionTime {
        /**
         * @param originTime the chosen time as "yyyy-MM-dd HH:mm"
         * @param showTime   the same time as "yyyy年MM月dd日 HH:mm"
         */
        void getTime(String originTime, String showTime);
    }
}
