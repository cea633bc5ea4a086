package app.chart;

public class ChartAnimation {
   final int ANIMATE_NONE = 0;
   final int ANIMATE_X = 1;
   final int ANIMATE_Y = 2;
   final int ANIMATE_XY = 3;
   final String TAG = "RensaDex";
   /**
    * A new animation starts as none, with both durations at 1000.
    */
   int mode = ANIMATE_NONE;
   int xDurationMs = 1000;
   int yDurationMs = 1000;

   public ChartAnimation() {
   }

   public int getXDurationMs() {
      return this.xDurationMs;
   }

   public int getYDurationMs() {
      return this.yDurationMs;
   }

   public boolean animatesX() {
      return (this.mode == ANIMATE_X);
   }

   public boolean animatesXY() {
      return (this.mode == ANIMATE_XY);
   }

   public boolean animatesY() {
      return (this.mode == ANIMATE_Y);
   }

   /**
    * The duration is stored in yDurationMs. Returns this so calls can be chained.
    */
   public ChartAnimation animateY(int durationMs) {
      this.mode = ANIMATE_Y;
      this.yDurationMs = durationMs;
      return this;
   }
}
