/*
 * Carries one TelemetryData. When call runs, it passes the data to logTelemetry on the
 * TelemetryServiceStub cast from the service client's C() result, then completes the given
 * ResultHolder.
 */
package app.telemetry;

import com.google.android.gms.common.internal.TelemetryData;

import app.executor.ResultHolder;
import remote.ServiceCall;

public final class SendTelemetryCall implements ServiceCall {
  public final TelemetryData telemetryData;

  public SendTelemetryCall(TelemetryData telemetryData) {
    this.telemetryData = telemetryData;
  }

  @Override
  public final void call(Object client, Object result) {
    com.google.android.gms.common.internal.b_2 serviceClient = (TelemetryServiceClient) client;
    ResultHolder holder = (ResultHolder) result;
    int none = TelemetryClient.NONE;
    ((TelemetryServiceStub) serviceClient.C()).logTelemetry(telemetryData);
    // Reached only if logTelemetry returns without throwing; the holder's result is then null.
    holder.setResult(null);
  }

}
