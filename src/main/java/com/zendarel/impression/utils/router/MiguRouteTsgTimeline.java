/*
 * Route for host "tsg_timeline", carrying file_id, file_name, markdown_abstract and image_url as
 * public string fields.
 */
package com.zendarel.impression.utils.router;

public class MiguRouteTsgTimeline extends MiguIMPBaseRoute {
    public String file_id;
    public String file_name;
    public String markdown_abstract;
    public String image_url;

    public MiguRouteTsgTimeline() {
        host = "tsg_timeline";
    }
}
