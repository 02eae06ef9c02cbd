/*
 * Obtains and tears down ViewModels. Every create method funnels into createViewModelFull, which
 * falls back to an app-wide provider, picks a keyed or default slot and hands the instance to an
 * optional callback. getViewModelProvider builds a provider from the first ViewModelStoreOwner
 * reached by walking outward from a view, dialog, popup or context, and findLifecycleOwner walks
 * the same chain for a LifecycleOwner. clearViewModel runs onCleared by reflection, then the
 * Destroyable teardown.
 */
package app.binding.lifecycle;

import android.app.Dialog;
import android.content.ContextWrapper;
import android.view.View;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.drametro.binding.model.AppViewModelFactory;
import com.drametro.binding.model.AppViewModelProvider;

import app.callback.Callback2;
import app.callback.Destroyable;

import java.lang.reflect.Method;

public class ViewModelUtils {

    public static void clearViewModel(ViewModel viewModel){
        if(viewModel != null){
            try {
                // getDeclaredMethod sees only methods declared on the runtime class itself. A
                // subclass that does not override onCleared therefore throws NoSuchMethodException
                // here, and that exception is printed and ignored.
                Method onClearedMethod = viewModel.getClass().getDeclaredMethod("onCleared");
                onClearedMethod.setAccessible(true);
                onClearedMethod.invoke(viewModel);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The Destroyable teardown runs whether or not the reflective call succeeded.
            if(viewModel instanceof Destroyable){
                ((Destroyable)viewModel).onDestroy();
            }
        }
    }

    public static <T extends ViewModel> T createViewModel(@NonNull Class<T>modelClass){
        return createViewModelFull(modelClass, null, null,null);
    }

    public static <T extends ViewModel> T createViewModelNamed(@NonNull Class<T>modelClass,@Nullable String key){
        return createViewModelFull(modelClass, key, null,null);
    }

    public static <T extends ViewModel> T createViewModelWithCallback(@NonNull Class<T>modelClass, @Nullable String key,@Nullable Callback2<T> callback){
        return createViewModelFull(modelClass, key, null,callback);
    }

    public static <T extends ViewModel> T createViewModelFull(@NonNull Class<T> modelClass, @Nullable String key,@Nullable ViewModelProvider provider,@Nullable Callback2<T>callback){
        if(provider == null){
            // A null provider selects the shared instance from AppViewModelProvider.getInstance().
            provider = AppViewModelProvider.getInstance();
        }
        T viewModel;
        if(key == null){
            viewModel = provider.get(modelClass);
        }else{
            // Each key has its own slot: the same class requested with keys "a" and "b" yields two
            // instances, while repeated requests with one key return the same instance.
            viewModel = provider.get(key,modelClass);
        }
        if(callback != null){
            // The callback runs on every call, including when the provider returns an instance it
            // already held.
            callback.onCallback(viewModel);
        }
        return viewModel;
    }

    public static ViewModelProvider getViewModelProvider(@Nullable Object container,@Nullable ViewModelProvider.Factory factory){
        ViewModelStoreOwner viewModelStoreOwner = findViewModelStoreOwner(container);
        if(viewModelStoreOwner == null){
            // If no owner is reachable, including from a null container, the result is null;
            // createViewModelFull then falls back to the shared provider.
            return null;
        }
        if(factory == null){
            // Without a factory, the shared AppViewModelFactory instance builds new ViewModels.
            return new ViewModelProvider(viewModelStoreOwner, AppViewModelFactory.getInstance());
        }
        return new ViewModelProvider(viewModelStoreOwner,factory);
    }

    @Nullable
    public static LifecycleOwner findLifecycleOwner(Object context) {
        // Each step moves one link outward: a ContextWrapper to its base context, a View or Dialog
        // to its context, and a PopupWindow to its content view, whose context is taken next. The
        // owner check comes first, so an object that is itself an owner is returned at once.
        while(context != null){
            if (context instanceof LifecycleOwner) {
                return (LifecycleOwner) context;
            }
            if (context instanceof ContextWrapper) {
                context = ((ContextWrapper) context).getBaseContext();
            }else if(context instanceof View){
                context = ((View)context).getContext();
            }else if(context instanceof Dialog){
                context = ((Dialog)context).getContext();
            }else if(context instanceof PopupWindow){
                context = ((PopupWindow)context).getContentView();
            }else{
                // Any other type stops the walk, and the method returns null; a popup without a
                // content view ends the walk the same way.
                break;
            }
        }
        return null;
    }

    @Nullable
    public static ViewModelStoreOwner findViewModelStoreOwner(Object context) {
        // Same walk as findLifecycleOwner, stopping at the first ViewModelStoreOwner instead.
        while(context != null){
            if (context instanceof ViewModelStoreOwner) {
                return (ViewModelStoreOwner) context;
            }
            if (context instanceof ContextWrapper) {
                context = ((ContextWrapper) context).getBaseContext();
            }else if(context instanceof View){
                context = ((View)context).getContext();
            }else if(context instanceof Dialog){
                context = ((Dialog)context).getContext();
            }else if(context instanceof PopupWindow){
                context = ((PopupWindow)context).getContentView();
            }else{
                break;
            }
        }
        return null;
    }
}
