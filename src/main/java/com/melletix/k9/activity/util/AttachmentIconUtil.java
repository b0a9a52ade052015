/*
 * Maps a file suffix to a type icon bitmap. A caller builds it with a Context and then calls
 * getAttachmentIcon with the suffix; the method picks one drawable resource through a string
 * switch and decodes it with BitmapFactory from the context's resources, falling back to the
 * unknown-file drawable for anything unmatched.
 */
package com.melletix.k9.activity.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.melletix.k9.R;

public class AttachmentIconUtil {


    /**
     * Supplies the Resources that every decode in getAttachmentIcon reads from; it is kept for the
     * life of this object.
     */
    private Context mContext;

    public AttachmentIconUtil(Context context) {
        this.mContext = context;
    }

    /**
     * According to the file suffix, returns the icon to display.
     * Unknown suffixes get the generic unknown-file icon.
     */
    public Bitmap getAttachmentIcon(String suffix) {
        // Every branch assigns bm and then breaks, so exactly one decode runs per call and bm is
        // always assigned before the return.
        Bitmap bm;
        // A switch on a String compares with equals, so suffix must not be null or a
        // NullPointerException is thrown. Matching is exact and case-sensitive: only the spellings
        // listed hit, so "Pdf" or a suffix still carrying its leading dot, such as ".pdf", falls
        // through to the default icon.
        switch (suffix) {
            case "pdf":
            case "PDF":
                bm = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_attachment_pdf);
                break;
            case "apk":
            case "APK":
                bm = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_attachment_apk);
                break;
            // Only lowercase spellings are listed for this group, so "DOC" or "DOCX" reaches the
            // default branch; the spreadsheet, "pptx" and CAD groups below likewise list only some
            // case forms.
            case "doc":
            case "docx":
                bm = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_attachment_word);
                break;
            case "ai":
            case "AI":
                bm = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_attachment_ai);
                break;
            case "excel":
            case "xlsx":
            case "xls":
                bm = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_attachment_excel);
                break;
            case "txt":
            case "TXT":
                bm = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_attachment_txt);
                break;
            case "ppt":
            case "PPT":
            case "pptx":
                bm = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_attachment_ppt);
                break;
            case "psd":
            case "PSD":
                bm = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_attachment_psd);
                break;
            case "zip":
            case "ZIP":
                bm = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_attachment_zip);
                break;
            case "exe":
            case "EXE":
                bm = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_attachment_exe);
                break;
            case "flash":
            case "FLASH":
                bm = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_attachment_flash);
                break;
            case "vcf":
            case "VCF":
                bm = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_attachment_vcf);
                break;
            case "vsd":
            case "VSD":
                bm = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_attachment_vsd);
                break;
            case "html":
            case "HTML":
                bm = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_attachment_html);
                break;
            case "bt":
            case "BT":
                bm = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_attachment_bt);
                break;
            case "email":
            case "EMAIL":
                bm = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_attachment_email);
                break;
            case "dwg":
            case "dwt":
                bm = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_attachment_cad);
                break;
            // Audio suffixes share the music icon, each listed in lower and upper case, so "wma"
            // and "WMA" both match while "Wma" does not.
            case "mp3":
            case "MP3":
            case "wav":
            case "WAV":
            case "AIFF":
            case "aiff":
            case "wma":
            case "WMA":
            case "ogg":
            case "OGG":
            case "ape":
            case "APE":
            case "acc":
            case "ACC":
                bm = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_attachment_music);
                break;
            // Video suffixes in both cases share the drawable named ic_attachment_vedio.
            case "mpeg":
            case "MPEG":
            case "avi":
            case "AVI":
            case "rmvb":
            case "RMVB":
            case "rm":
            case "RM":
            case "3gp":
            case "3GP":
            case "mp4":
            case "MP4":
            case "wmv":
            case "WMV":
            case "mov":
            case "MOV":
            case "flv":
            case "FLV":
            case "dat":
            case "DAT":
            case "mkv":
            case "MKV":
            case "asf":
            case "ASF":
                bm = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_attachment_vedio);
                break;
            // Common raster image suffixes, together with "dxf", all map to the picture icon.
            case "bmp":
            case "BMP":
            case "png":
            case "PNG":
            case "jpg":
            case "JPG":
            case "jpeg":
            case "JPEG":
            case "gif":
            case "GIF":
            case "tiff":
            case "TIFF":
            case "dxf":
            case "DXF":
                bm = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_attachment_pic);
                break;
            // Both the xmap and xml suffixes, in either listed case, map to the same drawable.
            case "xmap":
            case "XMAP":
            case "xml":
            case "XML":
                bm = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_attachment_xmind);
                break;
            case "mmap":
            case "MMAP":
                bm = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_attachment_mmap);
                break;
            default:
                // Any non-null suffix not matched above lands here, so every call decodes some
                // drawable.
                bm = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_attachment_unknow);
                break;
        }
        // decodeResource builds a new Bitmap on each call and nothing is cached here, so repeated
        // calls for the same suffix decode the resource again.
        return bm;
    }

}
