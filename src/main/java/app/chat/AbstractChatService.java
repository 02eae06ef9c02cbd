/*
 * Holds the state that chat services share: a status code, a set of lifecycle listeners and a set
 * of dispatcher callbacks. onCreate, onStart, onStop and onDestroy each forward to every
 * registered listener. The callbacks set is only filled and emptied here and is never invoked by
 * this class.
 */
package app.chat;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.callback.ChatService;
import app.callback.ComponentLifecycle;
import app.callback.Dispatcher;

import java.util.HashSet;

public abstract class AbstractChatService implements ChatService, ComponentLifecycle, Dispatcher {
  public int status = 0;

  /**
   * Being a HashSet, adding the same listener twice keeps one entry and the forwarding order is
   * unspecified; adding or removing a listener from inside a forwarded call would end the loop
   * with a ConcurrentModificationException.
   */
  public final HashSet<ComponentLifecycle> lifecycleListeners = new HashSet<>();

  public final HashSet<Dispatcher> callbacks = new HashSet<>();

  @Override
  public void addLifecycleListener(@NonNull ComponentLifecycle listener) {
    lifecycleListeners.add(listener);
  }

  @Override
  public void removeCallback(@NonNull Dispatcher callback) {
    callbacks.remove(callback);
  }

  @Override
  public int getStatus() {
    return status;
  }

  @Nullable
  @Override
  public Dispatcher addCallback(@NonNull Dispatcher callback, boolean removeOwner) {
    callbacks.add(callback);
    return removeOwner ? this : null;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    for (ComponentLifecycle listener : lifecycleListeners) {
      listener.onCreate(savedInstanceState);
    }
  }

  @Override
  public void onDestroy() {
    for (ComponentLifecycle listener : lifecycleListeners) {
      listener.onDestroy();
    }
  }

  @Override
  public void onStart() {
    for (ComponentLifecycle listener : lifecycleListeners) {
      listener.onStart();
    }
  }

  @Override
  public void onStop() {
    for (ComponentLifecycle listener : lifecycleListeners) {
      listener.onStop();
    }
  }

  @Override
  public void removeLifecycleListener(@NonNull ComponentLifecycle listener) {
    lifecycleListeners.remove(listener);
  }
}
