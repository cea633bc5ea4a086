/*
 * Runs event delivery off the caller's thread. schedule hands a task to the executor that looks up
 * the backend named by the transport context, encodes the event with it, and then, inside one
 * transactionRunner call, writes the encoded event and records an attempt in the event store. The
 * outcome reaches the caller only through the callback: null on success, or the exception that
 * stopped the task. schedule itself returns at once and throws nothing from this work.
 */
package app.scheduling;

import app.callbacks.Transformer;

import store.EventStore;

import persistence.EventWriter;

import injection.Backend;
import injection.BackendRegistry;

import java.util.concurrent.Executor;
import java.util.logging.Logger;

import transport.Callback;

import events.Event;
import events.SpanListener;
import events.TransportContext;

public class EventScheduler implements Scheduler {
    private static final Logger logger = Logger.getLogger(SpanListener.class.getName());
    private final Executor executor;
    private final BackendRegistry backendRegistry;
    private final EventStore eventStore;
    private final EventWriter eventWriter;
    private final Transformer transactionRunner;

    public EventScheduler(Executor executor, BackendRegistry backendRegistry, EventStore eventStore, EventWriter eventWriter, Transformer transactionRunner) {
        this.executor = executor;
        this.backendRegistry = backendRegistry;
        this.eventStore = eventStore;
        this.eventWriter = eventWriter;
        this.transactionRunner = transactionRunner;
    }

    @Override
    public void schedule(final TransportContext transportContext, final Event event, final Callback callback) {
        // Everything below runs on the executor's thread, so the callback is also invoked there,
        // not on the thread that called schedule.
        executor.execute(
                () -> {
                    try {
                        Backend backend = backendRegistry.get(transportContext.getName());
                        // An unregistered name is not thrown: an IllegalArgumentException is
                        // handed to the callback, and neither the writer nor the store is touched.
                        if (backend == null) {
                            String message = String.format("Transport backend '%s' is not registered", transportContext.getName());
                            logger.warning(message);
                            callback.onResult(new IllegalArgumentException(message));
                            return;
                        }
                        // Encoding happens before, and outside, the transformed block, so an
                        // encode failure skips both the write and the attempt record.
                        Event encoded = backend.encode(event);
                        // The write and the attempt record share one transform call; the block
                        // returns null because it yields only side effects.
                        transactionRunner.transform(
                                () -> {
                                    eventWriter.writeEvent(transportContext, encoded);
                                    eventStore.recordAttempt(transportContext, 1);
                                    return null;
                                });
                        // Reached only after transform returns without throwing, so a null result
                        // means both steps inside it completed.
                        callback.onResult(null);
                    } catch (Exception e) {
                        logger.warning("Error scheduling event " + e.getMessage());
                        callback.onResult(e);
                    }
                });
    }
}
