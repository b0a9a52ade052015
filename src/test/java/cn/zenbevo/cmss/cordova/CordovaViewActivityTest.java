package cn.zenbevo.cmss.cordova;

import static com.zendarel.solution.SolutionTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;

import cn.zenbevo.cmss.mcoa.R;
import cn.zenbevo.cmss.mcoa.community.CommunityHelper;

import java.io.File;
import java.io.RandomAccessFile;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import moa.server.StubServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

/** The H5 screen opened as its callers open it, and the plug-ins as the page's calls reach them. */
@RunWith(RobolectricTestRunner.class)
public class CordovaViewActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        StubServer.start();
    }

    /** Opens the screen as the community helper does, for a page outside the community site. */
    public static CordovaViewActivity open(String url) {
        return start(url).get();
    }

    static ActivityController<CordovaViewActivity> start(String url) {
        Application app = RuntimeEnvironment.getApplication();
        CommunityHelper.loginToLoadUrl(app, "活动", url, true, false);
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(CordovaViewActivity.class, intent).setup();
    }

    /** The page's cordova.exec(...) through the bridge; gives the callback's id. */
    public static String send(Activity screen, String service, String action, String args) throws Exception {
        Object bridge = shadowOf((WebView) screen.findViewById(R.id.cordovaWebView)).getJavascriptInterface("_cordovaNative");
        Method exec = bridge.getClass().getMethod("exec", String.class, String.class, String.class, String.class);
        exec.setAccessible(true);
        String id = service + System.nanoTime();
        exec.invoke(bridge, service, action, id, args);
        ShadowLooper.idleMainLooper();
        return id;
    }

    /** The callback the page receives for the call: [ok, status, message]. */
    public static JSONArray result(Activity screen, String id) throws Exception {
        ShadowWebView web = shadowOf((WebView) screen.findViewById(R.id.cordovaWebView));
        assertTrue(await(() -> String.valueOf(web.getLastEvaluatedJavascript()).contains(id)));
        String js = web.getLastEvaluatedJavascript();
        return new JSONArray("[" + js.substring(js.indexOf(',') + 1, js.lastIndexOf(',')) + "]");
    }

    public static JSONArray exec(Activity screen, String service, String action, String args) throws Exception {
        return result(screen, send(screen, service, action, args));
    }

    @Test
    public void opensTheCallersPageAndShowsItOnceLoaded() {
        String url = StubServer.BASE.replace("127.0.0.1", "localhost") + "/h5/download?fileName=meeting.txt";
        CordovaViewActivity screen = open(url);
        WebView web = screen.findViewById(R.id.cordovaWebView);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertEquals("活动", screen.getTitle().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.toolbar).getVisibility());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.fl_webview_layout).getVisibility());
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.fl_webview_layout).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.pbLoading).getVisibility());
    }

    @Test
    public void todoFunctionRunsAfterTheLoadAndBackGoesThroughThePageHistoryFirst() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CordovaViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(CordovaViewActivity.SUBSYSTEM_URL, "http://localhost/todo.html");
        bundle.putString(CordovaViewActivity.SUBSYSTEM_APP_NAME, "公文");
        bundle.putString(CordovaViewActivity.SUBSYSTEM_FUNCTION, "javascript:openTodo(9)");
        CordovaViewActivity screen = Robolectric.buildActivity(CordovaViewActivity.class, intent.putExtra(CordovaViewActivity.SUBSYSTEM_PARAM, bundle)).setup().get();
        WebView web = screen.findViewById(R.id.cordovaWebView);
        assertEquals(View.GONE, screen.findViewById(R.id.toolbar).getVisibility());
        shadowOf(web).getWebViewClient().onPageFinished(web, "http://localhost/todo.html");
        assertTrue(await(() -> "javascript:openTodo(9)".equals(shadowOf(web).getLastLoadedUrl())));
        shadowOf(web).setCanGoBack(true);
        screen.onBackPressed();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        shadowOf(web).setCanGoBack(false);
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void gzipRoundTripItsLimitsAndAnUnknownAction() throws Exception {
        CordovaViewActivity screen = open(StubServer.BASE.replace("127.0.0.1", "localhost") + "/page.html");
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "note.txt");
        Files.write(file.toPath(), "附件内容 attachment".getBytes(StandardCharsets.UTF_8));
        JSONArray zipped = exec(screen, "Gzip", "zip", new JSONArray().put(file.getPath()).toString());
        JSONObject result = zipped.getJSONArray(2).getJSONObject(0);
        assertEquals("note.txt", result.getString("name"));
        assertEquals("text/plain", result.getString("mimeType"));
        JSONArray unzipped = exec(screen, "Gzip", "unzip", new JSONArray().put(result.getString("content")).put("copy.txt").toString());
        assertEquals(true, unzipped.get(0));
        File copy = new File(Environment.getExternalStorageDirectory(), "copy.txt");
        assertEquals(copy.getPath(), unzipped.getJSONArray(2).getString(0));
        assertEquals("附件内容 attachment", new String(Files.readAllBytes(copy.toPath()), StandardCharsets.UTF_8));
        assertEquals("文件名无效!", exec(screen, "Gzip", "unzip", "[\"\",\"../x.txt\"]").getJSONArray(2).getString(0));
        File big = new File(file.getParent(), "big.bin");
        try (RandomAccessFile raf = new RandomAccessFile(big, "rw")) {
            raf.setLength(10485761);
        }
        assertEquals("附件大小不能超过10M!", exec(screen, "Gzip", "zip", new JSONArray().put(big.getPath()).toString()).getJSONArray(2).getString(0));
        JSONArray unknown = exec(screen, "Gzip", "tar", "[]");
        assertEquals(false, unknown.get(0));
        assertEquals(7, unknown.getInt(1));
    }

    @Test
    public void gzipTellsThePageOfAMissingFileAndOfContentThatIsNotGzip() throws Exception {
        CordovaViewActivity screen = open(StubServer.BASE.replace("127.0.0.1", "localhost") + "/page.html");
        File missing = new File(RuntimeEnvironment.getApplication().getCacheDir(), "missing.txt");
        assertEquals(false, exec(screen, "Gzip", "zip", new JSONArray().put(missing.getPath()).toString()).get(0));
        String plain = Base64.encodeToString("附件内容".getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
        assertEquals("解压失败!", exec(screen, "Gzip", "unzip", new JSONArray().put(plain).put("plain.txt").toString()).getJSONArray(2).getString(0));
    }

    @Test
    public void downloadAsksForStorageThenSavesTheServersFileOrReportsAMissingOne() throws Exception {
        CordovaViewActivity screen = open(StubServer.BASE.replace("127.0.0.1", "localhost") + "/page.html");
        String url = StubServer.BASE + "/h5/download?fileName=";
        String id = send(screen, "Downservices", "downServices", new JSONArray().put(url + "meeting.txt").put("meeting.txt").put("t1").toString());
        String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        screen.onRequestPermissionsResult(1, storage, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals("权限被拒绝", result(screen, id).getJSONArray(2).getString(0));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(storage);
        JSONObject saved = exec(screen, "Downservices", "downServices", new JSONArray().put(url + "meeting.txt").put("meeting.txt").put("t1").toString())
                .getJSONArray(2).getJSONObject(0);
        assertEquals("下载成功！", saved.getString("resultInfo"));
        assertEquals(new String(Files.readAllBytes(Paths.get("stubs/server/data/h5/meeting.txt")), StandardCharsets.UTF_8),
                new String(Files.readAllBytes(Paths.get(saved.getString("filePath"))), StandardCharsets.UTF_8));
        JSONArray missing = exec(screen, "Downservices", "downServices", new JSONArray().put(url + "none.txt").put("none.txt").put("t1").toString());
        assertEquals(false, missing.get(0));
        assertTrue(missing.getJSONArray(2).getString(0).endsWith("none.txt"));
        assertEquals("文件名无效", exec(screen, "Downservices", "downServices", new JSONArray().put(url).put("../x").put("t1").toString()).getJSONArray(2).getString(0));
    }

    @Test
    public void downloadOfAnAddressWithFurtherParametersSavesTheServersFile() throws Exception {
        CordovaViewActivity screen = open(StubServer.BASE.replace("127.0.0.1", "localhost") + "/page.html");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String url = StubServer.BASE + "/h5/download?fileName=meeting.txt&v=2";
        JSONArray saved = exec(screen, "Downservices", "downServices", new JSONArray().put(url).put("meeting.txt").put("t1").toString());
        assertEquals(true, saved.get(0));
        assertEquals(new String(Files.readAllBytes(Paths.get("stubs/server/data/h5/meeting.txt")), StandardCharsets.UTF_8),
                new String(Files.readAllBytes(Paths.get(saved.getJSONArray(2).getJSONObject(0).getString("filePath"))), StandardCharsets.UTF_8));
    }
}
