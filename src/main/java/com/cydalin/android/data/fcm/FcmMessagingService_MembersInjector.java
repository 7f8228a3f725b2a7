/*
 * Fills two fields of an existing FcmMessagingService from providers supplied at construction.
 * create or the constructor only stores the providers; injectMembers then asks each provider for a
 * value at call time and hands it to a static setter that writes the field directly. The static
 * setters can also be called alone to set just one field.
 */
package com.cydalin.android.data.fcm;

import com.cydalin.android.data.pref.AppPreference;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FcmMessagingService_MembersInjector implements MembersInjector<FcmMessagingService> {
  private final Provider<AppPreference> loggedInUserProvider;

  private final Provider<FcmRegistrationUseCase> fcmRegistrationUseCaseProvider;

  public FcmMessagingService_MembersInjector(Provider<AppPreference> loggedInUserProvider,
      Provider<FcmRegistrationUseCase> fcmRegistrationUseCaseProvider) {
    this.loggedInUserProvider = loggedInUserProvider;
    this.fcmRegistrationUseCaseProvider = fcmRegistrationUseCaseProvider;
  }

  public static MembersInjector<FcmMessagingService> create(
      Provider<AppPreference> loggedInUserProvider,
      Provider<FcmRegistrationUseCase> fcmRegistrationUseCaseProvider) {
    return new FcmMessagingService_MembersInjector(loggedInUserProvider, fcmRegistrationUseCaseProvider);
  }

  @Override
  public void injectMembers(FcmMessagingService instance) {
    // Each call asks the provider again, so whether instances share one object depends on how the
    // provider is scoped.
    injectLoggedInUser(instance, loggedInUserProvider.get());
    injectFcmRegistrationUseCase(instance, fcmRegistrationUseCaseProvider.get());
  }

  public static void injectLoggedInUser(FcmMessagingService instance,
      AppPreference loggedInUser) {
    // Direct field write, so the field must not be private in FcmMessagingService for this
    // same-package code to compile.
    instance.loggedInUser = loggedInUser;
  }

  public static void injectFcmRegistrationUseCase(FcmMessagingService instance,
      FcmRegistrationUseCase fcmRegistrationUseCase) {
    instance.fcmRegistrationUseCase = fcmRegistrationUseCase;
  }
}
