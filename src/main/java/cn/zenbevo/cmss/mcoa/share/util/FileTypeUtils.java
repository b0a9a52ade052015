/*
 * Maps a file name to an Android drawable resource id for a file-type icon. When the class loads,
 * the static block fills twenty-two lists of upper-case extensions. selectIconForFile takes the
 * text after the last dot through getSuffix and tests the lists in a fixed order. On the first hit
 * it returns the entry of iconResourceId at that list's position. Names with no dot or an unlisted
 * extension get the last entry, the unknown icon. The lists and the array are shared static state,
 * and nothing in this class changes them after loading.
 */
package cn.zenbevo.cmss.mcoa.share.util;

import cn.zenbevo.cmss.mcoa.share.R;

import java.util.LinkedList;

public class FileTypeUtils {
    /**
     * The static block assigns every list before any method can read it. Each lookup is a linear
     * contains scan with exact string equality, so "MP" does not match "MP3".
     */
    private static LinkedList<String> aiType,apkType,audioType,btType,cadType
            ,emailType,excelType,exeType,flashType,htmlType
            ,imageType,mmapType,pdfType,pptType,psdType,txtType
            ,vcfType,videoType,vsdType,wordType,xmindType,zipType;
    /**
     * Order is significant: index i here pairs with the i-th list tested in selectIconForFile. The
     * final entry, index 22, is the fallback for unknown or suffix-less names. Inserting a new
     * type means shifting every later index in both places.
     */
    private static int iconResourceId[] = new int[]{
            R.drawable.ic_share_file_type_ai,
            R.drawable.ic_share_file_type_apk,
            R.drawable.ic_share_file_type_audio,
            R.drawable.ic_share_file_type_bt,
            R.drawable.ic_share_file_type_cad,
            R.drawable.ic_share_file_type_email,
            R.drawable.ic_share_file_type_excel,
            R.drawable.ic_share_file_type_exe,
            R.drawable.ic_share_file_type_flash,
            R.drawable.ic_share_file_type_html,
            R.drawable.ic_share_file_type_image,
            R.drawable.ic_share_file_type_mmap,
            R.drawable.ic_share_file_type_pdf,
            R.drawable.ic_share_file_type_ppt,
            R.drawable.ic_share_file_type_psd,
            R.drawable.ic_share_file_type_txt,
            R.drawable.ic_share_file_type_vcf,
            R.drawable.ic_share_file_type_video,
            R.drawable.ic_share_file_type_vsd,
            R.drawable.ic_share_file_type_word,
            R.drawable.ic_share_file_type_xmind,
            R.drawable.ic_share_file_type_zip,
            R.drawable.ic_share_file_type_unknown};
    /**
     * Returns the icon resource id for fileName. Example: "Report.Final.docx" gives the suffix
     * "DOCX", which misses every list before wordType and matches there, so iconResourceId[19] is
     * returned. "README" has no dot, so the suffix is null and index 22 is returned. A null
     * fileName throws NullPointerException inside getSuffix.
     */
    public static int selectIconForFile(String fileName){
        // Despite its name, this holds the upper-cased suffix string, not an index.
        String nameIndex = getSuffix(fileName);
        if(nameIndex != null){
            // Lists are tested top-down and the first hit wins; no extension appears in two lists,
            // so the order only fixes which array index each list maps to. A name ending in "."
            // yields an empty suffix, which matches nothing and falls through to index 22.
            return aiType.contains(nameIndex) ? iconResourceId[0] :
                    apkType.contains(nameIndex) ? iconResourceId[1]:
                            audioType.contains(nameIndex) ? iconResourceId[2]:
                                    btType.contains(nameIndex) ? iconResourceId[3]:
                                            cadType.contains(nameIndex) ? iconResourceId[4]:
                                                    emailType.contains(nameIndex) ? iconResourceId[5]:
                                                            excelType.contains(nameIndex) ? iconResourceId[6]:
                                                                    exeType.contains(nameIndex) ? iconResourceId[7]:
                                                                            flashType.contains(nameIndex) ? iconResourceId[8]:
                                                                                    htmlType.contains(nameIndex) ? iconResourceId[9]:
                                                                                            imageType.contains(nameIndex) ? iconResourceId[10]:
                                                                                                    mmapType.contains(nameIndex) ? iconResourceId[11]:
                                                                                                            pdfType.contains(nameIndex) ? iconResourceId[12]:
                                                                                                                    pptType.contains(nameIndex) ? iconResourceId[13]:
                                                                                                                            psdType.contains(nameIndex) ? iconResourceId[14]:
                                                                                                                                    txtType.contains(nameIndex) ? iconResourceId[15]:
                                                                                                                                            vcfType.contains(nameIndex) ? iconResourceId[16]:
                                                                                                                                                    videoType.contains(nameIndex) ? iconResourceId[17]:
                                                                                                                                                            vsdType.contains(nameIndex) ? iconResourceId[18]:
                                                                                                                                                                    wordType.contains(nameIndex) ? iconResourceId[19]:
                                                                                                                                                                            xmindType.contains(nameIndex) ? iconResourceId[20]:
                                                                                                                                                                                    zipType.contains(nameIndex) ? iconResourceId[21]:
                                                                                                                                                                                            iconResourceId[22];
        }
        // Reached only when getSuffix returned null, meaning the name contains no dot at all.
        return iconResourceId[22];
    }
    /**
     * 获取文件的后缀名(返回一个被大写的后缀名)
     */
    private static String getSuffix(String fileName){
        String suffix = null;
        // Uses the last dot, so "a.tar.gz" yields "GZ", not "TAR.GZ". A dot in a directory part of
        // a path also counts, so "dir.v2/file" yields "V2/FILE", which matches no list. Returns
        // null when there is no dot.
        int index = fileName.lastIndexOf(".");
        int length = fileName.length();
        if(index != -1){
            // Upper-casing makes matching case-insensitive, because every list entry is stored
            // upper-case; "photo.Jpg" becomes "JPG" and hits imageType.
            suffix = fileName.substring(index+1,length).toUpperCase();;
        }
        return suffix;
    }

