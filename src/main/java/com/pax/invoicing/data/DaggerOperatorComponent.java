/*
 * Puts OperatorModule into the two injection targets that OperatorComponent declares. A Builder
 * supplies the module, and the component keeps that module for its whole life. Each inject call
 * asks the module for an OperatorService through OperatorModuleProvideFactory and passes it to the
 * target's static injector. Because OperatorModule builds a new OperatorServiceImpl on every
 * request, two injections never share one service object.
 */
package com.pax.invoicing.data;

import com.pax.invoicing.data.user.OperatorModule;
import com.pax.invoicing.data.user.OperatorModuleProvideFactory;

import dagger.internal.Preconditions;

public final class DaggerOperatorComponent
    implements OperatorComponent {

  private OperatorModule operatorModule;

  private DaggerOperatorComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  public static OperatorComponent create() {
    return new Builder().build();
  }

  private void initialize(final Builder builder) {

    this.operatorModule = builder.operatorModule;
  }

  @Override
  public void inject(com.test.UserManagerTest userManagerTest) {
    injectUserManagerTest(userManagerTest);
  }

  @Override
  public void inject(
      com.pax.sdk.service.operator.OperatorServiceImpl operatorServiceImpl) {
    injectOperatorServiceImpl(operatorServiceImpl);
  }

  private com.test.UserManagerTest injectUserManagerTest(com.test.UserManagerTest instance) {
    com.test.UserManagerTestInjector.injectStaticUserService(
        instance,
        OperatorModuleProvideFactory.proxyProvideOperatorService(operatorModule));
    return instance;
  }

  private com.pax.sdk.service.operator.OperatorServiceImpl injectOperatorServiceImpl(
      com.pax.sdk.service.operator.OperatorServiceImpl instance) {
      com.pax.sdk.service.operator.OperatorServiceInjector.setDao(
          instance,
          OperatorModuleProvideFactory.proxyProvideOperatorService(operatorModule));
    return instance;
  }

  public static final class Builder {
    private OperatorModule operatorModule;

    private Builder() {
    }

    public OperatorComponent build() {
      // With no module set, build falls back to a new OperatorModule, so create() needs no setup.
      if (operatorModule == null) {
        this.operatorModule = new OperatorModule();
      }
      return new DaggerOperatorComponent(this);
    }

    public Builder setOperatorModule(OperatorModule operatorModule) {
      // A null module fails here at once rather than being replaced by the default in build.
      this.operatorModule = Preconditions.checkNotNull(operatorModule);
      return this;
    }
  }
}
