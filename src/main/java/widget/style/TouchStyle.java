/*
 * Interface for a view's pressed look, set up with an alpha and a background drawable.
 */
package widget.style;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * 按下时的视图样式：onTouch 设置，onRestore 还原。
 */
public interface TouchStyle {
    void onRestore(View target);

    void onTouch(View target);

    void setTouchStyle(float touchAlpha, Drawable touchBackground);
}
