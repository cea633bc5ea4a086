/*
 * Converts a cube state held as six rows of nine colour indices into a drawn net, into a 54-letter
 * facelet string, and back. renderBitmap paints each face as a 3 by 3 block of 30 pixel squares in
 * a cross layout, toFaceletString maps indices 0 to 5 to the letters U, R, F, D, L, B, and
 * parseFacelets reverses that mapping. isValidFaceletString only compares a string against the
 * solved layout, either the whole string or its first nine letters.
 */
package app.cube;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public abstract class CubeFormat {

    /**
     * Draws a 360 by 270 pixel cross: each face spans 90 pixels, the top face sits above the
     * second block of the middle row and face 3 sits below it.
     */
    public static Bitmap renderBitmap(int[][] state)
    {
        // Create a Bitmap object
        Bitmap bitmap = Bitmap.createBitmap(90*4, 90*3, Bitmap.Config.ARGB_8888);

        // Create a Canvas object from the Bitmap
        Canvas canvas = new Canvas(bitmap);

        // Define the colors of the faces
        int[] faceColors = {Color.YELLOW, Color.GREEN, Color.RED, Color.WHITE, Color.BLUE, Color.rgb(255, 165, 0)};
        // Y,G,R,W,B,O = 0,1,2,3,4,5

        // Create a paint object to be used for drawing
        Paint paint = new Paint();

        // Create a black paint object for the border
        Paint borderPaint = new Paint();
        borderPaint.setColor(Color.BLACK);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2);

        // Clear the canvas
        canvas.drawColor(Color.TRANSPARENT);

        // Draw the top face
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                // The top face starts three squares in, at x = 90; for example i = 1, j = 2 gives
                // x = 150, y = 30 and reads state[0][5].
                int x = (j + 3) * 30;
                int y = i * 30;
                int color = state[0][i * 3 + j];
                // Entries must be -1 or 0 to 5: -1 is drawn light gray, while any other value
                // would index outside faceColors and throw.
                if (color != -1) {
                    paint.setColor(faceColors[color]);
                } else {
                    paint.setColor(Color.LTGRAY);
                }
                canvas.drawRect(x, y, x + 30, y + 30, paint);
                // The stroke is drawn after the fill so the black outline stays visible on each
                // square.
                canvas.drawRect(x, y, x + 30, y + 30, borderPaint);
            }
        }

        // Draw the middle faces
        for (int i = 0; i < 4; i++) {
            // Left to right the middle row shows faces 4, 2, 1 and 5; block i spans x = i * 90 to
            // i * 90 + 90, so face 2 lands under the top face, and every block spans y = 90 to
            // 180.
            int index = (i == 0) ? 4 : (i == 1) ? 2 : (i == 2) ? 1 : 5;
            for (int j = 0; j < 3; j++) {
                for (int k = 0; k < 3; k++) {
                    int x = (i * 3 + k) * 30;
                    int y = (j + 3) * 30;
                    int color = state[index][j * 3 + k];
                    if (color != -1) {
                        paint.setColor(faceColors[color]);
                    } else {
                        paint.setColor(Color.LTGRAY);
                    }
                    canvas.drawRect(x, y, x + 30, y + 30, paint);
                    canvas.drawRect(x, y, x + 30, y + 30, borderPaint);
                }
            }
        }

        // Draw the bottom face
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                int x = (j + 3) * 30;
                // Face 3 reuses the top face's columns, shifted six squares down to y = 180 to
                // 270.
                int y = (i + 6) * 30;
                int color = state[3][i * 3 + j];
                if (color != -1) {
                    paint.setColor(faceColors[color]);
                } else {
                    paint.setColor(Color.LTGRAY);
                }
                canvas.drawRect(x, y, x + 30, y + 30, paint);
                canvas.drawRect(x, y, x + 30, y + 30, borderPaint);
            }
        }

        // Return the Bitmap object
        return bitmap;
    }

    /**
     * convert state[][] to facelet string
     */
    public static String toFaceletString(int[][] state) {
        // Starting from a full 54-character string keeps every setCharAt index, i * 9 + j from 0
        // to 53, in range; each character is then overwritten.
        StringBuilder sb = new StringBuilder("UUUUUUUUURRRRRRRRRFFFFFFFFFDDDDDDDDDLLLLLLLLLBBBBBBBBB");

        for (int i = 0; i < 6; i++) {
            for (int j = 0; j < 9; j++) {
                // Values outside 0 to 5, including the -1 of an empty position, stay '?'; for
                // example state[1][0] = 2 writes 'F' at index 9.
                char c = '?';
                int color = state[i][j];
                switch (color) {
                    case 0:
                        c = 'U';
                        break;
                    case 1:
                        c = 'R';
                        break;
                    case 2:
                        c = 'F';
                        break;
                    case 3:
                        c = 'D';
                        break;
                    case 4:
                        c = 'L';
                        break;
                    case 5:
                        c = 'B';
                        break;
                }
                sb.setCharAt(i * 9 + j, c);
            }
        }

        return sb.toString();
    }

    public static boolean isValidFaceletString(String faceletString, boolean is_validate_top_only) {
        // A null string throws here; any length other than 54 is rejected before the content is
        // compared.
        if (faceletString.length() != 54) {
            return false;
        }

        // Top-only mode checks just the first nine characters; otherwise the whole string must
        // equal the solved order U, R, F, D, L, B.
        if (is_validate_top_only) {
            if (faceletString.substring(0, 9).compareTo("UUUUUUUUU") != 0) {
                return false;
            }
        } else {//need validate all
            if (faceletString.compareTo("UUUUUUUUURRRRRRRRRFFFFFFFFFDDDDDDDDDLLLLLLLLLBBBBBBBBB") != 0) {
                return false;
            }
        }
        return true;
    }


    /**
     * return state[6][9] from facelet string, or null if it is not 54 characters long
     */
    public static int[][] parseFacelets(String faceletString) {
        if (faceletString == null) {
            return null;
        }
        if (faceletString.length() != 54) {
            return null;
        }
        int[][] state = new int[6][9];
        StringBuilder sb = new StringBuilder(faceletString);

        for (int i = 0; i < 6; i++) {
            // Row i takes characters i * 9 to i * 9 + 8; for example an 'R' at character 10 gives
            // state[1][1] = 1.
            String sub_str = sb.substring(i * 9, i * 9 + 9);
            for (int j = 0; j < 9; j++) {
                // Characters other than the six face letters fall through the switch and keep 0,
                // so they read the same as 'U'.
                int color = 0;
                char c = sub_str.charAt(j);
                switch (c) {
                    case 'U':
                        color = 0;
                        break;
                    case 'R':
                        color = 1;
                        break;
                    case 'F':
                        color = 2;
                        break;
                    case 'D':
                        color = 3;
                        break;
                    case 'L':
                        color = 4;
                        break;
                    case 'B':
                        color = 5;
                        break;
                }
                state[i][j] = color;
            }
        }
        return state;
    }
}
