/*
 * Holds two compile-time int constants, which Java inlines into any code that reads them.
 */
package zj;

/**
 * Resource identifiers.
 */
public final class FirstResourceIds {
  public static final int firstResourceId = 0x7f080142;
  public static final int secondResourceId = 0x7f080143;
}
