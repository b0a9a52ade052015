/*
 * Holds a list of SearchUserResult; the field is public and also exposed through a getter and
 * setter.
 */
package cn.zendarel.spms.bean.response;

import com.zendarel.impression.bean.SearchUserResult;

import java.util.List;

public class SearchResControl {
    public List<SearchUserResult> users;

    public List<SearchUserResult> getUsers() {
        return users;
    }

    public void setUsers(List<SearchUserResult> users) {
        this.users = users;
    }
}
