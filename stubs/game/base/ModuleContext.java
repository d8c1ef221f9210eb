package game.base;

import android.content.Context;

/**
 * Stand-in for the host's module context: what the host hands a module when it starts it.
 */
public class ModuleContext {
    private final Context context;

    public ModuleContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
