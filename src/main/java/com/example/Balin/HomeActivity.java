/*
 * Runs the main screen. A bottom navigation bar and a floating home button swap dashboard,
 * document, services and web-view fragments into the main frame through the fragmentManager
 * helper, and the chat item opens ChatAiActivity instead. On creation the screen also starts a
 * Volley chain: the account request goes first, and its success handler queues the profile
 * request, both sending the stored access token. The answers are written back to PrefManager as
 * UserModel, AccountDetails and CenterModel. PrefManager is the shared state that supplies the
 * welcome flag, height, token and stored measurement lists. A 404 from either request opens
 * RegisterActivity, and back press asks before closing the task.
 */
package com.example.Balin;

import com.example.Balin.Configs.ServerConfig;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.example.Balin.Configs.PrefManager;
import com.example.Balin.Configs.fragmentManager;
import com.example.Balin.Configs.DialogFragments;
import com.example.Balin.Fragments.DashboardFrag;
import com.example.Balin.Fragments.DocumentFrag;
import com.example.Balin.Fragments.ServicesFrag;
import com.example.Balin.Fragments.WebviewFrag;
import com.example.Balin.Models.AccountDetails;
import com.example.Balin.Models.BMIModel;
import com.example.Balin.Models.BloodOxygenModel;
import com.example.Balin.Models.BloodOxygenModelDate;
import com.example.Balin.Models.BloodPressureModel;
import com.example.Balin.Models.BloodPressureModelDate;
import com.example.Balin.Models.BloodSugarModel;
import com.example.Balin.Models.BloodSugarModelDate;
import com.example.Balin.Models.CenterModel;
import com.example.Balin.Models.HeartRateModel;
import com.example.Balin.Models.HeartRateModelDate;
import com.example.Balin.Models.UserModel;
import com.example.Balin.Models.WeightModel;
import com.example.Balin.Models.WeightModelDate;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeActivity extends AppCompatActivity implements BottomNavigationView.OnNavigationItemSelectedListener {


    /**
     * Assigned in Elements and used by the navigation handlers, the home button and the export
     * dialog. It is null before Elements runs, which is why setDefaultFragment uses its own
     * manager.
     */
    private FragmentManager fmanager;
    /**
     * Found by the same id as the home menu item; a tap opens the dashboard directly rather than
     * through the navigation listener.
     */
    private FloatingActionButton home;
    private BottomNavigationView navigationView;
    private BottomSheetDialog bottomSheetDialog;
    private BottomSheetDialog bottomSheetDialogWelcome;
    /**
     * Created in onCreate before getUserInfo and Elements, because both dereference it: Elements
     * at once, and the request headers and callbacks later.
     */
    private PrefManager manager;

    /**
     * The measurement lists are loaded from PrefManager in Elements, and each is non-null
     * afterwards because a null result is replaced with an empty ArrayList.
     */
    private List<BloodOxygenModel> boList;
    private List<BloodOxygenModelDate> boListDate;

    private List<BloodPressureModel> bpList;
    private List<BloodPressureModelDate> bpListDate;

    private List<BloodSugarModel> bsList;
    private List<BloodSugarModelDate> bsListDate;

    private List<BMIModel> bmiList;

    private List<HeartRateModel> hrList;
    private List<HeartRateModelDate> hrListDate;

    private List<WeightModel> wList;
    private List<WeightModelDate> wListDate;

    /**
     * _id and _email come from the account response, and the names from the profile response. All
     * four are combined into the UserModel that the profile callback stores.
     */
    public String _id = "";
    public String _email = "";
    public String _firstname = "";
    public String _lastname = "";
    public String _height = "";
    /**
     * The contracting_party_center object of the profile response; only its name is kept, in
     * _center.
     */
    JSONObject center;
    /**
     * The raw profile birthdate; the text before its first '-' is read as the birth year when _age
     * is computed.
     */
    String birthdate = "";
    String _age = "";
    String _birth = "";
    String _gender = "";
    String _phoneNumber = "";
    /**
     * Filled from the phone extra only on a 404, and forwarded to RegisterActivity.
     */
    String _registerPhone = "";
    String _center = "";
    /**
     * The launch intent's phone extra, stored in AccountDetails. It stays empty with no extras,
     * and becomes null if the extras lack a phone key, since Bundle.getString returns null then.
     */
    String _phone = "";

    Bundle bs;

    String tempCheck = "";
    /**
     * Set once in onCreate and read only in the profile callback.
     */
    boolean restartWithProfile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before setDefaultFragment, whose replace targets R.id.mainFrame
        // in this layout.
        setContentView(R.layout.activity_home);

        // Commits a DashboardFrag straight away so the frame is filled before any navigation
        // event.
        setDefaultFragment();

        manager = new PrefManager(this);

        // With no extras the bundle is null and _phone keeps its empty default.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            _phone = bundle.getString("phone");
        }
        // getUserInfo only queues Volley requests and returns at once, so the first-name check
        // reads what PrefManager held before the server's answer. With no profile stored yet, the
        // activity restarts once the profile response brings a name.
        restartWithProfile = manager.GetFirstname().isEmpty();
        getUserInfo();

        // Volley delivers responses on the main thread, so no callback can run until onCreate
        // returns. Elements and its field setup therefore always finish before any server data
        // arrives.
        Elements();


        // Only the close button stores "1". A sheet dismissed any other way, such as by swiping or
        // tapping outside, shows again on the next creation.
        if (manager.GetWelcomeDisable().equals("0")) {
            BottomSheetDialog sheetDialogWelcome = new BottomSheetDialog(HomeActivity.this, R.style.bottomsheetstyle);
            View welcomeSheetView = getLayoutInflater().inflate(R.layout.bottomsheethomewelcome, null, false);
            welcomeSheetView.findViewById(R.id.Home_BottomSheetCloseWelcome).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    manager.PUT_WelcomeDisable("1");
                    sheetDialogWelcome.dismiss();
                }
            });
            sheetDialogWelcome.setContentView(welcomeSheetView);
            sheetDialogWelcome.show();
        }

    }


    /**
     * Wires the navigation bar, the bell, export and home buttons, then loads six measurement
     * groups from PrefManager. Five of the groups have a matching date list; BMI has none.
     */
    private void Elements() {
        navigationView = findViewById(R.id.mainBottomNav);
        navigationView.setOnNavigationItemSelectedListener(this);
        // With a null background the bar draws nothing behind its items, so the layout beneath
        // shows through.
        navigationView.setBackground(null);
        this.fmanager = getSupportFragmentManager();
        home = findViewById(R.id.bottomnav_home);
        // fmanager is assigned above this line because a selection change here can reach
        // onNavigationItemSelected, which passes fmanager to fragmentManager.
        navigationView.setSelectedItemId(R.id.bottomnav_home);
        findViewById(R.id.Home_Bell).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomeActivity.this, MessagesActivity.class));
            }
        });
        bottomSheetDialog = new BottomSheetDialog(HomeActivity.this);
        bottomSheetDialogWelcome = new BottomSheetDialog(HomeActivity.this);
        // The export dialog is shown on fmanager with the tag "export".
        findViewById(R.id.Home_Export).setOnClickListener(v -> new DialogFragments().show(fmanager, "export"));


        // A null returned by PrefManager becomes an empty list, so code reading these fields needs
        // no null check.
        boList = manager.GetBloodOxygenList();
        boListDate = manager.GetBloodOxygenDateList();
        if (boList == null) {
            boList = new ArrayList<>();
        }
        if (boListDate == null) {
            boListDate = new ArrayList<>();
        }


        bpList = manager.GetBloodPressureList();
        bpListDate = manager.GetBloodPressureDateList();
        if (bpList == null) {
            bpList = new ArrayList<>();
        }
        if (bpListDate == null) {
            bpListDate = new ArrayList<>();
        }


        bsList = manager.GetBloodSugerList();
        bsListDate = manager.GetBloodSugerDateList();
        if (bsList == null) {
            bsList = new ArrayList<>();
        }
        if (bsListDate == null) {
            bsListDate = new ArrayList<>();
        }


        // BMI is the only group loaded without a date list.
        bmiList = manager.GetBmiList();
        if (bmiList == null) {
            bmiList = new ArrayList<>();
        }


        hrList = manager.GetHeartRateList();
        hrListDate = manager.GetHeartRateModelDateList();
        if (hrList == null) {
            hrList = new ArrayList<>();
        }
        if (hrListDate == null) {
            hrListDate = new ArrayList<>();
        }


        wList = manager.GetWeightList();
        wListDate = manager.GetWeightDateList();
        if (wList == null) {
            wList = new ArrayList<>();
        }
        if (wListDate == null) {
            wListDate = new ArrayList<>();
        }


        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap disables the button for 2000 ms. A tap at 0 ms starts one
                // DashboardFrag, taps before 2000 ms are ignored, and the button works again after
                // that.
                home.setClickable(false);
                home.setEnabled(false);
                fragmentManager.StartFragment(fmanager, new DashboardFrag());
                // The no-argument Handler binds to the looper of the current thread, here the main
                // thread, so the re-enable runs on the UI thread.
                new Handler().postDelayed(() -> {
                    home.setClickable(true);
                    home.setEnabled(true);
                }, 2000);
            }
        });

    }


    /**
     * Returning true marks the tapped item selected, and false keeps the previous selection.
     * Documents shows DocumentFrag; chat opens a separate activity, and chat is refused with a toast when no
     * network is connected. Any other id, home included, shows the dashboard but returns false.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.bottomnav_documents) {
            fragmentManager.StartFragment(fmanager, new DocumentFrag());
            return true;
        } else if (menuItem.getItemId() == R.id.bottomnav_notifications) {
            // With no active, connected network the item is refused and a toast is shown instead.
            if (checkInternetConnection()) {
                startActivity(new Intent(HomeActivity.this, ChatAiActivity.class));
                return true;
            } else {
                Toast.makeText(this, "عدم دسترسی به اینترنت لطفا دوباره تلاش کنید.", Toast.LENGTH_SHORT).show();
                return false;
            }
        } else if (menuItem.getItemId() == R.id.bottomnav_services) {
            fragmentManager.StartFragment(fmanager, new ServicesFrag());
            return true;
        } else if (menuItem.getItemId() == R.id.bottomnav_profile) {
            fragmentManager.StartFragment(fmanager, new WebviewFrag());
            return true;
        } else {
            fragmentManager.StartFragment(fmanager, new DashboardFrag());
        }
        return false;
    }


    @Override
    public void onBackPressed() {
        // super is not called, so back never pops a fragment or closes the screen by itself; it
        // always shows this confirmation dialog.
        Dialog dialog = new Dialog(HomeActivity.this);
        View view = LayoutInflater.from(this).inflate(R.layout.back_dialog, null);
        dialog.setContentView(view);
        // The dialog takes the full width and its height fits the content.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().getAttributes().windowAnimations = R.style.dialogAnimation;
        // Back presses and outside touches do not close the dialog; only its two buttons do.
        dialog.setCancelable(false);
        dialog.show();

        AppCompatButton closeButton = view.findViewById(R.id.Backdialog_Close);
        AppCompatButton confirmButton = view.findViewById(R.id.Backdialog_Confirm);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // finishAffinity finishes this activity and the activities below it in the task
                // that share its affinity, so confirming leaves the app rather than returning to
                // login.
                finishAffinity();
                finish();
            }
        });


        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Builds its own transaction from the support manager because fmanager is not assigned until
     * Elements runs, which is later in onCreate.
     */
    private void setDefaultFragment() {
        DashboardFrag frag = new DashboardFrag();

        FragmentManager fragManager = getSupportFragmentManager();

        FragmentTransaction fragTransaction = fragManager.beginTransaction();

        fragTransaction.replace(R.id.mainFrame, frag);

        // commit schedules the transaction on the main thread, so the fragment is attached after
        // onCreate continues and not at this line.
        fragTransaction.commit();
    }

    private void chatBack() {
        fragmentManager.StartFragment(fmanager, new DashboardFrag());
    }

    private boolean check() {
        return bs.get("chatback") != null;
    }

    /**
     * Chains two GET requests: the profile request is queued only from the account request's
     * success handler, so it never runs if the account call fails. Each request uses a new queue
     * and gets a single 5 s attempt. The toast view built here is shared by both error handlers.
     */
    private void getUserInfo() {
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.toast, (ViewGroup) findViewById(R.id.toast_root));
        TextView tv = layout.findViewById(R.id.toast_text);
        Toast toast = new Toast(getApplicationContext());
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setGravity(Gravity.BOTTOM, 0, 0);

        RequestQueue queue = Volley.newRequestQueue(HomeActivity.this);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,
                ServerConfig.url("/accounts/api/user/"),
                null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // A missing key ends this try at that key. With no hub_id, _email is not read
                    // either; both keep their earlier values, and the profile request is still
                    // queued.
                    _id = response.getString("hub_id");
                    _email = response.getString("email");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                RequestQueue profileQueue = Volley.newRequestQueue(HomeActivity.this);
                JsonObjectRequest getProfileRequest = new JsonObjectRequest(Request.Method.GET,
                        ServerConfig.url("/accounts/api/profile/"),
                        null, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Fields are read in order, and the first missing key skips the rest.
                            // For example, a response without birthdate sets both names but leaves
                            // center, _center, _age and the later fields as they were.
                            _firstname = response.getString("first_name");
                            _lastname = response.getString("last_name");
                            birthdate = response.getString("birthdate");

                            center = response.getJSONObject("contracting_party_center");
                            _center = center.getString("name");

                            // age from the birth year, counted against this Persian year
                            _age = String.valueOf(new PersianCalendar().getPersianYear() - Integer.parseInt(birthdate.substring(0, birthdate.indexOf("-"))));
                            _birth = response.getString("birthdate");
                            _gender = response.getString("gender");
                            _phoneNumber = response.getString("phone_number");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (IndexOutOfBoundsException e) {
                            e.printStackTrace();
                        }

                        // Stored even after a partial parse, with whatever values the fields hold
                        // at this point.
                        UserModel userModel = new UserModel(_email, _firstname, _lastname, _id);
                        manager.PUT_UserModel(userModel);

                        if (!manager.GetHeight().isEmpty() && manager.GetHeight() != null) {
                            _height = manager.GetHeight();
                        } else {
                            _height = "";
                        }

                        // The phone extra is read again so AccountDetails gets the launch intent's
                        // phone.
                        Bundle bundle = getIntent().getExtras();
                        if (bundle != null) {
                            _phone = bundle.getString("phone");
                        }

                        AccountDetails accountDetails = new AccountDetails(_age, _birth, _gender, _email, _height, _phone);
                        manager.PUT_AccountDetails(accountDetails);

                        CenterModel centerModel = new CenterModel(_center);
                        manager.PUT_Center(centerModel);
                        // The restart relaunches the same intent, extras included. In the new
                        // instance the stored first name is already non-empty, so
                        // restartWithProfile is false there and no second restart happens.
                        if (restartWithProfile && !manager.GetFirstname().isEmpty()) {
                            finish();
                            startActivity(getIntent());
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a 404 RegisterActivity opens with the phone extra. This activity is
                        // not finished and stays beneath it.
                        if (error.networkResponse != null && error.networkResponse.statusCode == 404) {
                            Bundle bundle = getIntent().getExtras();
                            if (bundle != null) {
                                _registerPhone = bundle.getString("phone");
                            }
                            Intent intent = new Intent(HomeActivity.this, RegisterActivity.class);
                            intent.putExtra("phone", _registerPhone);
                            startActivity(intent);
                        } else {
                            try {
                                // Other errors show the raw response body in the custom toast.
                                // When there is no network response at all, for example after a
                                // timeout, nothing is shown.
                                if (error.networkResponse != null && error.networkResponse.data != null) {
                                    String serverResponse = new String(error.networkResponse.data, "UTF-8");
                                    tv.setText(serverResponse);
                                    toast.setView(layout);
                                    toast.show();
                                }
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }) {
                    // The profile request adds Accept-Language Fa; the account request sends only
                    // the Authorization header.
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("Authorization", "Bearer " + manager.GetAccessToken());
                        params.put("Accept-Language", "Fa");
                        return params;
                    }
                };
                // A 5000 ms timeout with 0 retries gives exactly one attempt.
                getProfileRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                profileQueue.add(getProfileRequest);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error.networkResponse != null && error.networkResponse.statusCode == 404) {
                    Bundle bundle = getIntent().getExtras();
                    if (bundle != null) {
                        _registerPhone = bundle.getString("phone");
                    }
                    Intent intent = new Intent(HomeActivity.this, RegisterActivity.class);
                    intent.putExtra("phone", _registerPhone);
                    startActivity(intent);
                } else {
                    try {
                        if (error.networkResponse != null && error.networkResponse.data != null) {
                            String serverResponse = new String(error.networkResponse.data, "UTF-8");
                            tv.setText(serverResponse);
                            toast.setView(layout);
                            toast.show();
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }

                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Authorization", "Bearer " + manager.GetAccessToken());
                return params;
            }
        };
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(jsonObjectRequest);
    }

    /**
     * Returns true only when an active network exists and reports both available and connected;
     * with no active network the first test short-circuits to false.
     */
    private boolean checkInternetConnection() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isAvailable() && connectivityManager.getActiveNetworkInfo().isConnected();
    }


}
