/*
 * Supplies an EventStore to a dependency container from providers of a context, an EventWriter, a
 * Config and a Repository. get reads all four providers and passes their values to the static
 * provideEventStore, which delegates to EventStoreModule.provideEventStore and rejects a null
 * result through Preconditions.checkNotNull.
 */
package app.scheduling;

import di.Factory;
import di.Preconditions;

import android.content.Context;

import store.Config;
import store.EventStore;

import persistence.EventWriter;

import providers.Provider;

import app.di.Repository;

public final class EventStoreFactory implements Factory<EventStore> {
  private final Provider<Context> contextProvider;

  /**
   * Despite its name, this provider yields an EventWriter; it is passed as the clock argument of
   * EventStoreModule.provideEventStore.
   */
  private final Provider<EventWriter> clockProvider;

  private final Provider<Config> configProvider;

  private final Provider<Repository> databaseProvider;

  public EventStoreFactory(
      Provider<Context> contextProvider,
      Provider<EventWriter> clockProvider,
      Provider<Config> configProvider,
      Provider<Repository> databaseProvider) {
    this.contextProvider = contextProvider;
    this.clockProvider = clockProvider;
    this.configProvider = configProvider;
    this.databaseProvider = databaseProvider;
  }

  /**
   * Queries each provider once per call, so every call asks the module for a store again.
   */
  @Override
  public EventStore get() {
    return provideEventStore(
        contextProvider.get(), clockProvider.get(), configProvider.get(), databaseProvider.get());
  }

  public static EventStoreFactory create(
      Provider<Context> contextProvider,
      Provider<EventWriter> clockProvider,
      Provider<Config> configProvider,
      Provider<Repository> databaseProvider) {
    return new EventStoreFactory(contextProvider, clockProvider, configProvider, databaseProvider);
  }

  public static EventStore provideEventStore(
      Context context, EventWriter clock, Config config, Repository database) {
    // A null from the module is turned into a failure carrying this message instead of being
    // returned.
    return Preconditions.checkNotNull(
        EventStoreModule.provideEventStore(context, clock, config, database),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
