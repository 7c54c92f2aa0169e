/*
 * Static shortcuts over ComponentContainer that wrap a Class in an unqualified Qualified key or
 * resolve a provider straight to its value.
 */
package component.support;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.Qualified;
import com.google.firebase.inject.Provider;

import java.util.Set;

public final class ComponentContainerHelper {
    // Returns null when the container has no provider for the qualified type.
    public static Object getOrNull(ComponentContainer componentContainer, Qualified<?> qualified) {
        // A missing provider gives null here instead of an exception, so callers must handle null
        // both for a missing provider and for a provider that returns null.
        Provider<?> genericProvider = componentContainer.getProvider(qualified);
        if (genericProvider == null) {
            return null;
        }
        return genericProvider.get();
    }

    /**
     * Class-based lookups use Qualified.unqualified, so they never match components registered
     * under a qualifier.
     */
    public static Object get(ComponentContainer componentContainer, Class<?> clazz){
        return componentContainer.get(Qualified.unqualified(clazz));
    }

    public static Provider getProvider(ComponentContainer componentContainer, Class<?> clazz){
        return componentContainer.getProvider(Qualified.unqualified(clazz));
    }

    /**
     * Resolves the set provider at call time with get, so the set reflects the container's state
     * when this method runs.
     */
    public static Set getSetFromProvider(ComponentContainer componentContainer, Qualified<?> qualified) {
        return (Set) componentContainer.setOfProvider(qualified).get();
    }

    public static Set getSetOf(ComponentContainer componentContainer, Class<?> clazz){
        return componentContainer.setOf(Qualified.unqualified(clazz));
    }
}
