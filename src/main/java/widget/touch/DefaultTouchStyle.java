package widget.touch;

import android.graphics.drawable.Drawable;
import android.view.View;

import widget.style.TouchStyle;

/**
 * Swaps alpha and background while touched, then restores the saved values.
 */
public class DefaultTouchStyle implements TouchStyle {
    //touch时设置的透明度
    private float touchAlpha;
    //touch时设置的背景
    private Drawable touchBackground;

    //touch前的透明度
    private float savedAlpha;
    //touch前的背景
    private Drawable savedBackground;
    //是否已保存touch前的样式
    private boolean hasSaved;

    public DefaultTouchStyle() {
    }

    public DefaultTouchStyle(float touchAlpha, Drawable touchBackground) {
        this.touchAlpha = touchAlpha;
        this.touchBackground = touchBackground;
    }

    /**
     * 还原之前的样式
     * @param target 目标View
     */
    @Override
    public void onRestore(View target) {
        // Restores whatever onTouch saved; does nothing if onTouch saved nothing.
        if (!hasSaved) {
            return;
        }
        hasSaved = false;
        target.setAlpha(savedAlpha);
        target.setBackground(savedBackground);
    }

    /**
     * 设置touch效果
     * @param target 目标View
     */
    @Override
    public void onTouch(View target) {
        // Disabled views get no feedback, and the saved values stay unchanged.
        if (!target.isEnabled()) {
            return;
        }
        savedAlpha = target.getAlpha();
        savedBackground = target.getBackground();
        hasSaved = true;

        // Only values strictly between 0 and 1 apply; 0 or 1 leaves alpha unchanged.
        if (touchAlpha > 0 && touchAlpha < 1) {
            target.setAlpha(touchAlpha);
        }

        if (touchBackground != null) {
            target.setBackground(touchBackground);
        }
    }

    /**
     * 设置Touch时的效果样式
     * @param touchAlpha 透明度{@link View#setAlpha(float)}, 透明度的范围是(0,1), 1表示完全不透明（默认即为不透明）。
     * @param touchBackground Touch时的背景{@link View#setBackground(Drawable)}, 设置为null表示不改变背景
     */
    @Override
    public void setTouchStyle(float touchAlpha, Drawable touchBackground) {
        this.touchAlpha = touchAlpha;
        this.touchBackground = touchBackground;
    }


}
