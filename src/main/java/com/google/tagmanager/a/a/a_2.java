/*
 * Extends b_2 with a protected list wh, which c's printer skips because it lists only public
 * fields.
 */
package com.google.tagmanager.a.a;

import java.util.List;

public abstract class a_2 extends b_2 {
  protected List wh;
}
