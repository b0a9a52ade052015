/* Stand-in for the hosted chat SDK (com.hyphenate): keeps users, conversations, messages and groups in memory on this machine; called members only. */
package com.hyphenate.chat;

import com.hyphenate.EMGroupChangeListener;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EMGroupManager {
    public enum EMGroupStyle {
        EMGroupStylePrivateOnlyOwnerInvite, EMGroupStylePrivateMemberCanInvite,
        EMGroupStylePublicJoinNeedApproval, EMGroupStylePublicOpenJoin
    }

    private static final int GROUP_INVALID = 600;
    private static final int PERMISSION_DENIED = 603;

    private final Map<String, EMGroup> groups = new LinkedHashMap<>();
    private final List<EMGroupChangeListener> listeners = new ArrayList<>();
    private long nextId = System.currentTimeMillis();

    void clear() {
        listeners.clear();
    }

    private static String me() {
        return EMClient.getInstance().getCurrentUser();
    }

    private EMGroup find(String groupId) throws HyphenateException {
        EMGroup group = groups.get(groupId);
        if (group == null) {
            throw new HyphenateException(GROUP_INVALID, "group " + groupId + " does not exist");
        }
        return group;
    }

    private EMGroup own(String groupId) throws HyphenateException {
        EMGroup group = find(groupId);
        if (!group.owner.equals(me())) {
            throw new HyphenateException(PERMISSION_DENIED, "only the owner may do this");
        }
        return group;
    }

    public void addGroupChangeListener(EMGroupChangeListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeGroupChangeListener(EMGroupChangeListener listener) {
        listeners.remove(listener);
    }

    public EMGroup createGroup(String groupName, String desc, String[] allMembers, String reason,
                               EMGroupOptions option) throws HyphenateException {
        if (me() == null) {
            throw new HyphenateException(201, "not logged in");
        }
        EMGroup group = new EMGroup(String.valueOf(nextId++));
        group.groupName = groupName;
        group.description = desc;
        group.owner = me();
        group.style = option.style;
        group.maxUsers = option.maxUsers;
        group.members.add(me());
        add(group, allMembers);
        groups.put(group.groupId, group);
        return group;
    }

    private static void add(EMGroup group, String[] members) throws HyphenateException {
        if (members == null) {
            return;
        }
        for (String member : members) {
            if (!group.members.contains(member)) {
                if (group.members.size() >= group.maxUsers) {
                    throw new HyphenateException(604, "the group is full");
                }
                group.members.add(member);
            }
        }
    }

    /** Groups this user is a member of. */
    public List<EMGroup> getAllGroups() {
        List<EMGroup> mine = new ArrayList<>();
        for (EMGroup group : groups.values()) {
            if (group.members.contains(me())) {
                mine.add(group);
            }
        }
        return mine;
    }

    public void loadAllGroups() {
    }

    public List<EMGroup> getJoinedGroupsFromServer() throws HyphenateException {
        return getAllGroups();
    }

    public EMGroup getGroup(String groupId) {
        return groupId == null ? null : groups.get(groupId);
    }

    public EMGroup getGroupFromServer(String groupId) throws HyphenateException {
        return find(groupId);
    }

    public void asyncGetGroupFromServer(String groupId, EMValueCallBack<EMGroup> callBack) {
        try {
            callBack.onSuccess(getGroupFromServer(groupId));
        } catch (HyphenateException e) {
            callBack.onError(e.getErrorCode(), e.getDescription());
        }
    }

    public EMCursorResult<EMGroupInfo> getPublicGroupsFromServer(int pageSize, String cursor) throws HyphenateException {
        List<EMGroupInfo> all = new ArrayList<>();
        for (EMGroup group : groups.values()) {
            if (group.isPublic()) {
                all.add(new EMGroupInfo(group.groupId, group.groupName));
            }
        }
        return page(all, cursor, pageSize);
    }

    private static <T> EMCursorResult<T> page(List<T> all, String cursor, int pageSize) {
        int from = cursor == null || cursor.isEmpty() ? 0 : Math.min(Integer.parseInt(cursor), all.size());
        int to = Math.min(all.size(), from + pageSize);
        return new EMCursorResult<>(new ArrayList<>(all.subList(from, to)), to < all.size() ? String.valueOf(to) : "");
    }

    /** The members besides the owner, a page at a time. */
    public EMCursorResult<String> fetchGroupMembers(String groupId, String cursor, int pageSize) throws HyphenateException {
        EMGroup group = find(groupId);
        List<String> members = group.getMembers();
        members.remove(group.owner);
        return page(members, cursor, pageSize);
    }

    public void addUsersToGroup(String groupId, String[] newMembers) throws HyphenateException {
        add(own(groupId), newMembers);
    }

    public void inviteUser(String groupId, String[] beInvitedUsernames, String reason) throws HyphenateException {
        EMGroup group = find(groupId);
        if (!group.owner.equals(me()) && group.style == EMGroupStyle.EMGroupStylePrivateOnlyOwnerInvite) {
            throw new HyphenateException(PERMISSION_DENIED, "only the owner may invite");
        }
        add(group, beInvitedUsernames);
    }

    public void removeUserFromGroup(String groupId, String username) throws HyphenateException {
        own(groupId).members.remove(username);
    }

    public void leaveGroup(String groupId) throws HyphenateException {
        EMGroup group = find(groupId);
        if (group.owner.equals(me())) {
            throw new HyphenateException(PERMISSION_DENIED, "the owner cannot leave the group");
        }
        group.members.remove(me());
    }

    public void destroyGroup(String groupId) throws HyphenateException {
        own(groupId);
        groups.remove(groupId);
    }

    public void changeGroupName(String groupId, String changedGroupName) throws HyphenateException {
        find(groupId).groupName = changedGroupName;
    }

    public void changeGroupDescription(String groupId, String desc) throws HyphenateException {
        find(groupId).description = desc;
    }

    public EMGroup changeOwner(String groupId, String newOwner) throws HyphenateException {
        EMGroup group = own(groupId);
        if (!group.members.contains(newOwner)) {
            throw new HyphenateException(602, newOwner + " is not a member");
        }
        String oldOwner = group.owner;
        group.owner = newOwner;
        for (EMGroupChangeListener listener : new ArrayList<>(listeners)) {
            listener.onOwnerChanged(groupId, newOwner, oldOwner);
        }
        return group;
    }

    public void joinGroup(String groupId) throws HyphenateException {
        EMGroup group = find(groupId);
        if (group.style != EMGroupStyle.EMGroupStylePublicOpenJoin) {
            throw new HyphenateException(PERMISSION_DENIED, "the group needs an approval");
        }
        add(group, new String[]{me()});
    }

    /** Asks the owner to let this user in; the local service keeps no pending requests, so nothing follows. */
    public void applyJoinToGroup(String groupId, String reason) throws HyphenateException {
        if (!find(groupId).isPublic()) {
            throw new HyphenateException(PERMISSION_DENIED, "the group is not public");
        }
    }
}
