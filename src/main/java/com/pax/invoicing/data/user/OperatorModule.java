/*
 * Dagger module that provides a new OperatorServiceImpl each time an OperatorService is requested.
 */
package com.pax.invoicing.data.user;

import dagger.Provides;

@dagger.Module
public class OperatorModule {
    @Provides
    public OperatorService provideOperatorService() {
        return new OperatorServiceImpl();
    }
}
