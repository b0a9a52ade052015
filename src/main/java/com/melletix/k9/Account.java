package com.melletix.k9;

import com.melletix.k9.mail.NetworkType;
import com.melletix.k9.mail.store.RemoteStore;
import com.melletix.k9.mailstore.LocalStore;

import java.util.EnumMap;
import java.util.Map;
import java.util.UUID;

/** A mail account: who, its servers (as store and transport addresses), its folders and how it is checked. */
public class Account {
    public enum FolderMode {NONE, ALL, FIRST_CLASS, FIRST_AND_SECOND_CLASS, NOT_SECOND_CLASS}

    public enum DeletePolicy {NEVER, SEVEN_DAYS, ON_DELETE, MARK_AS_READ}

    private final String uuid;
    private String name;
    private String email;
    private String description;
    private String storeUri;
    private String transportUri;
    private String inboxFolderName = "INBOX";
    private String draftsFolderName;
    private String trashFolderName;
    private String sentFolderName;
    private String archiveFolderName;
    private String spamFolderName;
    private boolean notifyNewMail;
    private boolean pushPollOnConnect;
    private boolean showOngoing;
    private int automaticCheckIntervalMinutes;
    private FolderMode folderPushMode = FolderMode.NONE;
    private DeletePolicy deletePolicy = DeletePolicy.NEVER;
    private int maximumAutoDownloadMessageSize;
    private final Map<NetworkType, Boolean> compression = new EnumMap<>(NetworkType.class);

    Account() {
        uuid = UUID.randomUUID().toString();
    }

    /** Keeps the account (and makes it known to the preferences). */
    public void save(Preferences preferences) {
        preferences.save(this);
    }

    public String getUuid() {
        return uuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setStoreUri(String storeUri) {
        this.storeUri = storeUri;
    }

    public String getTransportUri() {
        return transportUri;
    }

    public void setTransportUri(String transportUri) {
        this.transportUri = transportUri;
    }

    public RemoteStore getRemoteStore() {
        return RemoteStore.getInstance(storeUri);
    }

    public LocalStore getLocalStore() {
        return LocalStore.getInstance(this);
    }

    public String getInboxFolderName() {
        return inboxFolderName;
    }

    public void setDraftsFolderName(String name) {
        draftsFolderName = name;
    }

    public void setTrashFolderName(String name) {
        trashFolderName = name;
    }

    public void setSentFolderName(String name) {
        sentFolderName = name;
    }

    public void setArchiveFolderName(String name) {
        archiveFolderName = name;
    }

    public void setSpamFolderName(String name) {
        spamFolderName = name;
    }

    public void setNotifyNewMail(boolean notifyNewMail) {
        this.notifyNewMail = notifyNewMail;
    }

    public void setPushPollOnConnect(boolean pushPollOnConnect) {
        this.pushPollOnConnect = pushPollOnConnect;
    }

    public void setShowOngoing(boolean showOngoing) {
        this.showOngoing = showOngoing;
    }

    public void setAutomaticCheckIntervalMinutes(int minutes) {
        automaticCheckIntervalMinutes = minutes;
    }

    public void setFolderPushMode(FolderMode folderPushMode) {
        this.folderPushMode = folderPushMode;
    }

    public void setDeletePolicy(DeletePolicy deletePolicy) {
        this.deletePolicy = deletePolicy;
    }

    public void setMaximumAutoDownloadMessageSize(int size) {
        maximumAutoDownloadMessageSize = size;
    }

    public void setCompression(NetworkType networkType, boolean useCompression) {
        compression.put(networkType, useCompression);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Account && ((Account) o).uuid.equals(uuid);
    }

    @Override
    public int hashCode() {
        return uuid.hashCode();
    }
}
