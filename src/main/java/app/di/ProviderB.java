/*
 * Serves the Repository from RepositoryModule.secondaryRepository, passed through
 * NullChecks.checkNotNull with a message about @Provides methods. A single ProviderB is created
 * when HolderB first initialises and is returned by every getInstance call.
 */
package app.di;

import app.inject.DependencyFactory;
import app.inject.NullChecks;

public final class ProviderB implements DependencyFactory {
  public static ProviderB getInstance() {
    return HolderB.INSTANCE;
  }

  @Override
  public Repository get() {
    return provide();
  }

  public static Repository provide() {
    return (Repository) NullChecks.checkNotNull(RepositoryModule.secondaryRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }

  private abstract static class HolderB {
    private static final ProviderB INSTANCE = new ProviderB();
  }
}
