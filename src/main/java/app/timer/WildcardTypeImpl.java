/*
 * Immutable WildcardType with exactly one upper bound and at most one lower bound; when a lower
 * bound is present, the upper bound must be Object. The constructor checks bound counts and nulls
 * and passes each bound to TypeHelper.validateType. Equality and string rendering are delegated to
 * TypeHelper, so an instance can compare equal to any other WildcardType implementation.
 */
package app.timer;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.util.Objects;

public class WildcardTypeImpl implements WildcardType {
    
    @Nullable private final Type lowerBound;
    private final Type upperBound;
    
    public WildcardTypeImpl(Type[] upperBounds, Type[] lowerBounds) {
        // For example, lower bounds {String} with upper bounds {Object} gives "? super String",
        // and upper bounds {Number} with no lower bounds gives "? extends Number".
        if (lowerBounds.length > 1) throw new IllegalArgumentException();
        if (upperBounds.length != 1) throw new IllegalArgumentException();
        
        if (lowerBounds.length == 1) {
            Objects.requireNonNull(lowerBounds[0]);
            TypeHelper.validateType(lowerBounds[0]);
            // A lower-bounded wildcard is accepted only when its upper bound is exactly
            // Object.class.
            if (upperBounds[0] != Object.class) throw new IllegalArgumentException();
            this.lowerBound = lowerBounds[0];
            this.upperBound = Object.class;
        } else {
            Objects.requireNonNull(upperBounds[0]);
            TypeHelper.validateType(upperBounds[0]);
            this.lowerBound = null;
            this.upperBound = upperBounds[0];
        }
    }
    
    @Override public boolean equals(Object other) {
        return other instanceof WildcardType && TypeHelper.typesEqual(this, (WildcardType) other);
    }
    
    /**
     * A fresh array is built on each call, so callers cannot change the stored bounds through the
     * returned array.
     */
    @Override @NonNull public Type[] getLowerBounds() { return lowerBound != null ? new Type[] {lowerBound} : TypeHelper.EMPTY_TYPE_ARRAY; }
    @Override @NonNull public Type[] getUpperBounds() { return new Type[] {upperBound}; }
    
    @Override public int hashCode() {
        // A missing lower bound contributes 1, which keeps "? super X" and "? extends X" forms
        // apart in the hash.
        return (lowerBound != null ? lowerBound.hashCode() + 31 : 1) ^ (upperBound.hashCode() + 31);
    }
    
    @NonNull @Override public String toString() {
        if (lowerBound != null)
            return "? super " + TypeHelper.typeToString(lowerBound);
        else if (upperBound == Object.class)
            return "?";
        else
            return "? extends " + TypeHelper.typeToString(upperBound);
    }
}
