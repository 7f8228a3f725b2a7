/*
 * Holds four compile-time int constants, read directly through the class.
 */
package zl;

/** Resource identifiers. */
public final class SecondResourceIds {
  public static final int firstResourceId = 0x7f0d004c;
  /**
   * This value and thirdResourceId differ by exactly one.
   */
  public static final int secondResourceId = 0x7f0d005a;
  public static final int thirdResourceId = 0x7f0d005b;
  public static final int fourthResourceId = 0x7f0d0075;
}
