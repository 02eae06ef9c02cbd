/*
 * Wraps one view for data binding. It inflates a layout through DataBindingUtil, or uses the
 * parent itself when no layout is given. It may also attach a BaseViewModel fetched from the
 * ViewModelStoreOwner reachable from that root. onBindData pushes either the incoming data or the
 * view model into one binding variable, letting the view model take the data first, and
 * onReceiveExtra forwards BindingEvent payloads to the view model.
 */
package app.binding.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.drametro.binding.model.BaseViewModel;

import app.binding.event.BindingEvent;
import app.binding.lifecycle.ViewModelUtils;
import app.callback.ViewBindingTarget;

/**
 * MVVM  View 层
 */
public class ViewBindingHolder implements ViewBindingTarget<View>{
    private final View rootView;
    private final ViewDataBinding binding;

    private final int variableId;
    /**
     * Records whether the last setVariable call succeeded, so onBindData can skip rebinding a view
     * model that is already bound.
     */
    private boolean boundFlag=false;
    /**
     * Null when no class was given or creation failed; onBindData then binds the raw data instead.
     */
    public BaseViewModel<?> viewModel;

    public ViewBindingHolder(@NonNull ViewGroup parent){
        this(parent, 0, 0, null);
    }

    public ViewBindingHolder(@NonNull ViewGroup parent, @LayoutRes int layoutId, int variableId, Class<? extends BaseViewModel<?>> clazzViewModel) {
        // Inflated with attachToRoot false, so the caller adds rootView to parent itself. Without
        // a layout (the one-argument constructor) nothing is inflated and parent is the root.
        binding = layoutId == 0 ? null
                : DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), layoutId, parent, false);
        rootView = binding == null ? parent : binding.getRoot();
        this.variableId = variableId;
        if(binding != null){
            // The inflated root carries the parent's context, so the lifecycle owner is found
            // through that context; a null result leaves the binding without one.
            binding.setLifecycleOwner(ViewModelUtils.findLifecycleOwner(rootView));
        }
        // Must come after rootView is assigned, because createViewModel looks up the provider from
        // rootView.
        viewModel = createViewModel(clazzViewModel);
    }

    /**
     * @return true  viewModel与data成功绑定
     */
    private boolean setVariable(int variableId, Object data){
        if(binding != null){
            try{
                // With a view model present, the data argument is ignored and the view model is
                // bound instead. The result is false when the layout declares no variable with
                // this id.
                if(viewModel == null){
                    return binding.setVariable(variableId, data);
                }else{
                    return binding.setVariable(variableId, viewModel);
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public void onReceiveExtra(@Nullable Object data, int eventType){
        if(viewModel != null){
            try {
                if(data instanceof BindingEvent){
                    // Only BindingEvent payloads reach the view model; eventType is not used.
                    viewModel.handleEvent((BindingEvent) data);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public BaseViewModel<?> createViewModel(Class<? extends BaseViewModel<?>> clazzViewModel){
        if(clazzViewModel == null){
            return null;
        }
        try {
            // The key joins the class name and the hashCode, for example
            // "app.binding.view.ViewBindingHolder-1234", so each holder gets its own instance. If
            // no owner is found, the null provider falls back to the app-wide one. Any exception
            // leaves the holder without a view model.
            return ViewModelUtils.createViewModelFull(clazzViewModel,
                    getClass().getName() + "-" + hashCode(),
                    ViewModelUtils.getViewModelProvider(rootView,
                            null),
                    null);
        } catch (Exception ignored) {
        }
        return null;
    }

    @Override
    public View findView(int id){
        // Without a layout, this and findViewByTag search from the parent itself.
        return rootView.findViewById(id);
    }

    @Override
    public View findViewByTag(@NonNull String tag){
        return rootView.findViewWithTag(tag);
    }

    @Override
    public void onBindData(@Nullable Object data, int eventType){
        // A variableId of 0, as set by the one-argument constructor, turns binding off.
        if(variableId != 0){
            if(viewModel == null){
                boundFlag = setVariable(variableId, data);
            }else{
                //若ViewModel可处理数据
                if(viewModel.handleData(data)){
                    // When the view model takes the data, it is bound only once: the first call
                    // binds it and sets boundFlag, and later calls skip the binding. Data it does
                    // not take triggers a rebind on every call.
                    if(!boundFlag){
                        boundFlag = setVariable(variableId, viewModel);
                    }
                }else {
                    boundFlag = setVariable(variableId, viewModel);
                }
            }
        }
    }

    @Override
    public View getRoot(){
        return rootView;
    }
}
