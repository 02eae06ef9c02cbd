package widget.dialog.window.manager;

/**
 * 交给 Manager 决定何时显示的窗口
 */
public interface Managed {
    Managed setManager(Manager manager);
}
