/*
 * Records the latest lifecycle callback as an integer state that callers read through
 * getLifecycleState and isActive.
 */
package app.router;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.drametro.tool.stack.LifecycleState;

import app.callback.LifecycleHost;

public class LifecycleTracker implements LifecycleHost {
    /**
     * Starts at 0 before onCreate; each of the six callbacks from onCreate to onDestroy writes its
     * own code, and the other callbacks leave it unchanged.
     */
    private @LifecycleState
    int state = 0;

    @LifecycleState
    public int getLifecycleState() {
        return this.state;
    }

    /** 处于前台（onResume 之后、onPause 之前） */
    public boolean isActive() {
        // A tracker that never got onResume, or was resumed and then destroyed, reports false.
        return this.state == 0x003;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        this.state = 0x001;
    }

    @Override
    public void onStart() {
        this.state = 0x002;
    }

    @Override
    public void onResume() {
        this.state = 0x003;
    }

    @Override
    public void onPause() {
        this.state = 0x004;
    }

    @Override
    public void onStop() {
        this.state = 0x005;
    }

    @Override
    public void onDestroy() {
        this.state = 0x006;
    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {

    }

    @Override
    public void onSaveState(@NonNull Bundle outState) {

    }

}
