/*
 * Base dialog whose optional manager decides whether it may show and tracks it while it is
 * visible: show asks the manager's canShow, onStart attaches and onStop detaches. Subclasses set
 * up the window and view through two hooks run during construction.
 */
package com.drametro.views.window;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.drametro.views.R;

import widget.dialog.window.manager.Managed;
import widget.dialog.window.manager.Manager;

public abstract class AbsCustomDialog extends Dialog implements Managed {
    public Manager manager;

    private boolean hasCreate = false;

    @Override
    public void show() {
        // With no manager the dialog always shows; otherwise a false canShow result skips the show
        // call.
        if (manager == null || manager.canShow(this)) {
            super.show();
        }
    }

    public AbsCustomDialog(@NonNull Context context) {
        this(context, R.style.customDialog);
    }

    /**
     * Runs inside the constructors, so both hooks execute before subclass field initializers;
     * initWindow is skipped when getWindow returns null, but initView always runs.
     */
    private void init() {
        Window window = this.getWindow();
        if (window != null) {
            this.initWindow(window);
        }
        initView();
    }

    public AbsCustomDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.init();
    }


    public AbsCustomDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.init();
    }

    public abstract void initView();


    public abstract void initWindow(@NonNull Window window);

    public boolean isCreated() {
        return hasCreate;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set only after the platform onCreate returns, so isCreated reports false until then.
        hasCreate = true;
    }


    @Override
    public void onStart() {
        super.onStart();
        // Attach and detach are paired with onStart and onStop, so the manager holds the dialog
        // only while it is started.
        if (manager != null) {
            manager.attach(this);
        }

    }


    @Override
    public void onStop() {
        super.onStop();
        if (manager != null) {
            manager.detach(this);
        }
    }

    @Override
    public Managed setManager(Manager manager) {
        this.manager = manager;
        return this;
    }
}
