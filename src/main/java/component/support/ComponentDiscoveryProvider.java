/*
 * Supplies a value on demand from one stored object, with kind choosing which static method
 * receives it.
 */
package component.support;

import com.google.firebase.components.ComponentDiscovery;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.components.ComponentRuntime;
import com.google.firebase.inject.Provider;

public final class ComponentDiscoveryProvider implements Provider {
    public final Object o;
    public final int kind;

    public ComponentDiscoveryProvider(Object o, int kind){
        this.kind = kind;
        this.o = o;
    }

    @Override
    public Object get() {
        // Kind 0 requires a String in o; every other kind requires a ComponentRegistrar, or the
        // cast throws.
        switch (kind) {
            case 0:
                return ComponentDiscovery.a((String) o);
            default:
                return ComponentRuntime.Builder.a((ComponentRegistrar) o);
        }
    }
}
