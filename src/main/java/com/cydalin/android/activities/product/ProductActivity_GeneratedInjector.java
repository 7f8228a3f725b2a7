/*
 * Declares the entry point through which Dagger injects a ProductActivity.
 */
package com.cydalin.android.activities.product;

public interface ProductActivity_GeneratedInjector {
  void injectProductActivity(ProductActivity productActivity);
}
