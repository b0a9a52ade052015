/*
 * Holds a resource application's header as public fields with no accessors; the manager name,
 * business-system cname and room name sit in inner classes, and the locking user sits in a
 * NetLocker.
 */
package cn.zendarel.spms.bean.response;

public class ApplyResourceMain {
    public int id;
    public String applyName;
    public String lockUserId;
    public int flowId;
    public int roomId;
    public  int status;
    public int applyUserId;
    public String workTitle;

    public ResourceManagerInfo resourceManagerInfo;
    public  CmdbBizSystem  cmdbBizSystem;
    public CmdbRoom cmdbRoom;
    public NetLocker lockUserInfo;
    public class ResourceManagerInfo{
        public String userName;
    }

    public class CmdbRoom{
        public String name;
    }

    public class  CmdbBizSystem{
        public String cname;
    }
}
