/*
 * Message base whose toString delegates to c's reflective printer; wi starts at -1 and, being
 * protected, is not printed.
 */
package com.google.tagmanager.a.a;

public abstract class b_2 {
  protected int wi = -1;

  public String toString() {
    return c.a(this);
  }
}
