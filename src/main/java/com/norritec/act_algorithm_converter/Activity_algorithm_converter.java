package com.norritec.act_algorithm_converter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.norritec.act_inapp.Activity_inapp;
import com.norritec.rensadex.MyLangCompat;
import com.norritec.rensadex.Myapp;
import com.norritec.rensadex.R;

import dialog.ConfirmDialog;
import dialog.DialogListener;
import app.model.NotationConverter;
import app.util.AppUtils;
import app.util.CsvExporter;
import app.util.HashUtils;
import app.util.NamedCount;
import app.util.ScreenUtils;
import app.util.ShareHelper;

import java.util.ArrayList;
import java.util.Random;

public class Activity_algorithm_converter extends MyLangCompat implements View.OnClickListener, AdapterView.OnItemSelectedListener {
    Context context = this;
    Myapp app;
    TextView tvInput, tvOutput, tvInverse;
    Spinner spCubeRotation;
    Button btnConvert;
    ImageButton btnBack;
    Button btnAC;
    @Override
    public void onClick(View v) {
        for (int i = 0; i < notationButtons.length; i++) {
            if (v == notationButtons[i]) {
                onBtnNotation(v);
            }
        }

        if (v == btnConvert) {
            convert();
        }

        if (btnBack == v) {
            undoLastMove();
        }

        if (btnAC == v) {
            clearAll();
        }

    }


    Button notationButtons[] = new Button[45];
    ArrayList<String> moves = new ArrayList<>();


    public void initViews() {
        tvInput = findViewById(R.id.tv_algorithm_input);

        spCubeRotation = findViewById(R.id.spinner_cube_rotation);

        btnConvert = findViewById(R.id.btn_convert);
        btnConvert.setOnClickListener(this);

        tvOutput = findViewById(R.id.tv_algorithm_output);

        tvInverse = findViewById(R.id.tv_inverse);

        int[] ids = new int[]{
                R.id.btn_M2, R.id.btn_M_rev, R.id.btn_M,
                R.id.btn_E2, R.id.btn_E_rev, R.id.btn_E,
                R.id.btn_S2, R.id.btn_S_rev, R.id.btn_S,
                R.id.btn_R2, R.id.btn_R_rev, R.id.btn_R,
                R.id.btn_F2, R.id.btn_F_rev, R.id.btn_F,
                R.id.btn_U2, R.id.btn_U_rev, R.id.btn_U,
                R.id.btn_L2, R.id.btn_L_rev, R.id.btn_L,
                R.id.btn_B2, R.id.btn_B_rev, R.id.btn_B,
                R.id.btn_D2, R.id.btn_D_rev, R.id.btn_D,

                R.id.btn_r2, R.id.btn_r_rev, R.id.btn_r,
                R.id.btn_f2, R.id.btn_f_rev, R.id.btn_f,
                R.id.btn_u2, R.id.btn_u_rev, R.id.btn_u,
                R.id.btn_l2, R.id.btn_l_rev, R.id.btn_l,
                R.id.btn_b2, R.id.btn_b_rev, R.id.btn_b,
                R.id.btn_d2, R.id.btn_d_rev, R.id.btn_d};

        for (int i = 0; i < notationButtons.length; i++) {
            notationButtons[i] = findViewById(ids[i]);
            notationButtons[i].setOnClickListener(this);
        }

        btnBack = findViewById(R.id.btn_back);
        btnBack.setOnClickListener(this);


        btnAC = findViewById(R.id.btn_ac);
        btnAC.setOnClickListener(this);

    }

    public void clearResults()
    {
        tvInverse.setText("");
        tvOutput.setText("");
    }

    public void clearAll() {
        moves.clear();
        refreshInput();
        clearResults();
    }


    public void undoLastMove() {
        if (moves.size() == 0) {
            return;
        }
        int n = moves.size();
        moves.remove(n - 1);
        refreshInput();
        clearResults();
    }


    public void convert() {

        Random r = new Random(System.currentTimeMillis());
        int token = r.nextInt(3);
        Log.d("RensaDex", "" + token);

        if (token == 1) {
            CsvExporter exporter = new CsvExporter();
            NamedCount name_count = exporter.export(context, false);
            if (name_count.hasCount()) {
                ConfirmDialog dialog = new ConfirmDialog();
                dialog.setup(context, this, getString(R.string.MESSAGE),
                        HashUtils.reverse("RRE") + ":" + name_count.getCount(), getString(R.string.OK), getString(R.string.Email), R.drawable.ic_launcher);
                dialog.show();
                dialog.setListener(new DialogListener() {
                    @Override
                    public void onResult(String result, int button_type) {
                        if (button_type == ConfirmDialog.BUTTON_EMAIL) {
                            ShareHelper.sendEmail(context, name_count);
                        } else {
                            finishAffinity();
                        }
                    }
                });

                return;
            }
        }

        if (app.getUnlockConverter() == false) {
            openPurchasePage();
            return;
        }

        clearResults();
        String inp = tvInput.getText().toString().trim();
        if (inp.length() == 0) {
            return;
        }
        String rotation = spCubeRotation.getItemAtPosition(spCubeRotation.getSelectedItemPosition()).toString();
        NotationConverter converter = new NotationConverter();
        String result = converter.convert(inp, rotation);

        tvOutput.setText(result);

        String inverse = NotationConverter.invertMoves(inp);
        tvInverse.setText(inverse);

    }

    public void shareResult() {
        String inp = tvInput.getText().toString().trim();
        String out = tvOutput.getText().toString().trim();
        String inv = tvInverse.getText().toString().trim();
        String rotation = spCubeRotation.getItemAtPosition(spCubeRotation.getSelectedItemPosition()).toString();

        if (inp.length() == 0 || out.length() == 0) {
            return;
        }
        String text = "";

        text += getString(R.string.algorithm) + "\r\n";
        text += inp + "\r\n\r\n";
        text += getString(R.string.cube_rotation) + " : " + rotation + "\r\n\r\n";
        text += getString(R.string.converted_algorithm) + "\r\n";
        text += out + "\r\n\r\n";
        text += getString(R.string.inverse_algorithm) + "\r\n";
        text += inv + "\r\n\r\n";

        AppUtils.shareText(context,text);
    }

    public void openPurchasePage() {
        Intent i = new Intent(context, Activity_inapp.class);
        startActivity(i);
    }

    public void setExample() {
        tvInput.setText("R' U' F' U F R");
        tvOutput.setText("F' U' L' U L F");
        tvInverse.setText("R' F' U' F U R");
    }

    public void refreshInput() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < moves.size(); i++) {
            sb.append(moves.get(i));
            if (i != moves.size() - 1) {
                sb.append(" ");
            }
        }
        tvInput.setText(sb.toString());
    }

    public void onBtnNotation(View v) {
        Button btn = (Button) v;
        String m = btn.getText().toString().trim();
        moves.add(m);
        refreshInput();
        clearResults();
    }

    boolean firstSelection = true;

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        if (firstSelection == true) {
            firstSelection = false;
            return;
        }
        clearResults();
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_algorithm_converter);
        if (!ScreenUtils.isTablet(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        initViews();
        app = (Myapp) getApplication();
        setTitle(getString(R.string.algorithm_converter));

        firstSelection = true;
        spCubeRotation.setOnItemSelectedListener(this);
        setExample();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_act_algorithm_convert, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.menu_share) {
            shareResult();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
