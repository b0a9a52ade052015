package cn.zendarel.spms.bean.response;

/**
 * One attachment of an order as the server lists it; the file itself is in applyUploadAttachment.
 */
public class AttachmentDetailInfo {
    private int tid;
    private UploadAttachment applyUploadAttachment;

    public int getTid() {
        return tid;
    }

    public UploadAttachment getApplyUploadAttachment() {
        return applyUploadAttachment;
    }

    public void setApplyUploadAttachment(UploadAttachment applyUploadAttachment) {
        this.applyUploadAttachment = applyUploadAttachment;
    }
}
