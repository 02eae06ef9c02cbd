/*
 * Runs an ordered chain of TextFilter objects over an EditText's content after each edit, writes
 * the formatted result back into the Editable, and keeps both the formatted text and the processed
 * raw text for callers. Both builders start as the edited text and are handed to every filter in
 * turn. Each filter therefore reads what the previous one left in the raw builder and rebuilds the
 * formatted one, and the last filter's output becomes the displayed text.
 */
package app.text.format;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.LinkedList;

/**
 * EditText设置文本格式化的监听器
 *
 */
public class FormattingTextWatcher implements TextWatcher {

    private String formattedText;
    private String rawText;
    /**
     * Set when afterTextChanged writes back into the Editable; that replace fires this callback
     * again, and the flag makes the nested call return at once instead of filtering its own
     * output.
     */
    private boolean suppressNext = false;
    private final StringBuilder formattedBuilder = new StringBuilder();
    private final StringBuilder rawBuilder = new StringBuilder();
    private final LinkedList<TextFilter> filters = new LinkedList<TextFilter>();

    /**
     * Null is ignored; filters run in the order they were added.
     */
    public void addFilter(TextFilter filter) {
        if (filter != null)
            filters.add(filter);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * 文本改变之后才去对文本进行格式化操作
     *
     * @param editable 可编辑对象，即编辑框中内容等
     */
    @Override
    public void afterTextChanged(Editable editable) {
        if (suppressNext) {
            suppressNext = false;
            return;
        }
        if (editable == null) {
            // Both getters then return null until the next non-null edit.
            formattedText = rawText = null;
            return;
        }

        String text = editable.toString();
        if (filters.size() == 0) {
            formattedText = rawText = text;
            return;
        }

        formattedBuilder.replace(0, formattedBuilder.length(), text);
        rawBuilder.replace(0, rawBuilder.length(), text);

        for (TextFilter filter : filters) {
            filter.filter(formattedBuilder, rawBuilder);
        }

        formattedText = formattedBuilder.toString();
        rawText = rawBuilder.toString();

        // The text is written back only when the filters changed it, which avoids an extra edit
        // and the re-entry it would cause.
        suppressNext = !text.equals(formattedText);
        if (suppressNext) {
            editable.replace(0, editable.length(), formattedText);
        }
    }

    /**
     * 已格式化文本
     */
    public String getFormattedText() {
        return formattedText;
    }

    /**
     * 没有格式化的原始文本
     */
    public String getRawText() {
        return rawText;
    }

}
