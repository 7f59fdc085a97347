/*
 * Dagger members injector for OperatorServiceImpl: it holds a provider of the operator data
 * service and, on injectMembers, takes one instance from the provider and writes it into the
 * target's operatorDao field. create is the factory entry point, and setDao is static, so the
 * field can also be assigned without an injector instance.
 */
package com.pax.sdk.service.operator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OperatorServiceInjector implements MembersInjector<OperatorServiceImpl> {
    private final Provider<com.pax.invoicing.data.user.OperatorService> daoProvider;

    @Override
    public void injectMembers(OperatorServiceImpl instance) {
        injectField(instance);
    }

    public OperatorServiceInjector(Provider<com.pax.invoicing.data.user.OperatorService> daoProvider) {
        this.daoProvider = daoProvider;
    }

    public static MembersInjector<OperatorServiceImpl> create(Provider<com.pax.invoicing.data.user.OperatorService> daoProvider) {
        return new com.pax.sdk.service.operator.OperatorServiceInjector(daoProvider);
    }

    public void injectField(OperatorServiceImpl instance) {
        // Calls daoProvider.get() once per injection, so each target receives whatever instance
        // the provider returns at that moment.
        setDao(instance, daoProvider.get());
    }

    public static void setDao(OperatorServiceImpl instance, com.pax.invoicing.data.user.OperatorService dao) {
        instance.operatorDao = dao;
    }
}
