package com.melletix.k9.search;

import java.util.ArrayList;
import java.util.List;

/** Which messages of the device to list: of which accounts (all where none is named) and folders. */
public class LocalSearch {
    private final String name;
    private final List<String> accountUuids = new ArrayList<>();
    private final List<String> folders = new ArrayList<>();

    public LocalSearch(String name) {
        this.name = name;
    }

    public void addAccountUuid(String uuid) {
        accountUuids.add(uuid);
    }

    public void addAllowedFolder(String folder) {
        folders.add(folder);
    }

    public boolean allowsAccount(String uuid) {
        return accountUuids.isEmpty() || accountUuids.contains(uuid);
    }

    public boolean allowsFolder(String folder) {
        return folders.isEmpty() || folders.contains(folder);
    }
}
