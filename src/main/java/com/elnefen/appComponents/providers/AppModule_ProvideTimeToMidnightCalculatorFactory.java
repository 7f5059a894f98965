/*
 * Builds a TimeToMidnightCalculator from a LocalTime through
 * AppModule.provideTimeToMidnightCalculator. get() calls provideInstance, which takes one
 * LocalTime from localTimeProvider and passes it to proxyProvideTimeToMidnightCalculator for the
 * module call and the null check. Because the LocalTime is pulled inside get(), each calculator
 * receives the value its provider yields when the calculator is requested, not when this factory
 * was created.
 */
package com.elnefen.appComponents.providers;

import com.elnefen.uiContainer.ui.webAppContainer.TimeToMidnightCalculator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import org.joda.time.LocalTime;

public final class AppModule_ProvideTimeToMidnightCalculatorFactory implements Factory<TimeToMidnightCalculator> {
  private final AppModule module;

  private final Provider<LocalTime> localTimeProvider;

  public AppModule_ProvideTimeToMidnightCalculatorFactory(
      AppModule module, Provider<LocalTime> localTimeProvider) {
    this.module = module;
    this.localTimeProvider = localTimeProvider;
  }

  @Override
  public TimeToMidnightCalculator get() {
    return provideInstance(module, localTimeProvider);
  }

  public static TimeToMidnightCalculator provideInstance(
      AppModule module, Provider<LocalTime> localTimeProvider) {
    return proxyProvideTimeToMidnightCalculator(module, localTimeProvider.get());
  }

  public static AppModule_ProvideTimeToMidnightCalculatorFactory create(
      AppModule module, Provider<LocalTime> localTimeProvider) {
    return new AppModule_ProvideTimeToMidnightCalculatorFactory(module, localTimeProvider);
  }

  public static TimeToMidnightCalculator proxyProvideTimeToMidnightCalculator(AppModule instance,
      LocalTime localTime) {
    return Preconditions.checkNotNull(
        instance.provideTimeToMidnightCalculator(localTime), "Cannot return null from a non-@Nullable @Provides method");
  }
}
