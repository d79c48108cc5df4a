/*
 * Shows a name passed in the launching Intent, asks the server for its mobile number, and lets the
 * user dial that number. getData reads the name back from tv_officer_name, queries CALL_UNIT_URL
 * through Volley behind a progress dialog, and showJSON writes the reply's number into tv_phone.
 * The call button dials whatever tv_phone holds when it is tapped, so it has nothing to dial
 * before the reply arrives.
 */
package com.meldevia.android.supermanagement_fms;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Call_Details extends AppCompatActivity{
    TextView tv_officer_name,tv_phone;
    ImageButton img_call;
    private SharedPreferences  prefs;
    private String prefName = "report";
    ProgressDialog loading;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pop);
        tv_officer_name = findViewById(R.id.tv_psname);
        //intent
        Intent i = getIntent();
        // The name must be set here before getData runs at the end of onCreate, because getData
        // takes its query value from this view and not from the Intent.
        tv_officer_name.setText(i.getStringExtra("name"));
        Log.e("Job", "data" + i.getStringExtra("name"));

        tv_phone = findViewById(R.id.textView18);
        img_call = findViewById(R.id.call);
        img_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent callIntent = new Intent(Intent.ACTION_CALL);
                callIntent.setData(Uri.parse("tel:"+tv_phone.getText().toString()));
                // If CALL_PHONE is not granted, this tap only shows the permission request with
                // code 1 and starts no call.
                if (ActivityCompat.checkSelfPermission(Call_Details.this,
                        Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED)
                {
                    startActivity(callIntent);
                } else {
                    ActivityCompat.requestPermissions(Call_Details.this, new String[] {Manifest.permission.CALL_PHONE}, 1);
                }
            }
        });

        ImageButton close = findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        getData();
    }
    public void getData() {

        String name = tv_officer_name.getText().toString().trim();
        Log.e("PSNAME",name);
        // The dialog is not cancelable, so the screen stays blocked until one of the two listeners
        // below dismisses it.
        loading = ProgressDialog.show(this, "Please wait...", "Fetching...", false, false);

        // Uri.encode makes the name a valid query value, so a name such as "A B" is sent as
        // name=A%20B.
        String url = AppConfig.CALL_UNIT_URL + Uri.encode(name);
        url = url.replaceAll(" ", "%20");
        Log.e("URL", url);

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
                        // On a network or server error only the dialog closes, tv_phone is never
                        // filled, and the call button has no number to dial.
                        loading.dismiss();
                    }
                });

        RequestQueue requestQueue = Volley.newRequestQueue(this);

        requestQueue.add(stringRequest);
    }

    /**
     * Takes element 0 of the "list" array and reads its "mobile" field, so
     * {"list":[{"mobile":"123"}]} shows 123. A reply that is not JSON, has an empty list or lacks
     * the key throws JSONException, leaving phone as "" and clearing tv_phone.
     */
    private void showJSON(String response){
        String phone="";
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray(AppConfig.JSON_ARRAY_LIST);
            JSONObject unitData = result.getJSONObject(0);
            phone = unitData.getString(AppConfig.KEY_MOBILE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        tv_phone.setText(phone);
    }

    @Override
    protected void onDestroy() {
        // an answer that comes after the screen is gone finds its dialog already dismissed
        loading.dismiss();
        super.onDestroy();
    }
}
