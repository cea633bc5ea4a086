/*
 * Generates a scramble string for the given cube name off the UI thread while a progress bar is
 * shown, then passes it to a Handler. onPreExecute records the start time and shows the bar,
 * doInBackground builds a Message carrying the ScrambleGenerator output in obj and 1000 in arg1,
 * and onPostExecute logs the elapsed milliseconds, hides the bar and sends that Message. The
 * message field is the state handed from the background step to the UI step.
 */
package app.cube;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import app.scramble.ScrambleGenerator;

public class CopyCloudFileTask extends AsyncTask<String, Integer, Void> {
    Context context;
    Activity activity;
    ProgressBar progressBar;
    int progress = 0;
    Message message ;
    Handler handler;
    long startTime,elapsedTime;
    int count = 0;
    int total = 0;
    String cubeName;

    public CopyCloudFileTask(Context context, Activity activity, ProgressBar progressBar, Handler handler, String cubeName) {
        this.context = context;
        this.activity = activity;
        this.progressBar = progressBar;
        this.handler = handler;
        this.cubeName = cubeName;
    }


    @Override
    protected void onPreExecute() {
        progress = 0;
        startTime = System.currentTimeMillis();
        progressBar.setVisibility(View.VISIBLE);

    }

    @Override
    protected Void doInBackground(String... strings) {
        String file_url = strings[0];
        // The Message is kept in a field so onPostExecute, which AsyncTask runs on the UI thread
        // after this method returns, can send it.
        message = new Message();

        ScrambleGenerator generator = new ScrambleGenerator();
        String str = generator.generate(cubeName,21,100000000,0,0);
        message.obj = str;
        message.arg1 = 1000;

        return null;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {

    }

    @Override
    protected void onPostExecute(Void unused) {
        elapsedTime = System.currentTimeMillis() - startTime;
        Log.v("RensaDex","=== copy cloud file = " + elapsedTime + " ms");
        progressBar.setVisibility(View.INVISIBLE);
        // With no handler the generated string is dropped once the bar is hidden.
        if(handler!=null){
            handler.sendMessage(message);
        }
    }
}
