/*
 * Checks the rule pages, with "type" choosing the page: 1 and 2 load bundled asset pages and get a
 * script once loading finishes, while 0 asks an HTTP server for the policy. A JDK HttpServer on a
 * free local port records each request and answers with the current status and answer fields, and
 * r.baseUrl is pointed at it before each test. finishLoading calls the WebView client's
 * onPageFinished by hand, and all results are read back from the ShadowWebView.
 */
package com.welraria.asdlfer.xiangji.activity;

import static com.welraria.asdlfer.xiangji.TestSupport.shownDialogText;
import static com.welraria.asdlfer.xiangji.TestSupport.texts;
import static com.welraria.asdlfer.xiangji.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.sun.net.httpserver.HttpServer;
import com.welraria.asdlfer.xiangji.R;
import com.welraria.asdlfer.xiangji.view.ProgressWebView;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import l.f.i.r;

/** The rule pages: two bundled pages and the privacy policy fetched from the server. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyActivityTest {
    private HttpServer server;
    private final List<String> requests = new ArrayList<>();
    private int status;
    private String answer;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port, which is read back from getAddress to build
        // the base URL.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            // Each request is stored as method, URI and body joined by spaces, the exact form the
            // server test compares.
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
                    + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // status and answer are read at request time, so a test sets them before opening the
            // screen.
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        r.baseUrl = "http://localhost:" + server.getAddress().getPort() + "/";
    }

    @After
    public void stopServer() {
        // A delay of 0 stops the server without waiting for open exchanges.
        server.stop(0);
    }

    private PrivacyActivity open(int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrivacyActivity.class).putExtra("type", type);
        return Robolectric.buildActivity(PrivacyActivity.class, intent).setup().get();
    }

    private static ShadowWebView web(PrivacyActivity activity) {
        return shadowOf((ProgressWebView) activity.findViewById(R.id.webView));
    }

    /** What the WebView engine does once the page is in. */
    private static void finishLoading(PrivacyActivity activity) {
        ProgressWebView view = activity.findViewById(R.id.webView);
        shadowOf(view).getWebViewClient().onPageFinished(view, shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void userAgreementIsTheBundledPageWithTheAppsDetails() {
        PrivacyActivity activity = open(1);
        assertTrue(texts(activity.getWindow().getDecorView()).contains("用户协议"));
        // Type 1 loads the user-agreement asset and must send nothing to the server.
        assertEquals("file:///android_asset/user_agreement.html", web(activity).getLastLoadedUrl());
        finishLoading(activity);
        // The QQ script runs last: the channel is not vivo, so no notice follows it.
        assertEquals("setqq('10000')", web(activity).getLastEvaluatedJavascript());
        assertTrue(requests.isEmpty());
    }

    @Test
    public void purchaseNotesGetTheVipContent() {
        PrivacyActivity activity = open(2);
        assertTrue(texts(activity.getWindow().getDecorView()).contains("购买须知"));
        assertEquals("file:///android_asset/vip.html", web(activity).getLastLoadedUrl());
        finishLoading(activity);
        // Type 2 loads the vip asset, and its script starts with setVipContent followed by the
        // page's content.
        assertTrue(web(activity).getLastEvaluatedJavascript().startsWith("setVipContent('图片编辑"));
    }

    @Test
    public void privacyPolicyComesFromTheServer() throws Exception {
        status = 200;
        // A code of 200 with non-empty privContent makes the screen load that HTML as data; the
        // request is a POST to api/getPolicy whose body carries the package name, and no dialog
        // shows.
        answer = "{\"code\":200,\"obj\":{\"privContent\":\"<p>服务器上的隐私政策</p>\"}}";
        PrivacyActivity activity = open(0);
        assertTrue(texts(activity.getWindow().getDecorView()).contains("隐私政策"));
        waitFor(() -> web(activity).getLastLoadDataWithBaseURL() != null);
        assertEquals("服务器上的隐私政策", web(activity).getLastLoadDataWithBaseURL().data.trim());
        assertEquals("POST /api/getPolicy umengid=com.welraria.asdlfer.xiangji", requests.get(0));
        assertEquals("", shownDialogText());
    }

    @Test
    public void privacyPolicyFallsBackToTheBundledPage() throws Exception {
        // Each answer must fall back to the bundled policy page: code 500 in the body, empty
        // content, no obj, an empty body, and HTTP 500.
        String[][] answers = {
                {"200", "{\"code\":500,\"obj\":{\"privContent\":\"x\"}}"},
                {"200", "{\"code\":200,\"obj\":{\"privContent\":\"\"}}"},
                {"200", "{\"code\":200}"},
                {"200", ""},
                {"500", "{}"},
        };
        for (String[] each : answers) {
            status = Integer.parseInt(each[0]);
            answer = each[1];
            PrivacyActivity activity = open(0);
            waitFor(() -> "file:///android_asset/privacy_policy.html".equals(web(activity).getLastLoadedUrl()));
            // The answer is the failure message, so a failing run names the case.
            assertEquals(each[1], "", shownDialogText());
        }
    }
}
