/*
 * Supplies a Config to a dependency container: get reads the Repository provider and passes the
 * value to ConfigModule.provideConfig, rejecting a null result through Preconditions.checkNotNull.
 */
package app.scheduling;

import di.Factory;
import di.Preconditions;

import store.Config;

import providers.Provider;

import app.di.Repository;

public final class ProvidedFactoryModule implements Factory<Config> {
  private final Provider<Repository> provider;

  public ProvidedFactoryModule(Provider<Repository> provider) {
    this.provider = provider;
  }

  @Override
  public Config get() {
    return provideFactory(provider.get());
  }

  public static ProvidedFactoryModule create(Provider<Repository> provider) {
    return new ProvidedFactoryModule(provider);
  }

  /**
   * Usable without a provider when a Repository is already at hand.
   */
  public static Config provideFactory(Repository db) {
    return Preconditions.checkNotNull(
        ConfigModule.provideConfig(db), "Cannot return null from a non-@Nullable @Provides method");
  }
}
