/*
 * Provides values without a container, mapping each kind to a no-argument ExecutorsRegistrar
 * method through fixed shared instances.
 */
package concurrent.factories;

import com.google.firebase.concurrent.ExecutorsRegistrar;
import com.google.firebase.inject.Provider;

public final class ExecutorsProvider implements Provider {
  public final int kind;

  public ExecutorsProvider(int kind){
    this.kind = kind;
  }

  @Override
  public Object get() {
    // Kind 3 has no case of its own and reaches ExecutorsRegistrar.b through the default branch,
    // as do negative values and values above 3.
    switch (kind) {
      case 0:
        return ExecutorsRegistrar.g();
      case 1:
        return ExecutorsRegistrar.d();
      case 2:
        return ExecutorsRegistrar.c();
      default:
        return ExecutorsRegistrar.b();
    }
  }
  /**
   * The four shared instances use kinds 0 to 3, so each reaches a different branch of get.
   */
  public static final ExecutorsProvider blockingProvider = new ExecutorsProvider(0);
  public static final ExecutorsProvider backgroundProvider = new ExecutorsProvider(1);
  public static final ExecutorsProvider lightweightProvider = new ExecutorsProvider(2);
  public static final ExecutorsProvider uiProvider = new ExecutorsProvider(3);
  }
