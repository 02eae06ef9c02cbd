/*
 * Three-column day, hour and minute picker. It starts at the current time plus five minutes, or at
 * a later start if one is given, and spans at least three days. setRange and setSelectedItem only
 * store their inputs; updateItems then refills the day, hour and five-minute lists in place, picks
 * the initial rows and configures the scroll handlers. Each column's WheelScrollHandler records
 * the position that getSelectedValue reads. When its wheel reaches or leaves its boundaries, the
 * handler passes new boundaries for the next column to the change listener, and scrolling restyles
 * the rows inside and outside those boundaries.
 */
package app.wheel.picker;

import android.graphics.Color;

import app.wheel.adapter.ListWheelAdapter;
import app.wheel.adapter.WheelAdapter;
import app.wheel.listener.OnItemScrollListener;
import app.wheel.listener.OnValueChangedListener;
import app.wheel.listener.WheelScrollHandler;
import app.wheel.model.PickerChangeListener;
import app.wheel.model.PickerItem;
import app.wheel.model.PickerModel;
import app.wheel.style.TextStyle;

import com.drametro.wheelpicker.view.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

// 从当前时间+5分钟（或传入的开始时间）开始，到结束时间（至少3天）
public class TimePickerModel implements PickerModel<CalendarTime> {
    /**
     * dayRange is the day count in use until setRange replaces it.
     */
    public TimePickerModel(int dayRange) {
        this.dayCount = dayRange;

        columnHandlers = new ArrayList<>();
        // One handler per column; getColumnCount is fixed at 3.
        for (int i = 0; i < getColumnCount(); i++) {
            columnHandlers.add(new WheelScrollHandler(i) {
                @Override
                public void onStateChanged(WheelView wheelView, int itemIndex) {
                    // itemIndex is the handler's own column index, so each wheel restyles its own
                    // rows.
                    if (itemIndex == 0) {
                        applyStyles(wheelView, dayItems);
                    } else if (itemIndex == 1) {
                        applyStyles(wheelView, hourItems);
                    } else if (itemIndex == 2) {
                        applyStyles(wheelView, minuteItems);
                    }
                }

                @Override
                public void onStateRange(int itemIndex, int lowerMax, int upperMax) {
                    // Read once into a local, so the null check and the call use the same
                    // reference.
                    PickerChangeListener listener = changeListener;
                    if (listener != null) {
                        listener.changeItemBoundary(itemIndex, lowerMax, upperMax);
                    }
                }
            });
        }
    }

    // 可选开始时间，为0时使用当前时间
    private long startMillis;
    // 最大可选结束时间
    private long endMillis;
    // 可选天数
    private int dayCount;
    // 可选的时间集合
    private final ArrayList<DayPickerItem> dayItems = new ArrayList<>();
    private final ArrayList<NumberPickerItem> hourItems = new ArrayList<>();
    private final ArrayList<NumberPickerItem> minuteItems = new ArrayList<>();
    // 初始选择时间
    private CalendarTime selectedTime;
    private final ArrayList<ListWheelAdapter<? extends PickerItem>> columnAdapters = new ArrayList<>();
    private final ArrayList<WheelScrollHandler> columnHandlers;
    // 当前选择的下标
    private final int[] selectedIndexes = new int[3];
    // 可选时间区域样式
    private final TextStyle[] labelStyles = new TextStyle[3];
    /**
     * Fallback for rows outside the boundaries when no matching label style is set.
     */
    private final TextStyle defaultStyle = new TextStyle(Color.parseColor("#5C0000"), Color.RED);

    private PickerChangeListener changeListener;

    @Override
    public OnItemScrollListener getItemListener(int itemIndex) {
        // The same handler object serves a column as both its scroll and its value listener; an
        // index outside 0 to 2 throws.
        return columnHandlers.get(itemIndex);
    }

    @Override
    public OnValueChangedListener getItemHolder(int itemIndex) {
        return columnHandlers.get(itemIndex);

    }

    /**
     * 设置单列条目更改监听器
     *
     * @param listener 监听器
     */
    @Override
    public void setChangeListener(PickerChangeListener listener) {
        changeListener = listener;
    }

