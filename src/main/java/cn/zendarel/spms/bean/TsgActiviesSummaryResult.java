/*
 * Holds one summary entry, with its file id, name, creation time, markdown abstract and image url.
 */
package cn.zendarel.spms.bean;

public class TsgActiviesSummaryResult {
    /**
     * {
     "file_id": "1",
     "file_name": "xxxxxx",
     "file_create_time": "",
     "markdown_abstract": "xxxx",
     "image_url": "",
     }
     */


    public int file_id;
    public String file_name;
    public String file_create_time;
    public String markdown_abstract;
    public String image_url;//：图片url（Sting）


    /**
     * Takes the name first, then the abstract, then the time, which is not the order the fields
     * are declared in; file_id stays 0 and image_url stays null.
     */
    public TsgActiviesSummaryResult(String file_name, String markdown_abstract, String file_create_time) {
        this.file_name = file_name;
        this.markdown_abstract = markdown_abstract;
        this.file_create_time = file_create_time;
    }
}
