/*
 * Extends c_2 for the service whose descriptor is the IClientTelemetryService string and keeps the
 * TelemetryOptions it is given. Its overrides return fixed values: the descriptor from D, an
 * action string from E, true from H, a constant from p and FeatureSets.AVAILABLE from u. z turns
 * the stored options into a Bundle, and r wraps a binder in a TelemetryServiceStub.
 */
package app.telemetry;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.internal.c_2;

import features.FeatureSets;
import remote.ConnectionFailureListener;
import remote.ConnectionListener;
import service.ClientConfig;
import service.TelemetryOptions;

public final class TelemetryServiceClient extends c_2 {
  private final TelemetryOptions telemetryOptions;

  public TelemetryServiceClient(Context context, Looper looper, ClientConfig clientSettings,
      TelemetryOptions telemetryOptions, ConnectionListener connectionCallbacks,
      ConnectionFailureListener connectionFailedListener) {
    super(context, looper, 270, clientSettings, connectionCallbacks, connectionFailedListener);
    this.telemetryOptions = telemetryOptions;
  }

  @Override
  protected final String D() {
    // The same string that r passes to queryLocalInterface, so the two must stay identical.
    return "com.google.android.gms.common.internal.service.IClientTelemetryService";
  }

  @Override
  protected final String E() {
    return "com.google.android.gms.common.telemetry.service.START";
  }

  @Override
  protected final IInterface r(IBinder binder) {
    if (binder == null) {
      return null;
    } else {
      IInterface iInterface = binder.queryLocalInterface("com.google.android.gms.common.internal.service.IClientTelemetryService");
      // queryLocalInterface returns an object only when the binder's implementation is in this
      // process and matches the descriptor. That object is reused if it is already a
      // TelemetryServiceStub; otherwise the binder is wrapped in a new stub.
      return iInterface instanceof TelemetryServiceStub ? (TelemetryServiceStub)iInterface : new TelemetryServiceStub(binder);
    }
  }

  @Override
  protected final boolean H() {
    return true;
  }

  @Override
  protected final Bundle z() {
    // A new Bundle is built from the options on every call.
    return telemetryOptions.toBundle();
  }

  @Override
  public final int p() {
    return 203400000;
  }

  @Override
  public final Feature[] u() {
    return FeatureSets.AVAILABLE;
  }
}
