/*
 * Declares a transform that receives a Supplier and returns an Object.
 */
package app.callbacks;

public interface Transformer {
   Object transform(Supplier supplier);

   interface Supplier {
      Object get();
   }
}
