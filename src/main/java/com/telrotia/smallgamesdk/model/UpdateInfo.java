/*
 * Carries an update check result with the JSON keys pinned by Gson annotations, plus plain getters
 * and setters. It implements Serializable, so a whole instance can be passed through Java
 * serialization, for example as an Intent extra.
 */
package com.telrotia.smallgamesdk.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Update info mapped from serialized keys by the SerializedName annotations. Renaming a Java field is safe,
 * but changing a key string breaks the mapping.
 */
public class UpdateInfo implements Serializable {

    /**
     * The update flag is an int, not a boolean, so callers decide which values mean that an update
     * is needed.
     */
    @SerializedName("is_update")
    public int isUpdate;
    /**
     * Version codes are strings, so comparing them as text orders "10" before "9". A numeric
     * comparison needs parsing first.
     */
    @SerializedName("new_version_code")
    public String newVersionCode;
    @SerializedName("new_version")
    public String newVersion;

    /**
     * status and isUpdate are separate ints. Nothing here ties one to the other.
     */
    @SerializedName("status")
    public int status;
    /**
     * version and versionCode sit beside newVersion and newVersionCode, and no method compares the
     * two pairs.
     */
    @SerializedName("version")
    public String version;
    @SerializedName("version_code")
    public String versionCode;

    /**
     * The download address is stored as given with no format check.
     */
    @SerializedName("url")
    public String url;

    @SerializedName("update_desc")
    public String updateDesc;

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getIsUpdate() {
        return isUpdate;
    }

    public void setIsUpdate(int isUpdate) {
        this.isUpdate = isUpdate;
    }

    public String getNewVersionCode() {
        return newVersionCode;
    }

    public void setNewVersionCode(String newVersionCode) {
        this.newVersionCode = newVersionCode;
    }

    public String getNewVersion() {
        return newVersion;
    }

    public void setNewVersion(String newVersion) {
        this.newVersion = newVersion;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUpdateDesc() {
        return updateDesc;
    }

    public void setUpdateDesc(String updateDesc) {
        this.updateDesc = updateDesc;
    }

}
