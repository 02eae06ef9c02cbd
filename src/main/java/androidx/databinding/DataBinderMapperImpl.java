package androidx.databinding;

/**
 * DataBindingUtil 按此类名加载的根映射（数据绑定编译器本应生成）；应用的映射
 * com.mivarex.store.DataBinderMapperImpl 按包名加入，进入构建后即生效
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper("com.mivarex.store");
    }
}
