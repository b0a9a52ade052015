package cn.zendarel.weekreport;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.zendarel.frame.http.cookies.CookiesManager;
import com.zendarel.frame.util.InstanceCache;
import com.zendarel.impression.bean.reqeust.LoginReq;
import com.zendarel.impression.http.LoginApi;
import com.zendarel.impression.utils.RASHelper;
import com.zendarel.solution.SolutionTestSupport;


import okhttp3.OkHttpClient;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/** Starts the reports' screens as the app does, signed in as zhangwei, on the server stand-in. */
public final class ReportJobs {

    public static void signIn(boolean framework) throws Exception {
        SolutionTestSupport.register();
        InstanceCache cache = InstanceCache.getOrCreate(RuntimeEnvironment.getApplication(), "file_main");
        cache.putString("ACC_USER_NAME_RAW", "zhangwei");
        cache.putString("ACC_USER_PWD_RAW", "Zw#2026pass");
        if (!framework) return;
        LoginReq req = new LoginReq();   // the framework sign-in leaves its JSESSIONID in the app's cookie jar
        req.account = "zhangwei";
        req.password = RASHelper.encryptByPublicKey("Zw#2026pass", RASHelper.getPublicKey(RASHelper.LOGIN_PUBLICKEY, "10001", 16));
        new Retrofit.Builder().baseUrl(System.getProperty("moa.server") + "/")
                .client(new OkHttpClient.Builder().cookieJar(CookiesManager.getManager(RuntimeEnvironment.getApplication())).build())
                .addConverterFactory(GsonConverterFactory.create()).addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build().create(LoginApi.class).login(req).toBlocking().single();
    }



    /** Whether a list on the screen holds rows (from the server). */
    public static boolean listsItems(View view) {
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null && ((RecyclerView) view).getAdapter().getItemCount() > 0) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) if (listsItems(((ViewGroup) view).getChildAt(i))) return true;
        }
        return false;
    }

    public static <T extends Activity> T open(Class<T> screen, Intent extras) {
        return Robolectric.buildActivity(screen, extras.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    public static View host(Fragment fragment) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        fragment.setUserVisibleHint(true);
        return host.getWindow().getDecorView();
    }
}
