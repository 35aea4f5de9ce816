/*
 * Runs the signed-in home screen: a web view showing the base address kept by PrefManager, plus an
 * end-side drawer whose expandable list and NavigationView menu both map entries to pages under
 * that base address, to help and contact actions, to version checks, or to a sign-out. onCreate
 * builds the list, wires its listeners, sets up the web view and ends with a version check. A
 * static field keeps the latest instance so finishActivity can close it from outside. The help
 * dialog and onRequestPermissionsResult share one request code, so a granted storage request
 * resumes the help download. Back presses close the drawer first, then need a second press within
 * two seconds to leave.
 */
package com.pelletra.cullinan;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelletra.cullinan.View.ExpandableNavigationListView;
import com.pelletra.cullinan.component.AdvancedWebView;
import com.pelletra.cullinan.model.ChildModel;
import com.pelletra.cullinan.model.HeaderModel;

/**
 * Registered as the NavigationView item listener in onCreate; the expandable list gets its own
 * anonymous listeners, so both menus route separately to the same pages.
 */
public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, AdvancedWebView.Listener {

    /**
     * Holds whichever instance last ran onCreate; finishActivity, the dialogs and the Functions
     * helpers all use it, so it is null until the first onCreate.
     */
    static Activity context;

    AdvancedWebView webView;
    /**
     * Armed by the first back press and cleared by a Handler 2000 ms later; only a press while it
     * is true leaves the screen.
     */
    private Boolean doubleBackToExitPressedOnce = false;
    PrefManager prefManager;
    Typeface tf;
    RelativeLayout content_layout;
    /**
     * Passed to requestPermissions in dialogSelectHelp and checked again in
     * onRequestPermissionsResult; the two must stay equal or a granted request starts no download.
     */
    private static final int WRITE_EXTERNAL_REQUEST_CODE = 2;
    /**
     * Both storage permissions are requested together and checked together by
     * Functions.hasPermissions; onRequestPermissionsResult reads only the result at index 0, which
     * is the write permission listed first.
     */
    String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    private DrawerLayout drawer;
    private ExpandableNavigationListView navigationExpandableListView;
    /**
     * -1 means no group has been expanded yet; the expand listener compares against it so that at
     * most one group stays open.
     */
    private int lastExpandedPosition = -1;
    /**
     * Root layout used as the anchor for every snackbar this screen shows.
     */
    RelativeLayout mainRel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        prefManager = new PrefManager(this);
        // Set before any listener is wired, because the handlers below pass the static field
        // rather than this.
        context = this;

        // Loaded once and handed to every snackbar so its text uses the bundled font.
        tf = Typeface.createFromAsset(getAssets(), "fonts/IRAN Sans.ttf");

        navigationExpandableListView = findViewById(R.id.expandable_navigation);
        drawer = findViewById(R.id.drawer_layout);
        // The drawer opens from the END edge; every closeDrawer and isDrawerOpen call here also
        // uses END, and they must match.
        findViewById(R.id.drawer_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DrawerLayout drawer = findViewById(R.id.drawer_layout);
                drawer.openDrawer(GravityCompat.END);
            }
        });
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // Headers are added in order, giving group indices 0 to 3; the click handlers route on
        // those indices, so inserting or reordering a header shifts every route. The header at
        // index 1 has no children and is the only one handled on group click.
        navigationExpandableListView
                .init(this)
                .addHeaderModel(new HeaderModel("رزرو و خرید غذا", R.drawable.add, true)
                        .addChildModel(new ChildModel("رزرو و خرید هفتگی غذا"))
                        .addChildModel(new ChildModel("فیش فراموشی"))
                        .addChildModel(new ChildModel("خرید از تریا"))
                        .addChildModel(new ChildModel("خرید روز فروش")))
                .addHeaderModel(new HeaderModel("افزایش اعتبار اینترنتی"))
                .addHeaderModel(new HeaderModel("کالینان من", R.drawable.add, true)
                        .addChildModel(new ChildModel("پروفایل من"))
                        .addChildModel(new ChildModel("تراکنش های من"))
                        .addChildModel(new ChildModel("پرداخت های اینترنتی من"))
                        .addChildModel(new ChildModel("تغییر کلمه عبور و تلفن همراه"))
                        .addChildModel(new ChildModel("پیام های من")))
                .addHeaderModel(new HeaderModel("دستیار کالینان", R.drawable.add, true)
                        .addChildModel(new ChildModel("پاسخ به نظرسنجی"))
                        .addChildModel(new ChildModel("آموزش سامانه"))
                        .addChildModel(new ChildModel("تماس با ما"))
                        .addChildModel(new ChildModel("به روز رسانی"))
                        .addChildModel(new ChildModel("درباره ما"))
                        .addChildModel(new ChildModel("خروج از حساب کاربری")))
                .build()
                .addOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                    @Override
                    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                        // Marks the tapped header in the list before any routing happens.
                        navigationExpandableListView.setSelected(groupPosition);

                        // Group 1 has no children, so its action runs on the header tap itself: it
                        // opens the payment page and finishes this screen.
                        if(groupPosition==1){
                            // افزایش اعتبار اینترنتی

                            Intent intent = new Intent(MainActivity.this, WebviewActivity.class);
                            intent.putExtra("url", prefManager.getPreUrl() + "/ePay/ePay_Payment.aspx");
                            intent.putExtra("title", getResources().getString(R.string.menu_epay_payment));
                            startActivity(intent);
                            finish();
                        }
                        // Returning false leaves the list to do its normal expand or collapse,
                        // which in turn fires the expand listener below.
                        return false;
                    }
                })
                .addOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                    @Override
                    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                        // Marks the tapped child before routing by the pair of group and child
                        // indices.
                        navigationExpandableListView.setSelected(groupPosition, childPosition);

                        // Routing example: group 2 child 1 opens the base address followed by
                        // /MyCullinan/MyTransaction.aspx. Each page path carries its own leading
                        // slash and is appended directly to getPreUrl.
                        if (groupPosition == 0) {
                            if (childPosition == 0) {
                                // رزرو و خرید غذا - رزرو و خرید هفتگی غذا
                                Intent intent = new Intent(MainActivity.this, WebviewActivity.class);
                                intent.putExtra("url", prefManager.getPreUrl() + "/Reservation/Reservation.aspx");
                                intent.putExtra("title", getResources().getString(R.string.menu_reservation));
                                startActivity(intent);
                                // Finishing after starting WebviewActivity removes this screen
                                // from the back stack, as most page entries in this handler do.
                                finish();
                            } else if (childPosition == 1) {
                                // رزرو و خرید غذا - فیش فراموشی
                                Intent intent = new Intent(MainActivity.this, WebviewActivity.class);
                                intent.putExtra("url", prefManager.getPreUrl() + "/Reservation/ForgotReceipt.aspx");
                                intent.putExtra("title", getResources().getString(R.string.menu_forgot_receipt));
                                startActivity(intent);
                                finish();
                            } else if (childPosition == 2) {
                                // رزرو و خرید غذا - خرید از تریا
                                Intent intent = new Intent(MainActivity.this, WebviewActivity.class);
                                intent.putExtra("url", prefManager.getPreUrl() + "/Reservation/CafeteriaReservation.aspx");
                                intent.putExtra("title", getResources().getString(R.string.menu_cafeteria_reservation));
                                // Unlike its neighbours, this entry does not call finish, so this
                                // screen stays underneath the opened page.
                                startActivity(intent);
                            } else if (childPosition == 3) {
                                // رزرو و خرید غذا - خرید روز فروش
                                Intent intent = new Intent(MainActivity.this, WebviewActivity.class);
                                intent.putExtra("url", prefManager.getPreUrl() + "/Reservation/DailyReservation.aspx");
                                intent.putExtra("title", getResources().getString(R.string.menu_daily_reservation));
                                startActivity(intent);
                                finish();
                            }
                        } else if (groupPosition == 1) { // هدر بدون زیرمجموعه

                        } else if (groupPosition == 2) {
                            // کالینان من -
                            if (childPosition == 0) {
                                // کالینان من - پروفایل من
                                Log.e("myurl:", prefManager.getPreUrl() + "/MyCullinan/MyProfile.aspx");
                                Intent intent = new Intent(MainActivity.this, WebviewActivity.class);
                                intent.putExtra("url", prefManager.getPreUrl() + "/MyCullinan/MyProfile.aspx");
                                intent.putExtra("title", getResources().getString(R.string.menu_myprofile));
                                startActivity(intent);
                                finish();
                            } else if (childPosition == 1) {
                                // کالینان من - تراکنش های من
                                Intent intent = new Intent(MainActivity.this, WebviewActivity.class);
                                intent.putExtra("url", prefManager.getPreUrl() + "/MyCullinan/MyTransaction.aspx");
                                intent.putExtra("title", getResources().getString(R.string.menu_mytransaction));
                                startActivity(intent);
                                finish();
                            } else if (childPosition == 2) {
                                // کالینان من - پرداخت های اینترنتی من
                                Intent intent = new Intent(MainActivity.this, WebviewActivity.class);
                                intent.putExtra("url", prefManager.getPreUrl() + "/MyCullinan/MyePayList.aspx");
                                intent.putExtra("title", getResources().getString(R.string.menu_paylist));
                                startActivity(intent);
                                finish();
                            } else if (childPosition == 3) {
                                // کالینان من - تغییر کلمه عبور و تلفن همراه
                                Intent intent = new Intent(MainActivity.this, WebviewActivity.class);
                                intent.putExtra("url", prefManager.getPreUrl() + "/MyCullinan/ChangePassword.aspx");
                                intent.putExtra("title", getResources().getString(R.string.menu_change_password));
                                startActivity(intent);
                                finish();
                            } else if (childPosition == 4) {
                                // کالینان من - پیام های من
                                Intent intent = new Intent(MainActivity.this, WebviewActivity.class);
                                intent.putExtra("url", prefManager.getPreUrl() + "/MyCullinan/MyMessage.aspx");
                                intent.putExtra("title", getResources().getString(R.string.menu_mymessage));
                                startActivity(intent);
                                finish();
                            }

                        } else if (groupPosition == 3) {
                            // دستیار کالینان
                            if (childPosition == 0) {
                                // دستیار کالینان - پاسخ به نظرسنجی
                                Intent intent = new Intent(MainActivity.this, WebviewActivity.class);
                                intent.putExtra("url", prefManager.getPreUrl() + "/Survey/Survey_Answer.aspx");
                                intent.putExtra("title", getResources().getString(R.string.menu_sarvey_answer));
                                startActivity(intent);
                                finish();
                            } else if (childPosition == 1) {
                                // دستیار کالینان - آموزش سامانه
                                dialogSelectHelp(context);

                            } else if (childPosition == 2) {
                                // دستیار کالینان - تماس با ما
                                Functions.dialogContactUs(context);


                            } else if (childPosition == 3) {
                                //به روز رسانی
                                Functions.checkVersion(context,true);
                            } else if (childPosition == 4) {
                                //درباره ما
                                Intent intent = new Intent(MainActivity.this, WebviewActivity.class);
                                // The about page is a fixed address, not built from the stored
                                // base address.
                                intent.putExtra("url", "http://developer.example/");
                                intent.putExtra("title", getResources().getString(R.string.menu_about_us));
                                startActivity(intent);
                                finish();
                            } else if (childPosition == 5) {
                                // دستیار کالینان - خروج از حساب کاربری
                                final Dialog dialog = new Dialog(context);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setContentView(R.layout.dialog_exit_account);
                                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT);
                                dialog.show();

                                TextView verifyButton = dialog.findViewById(R.id.txt_verify);
                                TextView cancelButton = dialog.findViewById(R.id.txt_cancel);

                                verifyButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();

                                        // The sync manager is created before CookieManager is
                                        // used, as older platform levels need, then every cookie
                                        // is removed so the web session ends.
                                        CookieSyncManager.createInstance(context);
                                        CookieManager.getInstance().removeAllCookie();
                                        // The stored session is cleared before navigating, so the
                                        // next screen starts signed out.
                                        prefManager.clearSession();
                                        Intent intent = new Intent(MainActivity.this,SelectUniversityActivity.class);
                                        // CLEAR_TOP drops any activities above an existing
                                        // SelectUniversityActivity in the task, and finish removes
                                        // this screen as well.
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(intent);
                                        finish();
                                    }
                                });
                                cancelButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });
                            }
                        }
                        // Runs after every child tap, including those that only open a dialog, so
                        // the drawer never stays open behind it.
                        DrawerLayout drawer = findViewById(R.id.drawer_layout);
                        drawer.closeDrawer(GravityCompat.END);
                        return false;
                    }
                });

        navigationExpandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // Accordion behaviour: expanding group 0 and then group 3 collapses 0 and stores
                // 3; expanding the already stored group again collapses nothing.
                if (lastExpandedPosition != -1
                        && groupPosition != lastExpandedPosition) {
                    navigationExpandableListView.collapseGroup(lastExpandedPosition);
                }
                lastExpandedPosition = groupPosition;
            }
        });


        webView = findViewById(R.id.webView);
        final ProgressBar hProgress = findViewById(R.id.hProgress);
        content_layout = findViewById(R.id.content_layout);
        mainRel = findViewById(R.id.mainRel);
        // The progress bar is shown when a page starts and hidden when it finishes, alongside the
        // progress-based rule in the chrome client below.
        webView.setWebViewClient(new WebViewClient(){

            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                hProgress.setVisibility(View.VISIBLE);
                super.onPageStarted(view, url, favicon);
            }

            public void onPageFinished(WebView view, String url) {
                hProgress.setVisibility(View.GONE);
                super.onPageFinished(view, url);
            }
        });
        webView.setWebChromeClient(new WebChromeClient(){

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Re-shows the bar if loading continues after it was hidden, then tracks the
                // value: 45 shows the bar at 45, and 100 hides it.
                if (newProgress < 100 && hProgress.getVisibility() == ProgressBar.GONE) {
                    hProgress.setVisibility(ProgressBar.VISIBLE);
                }

                hProgress.setProgress(newProgress);
                if (newProgress == 100) {
                    hProgress.setVisibility(ProgressBar.GONE);
                }
            }
        });
        // JavaScript and DOM storage are turned on for the loaded site, and pinch zoom is allowed
        // while the on-screen zoom buttons stay hidden.
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);

        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        webSettings.setDisplayZoomControls(false);

        // Lets the web view keep form input between visits.
        webSettings.setSavePassword(true);
        webSettings.setSaveFormData(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        // Desktop mode and cookies are switched on through AdvancedWebView's own methods, after
        // the plain WebSettings.
        webView.setDesktopMode(true);
        webView.setCookiesEnabled(true);
        Log.e("myurl:", prefManager.getPreUrl());
        // Loads the stored base address itself; every menu page is this address plus a path.
        webView.loadUrl(prefManager.getPreUrl());
        // Startup check passes false, unlike the menu's update entry, which passes true.
        Functions.checkVersion(context,false);
    }

    @Override
    public void onBackPressed() {
        // Order of precedence: an open drawer is closed and nothing else happens; only with the
        // drawer closed does the two-press exit apply.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.END)) {
            drawer.closeDrawer(GravityCompat.END);
        } else {
            if (doubleBackToExitPressedOnce) {
                // Cookies are removed only when the app is left, so the web session lasts while it
                // stays open.
                CookieSyncManager.createInstance(context);
                CookieManager.getInstance().removeAllCookie();
                super.onBackPressed();
                return;
            }

            // Example: presses at 0 ms and 1500 ms leave the app, but presses at 0 ms and 2500 ms
            // only show the snackbar again, because the flag was reset at 2000 ms.
            this.doubleBackToExitPressedOnce = true;
            Functions.snakBar2(context, mainRel, "برای خروج کلید برگشت را مجدداً فشار دهید", tf).show();

            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, 2000);
        }
    }

    /**
     * Same page table as the expandable list, but no branch here calls finish, so this screen
     * stays on the back stack. The drawer is closed after any item, and true is returned so the
     * item counts as selected.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.nav_myprofile) {
            Log.e("myurl:", prefManager.getPreUrl() + "/MyCullinan/MyProfile.aspx");
            Intent intent = new Intent(MainActivity.this, WebviewActivity.class);
            intent.putExtra("url", prefManager.getPreUrl() + "/MyCullinan/MyProfile.aspx");
            intent.putExtra("title", getResources().getString(R.string.menu_myprofile));
            startActivity(intent);

        } else if (id == R.id.nav_mytransaction) {
            Intent intent = new Intent(MainActivity.this, WebviewActivity.class);
            intent.putExtra("url", prefManager.getPreUrl() + "/MyCullinan/MyTransaction.aspx");
            intent.putExtra("title", getResources().getString(R.string.menu_mytransaction));
            startActivity(intent);

        } else if (id == R.id.nav_paylist) {
            Intent intent = new Intent(MainActivity.this, WebviewActivity.class);
            intent.putExtra("url", prefManager.getPreUrl() + "/MyCullinan/MyePayList.aspx");
            intent.putExtra("title", getResources().getString(R.string.menu_paylist));
            startActivity(intent);

        } else if (id == R.id.nav_change_password) {
            Intent intent = new Intent(MainActivity.this, WebviewActivity.class);
            intent.putExtra("url", prefManager.getPreUrl() + "/MyCullinan/ChangePassword.aspx");
            intent.putExtra("title", getResources().getString(R.string.menu_change_password));
            startActivity(intent);

        } else if (id == R.id.nav_mymessage) {
            Intent intent = new Intent(MainActivity.this, WebviewActivity.class);
            intent.putExtra("url", prefManager.getPreUrl() + "/MyCullinan/MyMessage.aspx");
            intent.putExtra("title", getResources().getString(R.string.menu_mymessage));
            startActivity(intent);
        } else if (id == R.id.nav_reservation) {
            Intent intent = new Intent(MainActivity.this, WebviewActivity.class);
            intent.putExtra("url", prefManager.getPreUrl() + "/Reservation/Reservation.aspx");
            intent.putExtra("title", getResources().getString(R.string.menu_reservation));
            startActivity(intent);

        } else if (id == R.id.nav_forgot_receipt) {
            Intent intent = new Intent(MainActivity.this, WebviewActivity.class);
            intent.putExtra("url", prefManager.getPreUrl() + "/Reservation/ForgotReceipt.aspx");
            intent.putExtra("title", getResources().getString(R.string.menu_forgot_receipt));
            startActivity(intent);
        } else if (id == R.id.nav_cafeteria_reservation) {
            Intent intent = new Intent(MainActivity.this, WebviewActivity.class);
            intent.putExtra("url", prefManager.getPreUrl() + "/Reservation/CafeteriaReservation.aspx");
            intent.putExtra("title", getResources().getString(R.string.menu_cafeteria_reservation));
            startActivity(intent);

        } else if (id == R.id.nav_daily_reservation) {
            Intent intent = new Intent(MainActivity.this, WebviewActivity.class);
            intent.putExtra("url", prefManager.getPreUrl() + "/Reservation/DailyReservation.aspx");
            intent.putExtra("title", getResources().getString(R.string.menu_daily_reservation));
            startActivity(intent);
        } else if (id == R.id.nav_epay_pament) {
            Intent intent = new Intent(MainActivity.this, WebviewActivity.class);
            intent.putExtra("url", prefManager.getPreUrl() + "/ePay/ePay_Payment.aspx");
            intent.putExtra("title", getResources().getString(R.string.menu_epay_payment));
            startActivity(intent);
        } else if (id == R.id.nav_sarvery_answer) {
            Intent intent = new Intent(MainActivity.this, WebviewActivity.class);
            intent.putExtra("url", prefManager.getPreUrl() + "/Survey/Survey_Answer.aspx");
            intent.putExtra("title", getResources().getString(R.string.menu_sarvey_answer));
            startActivity(intent);
        } else if (id == R.id.nav_tutorail) {
            dialogSelectHelp(context);

        } else if (id == R.id.nav_contact_us) {
            // Reads the stored phone number, normalises it with Functions.parsePhoneNo and builds
            // a send link with empty message text.
            PackageManager pm=context.getPackageManager();
            Intent waIntent = new Intent(Intent.ACTION_VIEW);
            try {
                String toNumber = Functions.parsePhoneNo(new PrefManager(context).getCall());
                toNumber = "https://api.whatsapp.com/send?phone="+toNumber +"&text=";
                // The intent is restricted to one package. If nothing resolves it, or building or
                // starting the intent throws, a snackbar asks to install the app.
                waIntent.setPackage("com.whatsapp");
                waIntent.setData(Uri.parse(toNumber));
                if (waIntent.resolveActivity(pm) != null) {
                    context.startActivity(waIntent);
                } else {
                    Functions.snakBar2(context, mainRel, "لطفا برنامه whatsapp را نصب کنید.", tf).show();
                }

            }catch (Exception e){
                Functions.snakBar2(context, mainRel, "لطفا برنامه whatsapp را نصب کنید.", tf).show();
                e.printStackTrace();
            }
        }else if (id == R.id.nav_update) {
            // Same user-started version check as the list's update entry.
            Functions.checkVersion(context,true);
        }else if (id == R.id.nav_about_us) {
            Intent intent = new Intent(MainActivity.this, WebviewActivity.class);
            intent.putExtra("url", "http://developer.example/");
            intent.putExtra("title", getResources().getString(R.string.menu_about_us));
            startActivity(intent);
        }else if (id == R.id.nav_exit_account) {
            // Same sign-out flow as the list: the dialog is shown, and the verify text clears
            // cookies and session and then opens SelectUniversityActivity.
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_exit_account);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.show();

            TextView verifyButton = dialog.findViewById(R.id.txt_verify);
            TextView cancelButton = dialog.findViewById(R.id.txt_cancel);

            verifyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                    CookieSyncManager.createInstance(context);
                    CookieManager.getInstance().removeAllCookie();
                    prefManager.clearSession();
                    Intent intent = new Intent(MainActivity.this,SelectUniversityActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
            });
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }

        // Closes the drawer for every item, including the contact and dialog entries.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.END);
        return true;
    }

    /**
     * Page callbacks from AdvancedWebView.Listener; progress on this screen is driven by the
     * clients set in onCreate.
     */
    @Override
    public void onPageStarted(String url, Bitmap favicon) {

    }

    @Override
    public void onPageFinished(String url) {

    }

    @Override
    public void onPageError(int errorCode, String description, String failingUrl) {

    }

    @Override
    public void onDownloadRequested(String url, String suggestedFilename, String mimeType, long contentLength, String contentDisposition, String userAgent) {

    }

    @Override
    public void onExternalPageRequest(String url) {

    }


    /**
     * Finishes the instance held in the static field, so it needs onCreate to have run at least
     * once; it closes the latest instance, not necessarily the one on screen.
     */
    public static void finishActivity() {
        context.finish();
    }

    /**
     * The download is started only when the user granted the storage permission.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result is checked, which is the write permission at index 0 of
        // PERMISSIONS.
        if (requestCode == WRITE_EXTERNAL_REQUEST_CODE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            // The help address is read again from preferences, because the dialog's local copy is
            // not kept.
            String url = prefManager.getHelp();
            // With no disposition or MIME type, the name comes from the URL path; for example, an
            // address ending in /docs/guide.pdf gives guide.pdf.
            String filename = URLUtil.guessFileName(url, null, null);

            Functions.downloadFile(context, url, filename);
        }
    }

    /**
     * Shows the help dialog, whose two texts take different paths: txt_cancel downloads the help
     * file (or opens it when no download manager is available), and txt_verify opens the address
     * in a viewer.
     */
    public void dialogSelectHelp(Context context) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_select_help);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();

        TextView verifyButton = dialog.findViewById(R.id.txt_verify);
        TextView cancelButton = dialog.findViewById(R.id.txt_cancel);
        // The help address is read once, when the dialog is built, and both buttons share that
        // value.
        final String url = new PrefManager(context).getHelp();
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                // With a download manager present, it either asks for storage permission, leaving
                // the download to onRequestPermissionsResult, or downloads at once; without one,
                // it falls back to opening the address.
                if (Functions.checkDownloadManager(context)) {
                    if (!Functions.hasPermissions(context, PERMISSIONS)) {
                        // The context is cast to Activity, so callers must pass an Activity; both
                        // callers in this class pass the static instance.
                        ActivityCompat.requestPermissions((Activity) context, PERMISSIONS, WRITE_EXTERNAL_REQUEST_CODE);
                    } else {
                        final String filename = URLUtil.guessFileName(url, null, null);
                        Functions.downloadFile(context, url, filename);
                    }
                }else{
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    context.startActivity(intent);
                }
            }
        });
        verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // If no app can open the address, startActivity throws and a toast is shown
                // instead of crashing.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    context.startActivity(intent);
                }catch (Exception e){
                    Toast.makeText(context, "خطا در دریافت فایل!", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Collapses every expanded group except the one whose index is passed. For example, with four
     * groups and an argument of 2, groups 0, 1 and 3 are collapsed if they are open.
     */
    public void colapseAll(int child){
        try {

            int count = navigationExpandableListView.getGroupCount();
            for (int i = 0; i < count; i++) {
                if(i!=child) {
                    Log.e("pos:", i + "");
                    try {
                        // An index error on a single group is logged and the loop goes on to the
                        // next group; any other failure is caught by the outer handler, which ends
                        // the loop.
                        if (navigationExpandableListView.isGroupExpanded(i)) {
                            navigationExpandableListView.collapseGroup(i);
                        }
                    }catch (ArrayIndexOutOfBoundsException ex) {
                        Log.e("ex", ex.getMessage() + "?????");
                    }

                }
            }
        }
        catch (Exception e){
            Log.e("ex", e.getMessage() + "?????");
        }
    }

}
