package cn.zenbevo.cmss.mcoa.contact;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import cn.zenbevo.cmss.mcoa.contact.processor.ContactSqlLiteProcessor;
import cn.zenbevo.cmss.mcoa.contact.ui.activity.ContactDetailActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DbgTest {
    static void dump(View v, String ind) {
        String t = v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : "";
        String id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "";
        System.out.println("DBG" + ind + v.getClass().getSimpleName() + " " + id + " vis=" + v.getVisibility() + " h=" + v.getHeight() + t);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + "  ");
    }
    @Test
    public void d() throws Exception {
        SignedIn.zhangwei();
        System.out.println("DBG emp " + ContactSqlLiteProcessor.getInstance().getEmployeeById("10003"));
        System.out.println("DBG search " + ContactSqlLiteProcessor.getInstance().queryTargetContact("LN").size());
        System.out.println("DBG top " + ContactSqlLiteProcessor.getInstance().getOrganizationByParentId(0));
        cn.zenbevo.cmss.mcoa.main.MainActivity a = Robolectric.buildActivity(cn.zenbevo.cmss.mcoa.main.MainActivity.class).setup().visible().get();
        ((com.aurelhubert.ahbottomnavigation.AHBottomNavigation) a.findViewById(cn.zenbevo.cmss.mcoa.R.id.bottom_navigation)).setCurrentItem(3);
        com.zendarel.solution.SolutionTestSupport.await(() -> System.currentTimeMillis() % 1000 < 30);
        dump(a.getWindow().getDecorView(), "");
    }
}
