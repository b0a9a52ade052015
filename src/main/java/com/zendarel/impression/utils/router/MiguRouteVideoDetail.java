/*
 * Route for host "video_detail", carrying videoId and videoUrl as public string fields.
 */
package com.zendarel.impression.utils.router;

public class MiguRouteVideoDetail extends MiguIMPBaseRoute {


    public String videoId;
    public String videoUrl;

    public MiguRouteVideoDetail() {
        host = "video_detail";
    }
}
