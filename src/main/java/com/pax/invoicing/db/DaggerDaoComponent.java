/*
 * Implements DaoComponent by filling OperatorServiceImpl's dao field. The Builder must receive a
 * db.operator OperatorModule. The component keeps that module and uses it each time an OperatorDao
 * is needed.
 */
package com.pax.invoicing.db;

import com.pax.invoicing.data.user.OperatorServiceImpl;
import com.pax.invoicing.data.user.OperatorServiceMembersInjector;
import com.pax.invoicing.operator.ContextFactory;
import com.pax.invoicing.operator.OperatorDao;
import com.pax.invoicing.operator.OperatorDaoFactory;
import com.pax.invoicing.db.operator.OperatorModule;

import dagger.internal.Preconditions;

public final class DaggerDaoComponent implements DaoComponent {

  private OperatorModule daoModule;

  private DaggerDaoComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * This runs again on every call: the module supplies the Context, then OperatorDaoFactory builds
   * the dao from the module and the context, so this method caches nothing.
   */
  private OperatorDao operatorDao() {
      return OperatorDaoFactory.proxyOperatorDao(daoModule, ContextFactory.proxyProvideContext(daoModule));
  }

  private void initialize(final Builder builder) {

    this.daoModule = builder.daoModule;
  }

  @Override
  public void inject(OperatorServiceImpl operatorServiceImpl) {
    injectOperatorServiceImpl(operatorServiceImpl);
  }

  private OperatorServiceImpl injectOperatorServiceImpl(OperatorServiceImpl instance) {
      OperatorServiceMembersInjector.injectDao(instance, operatorDao());
    return instance;
  }

  public static final class Builder {
    private OperatorModule daoModule;

    private Builder() {
    }

    public DaoComponent build() {
      // Unlike DaggerOperatorComponent there is no default module, so build fails with
      // IllegalStateException when setDaoModule was never called.
      if (daoModule == null) {
        throw new IllegalStateException(OperatorModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerDaoComponent(this);
    }

    public Builder setDaoModule(OperatorModule daoModule) {
      this.daoModule = Preconditions.checkNotNull(daoModule);
      return this;
    }
  }
}
