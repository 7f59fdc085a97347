/*
 * Dagger component in Singleton scope that injects OperatorServiceImpl using the db.operator
 * OperatorModule.
 */
package com.pax.invoicing.db;

import com.pax.invoicing.data.user.OperatorServiceImpl;
import com.pax.invoicing.db.operator.OperatorModule;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = OperatorModule.class)
public interface DaoComponent {

    void inject(OperatorServiceImpl operatorService);
}
