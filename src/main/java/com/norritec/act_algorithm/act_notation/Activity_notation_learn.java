/*
 * Teaches cube move notation through a fixed list of sixteen move groups shown by NotationAdapter;
 * each group has a label, three icons and an HTML page. onCreate binds the list, builds the items
 * and sends taps to handleItemClick, which looks up the item by row position and opens the shared
 * web view with its page. The web view title joins the localized notation label with the item's
 * name.
 */
package com.norritec.act_algorithm.act_notation;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import notation.NotationAdapter;
import app.util.ScreenUtils;

import com.norritec.common.Activity_webview;
import com.norritec.rensadex.MyLangCompat;
import com.norritec.rensadex.Myapp;
import com.norritec.rensadex.R;

import java.util.ArrayList;

public class Activity_notation_learn extends MyLangCompat implements View.OnClickListener {
    Context context = this;
    Myapp app;
    ListView listView;
    NotationAdapter adapter;
    final String logTag = "RensaDex";
    /**
     * Filled by buildItems; positions in the list view index straight into it.
     */
    ArrayList<NotationItem> items = new ArrayList<>();


    public void initViews() {
        listView = findViewById(R.id.lv);
    }

    public void handleItemClick(int command) {

        // The position works as an index because the adapter receives this same list.
        NotationItem item = items.get(command);
        String html = item.html;
        Bundle bundle = new Bundle();
        bundle.putString("html", html);
        // For the first item, the title becomes the notation string, a space, then "R, R', R2".
        bundle.putString("title", getString(R.string.notation) + " "+item.name);
        Intent intent = new Intent(context, Activity_webview.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }


    @Override
    public void onClick(View v) {

    }

    /**
     * Each entry pairs a comma-separated label of three moves with three icons in the same order,
     * so NotationItem.getNamePart(i) and getIcon(i) describe the same move.
     */
    public void buildItems() {
        // Clearing first means a second call rebuilds the list instead of appending to it, leaving
        // sixteen items.
        items.clear();
        items.add(new NotationItem("R, R', R2", new int[]{R.drawable.icon_notation_r, R.drawable.icon_notation_r_rev, R.drawable.icon_notation_r2}, "notation/notation_r.htm"));
        items.add(new NotationItem("L, L', L2", new int[]{R.drawable.icon_notation_l, R.drawable.icon_notation_l_rev, R.drawable.icon_notation_l2}, "notation/notation_l.htm"));
        items.add(new NotationItem("F, F', F2", new int[]{R.drawable.icon_notation_f, R.drawable.icon_notation_f_rev, R.drawable.icon_notation_f2}, "notation/notation_f.htm"));
        items.add(new NotationItem("B, B', B2", new int[]{R.drawable.icon_notation_b, R.drawable.icon_notation_b_rev, R.drawable.icon_notation_b2}, "notation/notation_b.htm"));
        items.add(new NotationItem("U, U', U2", new int[]{R.drawable.icon_notation_u, R.drawable.icon_notation_u_rev, R.drawable.icon_notation_u2}, "notation/notation_u.htm"));
        items.add(new NotationItem("D, D', D2", new int[]{R.drawable.icon_notation_d, R.drawable.icon_notation_d_rev, R.drawable.icon_notation_d2}, "notation/notation_d.htm"));
        items.add(new NotationItem("M, M', M2", new int[]{R.drawable.icon_notation_m, R.drawable.icon_notation_m_rev, R.drawable.icon_notation_m2}, "notation/notation_m.htm"));
        items.add(new NotationItem("E, E', E2", new int[]{R.drawable.icon_notation_e, R.drawable.icon_notation_e_rev, R.drawable.icon_notation_e2}, "notation/notation_e.htm"));
        items.add(new NotationItem("S, S', S2", new int[]{R.drawable.icon_notation_s, R.drawable.icon_notation_s_rev, R.drawable.icon_notation_s2}, "notation/notation_s.htm"));
        // The whole-cube rotations break the pattern: they show three different axes instead of
        // one move with its prime and double forms.
        items.add(new NotationItem("x, y, z", new int[]{R.drawable.icon_notation_x, R.drawable.icon_notation_y, R.drawable.icon_notation_z}, "notation/notation_xyz.htm"));
        // Lower-case entries use separate 2-prefixed icon and page names, keeping them apart from
        // the upper-case face moves above.
        items.add(new NotationItem("r, r', r2", new int[]{R.drawable.icon_notation_2r, R.drawable.icon_notation_2r_rev, R.drawable.icon_notation_2r2}, "notation/notation_2r.htm"));
        items.add(new NotationItem("l, l', l2", new int[]{R.drawable.icon_notation_2l, R.drawable.icon_notation_2l_rev, R.drawable.icon_notation_2l2}, "notation/notation_2l.htm"));
        items.add(new NotationItem("f, f', f2", new int[]{R.drawable.icon_notation_2f, R.drawable.icon_notation_2f_rev, R.drawable.icon_notation_2f2}, "notation/notation_2f.htm"));
        items.add(new NotationItem("b, b', b2", new int[]{R.drawable.icon_notation_2b, R.drawable.icon_notation_2b_rev, R.drawable.icon_notation_2b2}, "notation/notation_2b.htm"));
        items.add(new NotationItem("u, u', u2", new int[]{R.drawable.icon_notation_2u, R.drawable.icon_notation_2u_rev, R.drawable.icon_notation_2u2}, "notation/notation_2u.htm"));
        items.add(new NotationItem("d, d', d2", new int[]{R.drawable.icon_notation_2d, R.drawable.icon_notation_2d_rev, R.drawable.icon_notation_2d2}, "notation/notation_2d.htm"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notation_learn);
        // Non-tablets are locked to portrait.
        if (!ScreenUtils.isTablet(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Follows setContentView so findViewById finds the list.
        initViews();

        setTitle(getString(R.string.notation));
        app = (Myapp) getApplication();

        // Items must exist before the adapter is created from them.
        buildItems();
        adapter = new NotationAdapter(context, items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                handleItemClick(position);
            }
        });
    }

}
