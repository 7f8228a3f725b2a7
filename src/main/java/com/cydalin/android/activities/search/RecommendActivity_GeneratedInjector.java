/*
 * Declares the single method through which a Dagger component injects dependencies into a
 * RecommendActivity instance.
 */
package com.cydalin.android.activities.search;

public interface RecommendActivity_GeneratedInjector {
  void injectRecommendActivity(RecommendActivity recommendActivity);
}