    @Override
    public void updateItems() {
        // 更新列表
        // 计算选中项位置
        Calendar calendar = Calendar.getInstance();
        Calendar calendarEnd = Calendar.getInstance();

        // 当传入的起始时间离当前时间大于5分钟时，使用传入时间，否则使用当前时间
        long tm = startMillis;
        long tme = endMillis;
        int fromMinute;
        // The given start is used only when it is more than five minutes ahead; a startMillis of 0
        // always takes the else branch.
        if (startMillis > System.currentTimeMillis() + 1000 * 60 * 5) {
            calendar.setTimeInMillis(startMillis);
            fromMinute = calendar.get(Calendar.MINUTE);
        } else {
            tm = System.currentTimeMillis();
            // 当前时间加5分钟
            calendar.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE) + 5);
            fromMinute = calendar.get(Calendar.MINUTE) - 5;
            if (fromMinute < 0) {
                fromMinute = 0;
            }
        }
        // Read before the day loop below changes the calendar's date.
        int fromHour = calendar.get(Calendar.HOUR_OF_DAY);
        // Stretches the end to at least three days after the start; an endMillis of 0 always lands
        // here.
        if (tme - tm < 1000 * 60 * 60 * 24 * 3L) {
            tme = tm + 1000 * 60 * 60 * 24 * 3L;
        }
        calendarEnd.setTimeInMillis(tme);
        int toMinute = calendarEnd.get(Calendar.MINUTE);
        int toHour = calendarEnd.get(Calendar.HOUR_OF_DAY);

        // 生成分钟数据
        minuteItems.clear();
        int lowerIndex = -1;
        int upperIndex = -1;
        // Twelve five-minute rows, 0 to 55. lowerIndex is the first row at or after fromMinute and
        // upperIndex the first at or after toMinute: fromMinute 20 gives row 4 and toMinute 37
        // gives row 8.
        for (int minute = 0; minute < 60; minute += 5) {
            NumberPickerItem item = new NumberPickerItem(minute);
            if (lowerIndex < 0 && minute >= fromMinute) {
                lowerIndex = minute / 5;
            }
            if (upperIndex < 0 && minute >= toMinute) {
                upperIndex = minute / 5;
            }
            minuteItems.add(item);
        }
        // A minute past 55 finds no row, so the index falls back to row 0.
        if (lowerIndex < 0) {
            lowerIndex = 0;
        }
        if (upperIndex < 0) {
            upperIndex = 0;
        }
        // 生成小时数据
        hourItems.clear();
        for (int hour = 0; hour < 24; hour++) {
            NumberPickerItem item = new NumberPickerItem(hour);
            hourItems.add(item);
        }

        // 初始化天数据
        dayItems.clear();
        // One row per day from the start date; setting DATE past the month's end rolls over, so 31
        // January plus one becomes 1 February.
        for (; dayItems.size() < this.dayCount; ) {
            int date = calendar.get(Calendar.DATE);
            DayPickerItem item = new DayPickerItem(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, date);
            dayItems.add(item);
            calendar.set(Calendar.DATE, date + 1);
        }

        // 设置初始值
        selectedIndexes[0] = 0;
        selectedIndexes[1] = fromHour;
        selectedIndexes[2] = lowerIndex;
        if (selectedTime != null) {
            // A preset time is used only when it lies strictly between the start and the end;
            // otherwise the defaults stay.
            if (selectedTime.toMillis() > tm &&
                    selectedTime.toMillis() < tme) {
                // 进行日期选择
                for (int index = 0; index < dayItems.size(); index++) {
                    // If no day row matches, the day index stays 0 while the hour and minute still
                    // follow the preset.
                    if (dayItems.get(index).getYear() == selectedTime.year &&
                            dayItems.get(index).getMonth() == selectedTime.month &&
                            dayItems.get(index).getDay() == selectedTime.day) {
                        selectedIndexes[0] = index;
                        break;
                    }
                }
                // 进行小时选择
                selectedIndexes[1] = selectedTime.hour;
                // 进行分钟选择
                for (int index = 0; index < minuteItems.size(); index++) {
                    // Rounds the minute up to the next five-minute row: 47 selects 50 at row 10,
                    // while 56 or later finds none and keeps lowerIndex.
                    if (minuteItems.get(index).getValue() >= selectedTime.minute) {
                        selectedIndexes[2] = index;
                        break;
                    }
                }
            }
        }
        // Clears each handler's last state, so the first report after a rebuild always pushes
        // boundaries.
        columnHandlers.get(0).reset();
        columnHandlers.get(1).reset();
        columnHandlers.get(2).reset();

        // 静止条件
        columnHandlers.get(0).setRanges(fromHour, Integer.MAX_VALUE,
                -1, toHour,
                -1, Integer.MAX_VALUE);
        // The day handler set above gives the hour column fromHour as its lower limit while the
        // day wheel is at or below its lower boundary, and toHour as its upper limit while it is
        // at or above its upper one. This minute handler does the same with lowerIndex and
        // upperIndex. -1 and Integer.MAX_VALUE lie outside every row index.
        columnHandlers.get(1).setRanges(
                lowerIndex, Integer.MAX_VALUE,
                -1, upperIndex,
                -1, Integer.MAX_VALUE);
    }

    @Override
    public int getSelectedIndex(int i) {
        // Valid for columns 0 to 2; it reflects updateItems only, since later scrolling is tracked
        // by the handlers.
        return selectedIndexes[i];
    }

    @Override
    public boolean isLinked() {
        return true;
    }

    @Override
    public WheelAdapter<?> getAdapter(int itemIndex) {
        // Built once around the live item lists, which updateItems clears and refills in place.
        if (columnAdapters.size() == 0) {
            columnAdapters.add(new ListWheelAdapter<>(dayItems));
            columnAdapters.add(new ListWheelAdapter<>(hourItems));
            columnAdapters.add(new ListWheelAdapter<>(minuteItems));
        }
        return columnAdapters.get(itemIndex);
    }

    @Override
    public int getColumnCount() {
        return 3;
    }

    @Override
    public CalendarTime getSelectedValue() {
        // Reads the positions that the handlers' onValueChanged recorded, which are 0 before any
        // report, not selectedIndexes.
        DayPickerItem n1 = dayItems.get(columnHandlers.get(0).getPosition());
        NumberPickerItem n2 = hourItems.get(columnHandlers.get(1).getPosition());
        NumberPickerItem n3 = minuteItems.get(columnHandlers.get(2).getPosition());

        return new CalendarTime(n1.getYear(), n1.getMonth(), n1.getDay(),
                n2.getValue(), n3.getValue());
    }

    // 为元素添加样式，重新绘制
    public void applyStyles(WheelView wheelView, List<? extends PickerItem> items) {
        if (items == null || items.size() == 0) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            TextStyle style;
            // Rows below the lower boundary or above the upper one get the matching label style or
            // the default. Rows between them get the center style, which has no fallback and stays
            // null unless setLabelStyles supplied one.
            if (i < wheelView.getLowerBoundary()) {
                style = labelStyles[0] != null ? labelStyles[0] : defaultStyle;
            } else if (i > wheelView.getUpperBoundary()) {
                style = labelStyles[2] != null ? labelStyles[2] : defaultStyle;
            } else {
                style = labelStyles[1];
            }
            items.get(i).setStyle(style);
        }
        // The items only hold their styles, so the wheel must redraw to show them.
        wheelView.invalidate();
    }

    /**
     * 设置可选范围，开始时间早于当前时间加5分钟时使用当前时间，
     * 可选天数不超过3天时按3天计算
     */
    @Override
    public void setRange(CalendarTime start, CalendarTime end) {
        if (start != null && end != null) {
            // 开始时间
            if (start.toMillis() < System.currentTimeMillis() + 1000 * 60 * 5) {
                // 开始时间过早，则不使用开始时间
                startMillis = 0;
            } else {
                startMillis = start.toMillis();
            }
            // 可选天数
            long fromMillis = startMillis != 0 ? startMillis : System.currentTimeMillis();
            // Rounded whole days from start to end, plus one: an end 4.4 days ahead gives 5, and
            // one 1.6 days ahead gives 3.
            int maxDays = Math.round((end.toMillis() - fromMillis) * 1f / (1000 * 60 * 60 * 24)) + 1;
            // A span of three days or fewer keeps no explicit end, so updateItems stretches it to
            // three days and dayCount is 3.
            if (maxDays > 3) {
                endMillis = end.toMillis();
                dayCount = maxDays;
            } else {
                endMillis = 0;
                dayCount = 3;
            }
        } else {
            // With either bound missing, the start becomes the current time and 30 days are
            // offered; endMillis keeps its previous value.
            startMillis = 0L;
            dayCount = 30;
        }
    }

    public void setLabelStyles(TextStyle lowerStyle, TextStyle centerStyle, TextStyle upperStyle) {
        labelStyles[0] = lowerStyle;
        labelStyles[1] = centerStyle;
        labelStyles[2] = upperStyle;
    }

    @Override
    public void setSelectedItem(CalendarTime item) {
        selectedTime = item;
    }
}
