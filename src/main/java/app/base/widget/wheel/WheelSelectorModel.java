/*
 * Backs a three-column province, city and district picker from nested lists that are indexed by
 * the earlier selections. Each column has its own list adapter and change holder. When a column
 * settles, its holder stores the position, refills the next column from the new parent selection
 * and asks the listener to reset that column to index 0. updateItems fills every column from the
 * stored indexes, and getSelectedValue returns the district entry of getSelectData.
 */
package app.base.widget.wheel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.address.model.AreaItem;
import app.wheel.adapter.ListWheelAdapter;
import app.wheel.adapter.WheelAdapter;
import app.wheel.listener.OnItemScrollListener;
import app.wheel.listener.OnValueChangedListener;
import app.wheel.model.PickerChangeListener;
import app.wheel.model.PickerModel;

/**
 * 省、市、区三列联动：某列停下后，下一列换成所选项的下级并回到第一项
 */
public class WheelSelectorModel implements PickerModel<AreaItem> {
    private final List<AreaItem> firstColumn;
    private final List<List<AreaItem>> secondColumn;
    /**
     * Indexed as thirdColumn[province][city]. columnData checks the province only against
     * secondColumn, so thirdColumn needs at least as many entries.
     */
    private final List<List<List<AreaItem>>> thirdColumn;

    /**
     * One selected index per column, starting at 0. The holders and setSelectedItem write it.
     */
    private final int[] selectedIndexes = new int[3];
    private final ArrayList<ListWheelAdapter<AreaItem>> columnAdapters = new ArrayList<>();
    private final ArrayList<OnValueChangedListener> columnHolders = new ArrayList<>();
    private PickerChangeListener changeListener;

    public WheelSelectorModel(List<AreaItem> firstColumn, List<List<AreaItem>> secondColumn,
                              List<List<List<AreaItem>>> thirdColumn) {
        this.firstColumn = firstColumn;
        this.secondColumn = secondColumn;
        this.thirdColumn = thirdColumn;
        for (int i = 0; i < getColumnCount(); i++) {
            int column = i;
            // Adapters start empty and get their data in updateItems or when the previous column
            // changes.
            columnAdapters.add(new ListWheelAdapter<>(Collections.emptyList()));
            columnHolders.add((wheelView, position) -> {
                selectedIndexes[column] = position;
                // A holder refills only the next column. A new province refills the city column,
                // and the district column is refilled only when the city holder fires.
                if (column + 1 < getColumnCount()) {
                    columnAdapters.get(column + 1).setData(columnData(column + 1));
                    if (changeListener != null) {
                        changeListener.notifyItemDataChanged(column + 1, 0);
                    }
                }
            });
        }
    }

    // 按当前选中的省、市取某一列的数据
    private List<AreaItem> columnData(int column) {
        if (column == 0) return firstColumn;
        int province = selectedIndexes[0];
        // Example: with empty lists, province index 0 gives an empty column instead of throwing.
        if (province >= secondColumn.size()) return Collections.emptyList();
        if (column == 1) return secondColumn.get(province);
        List<List<AreaItem>> regions = thirdColumn.get(province);
        int city = selectedIndexes[1];
        // Example: city index 5 in a province with 3 cities gives an empty district list.
        return city < regions.size() ? regions.get(city) : Collections.emptyList();
    }

    /**
     * 选中的省、市、区（没有下级时为 null）
     */
    public AreaItem[] getSelectData() {
        AreaItem[] data = new AreaItem[getColumnCount()];
        for (int i = 0; i < data.length; i++) {
            data[i] = columnAdapters.get(i).getItem(selectedIndexes[i]);
        }
        return data;
    }

    @Override
    public boolean isLinked() {
        return true;
    }

    @Override
    public WheelAdapter<?> getAdapter(int itemIndex) {
        return columnAdapters.get(itemIndex);
    }

    @Override
    public int getSelectedIndex(int itemIndex) {
        return selectedIndexes[itemIndex];
    }

    @Override
    public void setSelectedItem(AreaItem item) {
        // 单个条目只能定位到省
        selectedIndexes[0] = Math.max(firstColumn.indexOf(item), 0);
    }

    @Override
    public OnValueChangedListener getItemHolder(int itemIndex) {
        return columnHolders.get(itemIndex);
    }

    @Override
    public OnItemScrollListener getItemListener(int itemIndex) {
        return null;
    }

    @Override
    public void setRange(AreaItem minItem, AreaItem maxItem) {
        // 地区没有可选范围
    }

    @Override
    public int getColumnCount() {
        return 3;
    }

    @Override
    public void setChangeListener(PickerChangeListener listener) {
        changeListener = listener;
    }

    @Override
    public void updateItems() {
        for (int i = 0; i < getColumnCount(); i++) {
            columnAdapters.get(i).setData(columnData(i));
        }
    }

    @Override
    public AreaItem getSelectedValue() {
        return getSelectData()[2];
    }
}
