package app.chat;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.callback.ChatCallback;
import app.callback.ChatLifecycleListener;
import app.callback.ChatService;

import java.util.HashSet;

/**
 * Base chat service that fans lifecycle events out to its registered listeners; the sets ignore
 * duplicates.
 */
public abstract class AbstractChatService implements ChatService, ChatLifecycleListener, ChatCallback {
  /**
   * Seen values: 0 not initialized, 1 initialized, 2 chat opened, 5 set by SDK event 3.
   */
  public int status = 0;

  public final HashSet<ChatLifecycleListener> lifecycleListeners = new HashSet<>();

  public final HashSet<ChatCallback> callbacks = new HashSet<>();

  @Override
  public void addLifecycleListener(@NonNull ChatLifecycleListener listener) {
    lifecycleListeners.add(listener);
  }

  @Override
  public void removeCallback(@NonNull ChatCallback callback) {
    callbacks.remove(callback);
  }

  @Override
  public int getStatus() {
    return status;
  }

  @Nullable
  @Override
  public ChatCallback addCallback(@NonNull ChatCallback callback, boolean removeOwner) {
    callbacks.add(callback);
    return removeOwner ? this : null;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Order is unspecified because listeners live in a HashSet; adding or removing one while
    // iterating throws.
    for (ChatLifecycleListener listener : lifecycleListeners) {
      listener.onCreate(savedInstanceState);
    }
  }

  @Override
  public void onDestroy() {
    for (ChatLifecycleListener listener : lifecycleListeners) {
      listener.onDestroy();
    }
  }

  @Override
  public void onStart() {
    for (ChatLifecycleListener listener : lifecycleListeners) {
      listener.onStart();
    }
  }

  @Override
  public void onStop() {
    for (ChatLifecycleListener listener : lifecycleListeners) {
      listener.onStop();
    }
  }

  @Override
  public void removeLifecycleListener(@NonNull ChatLifecycleListener listener) {
    lifecycleListeners.remove(listener);
  }
}
