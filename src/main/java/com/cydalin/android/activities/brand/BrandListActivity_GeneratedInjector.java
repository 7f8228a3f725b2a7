/*
 * Declares the one member-injection method through which a BrandListActivity receives its injected
 * fields.
 */
package com.cydalin.android.activities.brand;

public interface BrandListActivity_GeneratedInjector {
  void injectBrandListActivity(BrandListActivity brandListActivity);
}
