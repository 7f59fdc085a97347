package com.tortebex.mis.android;

import java.util.concurrent.atomic.AtomicReference;

public abstract class LazyValue<T>
{
  private final AtomicReference<T> value = new AtomicReference<T>();

  protected abstract T newInstance();

  /**
   * newInstance() runs under the lock; a null result is not kept, so it runs again next call.
   */
  public T getInstance()
  {
    T current = this.value.get();
    if (current == null)
      synchronized (this)
      {
        if (this.value.get() == null)
        {
          current = newInstance();
          this.value.set(current);
          return current;
        }
        current = this.value.get();
      }
    return current;
  }
}
