/*
 * Creates components from a ComponentContainer using two stored objects chosen at construction,
 * with kind selecting how they are read. Kind 0 passes two Qualified executor keys to
 * FirebaseAppCheckPlayIntegrityRegistrar.a; any other kind passes a String and a Component to
 * ComponentMonitor.a.
 */
package component.playintegrity;

import com.google.firebase.appcheck.playintegrity.FirebaseAppCheckPlayIntegrityRegistrar;
import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.components.Qualified;
import com.google.firebase.tracing.ComponentMonitor;

public final class PlayIntegrityComponentFactory implements ComponentFactory {
    /**
     * Holds a Qualified for kind 0 and a String for every other kind.
     */
    public final Object o0;
    /**
     * Holds a Qualified for kind 0 and a Component for every other kind.
     */
    public final Object o1;
    public final int kind;
    public PlayIntegrityComponentFactory(Object o0, Object o1, int kind) {
        this.o0 = o0;
        this.o1 = o1;
        this.kind = kind;
    }

    @Override
    public Object create(ComponentContainer container) {
        // Only kind 0 selects the registrar branch; 1, negative values and every other value reach
        // the default branch.
        switch (kind) {
            case 0:
                Qualified blockingExecutor = (Qualified) o0;
                Qualified lightweightExecutor = (Qualified) o1;
                return FirebaseAppCheckPlayIntegrityRegistrar.a(blockingExecutor, lightweightExecutor, container);
            default:
                String feature = (String) o0;
                Component feature2 = (Component) o1;
                return ComponentMonitor.a(feature, feature2, container);
        }
    }
}
