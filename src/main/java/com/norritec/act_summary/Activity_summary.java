package com.norritec.act_summary;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import com.norritec.rensadex.MyLangCompat;
import com.norritec.rensadex.Myapp;
import com.norritec.rensadex.R;
import com.norritec.db.Tbl_CubeData;

import app.util.DateUtils;
import app.util.ScreenUtils;
import app.db.CubeRecordDao;
import app.db.CubeTableDao;
import app.stats.SolveSummary;
import summary.SummaryAdapter;
import summary.SummaryData;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Shows solve summaries for today, this month, this year and all time for the cube chosen in the
 * spinner.
 */
public class Activity_summary extends MyLangCompat   {
    Context context = this;
    final String TAG = "RensaDex";
    Spinner cubeTypeSpinner;
    ArrayAdapter adapter;
    Myapp app;
    ArrayList cubeList = new ArrayList();
    Calendar startTime = Calendar.getInstance();
    Calendar endTime = Calendar.getInstance();

    ListView listView;
    SummaryAdapter summaryAdapter;
    SummaryData summaryData;

    public void bindViews() {
        cubeTypeSpinner = findViewById(R.id.spinner_cubetype);
        listView = findViewById(R.id.lv);
    }

    /**
     * Refills the spinner from the cube table. cubeList and the adapter are filled in the same
     * order, so a spinner position is also an index into cubeList.
     */
    public void refresh_cube_types() {
        int index = 0, i;
        adapter.clear();
        cubeList = CubeTableDao.listCubes(context, 2);
        for (i = 0; i < cubeList.size(); i++ ) {
            Tbl_CubeData cube = (Tbl_CubeData) cubeList.get(i);
            adapter.add(cube.cubeName);
        }
        cubeTypeSpinner.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // Selects the cube whose rowId matches the current cube. If none matches, position 0 is
        // selected; if rowIds repeat, the last match wins.
        for (i = 0; i < cubeList.size(); i++ ) {
            if (app.settings.cube.rowId == ((Tbl_CubeData)cubeList.get(i)).rowId) {
                index = i;
            }
        }
        cubeTypeSpinner.setSelection(index);
    }

