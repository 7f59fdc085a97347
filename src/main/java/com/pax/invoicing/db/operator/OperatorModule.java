package com.pax.invoicing.db.operator;

import android.content.Context;

import com.pax.invoicing.operator.OperatorDao;

import dagger.Module;
import dagger.Provides;

/**
 * Dagger module of the database layer: the application context and the operator DAO built on it.
 */
@Module
public class OperatorModule {
    private final Context context;

    public OperatorModule(Context context) {
        this.context = context;
    }

    @Provides
    public Context provideContext() {
        return context;
    }

    @Provides
    public OperatorDao operatorDao(Context context) {
        return new OperatorDao(context);
    }
}
