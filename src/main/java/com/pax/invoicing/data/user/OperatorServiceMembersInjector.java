/*
 * Assigns an OperatorDao into OperatorServiceImpl's dao field. The instance form pulls a dao from
 * its Provider on every injection. The static injectDao takes a dao directly and is the form
 * DaggerDaoComponent calls.
 */
package com.pax.invoicing.data.user;

import com.pax.invoicing.operator.OperatorDao;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OperatorServiceMembersInjector
    implements MembersInjector {
  private final Provider<OperatorDao> daoProvider;

  @Override
  public void injectMembers(Object instance) {
    injectDao((OperatorServiceImpl) instance);
  }

  public OperatorServiceMembersInjector(
      Provider<OperatorDao> daoProvider) {
    this.daoProvider = daoProvider;
  }

  public static MembersInjector<OperatorServiceImpl> create(
      Provider<OperatorDao> daoProvider) {
    return new OperatorServiceMembersInjector(daoProvider);
  }

  public void injectDao(OperatorServiceImpl instance) {
    injectDao(instance, daoProvider.get());
  }

  public static void injectDao(
      OperatorServiceImpl instance, OperatorDao dao) {
    instance.dao = dao;
  }
}
