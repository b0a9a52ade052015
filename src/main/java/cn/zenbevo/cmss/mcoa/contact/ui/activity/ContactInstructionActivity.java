/*
 * Shows one block of text passed in the intent under CONTACT_INSTRUCTION. A back icon records the
 * click with UEMAgent and closes the screen.
 */
package cn.zenbevo.cmss.mcoa.contact.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenbevo.cmss.mcoa.contact.R;

import com.zendarel.uem.amberio.UEMAgent;

public class ContactInstructionActivity extends ContactBaseActivity {
    /**
     * Intent extra key that callers use to pass the text to display.
     */
    public static final String CONTACT_INSTRUCTION = "contactInstruction";
    private String mInstruction;
    private ImageView mBackView;
    private TextView mInstructionView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_instruction);
        getIntentData();
        initViews();
    }

    private void getIntentData() {
        // Null when the extra is absent; the text view then gets null and shows empty text.
        mInstruction = getIntent().getStringExtra(CONTACT_INSTRUCTION);
    }

    private void initViews(){
        mBackView = (ImageView)findViewById(R.id.iv_contact_instruction_back);
        mInstructionView = (TextView)findViewById(R.id.tv_contact_instruction);
        mInstructionView.setText(mInstruction);
        mBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UEMAgent.onClick(view);
                finish();
            }
        });
    }
}
