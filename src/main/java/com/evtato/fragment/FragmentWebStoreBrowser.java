/*
 * Hosts an in-app browser that lets the user save the current web page to a board through the
 * app's HTTP API. The fragment's WebView loads the URL (or search query) passed in its arguments.
 * The WebView client and chrome client relay page events to BroadCastManager, drive a progress bar
 * and show or hide an error message. After each page finishes, injected JavaScript sends the page
 * HTML back through the HTMLOUT bridge into PageSource. The two floating buttons then post either
 * Open Graph details fetched for the page or the bare page link to the add-item endpoint through
 * the shared Volley queue under TAG.
 */
package com.evtato.fragment;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.evtato.R;
import com.evtato.activity.ActivityWebImageBrowser;
import com.evtato.db.SQLiteFetcher;
import com.evtato.entity.ELWebElement;
import com.evtato.util.ApiFunctions;
import com.evtato.util.AppController;
import com.evtato.util.Connectivity;
import com.evtato.util.CustomMultipartRequest;
import com.evtato.util.Utils;
import com.evtato.webview.BroadCastManager;

import java.io.File;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Nearly every field is assigned in onCreateView, and the listeners, clients and request callbacks
 * all read those fields, so none of them can run before the view has been created.
 */
public class FragmentWebStoreBrowser extends Fragment {

    /**
     * Used both as the log tag and as the Volley request tag, so onDestroy can cancel every
     * request this fragment queued with one call.
     */
    private static String TAG = FragmentWebStoreBrowser.class.getSimpleName();
    private FloatingActionButton fabLink, fabImageBrowser;
    private BroadcastReceiver broadcastReceiverInternet;
    private Context context;
    /**
     * PageSource holds the last HTML posted by the JavaScript bridge and is read only by
     * AsyncImages; BoardID and WorkflowName come from the arguments and are sent with every
     * upload.
     */
    private String UserID, WorkflowName, WebURL, PageSource, BoardID;
    private ImageView ivBackward, ivForward, ivRefresh, ivFavicon;
    private WebView webView;
    private TextView tvMessage;
    private ProgressWheel progressWheel;
    private LinearLayout mContentView;
    private AppCompatActivity activity;
    private FrameLayout mCustomViewContainer;
    private WebChromeClient.CustomViewCallback mCustomViewCallback;
    private ProgressBar progressBar;
    /**
     * Passed unchanged to every BroadCastManager call so listeners can tell which browser sent an
     * event; this class never assigns it, so it stays 0 unless a subclass or same-package code
     * sets it.
     */
    protected int key;
    /**
     * When true, both floating buttons are hidden at creation, so the page can be browsed but not
     * saved.
     */
    private boolean isOnlyVisit = false;

    /**
     * Filled by AsyncImages in the background and read in its onPostExecute.
     */
    private ArrayList<ELWebElement> listImage = new ArrayList<>();

