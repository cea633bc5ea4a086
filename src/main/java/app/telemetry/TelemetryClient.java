/*
 * Sends TelemetryData through the ApiClient base. The static API ties the name
 * "ClientTelemetry.API" to a ClientBuilder and a key. The constructor binds that API and the given
 * options with default client options, and send wraps the data in a SendTelemetryCall, builds a
 * task around it and returns the submitted PendingTask.
 */
package app.telemetry;

import android.content.Context;

import com.google.android.gms.common.api.internal.c_2;
import com.google.android.gms.common.internal.TelemetryData;

import api.ApiClient;
import api.ServiceApi;
import app.executor.PendingTask;
import features.FeatureSets;
import service.TelemetryOptions;
import service.TelemetrySender;

public final class TelemetryClient extends ApiClient implements TelemetrySender {
  public static final int NONE = 0;
  private static final ServiceApi.Key CLIENT_KEY = new ServiceApi.Key();
  private static final ServiceApi.ClientFactory CLIENT_BUILDER = new ClientBuilder();
  /**
   * Created once for the class, so every TelemetryClient shares the same API, factory and key.
   */
  private static final ServiceApi API = new ServiceApi(
      "ClientTelemetry.API",
      CLIENT_BUILDER,
      CLIENT_KEY
  );

  public TelemetryClient(Context context, TelemetryOptions telemetryOptions) {
    super(
        context,
        API,
        telemetryOptions,
        ApiClient.Options.DEFAULT);
  }

  @Override
  public final PendingTask send(TelemetryData telemetryData) {
    c_2.a_2 builder = c_2.a();
    builder.d(FeatureSets.REQUIRED);
    builder.c(false);
    // The data travels inside the call object; this client keeps no reference to it.
    builder.b(new SendTelemetryCall(telemetryData));
    return submit(builder.a());
  }
}
