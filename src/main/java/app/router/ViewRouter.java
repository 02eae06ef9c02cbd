/*
 * Turns route data into a RouteTarget instance. resolveView finds the target class in a Bundle,
 * either as a stored Class or as a name resolved through an Invoker, then instantiateView creates
 * it and lets the registered RouteFactory substitute another class.
 */
package app.router;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.callback.Invoker;
import app.context.ModuleHub;
import app.dispatch.CompositeDispatcher;

public class ViewRouter {
    /**
     * Set only while instantiateView is creating a view, so code run during that creation can read
     * the host; cleared afterwards.
     */
    public static volatile ActivityHost currentHost;

    public static RouteTarget resolveView(@NonNull ActivityHost host, @NonNull Bundle manager, @Nullable Class<? extends RouteTarget> defaultViewClass) {
        Class<? extends RouteTarget> targetViewClass = null;
        // A value that is not a Class makes the cast throw; the exception is ignored and the value
        // treated as absent.
        try {
            targetViewClass = (Class<? extends RouteTarget>) manager.getSerializable("target_view_class");
        } catch (Exception e) {
        }
        if (targetViewClass == null) {
            try {
                String target_name = manager.getString("target_class_name");
                if (target_name != null) {
                    Invoker invoker = ModuleHub.getService(Invoker.class);
                    invoker = invoker == null ? CompositeDispatcher.getInstance() : invoker;
                    targetViewClass = (Class<? extends RouteTarget>) invoker.resolveClass(target_name);
                }
                if (targetViewClass == null) {
                    targetViewClass = defaultViewClass;
                }
                if (targetViewClass != null) {
                    // Caching the class in the Bundle lets later calls on it skip name resolution.
                    manager.putSerializable("target_view_class", targetViewClass);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // On a resolution failure the RouteFactory is asked to replace a null class;
                // without a factory null is returned.
                RouteFactory builder = ModuleHub.getService(RouteFactory.class);
                targetViewClass = builder != null ? builder.replaceTargetClass(null) : null;
            }
        }
        RouteTarget view = null;
        if (targetViewClass != null) {
            view = instantiateView(host, targetViewClass);
        }
        return view;
    }

    public static RouteTarget instantiateView(@NonNull ActivityHost host, @NonNull Class<? extends RouteTarget> targetViewClass) {
        synchronized (ViewRouter.class) {
            RouteTarget view = null;
            currentHost = host;
            // create default
            try {
                view = targetViewClass.newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // override
            RouteFactory builder = ModuleHub.getService(RouteFactory.class);
            // A non-null replacement is instantiated and supersedes the default view; null or a
            // failed creation keeps the default.
            targetViewClass = builder != null ? builder.replaceTargetClass(targetViewClass) : targetViewClass;
            if (targetViewClass != null) {
                try {
                    view = targetViewClass.newInstance();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            currentHost = null;
            return view;
        }
    }

    public static void recordStackItem(Intent it) {
        String stackItemName = it.getStringExtra("stack_item_name");
        // A non-empty name already present is kept, so repeated calls do not overwrite it.
        if (stackItemName != null && stackItemName.length() > 0) {
            return;
        }
        Class<? extends RouteTarget> targetViewClass = (Class<? extends RouteTarget>) it.getSerializableExtra("target_view_class");
        if (targetViewClass == null) {
            stackItemName = it.getStringExtra("target_class_name");
        } else {
            stackItemName = targetViewClass.getName();
        }

        it.putExtra("stack_item_name", stackItemName);
    }
}
