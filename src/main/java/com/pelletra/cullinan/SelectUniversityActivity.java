/*
 * Lets the user pick a university in two service calls. The province list loads into a spinner on
 * start, and each province chosen loads its universities into the list. Tapping a university
 * copies its four values into PrefManager and moves on to MainActivity. Both requests go through
 * fetch, whose flag picks which view gets the result. A stored site address skips the whole
 * screen.
 */
package com.pelletra.cullinan;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import com.pelletra.cullinan.model.ProvinceItem;
import com.pelletra.cullinan.model.UniversityItem;
import com.pelletra.cullinan.parser.ProvincesParser;
import com.pelletra.cullinan.parser.UniversityParser;

import org.json.JSONArray;

import java.net.URL;
import java.util.ArrayList;
import java.util.Scanner;

/**
 * The launcher: the user picks a province, then one of its universities, from the university
 * service. The chosen university is kept in PrefManager, so later starts go straight on to
 * MainActivity.
 */
public class SelectUniversityActivity extends AppCompatActivity {

    PrefManager prefManager;
    Spinner provinceSpinner;
    ListView universityList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefManager = new PrefManager(this);
        // A non-empty stored site is the sign that a university was already chosen, and
        // clearSession empties it so this screen shows again. Returning here, before
        // setContentView, means no layout is set and no request is sent for a screen that finishes
        // at once.
        if (!prefManager.getPreUrl().isEmpty()) {
            openMain();
            return;
        }
        setContentView(R.layout.activity_select_university);
        provinceSpinner = findViewById(R.id.province_spinner);
        universityList = findViewById(R.id.university_list);

        provinceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ProvinceItem province = (ProvinceItem) parent.getItemAtPosition(position);
                // The province id goes into the request as a query parameter. Each new choice
                // sends a fresh request, and its answer replaces whatever adapter the list had
                // before.
                fetch("universities?provinceId=" + province.getId(), false);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        universityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UniversityItem university = (UniversityItem) parent.getItemAtPosition(position);
                // All four values are written before openMain, so MainActivity reads the
                // university just chosen rather than an empty store.
                prefManager.setPreUrl(university.getUrl());
                prefManager.setHelp(university.getHelpPage());
                prefManager.setCall(university.getCallPage());
                prefManager.setAppVersion(university.getAppVersion());
                openMain();
            }
        });
        fetch("provinces", true);
    }

    private void openMain() {
        startActivity(new Intent(this, MainActivity.class));
        // finish removes this screen from the back stack, so back from MainActivity does not
        // return to the picker.
        finish();
    }

    /**
     * GETs path from the university service off the main thread and shows the parsed provinces in
     * the spinner, or the universities in the list. No answer, or one the parser rejects, gives a
     * toast.
     */
    private void fetch(final String path, final boolean provinces) {
        new AsyncTask<Void, Void, ArrayList<?>>() {
            @Override
            protected ArrayList<?> doInBackground(Void... params) {
                try {
                    Scanner scanner = new Scanner(new URL(getString(R.string.service_url) + path).openStream(), "UTF-8");
                    // The "\\A" delimiter makes next() return the whole response as one string. An
                    // empty body makes next() throw, and that lands in the catch below.
                    JSONArray jArray = new JSONArray(scanner.useDelimiter("\\A").next());
                    scanner.close();
                    return provinces ? new ProvincesParser().parseUniList(jArray) : new UniversityParser().parseUniList(jArray);
                } catch (Exception e) {
                    Log.e("service error", "" + e.getMessage());
                    return null;
                }
            }

            @Override
            protected void onPostExecute(ArrayList<?> items) {
                if (items == null) {
                    // null stands for every failure, so one toast covers them all. An empty but
                    // valid answer still sets an empty adapter.
                    Toast.makeText(SelectUniversityActivity.this, R.string.service_error, Toast.LENGTH_LONG).show();
                } else if (provinces) {
                    // ArrayAdapter shows each item through toString. For ProvinceItem that is the
                    // province name, which starts as "" if none was set.
                    provinceSpinner.setAdapter(new ArrayAdapter<Object>(SelectUniversityActivity.this,
                            android.R.layout.simple_spinner_dropdown_item, items.toArray()));
                } else {
                    universityList.setAdapter(new ArrayAdapter<Object>(SelectUniversityActivity.this,
                            android.R.layout.simple_list_item_1, items.toArray()));
                }
            }
        }.execute();
    }
}
