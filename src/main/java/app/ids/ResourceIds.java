/*
 * Holds one fixed int constant, exposed as RESOURCE_ID.
 */
package app.ids;

public abstract class ResourceIds {
   public static final int RESOURCE_ID = 2131231422;
}
