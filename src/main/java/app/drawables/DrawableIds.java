/*
 * Holds one fixed int constant, exposed as RESOURCE_ID.
 */
package app.drawables;

public abstract class DrawableIds {
   public static final int RESOURCE_ID = 2131231424;
}
