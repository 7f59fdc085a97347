/*
 * Static helper that fetches the context from an OperatorModule and rejects a null result.
 */
package com.pax.invoicing.operator;

import android.content.Context;

import com.pax.invoicing.db.operator.OperatorModule;

import dagger.internal.Preconditions;

public final class ContextFactory {
  private ContextFactory() {
  }

  public static Context proxyProvideContext(OperatorModule instance) {
    // Throws NullPointerException with this message if the module returns null.
    return Preconditions.checkNotNull(
        instance.provideContext(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
