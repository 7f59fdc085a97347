/*
 * Base class whose single hook receives the DaoComponent that injects the subclass.
 */
package com.pax.invoicing.data;

import com.pax.invoicing.db.DaoComponent;

// 子类通过传入的组件完成自身的注入
  public abstract class OperatorVisitor {
    public abstract void injectInto(DaoComponent operatorComponent);
}
