/*
 * Rebuilds a zag from a parcel of tagged fields. The value from validateObjectHeader marks where
 * the object ends. The loop reads a header for each field, keeps field 1 as a string list and
 * field 2 as a string, and skips any other id.
 */
package app.signin;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.signin.internal.zag;

import java.util.ArrayList;

import app.parcel.ParcelFieldReader;

/**
 * Parcelable creator for {@link com.google.android.gms.signin.internal.zag}.
 */
public final class SignInResultCreator
      implements Parcelable.Creator {
   @Override
   public final Object createFromParcel(Parcel parcel) {
      int objectHeader = ParcelFieldReader.validateObjectHeader(parcel);
      ArrayList list = null;
      String str = null;
      // Stops when dataPosition reaches the object's end. A field that never appears stays null,
      // so zag can receive a null list or string.
      while (parcel.dataPosition() < objectHeader) {
         int header = ParcelFieldReader.readHeader(parcel);
         int fieldId = ParcelFieldReader.getFieldId(header);
         if (fieldId != 1) {
            if (fieldId != 2) {
               ParcelFieldReader.skipUnknownField(parcel, header);
            } else {
               str = ParcelFieldReader.readString(parcel, header);
            }
         } else {
            list = ParcelFieldReader.readStringList(parcel, header);
         }
      }
      // Runs after the loop to check the end position against the object header.
      ParcelFieldReader.finishObjectHeader(parcel, objectHeader);
      return new zag(list, str);
   }

   @Override
   public final Object[] newArray(int size) {
      // Returns a zag array of the requested size, all entries null.
      return new zag[size];
   }
}
