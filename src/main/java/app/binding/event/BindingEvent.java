package app.binding.event;

/**
 * 数据绑定事件标记接口：ViewBindingHolder 把此类事件交给 ViewModel.handleEvent
 */
public interface BindingEvent {
}
