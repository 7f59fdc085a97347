/*
 * Declares the Dagger component that injects an OperatorService into a test class and into an SDK
 * operator service.
 */
package com.pax.invoicing.data;

import com.pax.invoicing.data.user.OperatorModule;

import dagger.Component;

@Component(modules = OperatorModule.class)
public interface OperatorComponent{

    void inject(com.test.UserManagerTest userManagerTest);

    void inject(com.pax.sdk.service.operator.OperatorServiceImpl operatorServiceImpl);
}
