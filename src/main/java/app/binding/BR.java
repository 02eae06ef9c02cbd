/*
 * Constant ids shared by the layouts: five variable names map to 1, item maps to 2, and both _all
 * and loadingState map to 0.
 */
package app.binding;

/**
 * 数据绑定 id。每个布局只有一个变量，页面传入的变量 id 都是 1；LiveData 变化以 0 通知
 */
public class BR {
    public static final int _all = 0;
    public static final int loadingState = 0;
    public static final int data = 1;
    public static final int model = 1;
    public static final int state = 1;
    public static final int loading = 1;
    public static final int viewModel = 1;
    public static final int item = 2;
}
