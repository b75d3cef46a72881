/*
 * Builds a three-wheel year/month/day picker. initView inflates the layout, then initWheels fills
 * the year, month and four day-length lists, picks start positions from initialDate or a middle
 * default, and attaches one listener per wheel. Those listeners write the chosen parts back into
 * the package-visible yearText, monthText, dayText, year and dayCount fields, and they use
 * currentYear, currentMonth and currentDay to stop the wheels moving past today. On confirm,
 * clampDate fixes day overflow and future dates, zero-pads month and day, and passes the texts to
 * OnDateSelectListener; cancel only calls onDateCancel.
 */
package datepicker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalsaza.minsns.R;
import com.dalsaza.minsns.commonutils.ToastUtils;
import com.dalsaza.minsns.view.loopview.LoopView;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 年月日选择控件
 */

@SuppressLint("ResourceAsColor")
public class DatePickerView extends LinearLayout implements View.OnClickListener {
    private LayoutInflater inflater;
    private Calendar calendar;

    /**
     * 控件列表
     */
    LoopView[] wheels;

    /**
     * 年月日加载控件
     */
    private LoopView yearWheel, monthWheel, dayWheel;

    private String[] yearNames;
    private String[] monthNames;
    private String[] dayNames31;
    private String[] dayNames30;
    private String[] dayNames29;
    private String[] dayNames28;

    private TextView cancelButton, confirmButton;
    /**
     * The year list runs from minYear to the larger of maxYear and the current year, so later
     * years still appear.
     */
    private int maxYear = 2020;
    private int minYear = 1940;
    private int defaultYear = 1990;
    private Context context;
    private OnDateSelectListener listener;
    private int yearOffset = 0;

    /**
     * Expected as dot-separated year, month and day, such as "1995.03.07"; any value without a dot
     * is replaced by the default start date.
     */
    private String initialDate;

    /**
     * Start positions for the three wheels, found in initWheels and applied once through
     * setInitPosition.
     */
    private int yearIndex;
    private int monthIndex;
    private int dayIndex;

    /**
     * Today's date, which the wheel listeners and clampDate use as the upper limit for any
     * selection.
     */
    int currentYear;
    int currentMonth;
    int currentDay;

    /**
     * Number of entries on the day wheel right now. The month and year listeners compare it with a
     * list's size to decide whether to swap lists; it starts at 31.
     */
    int dayCount;

    /**
     * Numeric form of yearText, which the leap-year checks in clampDate and the wheel listeners
     * read.
     */
    int year;
    private int day;

    /**
     * Selected parts without their 年/月/日 suffix, shared with the listeners; clampDate zero-pads
     * month and day only on confirm.
     */
    String yearText = "";
    String monthText = "";
    String dayText = "";

    public DatePickerView(Context context, AttributeSet attrs,
                          int defStyleAttr, OnDateSelectListener listener) {
        super(context, attrs, defStyleAttr);
        initView(context);
        setListener(listener);
    }

    public DatePickerView(Context context, AttributeSet attrs,
                          OnDateSelectListener listener) {
        super(context, attrs);
        initView(context);
        setListener(listener);
    }

    public DatePickerView(Context context, OnDateSelectListener listener) {
        super(context);
        initView(context);
        setListener(listener);
    }

    /**
     * initialDate must be set before initView, because initWheels reads it to choose the starting
     * positions.
     */
    public DatePickerView(Context context, OnDateSelectListener listener,
                          String date) {
        super(context);
        this.initialDate = date;
        initView(context);
        setListener(listener);
    }

    public interface OnDateSelectListener {
        /**
         * 时间改变事件 回调
         */
        public void onDateSelected(String year, String month, String day,
                                   Boolean isClicked);

        /**
         * 点击取消事件
         */
        public void onDateCancel();
    }