    /**
     * Layout used when a WebView custom view is placed in mCustomViewContainer, centring it at its
     * own size.
     */
    FrameLayout.LayoutParams COVER_SCREEN_GRAVITY_CENTER =
            new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.CENTER);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_webstore_browser, container, false);
        Log.e(TAG, "onCreateView: ");
        activity = (AppCompatActivity) getActivity();
        context = getActivity();
        Log.d(TAG, "onCreateView: WebStore");
        webView = (WebView) rootView.findViewById(R.id.wvWebstore);
        fabLink = (FloatingActionButton) rootView.findViewById(R.id.fabLink);
        fabImageBrowser = (FloatingActionButton) rootView.findViewById(R.id.fabImageBrowser);
        progressWheel = (ProgressWheel) rootView.findViewById(R.id.progressWheel);
        ivFavicon = (ImageView) activity.findViewById(R.id.ivFavicon);
        tvMessage = (TextView) rootView.findViewById(R.id.tvMessage);
        ivForward = (ImageView) rootView.findViewById(R.id.ivForward);
        ivBackward = (ImageView) rootView.findViewById(R.id.ivBackward);
        ivRefresh = (ImageView) rootView.findViewById(R.id.ivRefresh);
        mContentView = (LinearLayout) rootView.findViewById(R.id.linearlayout);
        mCustomViewContainer = (FrameLayout) rootView.findViewById(R.id.fullscreen_custom_content);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        progressBar.setMax(100);


        // Cookies are accepted so that sign-in sessions and site state carry over between pages in
        // this WebView.
        CookieManager.getInstance().setAcceptCookie(true);

        WebSettings webSettings = webView.getSettings();
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setBuiltInZoomControls(true);// zoom
        webSettings.setDisplayZoomControls(false);
        webSettings.setCacheMode(android.webkit.WebSettings.LOAD_NO_CACHE);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        webView.setLayoutParams(webView.getLayoutParams());

        webView.getSettings().setJavaScriptEnabled(true);
        // Exposes MyJavaScriptInterface to page scripts as window.HTMLOUT; only its
        // @JavascriptInterface method can be called from JavaScript.
        webView.addJavascriptInterface(new MyJavaScriptInterface(), "HTMLOUT");
        webView.setWebChromeClient(new CustomWebChromeClient());
        // This client is replaced by the anonymous subclass set just below, so only that one stays
        // installed.
        webView.setWebViewClient(new CustomWebViewClient());
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        // Subclass of CustomWebViewClient: its page callbacks call super, so BroadCastManager
        // still gets page started, finished and error events, while its own URL override replaces
        // the parent's.
        webView.setWebViewClient(new CustomWebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.d(TAG, "shouldOverrideUrlLoading: " + url);
                // The URL is loaded here and false is also returned, so WebView continues the
                // navigation itself; the parent's swap to a fresh CustomWebChromeClient does not
                // happen in this subclass.
                view.loadUrl(url);
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Log.d(TAG, "onPageFinished: " + url);
                // super.onPageFinished already runs this same capture script, so processHTML is
                // called twice for each finished page.
                view.loadUrl("javascript:window.HTMLOUT.processHTML('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Log.d(TAG, "onPageStarted: " + url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                Log.d(TAG, "onReceivedError: " + errorCode);
            }
        });

        progressBar.setVisibility(View.VISIBLE);
        // The user id is read from the locally stored user record and sent with every board
        // upload.
        UserID = new SQLiteFetcher(context).getUserInfo().getId();

        Bundle bundle = getArguments();
        if (bundle != null) {

            if (bundle.containsKey("WorkflowName")) {
                WorkflowName = bundle.getString("WorkflowName");
            }

            // The page load and both button listeners are set up only when a WebURL argument
            // exists; without it the WebView stays blank and the buttons do nothing.
            if (bundle.containsKey("WebURL")) {

                if (bundle.containsKey("IsOnlyVisit")) {
                    isOnlyVisit = bundle.getBoolean("IsOnlyVisit");
                    Log.d(TAG, "onCreateView: IsOnlyVisit " + isOnlyVisit);
                    if (isOnlyVisit) {
                        fabLink.setVisibility(View.GONE);
                        fabImageBrowser.setVisibility(View.GONE);
                    }
                }

                if (bundle.containsKey("BoardID")) {
                    BoardID = bundle.getString("BoardID");
                }

                if (bundle.containsKey("WebURL")) {
                    WebURL = bundle.getString("WebURL");
                }

                String loadUrl = Utils.addHttp(WebURL);
                if (!Utils.isValidURL(loadUrl)) {
                    loadUrl = "https://www.google.com/search?q=" + Uri.encode(WebURL);
                }
                webView.loadUrl(loadUrl);

                fabImageBrowser.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fetchOGDetails();
                    }
                });

                fabLink.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // The URL is captured when the button is pressed, so the dialog saves
                            // the page shown at that moment even if the WebView navigates before
                            // Add is tapped.
                            String selURL = webView.getUrl();
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setTitle("Add Link");
                            builder.setMessage("Add page link to Board?");
                            builder.setPositiveButton("Add", new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int which) {
                                    try {
                                        uploadBoardItem("", URLEncoder.encode(selURL, "UTF-8"),
                                                UserID, BoardID, URLEncoder.encode(selURL, "UTF-8"),
                                                "", "", "WebLink","","","","","");

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                            builder.show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }

        // Listens for the app's own connectivity broadcast, whose boolean extra has the same name
        // as the action: true restores the WebView, false replaces it with an offline message.
        broadcastReceiverInternet = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle bundle = intent.getExtras();
                if (bundle.containsKey("android.internet.broadcast")) {
                    if (bundle.getBoolean("android.internet.broadcast")) {
                        hideError();
                    } else {
                        showError("Connect to the internet .You are offline.");
                    }
                }
            }
        };

        ivBackward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoBack()) {
                    webView.goBack();
                }
            }
        });

        ivForward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoForward()) {
                    webView.goForward();
                }
            }
        });

        ivRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.reload();
            }
        });

        // Registered on the activity context; onDestroy is where it is unregistered, so the
        // receiver outlives the view until the fragment itself is destroyed.
        context.registerReceiver(broadcastReceiverInternet, new IntentFilter("android.internet.broadcast"));

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        AppController.getInstance().trackScreenView("WebStore Browser Fragment");
    }


    /**
     * Returns true only if the text parses as a java.net.URL and also converts to a URI; toURI
     * rejects characters such as a raw space, which is why AsyncImages replaces spaces with %20
     * before calling this.
     */
    public static boolean isValid(String url) {
        try {
            URL u = new URL(url);
            u.toURI();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Sends one board item to ApiFunctions.AddItemURL as a multipart POST built from query
     * parameters. Only BoardID and WorkflowName are encoded here, so callers must pass the other
     * text values already URL-encoded. The response is a JSON object whose "success" integer above
     * 0 means the item was added.
     */
    private void uploadBoardItem(final String filePath, final String ItemName, final String UserId,
                                 String BoardID, final String SLink, final String KeyWords,
                                 final String Desc, final String sType, String sPhoneNo, String sCalDate,
                                 String sCalTime, String sLat, String sLong) {

        try {
            // When offline no request is built and only a toast is shown, so the progress wheel is
            // never turned on.
            if (Connectivity.isConnected(context)) {

                Log.e(TAG, "uploadBoardItem: Type" + sType);

                progressWheel.setVisibility(View.VISIBLE);
                // Every parameter is appended even when empty, e.g. a link upload produces
                // "...&Keywords=&Desc=&AddItem=WebLink&sPhoneNo=...".
                String URL = ApiFunctions.AddItemURL + "BoardID=" + Uri.encode(BoardID) + "&ItemName=" + ItemName
                        + "&UserID=" + UserId + "&SourceLink=" + SLink + "&Keywords=" +
                        KeyWords + "&Desc=" + Desc + "&AddItem=" + sType + "&sPhoneNo=" +
                        sPhoneNo + "&sCalDate=" + sCalDate + "&sCalTime=" + sCalTime +
                        "&sLat=" + sLat + "&sLong=" + sLong + "&WorkflowName=" + Uri.encode(WorkflowName);

                Log.d(TAG, URL);
                CustomMultipartRequest multipartRequest = new CustomMultipartRequest(URL,
                        new Response.ErrorListener() {

                            @Override
                            public void onErrorResponse(VolleyError error) {
                                progressWheel.setVisibility(View.GONE);
                                Toast.makeText(context, "Image Upload Failed !! Try Again", Toast.LENGTH_LONG).show();
                            }
                        }, new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        progressWheel.setVisibility(View.GONE);
                        try {
                            JSONObject jsonObject = new JSONObject(response.toString());
                            int Success = jsonObject.getInt("success");
                            if (Success > 0) {
                                Toast.makeText(context, "Item Added Successfully", Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(context, "Failed To Add Item !! Try Again", Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, getMultipartEntity(filePath));
                // Caching is turned off because each POST adds a new item and must reach the
                // server.
                multipartRequest.setShouldCache(false);
                // Queued under TAG so onDestroy can cancel it and stop its callbacks from touching
                // this fragment's views afterwards.
                AppController.getInstance().addToRequestQueue(multipartRequest, TAG);
            } else {
                Toast.makeText(context, "Connect to the internet .You are offline.", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // The wheel is hidden here as well because an exception thrown after it was shown
            // would otherwise leave it spinning.
            progressWheel.setVisibility(View.GONE);
            e.printStackTrace();
        }
    }

    /**
     * Builds the multipart body: a null or empty path gives an entity with no parts, otherwise the
     * file at that path is attached as "photo_file".
     */
    private MultipartEntity getMultipartEntity(String URL) {
        MultipartEntity multipartEntity = new MultipartEntity();
        if (!(URL == null) && !URL.isEmpty()) {
            File file = new File(URL);
            try {
                multipartEntity.addPart("photo_file", new FileBody(file));

            } catch (NoSuchMethodError e) {
                e.printStackTrace();
            }
        }
        return multipartEntity;
    }

    /**
     * Null-checked so callers can ask before onCreateView has created the WebView; the result is
     * then false.
     */
    public boolean canGoBack() {
        return webView != null && webView.canGoBack();
    }

    public void goBack() {
        if (webView != null)
            webView.goBack();
    }

    /**
     * Swaps the WebView for a message; the image button is hidden only in the editable mode, since
     * in visit-only mode it was already hidden at creation.
     */
    private void showError(String error) {
        tvMessage.setVisibility(View.VISIBLE);
        tvMessage.setText(error);
        webView.setVisibility(View.GONE);
        if (!isOnlyVisit)
            fabImageBrowser.setVisibility(View.GONE);
    }

    /**
     * Does not bring back the image button; processHTML makes it visible again once the next page
     * has finished loading.
     */
    private void hideError() {
        tvMessage.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        // Paired with the registration in onCreateView; the field is cleared so a second onDestroy
        // does not unregister twice.
        if (broadcastReceiverInternet != null) {
            context.unregisterReceiver(broadcastReceiverInternet);
            broadcastReceiverInternet = null;
        }
        super.onDestroy();
        // Drops queued or running requests tagged with TAG so their listeners do not run against a
        // destroyed fragment.
        AppController.getInstance().cancelPendingRequests(TAG);
        Glide.get(context).clearMemory();
    }

    /**
     * Asks the backend for Open Graph details of the current page, then saves them as a "Web"
     * board item. The GetOGDetails base address is joined with "&PageURL=", so it must already
     * contain a query string.
     */
    private void fetchOGDetails() {
        try {
            if (Connectivity.isConnected(context)) {
                progressWheel.setVisibility(View.VISIBLE);
                tvMessage.setVisibility(View.GONE);
                String requestUrl = ApiFunctions.GetOGDetails + "&PageURL=" + URLEncoder.encode(webView.getUrl(), "UTF-8");
                Log.d(TAG, requestUrl);
                StringRequest checkRequest = new StringRequest(Request.Method.GET, requestUrl,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                progressWheel.setVisibility(View.GONE);
                                try {
                                    JSONObject jObj = new JSONObject(response.toString());
                                    // Fields that are missing or JSON null become empty strings,
                                    // so the upload still goes ahead with blank values.
                                    String sImageUrl = "", sTitle = "", sSourceUrl = "";

                                    if (jObj.has("Title") && !jObj.isNull("Title"))
                                        sTitle = jObj.getString("Title");

                                    if (jObj.has("ImageUrl") && !jObj.isNull("ImageUrl"))
                                        sImageUrl = jObj.getString("ImageUrl");

                                    if (jObj.has("SourceUrl") && !jObj.isNull("SourceUrl"))
                                        sSourceUrl = jObj.getString("SourceUrl");

                                    // Mapping into uploadBoardItem: the title becomes the item
                                    // name, the image URL becomes the source link, the page's
                                    // source URL becomes the description, and the null file path
                                    // adds no photo part.
                                    uploadBoardItem(null, URLEncoder.encode(sTitle, "UTF-8"),
                                            UserID, BoardID, URLEncoder.encode(sImageUrl, "UTF-8"), "",
                                            URLEncoder.encode(sSourceUrl, "UTF-8"),
                                            "Web", "", "", "", "", "");


                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressWheel.setVisibility(View.GONE);
                        Toast.makeText(context, "Something went wrong. Please try again.", Toast.LENGTH_SHORT).show();
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> map = new HashMap<>();
                        return map;
                    }

                };
                AppController.getInstance().addToRequestQueue(checkRequest, TAG);

            } else {
                // Uses the application context for this toast, unlike the other messages, which
                // use the fragment's context field.
                Toast.makeText(getActivity().getApplicationContext(), "Connect to the internet .You are offline.", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Scans the last captured page HTML for img tags and either opens ActivityWebImageBrowser with
     * the images found or, if none survive, uploads the page link instead. Must be created on the
     * UI thread because the constructor reads the WebView URL and builds a dialog.
     */
    class AsyncImages extends AsyncTask<Void, Integer, Void> {
        String url = "";
        ProgressDialog pd;

        AsyncImages() {
            url = webView.getUrl();
            pd = new ProgressDialog(context);
            pd.setMessage("Please Wait...");
            pd.setIndeterminate(true);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.show();
        }

        @Override
        protected void onCancelled() {
            progressWheel.setVisibility(View.GONE);
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                listImage.clear();
                // If no page has been captured yet, PageSource is null and this line throws; the
                // catch below then leaves listImage empty, so onPostExecute falls back to saving
                // the link.
                Document doc = Jsoup.parse(new String(PageSource));
                Log.d("Title", doc.title());
                Log.d("Base Uri", doc.baseUri());
                // Relative sources are joined to the document's base URI with a slash, for example
                // a base of X and src "img/a.png" give X/img/a.png.
                String baseUri = doc.baseUri() + "/";
                Elements metaElements = doc.select("meta");
                // Meta tags are only logged; nothing from them is stored.
                for (Element meta : metaElements) {
                    Log.d("META", "Name - " + meta.attr("name") + "Content - " + meta.attr("content"));
                }

                // for each element with a src, extract the URL and add it to the list
                Elements elementsWithSource = doc.getElementsByTag("img");
                for (Element media : elementsWithSource) {
                    ELWebElement elWebElement = new ELWebElement();
                    elWebElement.setName(doc.title());
                    elWebElement.setItemUrl(url);
                    String title = media.attr("title");
                    String alt = media.attr("alt");
                    // The "-" placeholder is always overwritten by one of the branches below; a
                    // missing title falls back to alt, which can itself be empty.
                    elWebElement.setTitle("-");
                    if (!Utils.isNullEmpty(title)) {
                        elWebElement.setTitle(title);
                    } else {
                        elWebElement.setTitle(alt);
                    }
                    // Any exception in the loop, such as a URL with no host, ends the whole scan,
                    // and listImage keeps only the images added before it.
                    URI uri = new URI(url);
                    String hostName = uri.getHost().toLowerCase();


                    String src = media.attr("src");
                    if (Utils.isNullEmpty(src)) {
                        // lazy-loaded images keep their source in data-src
                        src = media.attr("data-src");
                    }
                    Log.d("Image Path", src);
                    Log.d("Image Title", title);
                    Log.d("Image Alt", alt);
                    // Sources that already start with "http" are kept as they are; anything else,
                    // including protocol-relative "//cdn..." paths, is joined to the base URI.
                    if (!src.startsWith("http")) {
                        src = baseUri + src;
                    }

                    // encode spaces in image URLs
                    src = src.replaceAll(" ", "%20");
                    Log.d("Final Image Path", src);
                    elWebElement.setPicUrl(src);
                    // Only entries that pass isValid are kept, so malformed sources are dropped
                    // silently rather than failing the scan.
                    if (isValid(src)) {
                        listImage.add(elWebElement);
                    }
                }
                elementsWithSource.clear();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            pd.dismiss();
            try {
                if (listImage.size() == 0) {
                    //Fall back to URL
                    String url = webView.getUrl();
                    uploadBoardItem("", URLEncoder.encode(url, "UTF-8"), UserID, BoardID,
                            URLEncoder.encode(url, "UTF-8"), "", URLEncoder.encode(url, "UTF-8"),
                            "WebLink","","","","","");
                } else {
                    Intent intent = new Intent(context, ActivityWebImageBrowser.class);
                    intent.putExtra("WorkflowName", WorkflowName);
                    intent.putExtra("BoardID", BoardID);
                    // The whole list is handed to the image browser together with the board and
                    // workflow so that screen can upload the chosen image itself.
                    intent.putParcelableArrayListExtra("ImageList", listImage);
                    startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * Bridge object called by the injected onPageFinished script with the page's inner HTML
     * wrapped in head tags. WebView invokes it on a background bridge thread, so the button change
     * is posted to the UI thread.
     */
    class MyJavaScriptInterface {
        @JavascriptInterface
        public void processHTML(final String html) {
            new Thread(new Runnable() {
                public void run() {
                    Log.d(TAG, "processHTML: ");
                    // Stored for AsyncImages; a later call simply overwrites the previous page's
                    // HTML.
                    PageSource = html;
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The image button is shown only after HTML has arrived, which is why
                            // onPageStarted hides it for each new load; in visit-only mode this
                            // still makes it visible.
                            fabImageBrowser.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }).start();
        }
    }

    /**
     * Handles pop-up windows, full-screen custom views, progress, titles and icons, forwarding
     * most events to BroadCastManager with the fragment's key.
     */
    public class CustomWebChromeClient extends WebChromeClient {
        private View mCustomView;

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog,
                                      boolean isUserGesture, Message resultMsg) {
            // The pop-up gets a throwaway child WebView; its client sends every URL it would load
            // to the main webView and returns true, so pop-ups open in the main browser instead of
            // a separate window.
            WebView newWebView = new WebView(context);
            view.addView(newWebView);
            WebView.WebViewTransport transport =
                    (WebView.WebViewTransport) resultMsg.obj;
            transport.setWebView(newWebView);
            // The transport must be filled before the message is sent, otherwise WebView has no
            // target for the new window.
            resultMsg.sendToTarget();

            newWebView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    webView.loadUrl(url);
                    return true;
                }
            });
            return true;
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // if a view already exists then immediately terminate the new one
            if (mCustomView != null) {
                // Only one custom view is shown at a time; a second request is refused at once
                // through its own callback.
                callback.onCustomViewHidden();
                return;
            }

            // Stash the custom view callback
            mCustomViewCallback = callback;

            // Add the custom view to the view hierarchy
            mCustomViewContainer.addView(view, COVER_SCREEN_GRAVITY_CENTER);
            mCustomView = view;

            // Hide the content view
            mContentView.setVisibility(View.GONE);

            // Finally show the custom view container
            mCustomViewContainer.setVisibility(View.VISIBLE);
            mCustomViewContainer.bringToFront();
        }

        @Override
        public void onHideCustomView() {
            if (mCustomView == null) {
                return;
            }

            // 1. Remove the custom view
            mCustomView.setVisibility(View.GONE);
            // The view is removed and the field cleared before the callback runs, so a nested
            // onHideCustomView call returns early at the null check.
            mCustomViewContainer.removeView(mCustomView);
            mCustomView = null;

            // 2. Hide the custom view container
            mCustomViewContainer.setVisibility(View.GONE);

            // 3. Execute the custom view callback
            mCustomViewCallback.onCustomViewHidden();

            // 4. Show the content view
            mContentView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            BroadCastManager.onProgressChanged(context, key, newProgress);
            // For example 45 shows as 45, while 100 resets the bar to 0 and hides it, so a bar
            // shown again for the next load starts empty.
            if (newProgress == 100) {
                newProgress = 0;
                progressBar.setVisibility(View.GONE);
            }
            progressBar.setProgress(newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            BroadCastManager.onReceivedTitle(context, key, title);

            // Matches WebView's own error page by its title text, stops that load and shows the
            // same text in the message view.
            if (title.contains("Web page not available")) {
                view.stopLoading();
                showError("Web page not available");
            }

        }

        @Override
        public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
            BroadCastManager.onReceivedTouchIconUrl(context, key, url, precomposed);
        }

        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
            if (icon != null) {
                super.onReceivedIcon(view, icon);
                // The bitmap is set on ivFavicon, which is looked up in the activity layout, but
                // the view is hidden in both branches.
                ivFavicon.setImageBitmap(icon);
                ivFavicon.setVisibility(View.GONE);
            } else {
                ivFavicon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Base page client: reports page lifecycle and resource loads to BroadCastManager, captures
     * HTML when a page finishes, and turns load errors into the message view.
     */
    public class CustomWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            BroadCastManager.onPageStarted(context, key, url);
            super.onPageStarted(view, url, favicon);
            progressBar.setProgress(0);
            // Hidden until processHTML reports the new page's HTML, so the image button never
            // scans HTML left over from the previous page.
            fabImageBrowser.setVisibility(View.GONE);
            hideError();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            BroadCastManager.onPageFinished(context, key, url);
            // Pulls the full html element's inner HTML into Java through the HTMLOUT bridge;
            // because PageSource is filled asynchronously, it may still hold the previous page for
            // a short while.
            view.loadUrl("javascript:window.HTMLOUT.processHTML('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
            progressBar.setVisibility(View.GONE);
            progressBar.setProgress(100);

            view.canGoBack();
            view.canGoForward();
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            BroadCastManager.onLoadResource(context, key, url);
            // Runs for every sub-resource, so the bar can reappear after a page finished if it
            // keeps loading images or scripts.
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageCommitVisible(WebView view, String url) {
            BroadCastManager.onPageCommitVisible(context, key, url);
        }

        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            Uri requestUri = request.getUrl();
            int errorCode = error.getErrorCode();
            String errorDesc = error.getDescription().toString();
            // Only main-frame failures blank the page; a failing image, script or frame inside an
            // otherwise working page is ignored.
            if (request.isForMainFrame())
                handleError(view, errorCode, errorDesc, requestUri);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // This older callback covers main-page loads, so it always shows the error.
            handleError(view, errorCode, description, Uri.parse(failingUrl));
        }

        /**
         * Only the description is used; the error code and failing URL are accepted but have no
         * effect on what is shown.
         */
        private void handleError(WebView view, int errorCode, String description, Uri failingUrl) {
            showError(description);

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String loadUrl) {
            // Each navigation gets a fresh chrome client, which starts with no custom view, before
            // the URL is loaded here; returning true stops WebView from loading it a second time.
            view.setWebChromeClient(new CustomWebChromeClient());
            view.loadUrl(loadUrl);
            return true;
        }
    }
}
