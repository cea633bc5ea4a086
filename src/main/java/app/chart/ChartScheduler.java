package app.chart;

public class ChartScheduler {
   final int STATE_IDLE = 0;
   final int STATE_READING = 1;
   final int STATE_PAUSED = 2;
   final int STATE_DONE = 3;
   final String TAG = "RensaDex";
   /**
    * A new scheduler starts idle, with interval and limit both at 1000.
    */
   int state = STATE_IDLE;
   int interval = 1000;
   int limit = 1000;

   public ChartScheduler() {
   }

   public int getInterval() {
      return this.interval;
   }

   public int getLimit() {
      return this.limit;
   }

   public boolean isReading() {
      return (this.state == STATE_READING);
   }

   public boolean isDone() {
      return (this.state == STATE_DONE);
   }

   public boolean isPaused() {
      return (this.state == STATE_PAUSED);
   }

   /**
    * The position is stored in limit. Returns this so calls can be chained.
    */
   public ChartScheduler pauseAt(int position) {
      this.state = STATE_PAUSED;
      this.limit = position;
      return this;
   }
}
