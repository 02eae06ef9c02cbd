/*
 * Three ordered load states: none 0, loading 1, ready 2.
 */
package store.build;

public class StateCodes {
  public static final int STATE_NONE = 0;
  public static final int STATE_LOADING = 1;
  public static final int STATE_READY = 2;
}