    final String MIME_TYPE = "application/vnd.sqlite3";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_summary);

        //handle screen orientation
        if (!ScreenUtils.isTablet(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        bindViews();
        app = (Myapp) getApplication();
        setTitle(getString(R.string.summary));

        summaryData = new SummaryData();
        summaryAdapter = new SummaryAdapter(context, this, summaryData );
        listView.setAdapter(summaryAdapter);

        adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, android.R.id.text1);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        cubeTypeSpinner.setAdapter(adapter);

        // The spinner must be filled before onResume calls updateSummary, which indexes cubeList
        // by the selected position.
        refresh_cube_types();
        cubeTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                updateSummary();
            }

            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });


    }

    /**
     * Range is today from 00:00:00 to 23:59:59 in the default time zone.
     */
    public SolveSummary get_day_statistics(long cubeId) {
        SolveSummary summary;
        startTime = Calendar.getInstance();
        endTime = Calendar.getInstance();
        endTime.set(startTime.get(Calendar.YEAR), startTime.get(Calendar.MONTH), startTime.get(Calendar.DAY_OF_MONTH), 23, 59, 59);
        startTime.set(startTime.get(Calendar.YEAR), startTime.get(Calendar.MONTH), startTime.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        Log.v(TAG, "custom day : From " + DateUtils.formatTimestamp(startTime) + " to " + DateUtils.formatTimestamp(endTime));

        // Bounds are compared as formatted text, so formatTimestamp output must sort in time
        // order. cubeId is a long, so the appended clause is always numeric.
        String whereStatement = String.format("where STARTTIME>='%s' and STARTTIME<='%s'", DateUtils.formatTimestamp(startTime), DateUtils.formatTimestamp(endTime));
        whereStatement += " and CUBE_ID=" + cubeId;
        Log.d(TAG, "get_day_statistic: whereStatement=" + whereStatement);
        summary = CubeRecordDao.getRecordSummary(context, whereStatement);
        return (summary);
    }

    public SolveSummary get_month_statistics(long cubeId) {
        SolveSummary summary;
        startTime = Calendar.getInstance();
        endTime = Calendar.getInstance();
        // The day is set to 1 before the month is added, so adding a month never clamps a long
        // month into a short one. Example: on 14 March, start is 1 March 00:00:00 and end goes 1
        // March 23:59:59, then 1 April, then 31 March 23:59:59.
        startTime.set(startTime.get(Calendar.YEAR), startTime.get(Calendar.MONTH), 1, 0, 0, 0);
        endTime.set(startTime.get(Calendar.YEAR), startTime.get(Calendar.MONTH), startTime.get(Calendar.DAY_OF_MONTH), 23, 59, 59);

        endTime.add(Calendar.MONTH, 1);
        endTime.add(Calendar.DAY_OF_MONTH, -1);
        Log.v(TAG, "custom month: From " + DateUtils.formatTimestamp(startTime) + " to " + DateUtils.formatTimestamp(endTime));

        String whereStatement = String.format("where STARTTIME>='%s' and STARTTIME<='%s'", DateUtils.formatTimestamp(startTime), DateUtils.formatTimestamp(endTime));
        whereStatement += " and CUBE_ID=" + cubeId;
        Log.d(TAG, "get_day_statistic: whereStatement=" + whereStatement);
        summary = CubeRecordDao.getRecordSummary(context, whereStatement);
        return (summary);
    }

    /**
     * No date bound; counts every record of this cube.
     */
    public SolveSummary get_all_statistics(long cubeId) {
        SolveSummary summary;
        String whereStatement = "where CUBE_ID=" + cubeId;
        Log.d(TAG, "get_day_statistic: whereStatement=" + whereStatement);
        summary = CubeRecordDao.getRecordSummary(context, whereStatement);
        return (summary);
    }

    public SolveSummary get_year_statistics(long cubeId) {
        SolveSummary summary;
        startTime = Calendar.getInstance();
        endTime = Calendar.getInstance();
        // Same approach for the year: 1 Jan 00:00:00 gives 1 Jan 23:59:59, then plus one year,
        // then minus one day, so the end is 31 Dec 23:59:59.
        startTime.set(startTime.get(Calendar.YEAR), 0, 1, 0, 0, 0);
        endTime.set(startTime.get(Calendar.YEAR), startTime.get(Calendar.MONTH), startTime.get(Calendar.DAY_OF_MONTH), 23, 59, 59);

        endTime.add(Calendar.YEAR, 1);
        endTime.add(Calendar.DAY_OF_MONTH, -1);
        Log.v(TAG, "custom year : From " + DateUtils.formatTimestamp(startTime) + " to " + DateUtils.formatTimestamp(endTime));

        String whereStatement = String.format("where STARTTIME>='%s' and STARTTIME<='%s'", DateUtils.formatTimestamp(startTime), DateUtils.formatTimestamp(endTime));
        whereStatement += " and CUBE_ID=" + cubeId;
        Log.d(TAG, "get_day_statistic: whereStatement=" + whereStatement);
        summary = CubeRecordDao.getRecordSummary(context, whereStatement);
        return (summary);
    }

    /**
     * Requires at least one cube. With an empty spinner the selected position is -1 and
     * cubeList.get(-1) throws.
     */
    public void updateSummary() {
        int index = cubeTypeSpinner.getSelectedItemPosition();
        long cubeId = ((Tbl_CubeData) cubeList.get(index)).rowId;
        summaryData.setDayStatistics(get_day_statistics(cubeId));
        summaryData.setMonthStatistics(get_month_statistics(cubeId));
        summaryData.setYearStatistics(get_year_statistics(cubeId));
        summaryData.setAllStatistics(get_all_statistics(cubeId));
        summaryAdapter.setData(summaryData);
        summaryAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reruns on every resume so solves added on other screens show up.
        updateSummary();
    }
}
