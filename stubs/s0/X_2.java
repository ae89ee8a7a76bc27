// Stand-in for media3's DefaultTrackSelector: keeps its parameters; the player reads them in Q().
package s0;

public class X_2 {
    public final W_2 parameters;

    public X_2(W_2 parameters) {
        this.parameters = parameters;
    }

    // Replaces the override of that track type and enables the type.
    public void setOverride(U_2 override) {
        parameters.overrides.put(override.group.c, override);
        parameters.disabledTypes.remove(override.group.c);
    }

    public void setTypeDisabled(int type, boolean disabled) {
        if (disabled) {
            parameters.disabledTypes.add(type);
        } else {
            parameters.disabledTypes.remove(type);
        }
    }
}
