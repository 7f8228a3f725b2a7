/*
 * Declares the single method through which a Dagger component injects dependencies into a
 * ShopFragment instance.
 */
package com.cydalin.android.activities.shop;

public interface ShopFragment_GeneratedInjector {
  void injectShopFragment(ShopFragment shopFragment);
}
