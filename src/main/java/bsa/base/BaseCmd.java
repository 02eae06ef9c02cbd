/*
 * Base for commands serialized into Bundles; toBundle stores getType so subclasses inherit the
 * type tag.
 */
package bsa.base;

import android.os.Bundle;

public abstract class BaseCmd {
    public void toBundle(Bundle bundle) {
        bundle.putInt("_bsapi_cmd_type", getType());
    }

    public void fromBundle(Bundle bundle) {
    }

    public abstract int getType();

    public abstract boolean checkArgs();
}
