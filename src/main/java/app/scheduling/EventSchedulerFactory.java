/*
 * Builds EventScheduler instances for a dependency container from five providers. The providers
 * are stored at construction time and are only asked for their values when get is called, so each
 * get call reads every provider once and produces a new scheduler. The static create wraps
 * providers in a factory, while the static newEventScheduler builds a scheduler directly from
 * ready values and is also the path get uses.
 */
package app.scheduling;

import di.Factory;

import app.callbacks.Transformer;

import store.EventStore;

import persistence.EventWriter;

import providers.Provider;

import injection.BackendRegistry;

import java.util.concurrent.Executor;

public final class EventSchedulerFactory implements Factory<EventScheduler> {
  private final Provider<Executor> executorProvider;

  private final Provider<BackendRegistry> backendRegistryProvider;

  private final Provider<EventStore> eventStoreProvider;

  private final Provider<EventWriter> eventWriterProvider;

  private final Provider<Transformer> transactionRunnerProvider;

  public EventSchedulerFactory(
      Provider<Executor> executorProvider,
      Provider<BackendRegistry> backendRegistryProvider,
      Provider<EventStore> eventStoreProvider,
      Provider<EventWriter> eventWriterProvider,
      Provider<Transformer> transactionRunnerProvider) {
    this.executorProvider = executorProvider;
    this.backendRegistryProvider = backendRegistryProvider;
    this.eventStoreProvider = eventStoreProvider;
    this.eventWriterProvider = eventWriterProvider;
    this.transactionRunnerProvider = transactionRunnerProvider;
  }

  /**
   * Calls all five providers on every invocation; nothing is cached, so two calls yield two
   * distinct schedulers.
   */
  @Override
  public EventScheduler get() {
    return newEventScheduler(
        executorProvider.get(),
        backendRegistryProvider.get(),
        eventStoreProvider.get(),
        eventWriterProvider.get(),
        transactionRunnerProvider.get());
  }

  /**
   * Equivalent to the constructor; it stores the providers without calling any of them.
   */
  public static EventSchedulerFactory create(
      Provider<Executor> executorProvider,
      Provider<BackendRegistry> backendRegistryProvider,
      Provider<EventStore> eventStoreProvider,
      Provider<EventWriter> eventWriterProvider,
      Provider<Transformer> transactionRunnerProvider) {
    return new EventSchedulerFactory(
        executorProvider,
        backendRegistryProvider,
        eventStoreProvider,
        eventWriterProvider,
        transactionRunnerProvider);
  }

  /**
   * Passes the arguments in the order the EventScheduler constructor expects; reordering them here
   * would swap dependencies of the same type family silently only if types matched, so keep it
   * aligned with that constructor.
   */
  public static EventScheduler newEventScheduler(
      Executor executor,
      BackendRegistry backendRegistry,
      EventStore eventStore,
      EventWriter eventWriter,
      Transformer transactionRunner) {
    return new EventScheduler(
        executor, backendRegistry, eventStore, eventWriter, transactionRunner);
  }
}
