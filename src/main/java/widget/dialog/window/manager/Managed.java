package widget.dialog.window.manager;

/**
 * 由 Manager 管理的窗口。
 */
public interface Managed {
    /**
     * Returns a Managed, so calls can be chained after setting the manager.
     */
    Managed setManager(Manager manager);
}
