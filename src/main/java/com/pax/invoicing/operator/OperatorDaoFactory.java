/*
 * Static helper that asks an OperatorModule for its OperatorDao and throws NullPointerException
 * with this message if the module returns null.
 */
package com.pax.invoicing.operator;

import android.content.Context;

import com.pax.invoicing.db.operator.OperatorModule;

import dagger.internal.Preconditions;

public final class OperatorDaoFactory {
  private OperatorDaoFactory() {
  }

  public static OperatorDao proxyOperatorDao(OperatorModule instance, Context context) {
    return Preconditions.checkNotNull(
        instance.operatorDao(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
