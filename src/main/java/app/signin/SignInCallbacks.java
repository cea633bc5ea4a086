package app.signin;

import android.os.IInterface;

import com.google.android.gms.signin.internal.zak;

/**
 * ISignInCallbacks interface.
 */
public interface SignInCallbacks extends IInterface {
   /**
    * Invoked to deliver the result of a sign-in operation.
    */
   void deliverResult(zak response);
}
