/*
 * Holds a single on/off flag that can be set and serialized.
 */
package mobi.ixtevan.squaremeter.model;

import java.io.Serializable;

public class ToggleState implements Serializable {

    private boolean enabled;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
