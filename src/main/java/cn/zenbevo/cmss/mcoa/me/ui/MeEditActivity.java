package cn.zenbevo.cmss.mcoa.me.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.zenbevo.cmss.mcoa.R;
import cn.zenbevo.cmss.mcoa.app.BaseActivity;
import cn.zenbevo.cmss.mcoa.contact.entity.ContactEmployeeInfo;
import cn.zenbevo.cmss.mcoa.contact.processor.ContactSqlLiteProcessor;

/** The profile editor: the user's nickname and introduction, each opening its editor. */
public class MeEditActivity extends BaseActivity implements View.OnClickListener {

    private TextView mNickNameView;
    private TextView mIntroductionView;
    private ContactEmployeeInfo mEmployeeInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_edit);
        mNickNameView = (TextView) findViewById(R.id.tv_nick_name);
        mIntroductionView = (TextView) findViewById(R.id.tv_introduction);
        mNickNameView.setOnClickListener(this);
        mIntroductionView.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read again on return, so an edit just saved shows.
        mEmployeeInfo = ContactSqlLiteProcessor.getInstance().getEmployeeById(getSavedUserId());
        mNickNameView.setText(mEmployeeInfo == null ? "" : mEmployeeInfo.getNickName());
        mIntroductionView.setText(mEmployeeInfo == null ? "" : mEmployeeInfo.getIntroduction());
    }

    @Override
    public void onClick(View view) {
        if (mEmployeeInfo == null) {
            return;
        }
        NickNameEditActivity.startWith(this, mEmployeeInfo, view.getId() == R.id.tv_nick_name ? 0 : 1);
    }
}
