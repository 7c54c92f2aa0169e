/*
 * Holds no state and serves two roles: as a registrar processor it passes each registrar's
 * component list through, and as a deferred handler it ignores the provider.
 */
package component.support;

import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.components.ComponentRegistrarProcessor;
import com.google.firebase.inject.Deferred$DeferredHandler;
import com.google.firebase.inject.Provider;

import java.util.List;

public final class RegistrarComponentsExtractor implements Deferred$DeferredHandler, ComponentRegistrarProcessor {

  /**
   * Returns the registrar's own list with no filtering or wrapping.
   */
  @Override
  public List processRegistrar(ComponentRegistrar registrar) {
    return registrar.getComponents();
  }

  @Override
  public void handle(Provider provider) {
    // Nothing to do when a deferred provider becomes available.
  }

  /**
   * The two shared instances behave identically, since the class has no fields; they differ only
   * in which role the caller uses.
   */
  public static final RegistrarComponentsExtractor registrarProcessor = new RegistrarComponentsExtractor();
  public static final RegistrarComponentsExtractor deferredHandler = new RegistrarComponentsExtractor();
}
