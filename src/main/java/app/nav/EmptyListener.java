/*
 * Callback a fragment stack calls when it has become empty, passing the back intent.
 */
package app.nav;

import android.content.Intent;

public interface EmptyListener {
    void onEmpty(Intent backIntent);
}
