/*
 * Supplies a Joda LocalTime from AppModule.provideCurrentLocalTime. The factory keeps no value, so
 * each get() runs the module method again, and whether two calls yield different times depends
 * only on that method. A null return becomes a NullPointerException in
 * proxyProvideCurrentLocalTime.
 */
package com.elnefen.appComponents.providers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import org.joda.time.LocalTime;

public final class AppModule_ProvideCurrentLocalTimeFactory implements Factory<LocalTime> {
  private final AppModule module;

  public AppModule_ProvideCurrentLocalTimeFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public LocalTime get() {
    return provideInstance(module);
  }

  public static LocalTime provideInstance(AppModule module) {
    return proxyProvideCurrentLocalTime(module);
  }

  public static AppModule_ProvideCurrentLocalTimeFactory create(AppModule module) {
    return new AppModule_ProvideCurrentLocalTimeFactory(module);
  }

  public static LocalTime proxyProvideCurrentLocalTime(AppModule instance) {
    return Preconditions.checkNotNull(
        instance.provideCurrentLocalTime(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
