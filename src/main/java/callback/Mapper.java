/*
 * Converts a response of type R into a value of type T.
 */
package callback;

public interface Mapper<R, T> {
    T map(R response);
    
}
