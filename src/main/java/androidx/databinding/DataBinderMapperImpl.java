package androidx.databinding;

/**
 * DataBindingUtil 按此类名加载的根映射（数据绑定编译器本应生成）；应用的映射按类名加入
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper("com.mivarex.store.DataBinderMapperImpl");
    }
}
