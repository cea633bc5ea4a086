/*
 * Feeds a cube's solves to the UI in chunks from a background loop, paced by updatePara.updateMs.
 * Results go out as Handler messages whose arg1 tags the event. While paused, the loop only
 * forwards pending reset (1002) or pause (1003) notices. After playFrom, each pass calls
 * readChunk, which posts the next page as 1001. readChunk pauses and posts 1000 once the
 * startX–endX window is used up.
 */
package app.chart;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.norritec.act_sensor_chart.ChartUpdatePara;
import com.norritec.act_sensor_chart.SpeedData;

import java.util.Arrays;
import java.util.ArrayList;

import app.db.SolveDao;

public class ChartUpdateTask extends AsyncTask {
    Context context;
    Activity activity;
    long cubeId;
    ChartUpdatePara updatePara;
    /**
     * Number of rows already read, counted from updatePara.startX; the SQL offset adds startX to
     * it.
     */
    int offset;
    SpeedData speedData;
    Handler handler;
    final String TAG = "RensaDex";

    /**
     * While paused is true, no chunks are read and the loop only forwards pending notices;
     * playFrom sets it false to start reading.
     */
    volatile boolean paused = true;
    /**
     * Set by restart or pause and cleared by the loop once sent. Volatile, so the background loop
     * sees writes made from other threads.
     */
    volatile boolean resetNoticePending = false;
    volatile boolean pauseNoticePending = false;

    public ChartUpdateTask(Context context, Activity activity, Handler handler, long cubeId, ChartUpdatePara updatePara, int offset, SpeedData speedData) {
        this.context = context;
        this.activity = activity;
        this.handler = handler;
        this.cubeId = cubeId;
        this.updatePara = updatePara;
        this.offset = offset;
        this.speedData = speedData;
    }

    protected Void runReadLoop(String... urls) {
        String url = urls[0];
        Log.d(TAG, "doInBackground: ");
        final long startMs = System.currentTimeMillis();

        // The loop exits only through isCancelled, so the task must be cancelled to stop it.
        while (true) {
            if (paused == false) {
                long time_elapse = System.currentTimeMillis();

                readChunk();

                // wait out the update period before reading the next chunk
                do {
                    // The wait counts from before readChunk. A 300 ms read with updateMs 500 waits
                    // about 200 ms more, checking cancellation on every spin.
                    if (isCancelled() == true)
                        return null;
                } while (System.currentTimeMillis() - time_elapse < updatePara.updateMs);
            } else {
                if (isCancelled() == true)
                    break;

                // Each notice is sent once: 1002 after restart(), 1003 after pause().
                if (resetNoticePending) {
                    resetNoticePending = false;
                    Message message = new Message();
                    message.arg1 = 1002;
                    handler.sendMessage(message);
                }

                if (pauseNoticePending) {
                    pauseNoticePending = false;
                    Message message = new Message();
                    message.arg1 = 1003;
                    handler.sendMessage(message);
                }
            }
        }
        return null;
    }

    protected void updateProgress(Integer... progress) {
    }

    protected void logPostExecute(Void o) {
        Log.d(TAG, "onPostExecute: exit");
    }


    public void pause() {
        paused = true;
        pauseNoticePending = true;
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        // Copies the arguments into a String[]; a non-String argument throws ArrayStoreException,
        // and at least one is needed for urls[0].
        return runReadLoop(Arrays.copyOf(objects, objects.length, String[].class));
    }

    public void readChunk() {
        long time_elapse = System.currentTimeMillis();

        // Example: with startX 10, endX 110 and offset 99, 109 >= 109 holds, so reading stops and
        // 1000 is sent with arg2 0.
        if (offset + updatePara.startX >= updatePara.endX - 1) {
            paused = true;
            Message message = new Message();
            message.arg1 = 1000;
            message.arg2 = 0;
            handler.sendMessage(message);
            return;
        }

        // With updateSize 20 and multiplier 5, each query asks for up to 100 rows.
        int limit = updatePara.updateSize * speedData.multiplier;
        String where_condition = "where CUBE_ID=" + cubeId;
        String limit_sql = "limit " + limit;
        String offset_sql = "offset " + (offset + updatePara.startX);

        ArrayList solveArr = SolveDao.querySolvesFiltered(context, where_condition,
                "order by STARTTIME_MS asc",
                limit_sql,
                offset_sql,
                false
        );

        // Advances by the rows actually returned. An empty result leaves offset unchanged, so the
        // next pass repeats the same query.
        offset += solveArr.size();
        Message message = new Message();
        message.arg1 = 1001;
        message.arg2 = offset;
        message.obj = solveArr;
        handler.sendMessage(message);

        time_elapse = System.currentTimeMillis() - time_elapse;
        Log.d(TAG, "read_data_show_chart : limit=" + limit + ", offset=" + offset + ", elapse=" + time_elapse + ", period=" + updatePara.updateMs);
        // Slow reads grow both period and chunk. A 700 ms read with updateMs 500 raises it to 1000
        // and doubles updateSize, for example from 20 to 40.
        if (time_elapse > updatePara.updateMs) {
            updatePara.updateMs = 2 * updatePara.updateMs;
            updatePara.updateSize *= 2;
            Log.d(TAG, "read_data_show_chart: " + updatePara.describe());
        }
    }

    /**
     * Any pending reset or pause notice stays unsent until a later paused pass of the loop.
     */
    public void playFrom(int offset) {
        this.offset = offset;
        paused = false;
    }

    public void configure(long cubeId, ChartUpdatePara updatePara, int offset, SpeedData speedData) {
        this.cubeId = cubeId;
        this.updatePara = updatePara;
        this.offset = offset;
        this.speedData = speedData;
    }

    public void setSpeedData(SpeedData speedData) {
        this.speedData = speedData;
        // The new multiplier takes effect on the next readChunk, since limit is recomputed on
        // every call.
        this.updatePara.reset();
    }

    public void restart() {
        // Rewinds to the first row and pauses; the loop sends a single 1002 on its next paused
        // pass.
        offset = 0;
        paused = true;
        resetNoticePending = true;
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        Log.d(TAG, "onCancelled: ");
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(Object o) {
        logPostExecute((Void) o);
    }

    @Override
    protected void onProgressUpdate(Object[] values) {
        updateProgress((Integer[]) values);
    }
}
