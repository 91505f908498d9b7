package com.telrotia.smallgamesdk.model;

import com.b.a.a.c_2;

import java.io.Serializable;

/**
 * Update info mapped from serialized keys by the c_2 annotations. Renaming a Java field is safe,
 * but changing a key string breaks the mapping.
 */
public class UpdateInfo implements Serializable {

    /**
     * isUpdate and status are ints. When their keys are missing they stay at 0.
     */
    @c_2(a = "is_update")
    public int isUpdate;
    /**
     * The version codes are stored as strings, so comparing them as text gives wrong ordering. For
     * example, "10" sorts before "9".
     */
    @c_2(a = "new_version_code")
    public String newVersionCode;
    @c_2(a = "new_version")
    public String newVersion;

    @c_2(a = "status")
    public int status;
    @c_2(a = "version")
    public String version;
    @c_2(a = "version_code")
    public String versionCode;

    @c_2(a = "url")
    public String url;

    @c_2(a = "update_desc")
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
