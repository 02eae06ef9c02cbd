/*
 * Five-column picker model for year, month, day, hour and minute. Its column lists are created
 * once and later refilled in place, so the adapters, created on first request, always show current
 * data. updateItems must run before the year and day columns hold anything: it settles the
 * selection and the range, derives the selected indexes and fills the years and days. The
 * per-column listeners record each new position; a change of year or month rebuilds the day column
 * and notifies the change listener.
 */
package app.wheel.picker;

import app.wheel.adapter.ListWheelAdapter;
import app.wheel.adapter.WheelAdapter;
import app.wheel.listener.OnItemScrollListener;
import app.wheel.listener.OnValueChangedListener;
import app.wheel.model.PickerChangeListener;
import app.wheel.model.PickerModel;

import com.drametro.wheelpicker.view.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DatePickerModel implements PickerModel<Date> {
    // 列为年月日时分
    private final ArrayList<ArrayList<Integer>> columns = new ArrayList<>();

    /**
     * Selected row per column, in the order year, month, day, hour, minute; written by updateItems
     * and by the column listeners.
     */
    private final int[] selectedIndexes = new int[5];

    // 每列的选中监听
    private final ArrayList<OnValueChangedListener> scrollListeners;

    /**
     * Filled on the first getAdapter call, one adapter per column, each wrapping the column list
     * itself.
     */
    private final ArrayList<ListWheelAdapter<Integer>> columnAdapters = new ArrayList<>();

    private PickerChangeListener changeListener;

    @Override
    public OnItemScrollListener getItemListener(int itemIndex) {
        // No scroll listener is given for any column; the per-column value listeners come from
        // getItemHolder.
        return null;
    }

    public DatePickerModel() {
        // 创建数据
        scrollListeners = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            // Copy of i, so each anonymous listener captures its own column index.
            int type = i;
            scrollListeners.add(new OnValueChangedListener() {
                @Override
                public void onValueChanged(WheelView wheelView, int position) {
                    selectedIndexes[type] = position;
                    if (type == 0 || type == 1) {
                        // 年或月改变了，刷新天
                        if (updateDays(columns.get(0).get(selectedIndexes[0]), columns.get(1).get(selectedIndexes[1]))) {
                            // Clamps the day to the new last index: day 31 (index 30) in March
                            // becomes index 29 when the month switches to April with 30 days.
                            selectedIndexes[2] = Math.min(selectedIndexes[2], columns.get(2).size() - 1);
                            if (changeListener != null) {
                                // Column 2 is the day column; -1 is passed as the index.
                                changeListener.notifyItemDataChanged(2, -1);
                            }
                        }
                    }
                }
            });
            // Months 1 to 12, hours 0 to 23 and minutes 0 to 59 are fixed here; the year and day
            // columns start empty and are filled by updateItems.
            ArrayList<Integer> column = new ArrayList<>();
            if (i == 1) {
                for (int m = 0; m < 12; m++) {
                    column.add(m + 1);
                }
            } else if (i == 3) {
                for (int h = 0; h < 24; h++) {
                    column.add(h);
                }
            } else if (i == 4) {
                for (int m = 0; m < 60; m++) {
                    column.add(m);
                }
            }
            columns.add(column);
        }
    }

    // 根据年月更新天日期
    private boolean updateDays(int year, int month) {
        int dayCount;
        ArrayList<Integer> days = columns.get(2);
        if (days == null) {
            return false;
        }
        if (month == 2) {
            // Gregorian leap rule: 2024 and 2000 give 29 days, 1900 gives 28.
            dayCount = ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0) ? 29 : 28;
        } else if (month == 4 || month == 6 || month == 9 || month == 11) {
            dayCount = 30;
        } else {
            dayCount = 31;
        }
        // The list is refilled in place only when its length changes; January to March keeps 31
        // days and returns false, so nothing is notified.
        if (days.size() != dayCount) {
            days.clear();
            for (int i = 0; i < dayCount; i++) {
                days.add(i + 1);
            }
            return true;
        }
        return false;
    }

    // 更新年
    private void updateYears(int start, int end) {
        ArrayList<Integer> years = columns.get(0);
        if (years == null) {
            return;
        }

        // Inclusive range: start 1925 and end 2125 give 201 years.
        years.clear();
        for (int year = start; year <= end; year++) {
            years.add(year);
        }
    }

    @Override
    public OnValueChangedListener getItemHolder(int itemIndex) {
        if (itemIndex < scrollListeners.size()) {
            return scrollListeners.get(itemIndex);
        }
        return null;
    }

    @Override
    public void setChangeListener(PickerChangeListener listener) {
        this.changeListener = listener;
    }

    @Override
    public void updateItems() {
        // 计算选中项位置
        Calendar calendar = Calendar.getInstance();
        int year;
        int month;
        int date;
        if (selectedDate != null) {
            year = selectedDate.getYear() + 1900;
            month = selectedDate.getMonth() + 1;
            date = selectedDate.getDate();
        } else {
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH) + 1;
            date = calendar.get(Calendar.DATE);
            selectedDate = calendar.getTime();
        }
        // 其他为空时初始化时间区间
        if (minDate == null) {
            calendar.set(year - 100, month, date);
            minDate = calendar.getTime();
        }
        if (maxDate == null) {
            calendar.set(year + 100, month, date);
            maxDate = calendar.getTime();
        }
        // 比较大小，防止对调
        if (minDate.getTime() > maxDate.getTime()) {
            // Bounds given in reverse order are swapped rather than rejected.
            Date tmp = maxDate;
            maxDate = minDate;
            minDate = tmp;
        }
        // 比较初始时间，并防止超过范围
        if (selectedDate.getTime() < minDate.getTime()) {
            // Clamps the selection into the range.
            selectedDate = minDate;
        }
        if (selectedDate.getTime() > maxDate.getTime()) {
            selectedDate = maxDate;
        }
        // 取初始时间
        year = selectedDate.getYear() + 1900;
        month = selectedDate.getMonth() + 1;
        date = selectedDate.getDate();
        int hour = selectedDate.getHours();
        int minute = selectedDate.getMinutes();
        // 根据初始时间选中列
        selectedIndexes[0] = year - minDate.getYear() - 1900;
        selectedIndexes[1] = month - 1;
        // Month and day are 1-based, so they drop by one; hour and minute already match their
        // 0-based rows.
        selectedIndexes[2] = date - 1;
        selectedIndexes[3] = hour;
        selectedIndexes[4] = minute;
        // 更新时间
        updateYears(minDate.getYear() + 1900, maxDate.getYear() + 1900);
        updateDays(year, month);
    }

    @Override
    public int getSelectedIndex(int i) {
        // Indexes past the fifth column read as 0.
        if (i < selectedIndexes.length) {
            return selectedIndexes[i];
        }
        return 0;
    }

    @Override
    public boolean isLinked() {
        return false;
    }

    @Override
    public WheelAdapter<?> getAdapter(int itemIndex) {
        if (columnAdapters.size() == 0) {
            for (List<Integer> data : columns) {
                columnAdapters.add(new ListWheelAdapter<>(data));
            }
        }
        return columnAdapters.get(itemIndex);
    }

    @Override
    public int getColumnCount() {
        return columns.size();
    }

    @Override
    public Date getSelectedValue() {
        int[] result = new int[5];
        for (int i = 0; i < 5; i++) {
            // Maps each selected row back to its stored value; an index outside the current column
            // makes the list throw.
            result[i] = columns.get(i).get(getSelectedIndex(i));
        }
        // Rebuilds the Date with the deprecated constructor, which takes years since 1900 and a
        // 0-based month in local time.
        return new Date(result[0] - 1900, result[1] - 1, result[2], result[3], result[4]);
    }

    private Date minDate;
    private Date maxDate;
    private Date selectedDate;

    @Override
    public void setRange(Date min, Date max) {
        // Only stored here; it takes effect on the next updateItems, which replaces a null bound
        // with the default.
        this.minDate = min;
        this.maxDate = max;
    }

    @Override
    public void setSelectedItem(Date item) {
        // Also applied only by the next updateItems, which clamps it into the range.
        selectedDate = item;
    }
}
