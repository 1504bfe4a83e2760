/*
 * Holds package constants and one zero-length array for each primitive, boxed, string and
 * byte-array type, so code that needs an empty array can reuse a shared instance instead of
 * allocating one.
 */
package com.google.tagmanager.a.a;

public final class d {
  static final int wj = 11;
  static final int wk = 12;
  static final int wl = 16;
  static final int wm = 26;
  public static final int[] wn = new int[0];
  public static final long[] wo = new long[0];
  public static final float[] wp = new float[0];
  public static final double[] wq = new double[0];
  public static final boolean[] wr = new boolean[0];
  public static final String[] ws = new String[0];
  public static final byte[][] wt = new byte[0][];
  public static final byte[] wu = new byte[0];
  public static final Integer[] wv = new Integer[0];
  public static final Long[] ww = new Long[0];
  public static final Float[] wx = new Float[0];
  public static final Double[] wy = new Double[0];

  public static final Boolean[] wz = new Boolean[0];
}
