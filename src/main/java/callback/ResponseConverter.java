/*
 * Converts a response into data and tests the converted data.
 */
package callback;

public interface ResponseConverter<R, T> {

    boolean test(T data);

    T convert(R response);

}
