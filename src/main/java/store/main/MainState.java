/*
 * Main-module load states, matching StateCodes: none 0, loading 1, ready 2.
 */
package store.main;

public class MainState {
  public static final int STATE_NONE = 0;
  public static final int STATE_LOADING = 1;
  public static final int STATE_READY = 2;
}
