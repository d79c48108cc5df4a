/*
 * Lists the members of the unit named by the "unit_name" intent extra, with the same
 * type-to-filter box as the other list screens. onCreate installs an empty adapter and calls
 * getData. The Volley answer goes to showJSON, which appends one three-line row per member and
 * swaps in a new PsAdapter, which the search box then filters.
 */
package com.meldevia.android.supermanagement_fms;

import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ListView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class Total_Unit_Force extends AppCompatActivity {

    EditText ed1;
    ListView listview1;
    ArrayList<String> row;
    PsAdapter custom;
    ProgressDialog loading;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.unitwise_list);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Total Force");
        toolbar.setTitleTextColor(getResources().getColor(R.color.colorWhite));
        ed1 = findViewById(R.id.ed1);
        listview1 = findViewById(R.id.listview1);
        row = new ArrayList<>();
        custom = new PsAdapter(this, row);
        listview1.setAdapter(custom);
        ed1.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                custom.getFilter().filter(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        getData();
    }

    private void getData() {
        // The dialog is not cancelable; it stays until the response or error callback dismisses
        // it.
        loading = ProgressDialog.show(this, "Please wait...", "Fetching...", false, false);
        // Uri.encode escapes the unit name for the query, so "Berhampore PS" is sent as
        // "Berhampore%20PS".
        String url = "http://fms-api.example/fms/force_list_super.php?unit_name=" + Uri.encode(getIntent().getStringExtra("unit_name"));
        StringRequest stringRequest = new StringRequest(url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loading.dismiss();
                        showJSON(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A failed request leaves the list empty and shows no message.
                        loading.dismiss();
                    }
                });
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    private void showJSON(String response) {
        try {
            // Each entry needs KEY_NAME, "rank" and KEY_MOBILE strings under JSON_ARRAY. A missing
            // one ends the loop at that entry, and the rows before it are kept.
            JSONArray result = new JSONObject(response).getJSONArray(AppConfig.JSON_ARRAY);
            for (int i = 0; i < result.length(); i++) {
                JSONObject joj = result.getJSONObject(i);
                // A row is the name, then "Rank: SI" for example, then "Ph No. " and the number,
                // joined by newlines. The filter matches anywhere in a row, so typing "constable"
                // also finds "Lady Constable".
                row.add(joj.getString(AppConfig.KEY_NAME) + "\nRank: " + joj.getString("rank") + "\nPh No. " + joj.getString(AppConfig.KEY_MOBILE));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The new adapter copies the filled list. Text already in the search box is not reapplied
        // until the next keystroke.
        custom = new PsAdapter(this, row);
        listview1.setAdapter(custom);
    }

    @Override
    protected void onDestroy() {
        // an answer that comes after the screen is gone finds its dialog already dismissed
        loading.dismiss();
        super.onDestroy();
    }
}
