/*
 * Tracks observers attached with observeForever, grouped by the LiveData they watch, so they can
 * later be detached together. observe subscribes each source/observer pair at most once.
 * removeObservers detaches the observers of one source, and removeAll detaches every observer and
 * empties the map. When a destroy registry is given, the constructor hooks removeAll to its
 * destroy callback, so detaching follows the owner's teardown.
 */
package app.binding.lifecycle;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import app.callback.DestroyCallbackRegistry;
import app.callback.Destroyable;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * 记录 observeForever 注册的观察者，销毁时统一取消注册
 */
public class LiveDataObserverRegistry{
    private final HashMap<LiveData<?>,HashSet<Observer<?>>> observersByData=new HashMap<>();
    public LiveDataObserverRegistry(DestroyCallbackRegistry registry) {
        // With a null registry there is no teardown hook, so the caller has to call removeAll
        // itself.
        if(registry != null){
            registry.add(new Destroyable() {
                @Override
                public void onDestroy() {
                    removeAll();
                }
            },
            Destroyable.class);
        }
    }

    public <T> void observe(LiveData<T> source, Observer<T> onChanged){
        HashSet<Observer<?>> observers = observersByData.get(source);
        if(observers == null){
            observers = new HashSet<>();
            observers.add(onChanged);
            source.observeForever(onChanged);
            observersByData.put(source,observers);
        }else{
            // The set can exist but be empty after removeObservers; the observer is then
            // subscribed again because the set no longer holds it.
            if(!observers.contains(onChanged)){
                observers.add(onChanged);
                source.observeForever(onChanged);
            }
        }
    }

    public void removeAll(){
        for(Map.Entry<LiveData<?>,HashSet<Observer<?>>> entry : observersByData.entrySet()){
            HashSet<Observer<?>> observers = entry.getValue();
            if(observers != null){
                // The raw LiveData type lets removeObserver accept an Observer<?>, which would not
                // compile against the wildcard-typed key.
                LiveData source = entry.getKey();
                for (Observer<?> observer : observers) {
                    source.removeObserver(observer);
                }
            }
        }
        // Clearing after the loop keeps the map unchanged while it is iterated; afterwards observe
        // starts every source fresh.
        observersByData.clear();
    }

    public void removeObservers(LiveData source){
        HashSet<Observer<?>> observers = observersByData.get(source);
        if(observers != null){
            for (Observer<?> observer : observers) {
                source.removeObserver(observer);
            }
            // The entry stays in the map with an empty set, so removeAll later has nothing to
            // detach for it.
            observers.clear();
        }
    }
}