    /**
     * Inflating with this as root attaches the layout to the view; the wheels and buttons must be
     * found before initWheels, which indexes them through the wheels array.
     */
    private void initView(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.item_date_select, this);
        yearWheel = (LoopView) findViewById(R.id.date_year_wheel);
        monthWheel = (LoopView) findViewById(R.id.date_month_wheel);
        dayWheel = (LoopView) findViewById(R.id.date_day_wheel);
        confirmButton = (TextView) findViewById(R.id.confirm_btn);
        cancelButton = (TextView) findViewById(R.id.cancel_btn);
        // 初始化 wheels 信息
        initWheels();
    }

    @SuppressWarnings("static-access")
    private void initWheels() {
        calendar = Calendar.getInstance();

        // The year comes from DateUtils as a string, while the month and day come from Calendar.
        currentYear = Integer
                .parseInt(com.dalsaza.minsns.commonutils.DateUtils.getCurrentYear());
        // Calendar.MONTH counts from 0, so 1 is added to get 1 to 12.
        currentMonth = calendar.get(calendar.MONTH) + 1;
        currentDay = calendar.get(calendar.DAY_OF_MONTH);

        int minMonth = 1, maxMonth = 12;
        int minDay = 1, maxDay = 31;

        // 定义存放 年月日 集合
        ArrayList<String> years = new ArrayList<String>();
        ArrayList<String> months = new ArrayList<String>();
        ArrayList<String> dayList31 = new ArrayList<String>();
        ArrayList<String> dayList30 = new ArrayList<String>();
        ArrayList<String> dayList29 = new ArrayList<String>();
        ArrayList<String> dayList28 = new ArrayList<String>();

        ArrayList<ArrayList<String>> pickers = new ArrayList<ArrayList<String>>();

        wheels = new LoopView[]{yearWheel, monthWheel, dayWheel};

        // With currentYear at or below 2020 this yields 81 entries, "1940年" through "2020年".
        for (int i = minYear; i <= Math.max(maxYear, currentYear); i++) {
            years.add(String.valueOf(i) + "年");
        }

        // 填充 月份集合
        for (int i = minMonth; i <= maxMonth; i++) {
            months.add(String.valueOf(i) + "月");
        }

        // 填充 天数集合
        for (int i = minDay; i <= maxDay; i++) {
            dayList31.add(String.valueOf(i) + "日");
        }
        // 填充 天数集合
        for (int i = minDay; i <= maxDay - 1; i++) {
            dayList30.add(String.valueOf(i) + "日");
        }
        // 填充 天数集合
        for (int i = minDay; i <= maxDay - 2; i++) {
            dayList29.add(String.valueOf(i) + "日");
        }
        // 填充 天数集合
        for (int i = minDay; i <= maxDay - 3; i++) {
            dayList28.add(String.valueOf(i) + "日");
        }
        // 打包
        pickers.add(years);
        pickers.add(months);

        dayCount = dayList31.size();

        // Without a dotted date the wheels start at the default date, as for the "请选择生日" text.
        if (initialDate == null || !initialDate.contains(".")) {
            initialDate = "生日";
        }
        if (!TextUtils.isEmpty(initialDate)) {
            if (initialDate.contains("生日")) {
                pickers.add(dayList31);
                // Default start is the middle of each list: 81 years gives 81/2-1 = 39, which is
                // "1979年"; 12 months gives 5, which is "6月"; 31 days gives 14, which is "15日".
                yearIndex = pickers.get(0).size() / 2 - 1;
                monthIndex = pickers.get(1).size() / 2 - 1;
                dayIndex = pickers.get(2).size() / 2 - 1;
                // Drops the one-character suffix, so "1979年" becomes "1979".
                yearText = pickers.get(0).get(yearIndex).toString().substring(0, pickers.get(0).get(yearIndex).toString().length() - 1);
                monthText = pickers.get(1).get(monthIndex).toString().substring(0, pickers.get(1).get(monthIndex).toString().length() - 1);
                dayText = pickers.get(2).get(dayIndex).toString().substring(0, pickers.get(2).get(dayIndex).toString().length() - 1);
                year = Integer.parseInt(yearText);
            } else {
                if (initialDate.contains(".")) {
                    // For "1995.03.07", start is 4 and end is 7, giving "1995", "03" and "07"; the
                    // leading zeros are removed below to match list entries like "3月".
                    int start = initialDate.indexOf(".");
                    int end = initialDate.lastIndexOf(".");
                    yearText = initialDate.substring(0, start);
                    monthText = initialDate.substring(start + 1, end);
                    dayText = initialDate.substring(end + 1, initialDate.length());
                    year = Integer.parseInt(yearText);
                    if (monthText.length() == 2 && monthText.indexOf("0") == 0) {
                        monthText = monthText.substring(1);
                    }
                    if (dayText.length() == 2 && dayText.indexOf("0") == 0) {
                        dayText = dayText.substring(1);
                    }
                    try {
                        // For February the leap-year branch adds the 29- or 28-day list, and the
                        // month check below then also adds dayList31; only the list at index 2
                        // reaches the day wheel.
                        if ((year % 4 == 0 && year % 100 != 0) || (year % 400 == 0)) {// 闰年
                            if (monthText.equals("2")) {
                                pickers.add(dayList29);
                            }
                        } else {
                            if (monthText.equals("2")) {
                                pickers.add(dayList28);
                            }
                        }
                        if (monthText.equals("4") || monthText.equals("6")
                                || monthText.equals("9") || monthText.equals("11")) {
                            pickers.add(dayList30);
                        } else {
                            pickers.add(dayList31);
                        }

                        // indexOf returns -1 when the text is not in the list, for example a year
                        // before 1940.
                        yearIndex = pickers.get(0).indexOf(yearText + "年");
                        monthIndex = pickers.get(1).indexOf(monthText + "月");
                        dayIndex = pickers.get(2).indexOf(dayText + "日");


                    } catch (Exception e) {
                        if (listener != null) {
                            listener.onDateSelected("1990", "01", "01", true);
                            ToastUtils.showToast(context, "生日超出范围");
                        }
                        e.printStackTrace();
                    }
                }
            }

            // Only the first three lists are loaded onto the wheels, in year, month, day order.
            for (int i = 0; i < 3; i++) {
                wheels[i].reset();
                wheels[i].setItems(pickers.get(i));
                wheels[i].setTextSize(20f);
            }

            wheels[0].setInitPosition(yearIndex);
            wheels[1].setInitPosition(monthIndex);
            wheels[2].setInitPosition(dayIndex);
        }

        // 监听器
        yearWheel.setListener(new YearWheelListener(this, years, dayList29, dayList28));
        monthWheel.setListener(new MonthWheelListener(this, months, dayList30, dayList31, dayList29, dayList28, years));
        dayWheel.setListener(new DayWheelListener(this, dayList31, years, months));
    }

    /**
     * With a null listener the buttons get no click handler and clicks do nothing.
     */
    private void setListener(OnDateSelectListener listener) {
        if (listener == null)
            return;

        this.listener = listener;
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

    }

    /**
     * Confirm clamps the date first, so the callback always receives clamped, zero-padded values
     * with isClicked true.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.confirm_btn:
                if (listener != null) {
                    clampDate();
                    listener.onDateSelected(yearText, monthText, dayText, true);
                }
                break;
            case R.id.cancel_btn:
                if (listener != null) {
                    listener.onDateCancel();
                }
                break;
        }
    }

    /**
     * Example: year 1999, month "2", day "31" is not a leap year, so the day becomes 28, and the
     * output is "1999", "02", "28". The month and day checks compare against unpadded text such as
     * "2", which is why zero-padding comes last.
     */
    private void clampDate() {
        day = Integer.parseInt(dayText);
        // A year after the current one is pulled back to the current year before the day limits
        // are checked.
        if (year > currentYear) {
            year = currentYear;
            yearText = year + "";
        }
        if ((year % 4 == 0 && year % 100 != 0) || (year % 400 == 0)) {// 闰年
            if (monthText.equals("2")) {
                if (day > 29) {
                    day = 29;
                    dayText = day + "";
                }
            }
        } else {
            if (monthText.equals("2")) {
                if (day > 28) {
                    day = 28;
                    dayText = day + "";
                }
            }
        }

        if (monthText.equals("4") || monthText.equals("6")
                || monthText.equals("9") || monthText.equals("11")) {
            if (day > 30) {
                day = 30;
                dayText = day + "";
            }
        }

        // In the current year, a later month drops to the current month; if the month is then the
        // current one, a later day drops to today.
        if (String.valueOf(currentYear).equals(yearText)) {
            if (Integer.parseInt(monthText) > currentMonth) {
                monthText = currentMonth + "";
            }
            if (String.valueOf(currentMonth).equals(monthText)) {
                if (Integer.parseInt(dayText) > currentDay) {
                    dayText = currentDay + "";
                }
            }
        }
        if (monthText.length() == 1) {
            monthText = "0" + monthText;
        }
        if (dayText.length() == 1) {
            dayText = "0" + dayText;
        }
    }

}
