/*
 * Builds a new SessionSource on every get from a Context and two Repository providers, one used as
 * the repository and one as the config. newInstance passes them to the SessionSource constructor
 * in that order, and create is a static shortcut for the constructor.
 */
package injection;

import android.content.Context;

import di.Factory;
import provider.Provider;
import app.di.Repository;

public final class SessionFactory implements Factory<SessionSource> {
  private final Provider<Context> contextProvider;

  private final Provider<Repository> repositoryProvider;

  private final Provider<Repository> configProvider;

  public SessionFactory(Provider<Context> contextProvider,
      Provider<Repository> repositoryProvider, Provider<Repository> configProvider) {
    this.contextProvider = contextProvider;
    this.repositoryProvider = repositoryProvider;
    this.configProvider = configProvider;
  }

  public static SessionFactory create(Provider<Context> contextProvider,
      Provider<Repository> repositoryProvider, Provider<Repository> configProvider) {
    return new SessionFactory(contextProvider, repositoryProvider, configProvider);
  }

  public static SessionSource newInstance(Context context, Repository repo, Repository config) {
    return new SessionSource(context, repo, config);
  }

  @Override
  public SessionSource get() {
    // Both repository providers have the Repository type, so swapping them would still compile but
    // would give each role the other's object.
    return newInstance(contextProvider.get(), repositoryProvider.get(), configProvider.get());
  }
}
