/*
 * Describes one company entry with its users, and getReceivers turns that user list into a single
 * display line.
 */
package cn.zendarel.spms.bean.response;

import com.zendarel.impression.utils.TextUtil;

import java.io.Serializable;
import java.util.List;

public class AppChangeCompanyList implements Serializable {

    public String companyName;
    public int applyProgramId;
    public String notify;
    public String id;
    public int companyId;
    public String companyUser;
    public String type;
    public List<UserList> userList;

    /**
     * Appends each user as the name followed by "(org)  ", or by just two spaces when the org is
     * empty, then trims the result. For example, user A in org X and user B with no org give "A(X)
     * B". A null or empty userList yields "".
     */
    public String getReceivers() {
        StringBuilder builder = new StringBuilder();
        if (userList != null && userList.size() > 0) {
            for (AppChangeCompanyList.UserList userList : userList) {
                builder.append(userList.userName + getUserDep(userList.orgname));
            }
        }
        return builder.toString().trim();
    }

    private String getUserDep(String orgname) {
        return TextUtil.isEmpty(orgname) ? "  " : "(" + orgname + ")" + "  ";
    }

    public class UserList implements Serializable {

        public String userName = "";
        public String companyname;
        public String orgname;

    }
}
