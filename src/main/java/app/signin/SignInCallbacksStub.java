/*
 * Handles incoming binder transactions for the ISignInCallbacks descriptor. dispatchTransaction
 * switches on the transaction code, reads each argument from src with ParcelHelper in written
 * order, and calls finishParcel before replying. Only code 8 reaches deliverResult, which
 * subclasses implement. Codes 3, 4, 6, 7 and 9 read their arguments without calling anything.
 */
package app.signin;

import android.os.Parcel;

import app.ipc.BinderStub;
import app.ipc.ParcelHelper;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.signin.internal.zaa;
import com.google.android.gms.signin.internal.zag;
import com.google.android.gms.signin.internal.zak;

/**
 * Stub implementation of {@link SignInCallbacks}.
 */
public abstract class SignInCallbacksStub extends BinderStub
      implements SignInCallbacks {

   public SignInCallbacksStub() {
      super("com.google.android.gms.signin.internal.ISignInCallbacks");
   }

   @Override
   protected final boolean dispatchTransaction(int code, Parcel src, Parcel dst, int flags) {
      switch (code) {
         case 3: {
            zaa payload;
            // Parcels are read in sequence, so ConnectionResult must come before zaa; swapping the
            // reads would misread both.
            ConnectionResult connectionResult =
                  (ConnectionResult) ParcelHelper.readParcelable(src, ConnectionResult.CREATOR);
            payload = (zaa) ParcelHelper.readParcelable(src, com.google.android.gms.signin.internal.zaa.CREATOR);

            ParcelHelper.finishParcel(src);
            break;
         }

         case 4: {
            Status status = (Status) ParcelHelper.readParcelable(src, Status.CREATOR);
            ParcelHelper.finishParcel(src);
            break;
         }

         case 6: {
            Status status = (Status) ParcelHelper.readParcelable(src, Status.CREATOR);
            ParcelHelper.finishParcel(src);
            break;
         }

         case 7: {
            // Status comes first and GoogleSignInAccount second, matching the order they sit in
            // the parcel.
            Status status = (Status) ParcelHelper.readParcelable(src, Status.CREATOR);
            GoogleSignInAccount googleSignInAccount =
                  (GoogleSignInAccount) ParcelHelper.readParcelable(src, GoogleSignInAccount.CREATOR);
            ParcelHelper.finishParcel(src);
            break;
         }

         case 8: {
            com.google.android.gms.signin.internal.zak response =
                  (com.google.android.gms.signin.internal.zak) ParcelHelper.readParcelable(
                        src, com.google.android.gms.signin.internal.zak.CREATOR);
            ParcelHelper.finishParcel(src);
            // deliverResult runs after finishParcel, so the subclass gets a fully read zak.
            deliverResult(response);
            break;
         }

         case 9: {
            zag payload;
            payload = (zag) ParcelHelper.readParcelable(src, com.google.android.gms.signin.internal.zag.CREATOR);
            ParcelHelper.finishParcel(src);
            break;
         }

         default:
            // Unrecognised codes return false without writing anything to dst.
            return false;
      }
      // Every recognised code writes the no-exception header to dst and returns true to mark the
      // transaction handled.
      dst.writeNoException();
      return true;
   }
}
