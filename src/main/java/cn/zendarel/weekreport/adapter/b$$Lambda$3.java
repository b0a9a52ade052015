/*
 * Click listener bound to one MemberSearchAdapter and one of its holders; each click is reported
 * to UEMAgent first and then passed, with the view, to bridge$lambda$3$b.
 */
package cn.zendarel.weekreport.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.zendarel.uem.amberio.UEMAgent;

final /* synthetic */ class b$$Lambda$3 implements View.OnClickListener {
    private final MemberSearchAdapter arg$1;
    private final BaseViewHolder arg$2;

    b$$Lambda$3(MemberSearchAdapter memberSearchAdapter, BaseViewHolder holder) {
        this.arg$1 = memberSearchAdapter;
        this.arg$2 = holder;
    }

    @Override
    public void onClick(View view) {
        UEMAgent.onClick(view);
        this.arg$1.bridge$lambda$3$b(this.arg$2, view);
    }
}
