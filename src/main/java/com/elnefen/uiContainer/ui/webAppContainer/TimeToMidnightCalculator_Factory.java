/*
 * Dagger Factory that builds a TimeToMidnightCalculator from a LocalTime taken from a Provider.
 * get() goes through provideInstance, which reads the provider on every call, so each calculator
 * receives the time read when it was created. newTimeToMidnightCalculator instead takes an
 * explicit time, without a provider.
 */
package com.elnefen.uiContainer.ui.webAppContainer;

import dagger.internal.Factory;

import javax.inject.Provider;

import org.joda.time.LocalTime;

public final class TimeToMidnightCalculator_Factory implements Factory<TimeToMidnightCalculator> {
    private final Provider<LocalTime> currentTimeProvider;

    public TimeToMidnightCalculator_Factory(Provider<LocalTime> currentTimeProvider) {
        this.currentTimeProvider = currentTimeProvider;
    }

    @Override
    public TimeToMidnightCalculator get() {
        return provideInstance(currentTimeProvider);
    }

    public static TimeToMidnightCalculator_Factory create(Provider<LocalTime> currentTimeProvider) {
        return new TimeToMidnightCalculator_Factory(currentTimeProvider);
    }

    public static TimeToMidnightCalculator newTimeToMidnightCalculator(LocalTime currentTime) {
        return new TimeToMidnightCalculator(currentTime);
    }

    public static TimeToMidnightCalculator provideInstance(Provider<LocalTime> currentTimeProvider) {
        return new TimeToMidnightCalculator(currentTimeProvider.get());
    }
}
