/*
 * Shows a dashboard of force counts: three figures for the whole force and four for the unit whose
 * name arrives in the "unit_name" extra. onCreate binds the views, shows that unit name, wires six
 * tap targets that open one of three list screens with the name, then fires seven Volley GET
 * requests. Each response listener parses a one-element JSON array and writes one value into one
 * TextView. All seven success listeners dismiss the single ProgressDialog that getData opens, so
 * getData must run first. The unit-wise requests read the name back from the TextView, so it must
 * be set before they are built. The options menu opens other screens or logs out.
 */
package com.meldevia.android.supermanagement_fms;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class District extends AppCompatActivity {
    private SharedPreferences prefs;
    private String prefName = "report";
    TextView mTv_tf, mTv_Unitname, mTv_dd, mTv_ll, mTv_unit_tf, mTv_unit_dd, mTv_unit_leave, mTv_unit_available;
    LinearLayout lin4, linT5, linT6;
    /**
     * Created only in getData and closed by whichever success listener runs first, by the getData
     * error listener, or by onDestroy.
     */
    ProgressDialog loading;
    ImageButton mImg_total, mImg_duty, mImg_leave;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.district);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Murshidabad FMS");
        toolbar.setTitleTextColor(getResources().getColor(R.color.colorWhite));
        mTv_tf = findViewById(R.id.tv_tf);
        mTv_dd = findViewById(R.id.tv_dd);
        mTv_ll = findViewById(R.id.tv_ld);
        mTv_Unitname = findViewById(R.id.tv_show_unit_name);
        Intent intent = getIntent();
        // When the extra is absent the view shows empty text, and the unit-wise requests below are
        // then built with an empty unit name.
        mTv_Unitname.setText(intent.getStringExtra("unit_name"));
        Log.e("Job", "data" + intent.getStringExtra("unit_name"));
        mTv_unit_tf = findViewById(R.id.tv_unit_tf);
        mTv_unit_dd = findViewById(R.id.tv_unit_duty);
        mTv_unit_leave= findViewById(R.id.tv_unit_leave);
        mTv_unit_available= findViewById(R.id.tv_unit_available);
        lin4 = findViewById(R.id.linT4);
        // The three rows and the three image buttons pair up on the same three screens. Each reads
        // the unit name from the TextView at tap time, not from the intent, and forwards it under
        // the same "unit_name" key.
        lin4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v){
                final String unit_name = mTv_Unitname.getText().toString();
                Intent i = new Intent(District.this, Total_Unit_Force.class);
                i.putExtra("unit_name", unit_name);
                startActivity(i);
            }
        });
        linT5 = findViewById(R.id.linT5);
        linT5.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v){
                final String unit_name = mTv_Unitname.getText().toString();
                Intent i = new Intent(District.this, Leave_List.class);
                i.putExtra("unit_name", unit_name);
                startActivity(i);
            }
        });
        linT6 = findViewById(R.id.linT6);
        linT6.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v){
                final String unit_name = mTv_Unitname.getText().toString();
                Intent i = new Intent(District.this, Duty_check.class);
                i.putExtra("unit_name", unit_name);
                startActivity(i);
            }
        });
        mImg_total = findViewById(R.id.img_total);
        mImg_total.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v){
                final String unit_name = mTv_Unitname.getText().toString();
                Intent i = new Intent(District.this, Total_Unit_Force.class);
                i.putExtra("unit_name", unit_name);
                startActivity(i);
            }
        });
        mImg_duty = findViewById(R.id.img_duty);
        mImg_duty.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v){
                final String unit_name = mTv_Unitname.getText().toString();
                Intent i = new Intent(District.this, Duty_check.class);
                i.putExtra("unit_name", unit_name);
                startActivity(i);
            }
        });
        mImg_leave = findViewById(R.id.img_leave);
        mImg_leave.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v){
                final String unit_name = mTv_Unitname.getText().toString();
                Intent i = new Intent(District.this, Leave_List.class);
                i.putExtra("unit_name", unit_name);
                startActivity(i);
            }
        });
        // getData must come first because it creates the shared loading dialog that every later
        // success listener dismisses. Each call builds its own RequestQueue, so the seven replies
        // can arrive in any order, and the dialog closes on the first success.
        getData();
        getData1();
        getData2();
        getData3();
        getData4();
        getData5();
        getData6();
    }
    private void getData() {
        // The last two arguments make the dialog determinate and not cancelable. Back cannot close
        // it; only a listener or onDestroy does.
        loading = ProgressDialog.show(this,"Please wait...","Fetching...",false,false);
        String url = "http://fms-api.example/fms/total_count.php";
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
                        loading.dismiss();
                        // String.valueOf shows the text "null" instead of throwing when the error
                        // carries no message.
                        Toast.makeText(District.this,String.valueOf(error.getMessage()),Toast.LENGTH_LONG).show();
                    }
                });
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    /**
     * Expects a body shaped like {"result":[{"num":...}]} and uses element 0 only. For
     * {"result":[{"num":42}]}, getString coerces the number and the view shows "42". On malformed
     * JSON, an empty array or a missing key, num stays "" and the view is cleared.
     */
    private void showJSON(String response) {
        String num = "";
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");
            JSONObject countData = result.getJSONObject(0);
            num = countData.getString("num");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mTv_tf.setText(num);
        Log.e("NAME",num);
    }

    /**
     * Same request shape as getData, but the error listener is empty: a failure leaves the duty
     * view with its layout text and shows no message.
     */
    private void getData1() {
        String url = "http://fms-api.example/fms/total_count_duty.php";
        Log.e("URL", url);
        StringRequest stringRequest = new StringRequest(url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loading.dismiss();
                        showJSON1(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                });
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    /**
     * Same parse as showJSON; the result goes into the on-duty view.
     */
    private void showJSON1(String response) {
        String num = "";
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");
            JSONObject countData = result.getJSONObject(0);
            num = countData.getString("num");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mTv_dd.setText(num);
        Log.e("NAME",num);
    }

    /**
     * Third overall count. As in getData1, a failed request is silent and leaves the view
     * unchanged.
     */
    private void getData2() {
        String url = "http://fms-api.example/fms/total_leave_count.php";
        Log.e("URL", url);
        StringRequest stringRequest = new StringRequest(url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loading.dismiss();
                        showJSON2(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                });
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    /**
     * Same single-value parse; an unparseable body blanks the leave view.
     */
    private void showJSON2(String response) {
        String num = "";
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");
            JSONObject countData = result.getJSONObject(0);
            num = countData.getString("num");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mTv_ll.setText(num);
        Log.e("NAME",num);
    }

    /**
     * Uri.encode percent-encodes the raw unit name, so "Town PS" is sent as "Town%20PS". Unlike
     * getData4 to getData6, the name is not trimmed, so surrounding spaces are sent as %20.
     */
    private void getData3() {
        String value = mTv_Unitname.getText().toString();
        Log.e("UnitName",value);
        String url = "http://fms-api.example/fms/total_count_unit_wise.php?unit_name="+Uri.encode(value);
        String urll = url.replaceAll(" ", "%20");
        Log.e("URL", urll);
        StringRequest stringRequest = new StringRequest(urll,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loading.dismiss();
                        showJSON3(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Shows the failure message but does not dismiss the loading dialog;
                        // another success or onDestroy closes it.
                        Toast.makeText(District.this,String.valueOf(error.getMessage()),Toast.LENGTH_LONG).show();
                    }
                });
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    /**
     * Writes the unit's total force into its own view. Like the others, it falls back to "" when
     * parsing fails.
     */
    private void showJSON3(String response) {
        String num = "";
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");
            JSONObject countData = result.getJSONObject(0);
            num = countData.getString("num");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mTv_unit_tf.setText(num);
        Log.e("UnitWise_Count", num);
    }

    /**
     * Trims the unit name before encoding and sends it as unit_name.
     */
    private void getData4(){
        final String value = mTv_Unitname.getText().toString().trim();
        String url = "http://fms-api.example/fms/duty_unit_wise.php?unit_name="+Uri.encode(value);
        String urll = url.replaceAll(" ","%20");
        Log.e("URL", urll);
        StringRequest stringRequest = new StringRequest(urll,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loading.dismiss();
                        showJSON4(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                });
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }
    /**
     * Same parse as the others; the value goes to the unit's duty view.
     */
    private void showJSON4(String response) {
        String num = "";
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");
            JSONObject countData = result.getJSONObject(0);
            num = countData.getString("num");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mTv_unit_dd.setText(num);
        Log.e("Unit_WISE_COUNT", num);
    }

    /**
     * This endpoint takes the trimmed name under the parameter under_unit rather than unit_name.
     */
    private void getData5() {
        final String value = mTv_Unitname.getText().toString().trim();
        String url = "http://fms-api.example/fms/unit_wise_leave.php?under_unit=" + Uri.encode(value);
        String urll= url.replaceAll(" ","%20");
        Log.e("URL", urll);
        StringRequest stringRequest = new StringRequest(urll,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loading.dismiss();
                        showJSON5(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    /**
     * Same "result"/"num" parse; the value fills the unit leave view.
     */
    private void showJSON5(String response) {
        String num = "";
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");
            JSONObject countData = result.getJSONObject(0);
            num = countData.getString("num");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mTv_unit_leave.setText(num);
        Log.e("Unit_WISE_LEAVE", num);
    }

    /**
     * Unit-wise request whose reply has a different shape from the other six, handled by
     * showJSON6.
     */
    private void getData6() {
        final String value = mTv_Unitname.getText().toString().trim();
        String url = "http://fms-api.example/fms/unit_wise_duty.php?unit_name=" + Uri.encode(value);
        String urll= url.replaceAll(" ","%20");
        Log.e("URL", urll);
        StringRequest stringRequest = new StringRequest(urll,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loading.dismiss();
                        showJSON6(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    /**
     * Reads the array "available" and the key "num3" instead of "result" and "num". For
     * {"available":[{"num3":"7"}]} the view shows "7"; any other shape leaves it "".
     */
    private void showJSON6(String response) {
        String num3 = "";
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("available");
            JSONObject available = result.getJSONObject(0);
            num3 = available.getString("num3");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mTv_unit_available.setText(num3);
        Log.e("AVAILABLE", num3);
    }
    /**
     * Returning true makes the inflated menu visible.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each id matches at most one branch. Every selection, handled or not, is still passed to
        // the superclass.
        int id = item.getItemId();
        if (id == R.id.menuLogout) {
            logout();
        }
        if (id == R.id.sp_desk) {
            startActivity(new Intent(this, Sp_Desk.class));
        }
        if (id == R.id.complain_list) {
            startActivity(new Intent(this, Complain_List.class));
        }
        if (id == R.id.outstation) {
            startActivity(new Intent(this, OutStation_Force.class));
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Asks for confirmation first. "No" only closes the dialog.
     */
    private void logout() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        alertDialogBuilder.setMessage("Are you sure you want to logout?");
        alertDialogBuilder.setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        // commit writes synchronously, so the cleared "loggedin" flag and "id" are
                        // stored before the login screen starts. finish removes this screen so
                        // Back does not return to it.
                        final SharedPreferences preferences = getSharedPreferences("share", MODE_PRIVATE);
                        final SharedPreferences.Editor editor = preferences.edit();
                        editor.putBoolean("loggedin", false);
                        editor.putString("id", "");
                        editor.commit();
                        Intent intent = new Intent(District.this, LogInActivity.class);
                        startActivity(intent);
                        finish();
                    }
                });
        alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
            }
        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    @Override
    protected void onDestroy() {
        // an answer that comes after the screen is gone finds its dialog already dismissed
        loading.dismiss();
        super.onDestroy();
    }
}
