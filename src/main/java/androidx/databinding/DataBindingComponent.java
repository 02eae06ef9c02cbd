package androidx.databinding;

/**
 * 数据绑定编译器本应生成的组件接口；本应用的绑定适配器都是静态方法，故为空
 */
public interface DataBindingComponent {
}
