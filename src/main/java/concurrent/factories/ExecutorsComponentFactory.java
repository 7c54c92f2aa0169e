/*
 * Creates executor and user-agent components from a container, with the fixed kind of each shared
 * instance choosing the static creator to call. Kinds 0 to 3 go to four ExecutorsRegistrar methods
 * and every other kind to DefaultUserAgentPublisher.a.
 */
package concurrent.factories;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.concurrent.ExecutorsRegistrar;
import com.google.firebase.platforminfo.DefaultUserAgentPublisher;

public final class ExecutorsComponentFactory implements ComponentFactory {

  @Override
  public Object create(ComponentContainer container) {
    // For example kind 2 calls ExecutorsRegistrar.f, while kind 4, or any value outside 0 to 3,
    // reaches the user-agent branch.
    switch (kind) {
      case 0:
        return ExecutorsRegistrar.h(container);
      case 1:
        return ExecutorsRegistrar.a(container);
      case 2:
        return ExecutorsRegistrar.f(container);
      case 3:
        return ExecutorsRegistrar.e(container);
      default:
        return DefaultUserAgentPublisher.a(container);
    }
  }

  public ExecutorsComponentFactory(int kind){
    this.kind = kind;
  }
  public final int kind;
  /**
   * The five shared instances use kinds 0 to 4, one for each branch of create.
   */
  public static final ExecutorsComponentFactory blockingFactory = new ExecutorsComponentFactory(0);
  public static final ExecutorsComponentFactory backgroundFactory = new ExecutorsComponentFactory(1);
  public static final ExecutorsComponentFactory lightweightFactory = new ExecutorsComponentFactory(2);
  public static final ExecutorsComponentFactory uiFactory = new ExecutorsComponentFactory(3);
  public static final ExecutorsComponentFactory userAgentFactory = new ExecutorsComponentFactory(4);
}
