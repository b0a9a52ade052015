package cn.zenbevo.cmss.mcoa.me.entity;

public class PicEntity {

    private android.graphics.Bitmap bitmap;
    private android.net.Uri fileUri;

    public android.graphics.Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(android.graphics.Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public android.net.Uri getFileUri() {
        return fileUri;
    }

    public void setFileUri(android.net.Uri fileUri) {
        this.fileUri = fileUri;
    }

}
