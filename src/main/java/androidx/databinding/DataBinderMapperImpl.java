/*
 * The constructor registers three package names with the merged mapper, which then looks up
 * bindings for each package.
 */
package androidx.databinding;

/**
 * DataBindingUtil 按此类名加载的根映射（数据绑定编译器本应生成）。应用与各模块的映射按包名加入，
 * 哪个进入构建哪个即生效（模块映射在应用映射之前就可单独使用）
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper("com.mivarex.store");
        addMapper("com.mivarex.store.main");
        addMapper("com.mivarex.store.goods");
    }
}
