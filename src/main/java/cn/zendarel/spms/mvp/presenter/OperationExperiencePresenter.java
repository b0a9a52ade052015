package cn.zendarel.spms.mvp.presenter;

import android.os.Bundle;
import android.view.View;

import cn.zendarel.spms.bean.response.Knowledge;
import cn.zendarel.spms.bean.response.KnowledgeResult;
import cn.zendarel.spms.bean.response.TroubleExperienceAttachments;
import cn.zendarel.spms.mvp.view.OperationExperienceView;
import cn.zendarel.spms.mvp.view.contract.OperationInfoView;

import com.zendarel.impression.dialog.DownloadDialog2;
import com.zendarel.impression.presenter.MiguBasePresenter;
import com.zendarel.impression.utils.AndroidUtils;
import com.zendarel.uem.amberio.UEMAgent;

/**
 * One experience of the knowledge base: its text and its first document, which a tap downloads.
 * Extras: "experience_intent" (Knowledge) and "experience_pos" (index into its results).
 */
public class OperationExperiencePresenter extends MiguBasePresenter<OperationInfoView> implements View.OnClickListener {
    private TroubleExperienceAttachments doc;

    @Override
    public OperationInfoView createView() {
        return new OperationExperienceView();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Knowledge knowledge = (Knowledge) getIntent().getSerializableExtra("experience_intent");
        KnowledgeResult result = knowledge.getResult().get(getIntent().getIntExtra("experience_pos", 0));
        mView.showMessage(result.file_content);
        boolean hasDoc = result.attachments != null && result.attachments.size() > 0;
        mView.setLoading(hasDoc);
        if (hasDoc) {
            doc = result.attachments.get(0);
            String name = AndroidUtils.getString(doc.fileName);
            String suffix = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1).toLowerCase() : "";
            // Image levels of sol_ll_doc_type: 1 picture, 2 pdf, 3 ppt, 4 rar, 6 word, 7 excel, 8 zip, 5 other.
            int level = "jpg png gif".contains(suffix) && !suffix.isEmpty() ? 1 : suffix.equals("pdf") ? 2
                    : suffix.startsWith("ppt") ? 3 : suffix.equals("rar") ? 4 : suffix.startsWith("doc") ? 6
                    : suffix.startsWith("xls") ? 7 : suffix.equals("zip") ? 8 : 5;
            mView.showResult(level, name);
            mView.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        UEMAgent.onClick(v);
        new DownloadDialog2(this, doc.filelink, AndroidUtils.getString(doc.fileName)).show();
    }
}
