/*
 * Runs in one of two modes decided in onCreate. With a "WebURL" extra it puts a browser fragment
 * in the container at once, off the back stack, and skips the store grid, its listeners and the
 * network fetch. Otherwise it loads the store list for CategoryID into a three-column grid. Each
 * store tap or typed entry then replaces the container with a new browser fragment on the back
 * stack. fragmentBrowser holds the current fragment for back handling; the back-stack listener
 * clears it when the last entry pops and the list reappears.
 */
package com.evtato.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.evtato.R;
import com.evtato.adapter.AdapterWebStore;
import com.evtato.entity.ELWebstore;
import com.evtato.fragment.FragmentWebStoreBrowser;
import com.evtato.util.ApiFunctions;
import com.evtato.util.AppController;
import com.evtato.util.Connectivity;
import com.evtato.util.JSONParser;
import com.evtato.util.RecyclerViewClickListener;
import com.evtato.util.Utils;

import java.util.ArrayList;

/**
 * Lists web stores and opens a store, a typed address or a search in FragmentWebStoreBrowser,
 * from where pages are added to the board. With a "WebURL" extra it opens that page directly.
 */
public class ActivityWebStore extends AppCompatActivity {

    /**
     * Tag for this screen's Volley requests, used by onDestroy to cancel them.
     */
    private static final String TAG = ActivityWebStore.class.getSimpleName();
    private Context context;
    private Toolbar toolbar;
    private LinearLayout llStores;
    private FrameLayout containerBody;
    private EditText etSearch;
    private Button btnGo;
    private RecyclerView rvWebStores;
    private ProgressWheel progressWheel;
    private TextView tvMessage;
    /**
     * The browser fragment now in the container, or null while the store list shows; onBackPressed
     * reads it.
     */
    private FragmentWebStoreBrowser fragmentBrowser;
    private ArrayList<ELWebstore> listStores = new ArrayList<>();
    /**
     * CategoryID starts empty so the store URL still gets a CategoryID parameter when the intent
     * has no extras.
     */
    private String BoardID, CategoryID = "", WorkflowName, WebURL;

    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_store);

        context = this;
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        llStores = (LinearLayout) findViewById(R.id.llStores);
        containerBody = (FrameLayout) findViewById(R.id.container_body);
        etSearch = (EditText) findViewById(R.id.etSearch);
        btnGo = (Button) findViewById(R.id.btnGo);
        rvWebStores = (RecyclerView) findViewById(R.id.rvWebStores);
        progressWheel = (ProgressWheel) findViewById(R.id.progressWheel);
        tvMessage = (TextView) findViewById(R.id.tvMessage);

        // Only the direct "WebURL" mode passes this on; stores and typed entries always open with
        // it false.
        boolean isOnlyVisit = false;
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            BoardID = extras.getString("BoardID");
            CategoryID = Utils.setValue(extras.getString("CategoryID"));
            WorkflowName = extras.getString("WorkflowName");
            WebURL = extras.getString("WebURL");
            isOnlyVisit = extras.getBoolean("IsOnlyVisit", false);
        }

        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        // The title follows the mode: a direct page or the store picker.
        getSupportActionBar().setTitle(WebURL != null ? "Web Page" : "Add From Web");

        // Returning here leaves no back-stack listener in direct mode, so once the page has no
        // history Back finishes the activity.
        if (WebURL != null) {
            openBrowser(WebURL, isOnlyVisit, false);
            return;
        }

        rvWebStores.setLayoutManager(new GridLayoutManager(context, 3));
        RecyclerViewClickListener.addTo(rvWebStores).setOnItemClickListener(new RecyclerViewClickListener.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                // Opened on the back stack, so Back returns to the store grid after the page's own
                // history is used up.
                openBrowser(listStores.get(position).getWebUrl(), false, true);
            }
        });

        btnGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTypedAddress();
            }
        });
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Go action is handled; returning false for any other action leaves it to
                // the default handling.
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    openTypedAddress();
                    return true;
                }
                return false;
            }
        });

        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                // Acts only when the count reaches 0, that is when the last browser page was
                // popped; clearing fragmentBrowser then stops onBackPressed from calling into a
                // fragment no longer shown.
                if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                    fragmentBrowser = null;
                    containerBody.setVisibility(View.GONE);
                    llStores.setVisibility(View.VISIBLE);
                }
            }
        });

        fetchWebStores();
    }

    private void openTypedAddress() {
        // The trimmed text is handed to the browser fragment unchanged as its "WebURL"; blank
        // input only shows a toast.
        String text = etSearch.getText().toString().trim();
        if (text.length() == 0) {
            Toast.makeText(context, "Enter A Web Address Or Search Text", Toast.LENGTH_SHORT).show();
        } else {
            openBrowser(text, false, true);
        }
    }

    /**
     * Each call builds a new fragment with this screen's BoardID and WorkflowName and replaces
     * whatever the container held. With addToBackStack true, Back can pop the transaction and
     * bring the previous content back.
     */
    private void openBrowser(String url, boolean isOnlyVisit, boolean addToBackStack) {
        Bundle args = new Bundle();
        args.putString("WebURL", url);
        args.putString("BoardID", BoardID);
        args.putString("WorkflowName", WorkflowName);
        args.putBoolean("IsOnlyVisit", isOnlyVisit);
        fragmentBrowser = new FragmentWebStoreBrowser();
        fragmentBrowser.setArguments(args);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .replace(R.id.container_body, fragmentBrowser);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        // The FragmentManager applies commit later, but the view swap below takes effect at once.
        transaction.commit();
        llStores.setVisibility(View.GONE);
        containerBody.setVisibility(View.VISIBLE);
    }

    private void fetchWebStores() {
        try {
            if (Connectivity.isConnected(context)) {
                progressWheel.setVisibility(View.VISIBLE);
                // The base URL already holds a query string, so the category is appended with "&";
                // CategoryID is not encoded.
                String url = ApiFunctions.GetWebstoresURL + "&CategoryID=" + CategoryID;
                StringRequest strReq = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressWheel.setVisibility(View.GONE);
                        // Each reply replaces listStores and sets a fresh adapter on it, keeping
                        // positions in the click handler in step with the shown rows.
                        listStores = JSONParser.parseWebstores(response, context);
                        rvWebStores.setAdapter(new AdapterWebStore(context, listStores));
                        if (listStores.size() == 0) {
                            tvMessage.setVisibility(View.VISIBLE);
                            tvMessage.setText("Web Stores Are Not Available");
                        } else {
                            tvMessage.setVisibility(View.GONE);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressWheel.setVisibility(View.GONE);
                        Toast.makeText(context, "Something went wrong. Please try again.", Toast.LENGTH_SHORT).show();
                    }
                });
                AppController.getInstance().addToRequestQueue(strReq, TAG);
            } else {
                Toast.makeText(context, "Connect to the internet .You are offline.", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first walks the page's own history and only then pops the back stack or leaves the
        // screen.
        if (fragmentBrowser != null && fragmentBrowser.canGoBack()) {
            fragmentBrowser.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the store request if it is still pending, so its callbacks don't touch views of
        // a destroyed screen.
        AppController.getInstance().cancelPendingRequests(TAG);
        Glide.get(context).clearMemory();
    }
}
