/*
 * Named step applied to a non-null value together with an Accumulator.
 */
package app.callback;

import androidx.annotation.NonNull;

public interface NamedTask<T> {
    void apply(@NonNull T t, @NonNull Accumulator accumulator);

    @NonNull
    String name();
}
