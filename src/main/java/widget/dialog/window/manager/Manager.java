/*
 * Interface a window host implements to check, attach and detach Managed windows.
 */
package widget.dialog.window.manager;

/**
 * 管理一个页面上显示的窗口（对话框）。
 */
public interface Manager {
    boolean canShow(Managed window);

    void attach(Managed window);

    void detach(Managed window);
}
