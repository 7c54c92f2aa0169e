/*
 * Builds a component from the container and one stored object, with kind choosing which static
 * creator receives both.
 */
package component.support;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.components.Qualified;
import com.google.firebase.heartbeatinfo.DefaultHeartBeatController;

public final class ComponentCreator implements ComponentFactory {
    public final Object o;
    public final int kind;

    public ComponentCreator(Object o, int kind){
        this.kind = kind;
        this.o = o;
    }
    @Override
    public Object create(ComponentContainer container) {
        // Kinds 0 and 1 go to Component.a and Component.b with o uncast; any other kind requires o
        // to be a Qualified and hands it to DefaultHeartBeatController.d.
        switch (kind) {
            case 0:
                return Component.a(o, container);
            case 1:
                return Component.b(o, container);
            default:
                Qualified jack = (Qualified) o;
                return DefaultHeartBeatController.d(jack, container);
        }
    }
}
