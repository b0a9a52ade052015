package cn.zenbevo.cmss.mcoa.share.common;

/** What is shared: a disk file, a cloud note, a business card (company, personal, business), an attachment. */
public enum ShareType {
    DISK, CLOUDNOTE, CVCARD, PVCARD, BVCARD, ATTACHMENT
}
