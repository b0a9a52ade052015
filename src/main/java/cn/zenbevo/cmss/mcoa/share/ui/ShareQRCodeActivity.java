/*
 * Shows the name and origin of a shared disk file or cloud note together with a QR code encoding
 * its link. startWith packs type, name and URL into intent extras, and onCreate reads them back
 * and fills the header by type. It then calls createQRImage, which encodes the URL with ZXing,
 * trims the blank margin with deleteWhite and paints the result into an ImageView bitmap. A tap on
 * the cancel view returns through onBackPressed.
 */
package cn.zenbevo.cmss.mcoa.share.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenbevo.cmss.mcoa.share.R;
import cn.zenbevo.cmss.mcoa.share.common.ShareType;
import cn.zenbevo.cmss.mcoa.share.util.FileTypeUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.Hashtable;

public class ShareQRCodeActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Extra keys shared by startWith and onCreate.
     */
    private static final String KEY_NAME = "key_name";
    private static final String KEY_URL = "key_url";
    private static final String KEY_SHARE_FROM = "key_share_from";
    private TextView mShareFromTextView;
    private TextView mShareNameTextView;
    private TextView mDescTextView;
    private ImageView mShareFromImageView;
    private ImageView mQRCodeImageView;
    private String mShareName;
    private String mShareUrl;
    private ShareType mShareType;
    /**
     * Requested QR size in pixels; createQRImage overwrites both fields with the size of the
     * trimmed matrix.
     */
    private int width = 200;
    private int height = 200;

    @Override
    public void onClick(View v) {
        UEMAgent.onClick(v);
        onBackPressed();
    }

    /**
     * The share type is stored as a serializable extra, which onCreate casts back to ShareType.
     */
    public static void startWith(Activity activity, ShareType type, String name, String url) {
        Intent intent = new Intent(activity, ShareQRCodeActivity.class);
        intent.putExtra(KEY_NAME, name);
        intent.putExtra(KEY_URL, url);
        intent.putExtra(KEY_SHARE_FROM, type);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutInflater().inflate(R.layout.activity_share_qrcode, null));
        mShareFromTextView = (TextView) findViewById(R.id.tv_share_from);
        mShareNameTextView = (TextView) findViewById(R.id.tv_share_name);
        mDescTextView = (TextView) findViewById(R.id.tv_desc);
        mShareFromImageView = (ImageView) findViewById(R.id.iv_share_from);
        mQRCodeImageView = (ImageView) findViewById(R.id.iv_qrcode);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        Intent intent = getIntent();
        // Extras exist when the activity is launched through startWith; a missing name or URL
        // falls back to an empty string.
        mShareName = intent.getExtras().getString(KEY_NAME, "");
        mShareUrl = intent.getExtras().getString(KEY_URL, "");
        mShareType = (ShareType) intent.getSerializableExtra(KEY_SHARE_FROM);
        // Only DISK and CLOUDNOTE set the icon and texts. Other types keep whatever the layout
        // provides, while the name and QR code are still filled below.
        switch (mShareType) {
            case DISK:
                // The disk icon is chosen from the file name.
                int resId = FileTypeUtils.selectIconForFile(mShareName);
                mShareFromImageView.setImageResource(resId);
                mShareFromTextView.setText(R.string.share_from_disk);
                mDescTextView.setText(R.string.scan_to_share_disk);
                break;
            case CLOUDNOTE:
                mShareFromImageView.setImageResource(R.drawable.ic_share_cloud_note);
                mShareFromTextView.setText(R.string.share_from_cloud_note);
                mDescTextView.setText(R.string.scan_to_share_note);
                break;
        }
        mShareNameTextView.setText(mShareName);
        createQRImage(mQRCodeImageView, mShareUrl);
    }

    private void createQRImage(ImageView imageView, String shareUrl) {
        try {
            // The hints make ZXing encode the URL as UTF-8 and use the highest error-correction
            // level, H.
            Hashtable<EncodeHintType, Object> hst = new Hashtable<EncodeHintType, Object>();
            //设置二维码参数
            hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
            //设置容错级别
            hst.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            QRCodeWriter writer = new QRCodeWriter();
            // 参数顺序分别为：编码内容，编码类型（二维码），生成图片宽度，生成图片高度，设置参数
            BitMatrix bm = writer.encode(shareUrl,
                    BarcodeFormat.QR_CODE, width, height, hst);
            // Trimming before measuring means the bitmap covers only the code itself; with the
            // example in deleteWhite, a 200x200 matrix becomes 180x180.
            bm = deleteWhite(bm);
            width = bm.getWidth();
            height = bm.getHeight();
            // Row-major buffer: pixel (x = j, y = i) sits at i * width + j, so with width 180 the
            // point (3, 2) lands at index 363.
            int[] pixels = new int[width * height];
            //循环，将二维码逐像点画出来
            for (int i = 0; i < height; i++) {
                for (int j = 0; j < width; j++) {
                    // Set modules and clear modules get the two opaque ARGB colors.
                    if (bm.get(j, i)) {
                        //下面这里按照二维码的算法，逐个生成二维码的图片，
                        //两个for循环是图片横列扫描的结果
                        pixels[i * width + j] = 0xff000000;
                    } else {
                        pixels[i * width + j] = 0xffffffff;
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            //生成二维码图片的格式，使用ARGB_8888
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            //显示到一个ImageView上面
            imageView.setImageBitmap(bitmap);
        } catch (Exception e) {
            // Any encoding failure is only printed, and the ImageView is left without a QR image.
            e.printStackTrace();
        }
    }

    /**
     * 去除二维码图片四周白边界
     */
    private BitMatrix deleteWhite(BitMatrix matrix) {
        // rec holds left, top, width and height of the set bits. For example, {10, 10, 180, 180}
        // gives a 180x180 result copied from offset (10, 10).
        int[] rec = matrix.getEnclosingRectangle();
        int resWidth = rec[2];
        int resHeight = rec[3];

        // Starts all clear, then copies each set bit shifted back by the rectangle's left and top
        // offsets, so source point (rec[0], rec[1]) becomes (0, 0).
        BitMatrix resMatrix = new BitMatrix(resWidth, resHeight);
        resMatrix.clear();
        for (int i = 0; i < resWidth; i++) {
            for (int j = 0; j < resHeight; j++) {
                if (matrix.get(i + rec[0], j + rec[1]))
                    resMatrix.set(i, j);
            }
        }
        // The loops cover only the trimmed area, so reading the source at i + rec[0], j + rec[1]
        // stays inside the original matrix.
        return resMatrix;
    }
}
