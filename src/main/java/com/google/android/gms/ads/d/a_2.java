/*
 * Declares seven public int constants with consecutive values; as compile-time constants they are
 * copied into any class that reads them.
 */
package com.google.android.gms.ads.d;

public final class a_2 {
  public static final int s1 = 2131689704;
  public static final int s2 = 2131689705;
  public static final int s3 = 2131689706;
  public static final int s4 = 2131689707;
  public static final int s5 = 2131689708;
  public static final int s6 = 2131689709;
  public static final int s7 = 2131689710;
}
