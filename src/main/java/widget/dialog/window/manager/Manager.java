package widget.dialog.window.manager;

/**
 * 窗口管理器：决定窗口能否显示，并记下正在显示的窗口
 */
public interface Manager {
    boolean canShow(Managed window);

    void attach(Managed window);

    void detach(Managed window);
}
