/*
 * Dagger factory for ErrorMapper: get pulls a Gson from the stored provider on each call and hands
 * it to newInstance, which calls the ErrorMapper constructor directly.
 */
package com.cydalin.android.data.network;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ErrorMapper_Factory implements Factory<ErrorMapper> {
  private final Provider<Gson> gsonProvider;

  public ErrorMapper_Factory(Provider<Gson> gsonProvider) {
    this.gsonProvider = gsonProvider;
  }

  @Override
  public ErrorMapper get() {
    return newInstance(gsonProvider.get());
  }

  public static ErrorMapper_Factory create(Provider<Gson> gsonProvider) {
    return new ErrorMapper_Factory(gsonProvider);
  }

  public static ErrorMapper newInstance(Gson gson) {
    return new ErrorMapper(gson);
  }
}
