/*
 * Builds a new AveragesSource on each get by taking a Context and a SessionSource from the two
 * stored providers and handing them to newInstance; create is a static shortcut for the
 * constructor.
 */
package injection;

import android.content.Context;

import di.Factory;
import provider.Provider;

public final class AveragesFactory implements Factory<AveragesSource> {
  private final Provider<Context> contextProvider;

  private final Provider<SessionSource> sessionProvider;

  public AveragesFactory(Provider<Context> contextProvider, Provider<SessionSource> sessionProvider) {
    this.contextProvider = contextProvider;
    this.sessionProvider = sessionProvider;
  }

  public static AveragesFactory create(Provider<Context> contextProvider,
      Provider<SessionSource> sessionProvider) {
    return new AveragesFactory(contextProvider, sessionProvider);
  }

  // The session arrives untyped and is cast here
  public static AveragesSource newInstance(Context context, Object session) {
    return new AveragesSource(context, (SessionSource) session);
  }

  @Override
  public AveragesSource get() {
    // Nothing is cached, so every call asks both providers again.
    return newInstance(contextProvider.get(), sessionProvider.get());
  }
}
