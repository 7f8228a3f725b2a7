package com.cydalin.android;

/**
 * Fills injected fields on the application.
 */
public interface PresentApplication_GeneratedInjector {
  void injectPresentApplication(PresentApplication presentApplication);
}
