/*
 * Supplies TtsJsInterface with a Tts taken from TtsModule through a DoubleCheck provider, so every
 * interface injected by one component gets the same Tts. Building without an explicit module
 * creates a new TtsModule and a separate provider, so two such components hand out different
 * cached values.
 */
package com.elnefen.appComponents.providers;

import com.elnefen.handsFree.tts.Tts;
import com.elnefen.handsFree.tts.TtsJsInterface;
import com.elnefen.handsFree.tts.TtsJsInterface_MembersInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerTtsComponent implements TtsComponent {
  /**
   * Calls the module once on first get() and returns the stored Tts afterwards.
   */
  private Provider<Tts> provideProvider;

  private DaggerTtsComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  public static TtsComponent create() {
    return new Builder().build();
  }

  private void initialize(final Builder builder) {
    this.provideProvider = DoubleCheck.provider(TtsModule_ProvideFactory.create(builder.ttsModule));
  }

  private TtsJsInterface injectTtsJsInterface(TtsJsInterface instance) {
    TtsJsInterface_MembersInjector.injectTts(instance, provideProvider.get());
    return instance;
  }

  @Override
  public void into(TtsJsInterface client) {
    injectTtsJsInterface(client);
  }

  public static final class Builder {
    private TtsModule ttsModule;

    private Builder() {
    }

    /**
     * A null module fails here with NullPointerException, so the default in build cannot mask it.
     */
    public Builder ttsModule(TtsModule ttsModule) {
      this.ttsModule = Preconditions.checkNotNull(ttsModule);
      return this;
    }

    /**
     * A missing module is replaced by a new TtsModule, which lets create() work without any setup.
     */
    public TtsComponent build() {
      if (ttsModule == null) {
        this.ttsModule = new TtsModule();
      }
      return new DaggerTtsComponent(this);
    }
  }
}
