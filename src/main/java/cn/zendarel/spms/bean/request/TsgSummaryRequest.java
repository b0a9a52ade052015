/*
 * Asks for a file's summary by file id, with page number and size as Strings and a flag that asks
 * for all entries.
 */
package cn.zendarel.spms.bean.request;

public class TsgSummaryRequest {
    //：文件id
    public int file_id;

    public String pageNo;
    public String pageSize;
    public boolean query_all;
}
