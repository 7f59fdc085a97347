/*
 * Calls OperatorModule.provideOperatorService for Dagger components and refuses a null result. The
 * instance form keeps one module and serves it through the untyped Factory.get. The static proxy
 * takes the module on each call, which is how DaggerOperatorComponent uses it.
 */
package com.pax.invoicing.data.user;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class OperatorModuleProvideFactory
    implements Factory {
  private final OperatorModule module;

  public OperatorModuleProvideFactory(OperatorModule module) {
    this.module = module;
  }

  @Override
  public Object get() {
    return provide();
  }

  public OperatorService provide() {
    return Preconditions.checkNotNull(
            this.module.provideOperatorService(),
            "Cannot return null from a non-@Nullable @Provides method");
  }

  public static OperatorModuleProvideFactory create(OperatorModule module) {
    return new OperatorModuleProvideFactory(module);
  }

  public static OperatorService proxyProvideOperatorService(OperatorModule instance) {
    return Preconditions.checkNotNull(
            instance.provideOperatorService(),
            "Cannot return null from a non-@Nullable @Provides method");
  }
}
