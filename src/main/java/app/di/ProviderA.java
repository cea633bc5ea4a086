/*
 * Serves the Repository from RepositoryModule.primaryRepository, passed through
 * NullChecks.checkNotNull with a message about @Provides methods. getInstance returns one shared
 * ProviderA, created when HolderA is first initialised.
 */
package app.di;

import app.inject.DependencyFactory;
import app.inject.NullChecks;

public final class ProviderA implements DependencyFactory {
  public static ProviderA getInstance() {
    return HolderA.INSTANCE;
  }

  @Override
  public Repository get() {
    return provide();
  }

  public static Repository provide() {
    return (Repository) NullChecks.checkNotNull(RepositoryModule.primaryRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }

  private abstract static class HolderA {
    private static final ProviderA INSTANCE = new ProviderA();
  }
}