    static{
        // Runs once at class load, so all lists exist before selectIconForFile runs. The return
        // values are discarded; only the side effect of assigning the static fields matters. Each
        // getter checks for null first, so a second call returns the same list without adding
        // duplicate entries.
        getAiType();getApkType();getAudioType();getBtType();getCadType();getEmailType();
        getExcelType();getExeType();getFlashType();getHtmlType();getImageType();getMmapType();
        getPdfType();getPptType();getPsdType();getTxtType();getVcfType();getVideoType();
        getVsdType();getWordType();getXmindType();getZipType();
    }
    /**
     * Every getter follows this pattern: build and fill the list on the first call, then keep
     * returning that same instance.
     */
    private static LinkedList<String> getAiType(){
        if(aiType == null){
            aiType = new LinkedList<>();
            aiType.add("AI");
        }
        return aiType;
    }
    private static LinkedList<String> getApkType(){
        if(apkType == null){
            apkType = new LinkedList<>();
            apkType.add("APK");

        }
        return apkType;
    }
    /**
     * Entries must be upper-case and carry no leading dot, or they can never equal a suffix
     * produced by getSuffix.
     */
    private static LinkedList<String> getAudioType(){
        if(audioType == null){
            audioType = new LinkedList<>();
            audioType.add("MIDI");
            audioType.add("MP3");
            audioType.add("WMA");
            audioType.add("OGG");
            audioType.add("WAV");
            audioType.add("CD");
            audioType.add("REAL");
            audioType.add("VQF");
            audioType.add("AMR");
        }
        return audioType;
    }
    private static LinkedList<String> getBtType(){
        if(btType == null){
            btType = new LinkedList<>();
            btType.add("TORRENT");
        }
        return btType;
    }
    private static LinkedList<String> getCadType(){
        if(cadType == null){
            cadType = new LinkedList<>();
            cadType.add("DWG");
            cadType.add("DWT");
        }
        return cadType;
    }
    private static LinkedList<String> getEmailType(){
        if(emailType == null){
            emailType = new LinkedList<>();
            emailType.add("EML");
        }
        return emailType;
    }
    private static LinkedList<String> getExcelType(){
        if(excelType == null){
            excelType = new LinkedList<>();
            excelType.add("XLS");
            excelType.add("XLSX");
            excelType.add("XLSM");
            excelType.add("XLTM");
            excelType.add("XLSB");
            excelType.add("XLAM");
        }
        return excelType;
    }
    private static LinkedList<String> getExeType(){
        if(exeType == null){
            exeType = new LinkedList<>();
            exeType.add("EXE");
        }
        return exeType;
    }
    private static LinkedList<String> getFlashType(){
        if(flashType == null){
            flashType = new LinkedList<>();
            flashType.add("SWF");
            flashType.add("FLA");
        }
        return flashType;
    }
    private static LinkedList<String> getHtmlType(){
        if(htmlType == null){
            htmlType = new LinkedList<>();
            htmlType.add("HTM");
            htmlType.add("HTML");
        }
        return htmlType;
    }
    private static LinkedList<String> getImageType(){
        if(imageType == null){
            imageType = new LinkedList<>();
            imageType.add("JPEG");
            imageType.add("JPE");
            imageType.add("JPG");
            imageType.add("PNG");
            imageType.add("GIF");
            imageType.add("BMP");
        }
        return imageType;
    }
    private static LinkedList<String> getMmapType(){
        if(mmapType == null){
            mmapType = new LinkedList<>();
            mmapType.add("MMAP");
        }
        return mmapType;
    }
    private static LinkedList<String> getPdfType(){
        if(pdfType == null){
            pdfType = new LinkedList<>();
            pdfType.add("PDF");
        }
        return pdfType;
    }
    private static LinkedList<String> getPptType(){
        if(pptType == null){
            pptType = new LinkedList<>();
            pptType.add("PPT");
            pptType.add("PPTX");
        }
        return pptType;
    }
    private static LinkedList<String> getPsdType(){
        if(psdType == null){
            psdType = new LinkedList<>();
            psdType.add("PSD");
        }
        return psdType;
    }
    private static LinkedList<String> getTxtType(){
        if(txtType == null){
            txtType = new LinkedList<>();
            txtType.add("TXT");
            txtType.add("ASC");
            txtType.add("DIFF");
        }
        return txtType;
    }
    private static LinkedList<String> getVcfType(){
        if(vcfType == null){
            vcfType = new LinkedList<>();
            vcfType.add("VCF");
        }
        return vcfType;
    }
    /**
     * Example: "clip.mp4" becomes "MP4", which is first found here, giving iconResourceId[17].
     */
    private static LinkedList<String> getVideoType(){
        if(videoType == null){
            videoType = new LinkedList<>();
            videoType.add("AVI");
            videoType.add("MPEG");
            videoType.add("MOV");
            videoType.add("WMF");
            videoType.add("WMV");
            videoType.add("DIVX");
            videoType.add("RM");
            videoType.add("RMVB");
            videoType.add("MP4");
            videoType.add("3GP");
            videoType.add("FLV");
        }
        return videoType;
    }
    private static LinkedList<String> getVsdType(){
        if(vsdType == null){
            vsdType = new LinkedList<>();
            vsdType.add("VSD");
        }
        return vsdType;
    }
    private static LinkedList<String> getWordType(){
        if(wordType == null){
            wordType = new LinkedList<>();
            wordType.add("DOC");
            wordType.add("DOCX");
        }
        return wordType;
    }
    private static LinkedList<String> getXmindType(){
        if(xmindType == null){
            xmindType = new LinkedList<>();
            xmindType.add("XMIND");
            xmindType.add("XMT");
            xmindType.add("XMAP");
        }
        return xmindType;
    }
    /**
     * Last list tested; a suffix missing here falls to the unknown icon at index 22. Compound
     * extensions such as "tar.gz" reduce to "GZ", which is not listed.
     */
    private static LinkedList<String> getZipType(){
        if(zipType == null){
            zipType = new LinkedList<>();
            zipType.add("RAR");
            zipType.add("ZIP");
            zipType.add("CAB");
            zipType.add("TGZ");
            zipType.add("GTAR");
            zipType.add("TAZ");
        }
        return zipType;
    }
}
