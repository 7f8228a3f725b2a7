/*
 * Declares the one method through which a BrandDetailActivity instance receives its injected
 * dependencies.
 */
package com.cydalin.android.activities.brandDetail;

public interface BrandDetailActivity_GeneratedInjector {
  void injectBrandDetailActivity(BrandDetailActivity brandDetailActivity);
}
