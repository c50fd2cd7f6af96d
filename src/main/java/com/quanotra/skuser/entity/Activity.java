/*
 * Data holder for an activity listing: a link, a list of activity entries, a city flag and
 * app-related ids. It has one nested bean per entry with a name, description and image. Accessors
 * read and write fields directly.
 */
package com.quanotra.skuser.entity;

import java.util.List;

public class Activity {
    private String activityMiniUrl;
    private List<ActivityInfoVosBean> activityInfoVos;
    /**
     * Because the field itself is named isCity, its accessors are named isIsCity and setIsCity.
     */
    private boolean isCity;
    private String originalId;
    private String appId;
    private String miniType;

    public String getMiniType() {
        return miniType;
    }

    public void setMiniType(String miniType) {
        this.miniType = miniType;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public boolean isIsCity() {
        return isCity;
    }

    public void setIsCity(boolean isCity) {
        this.isCity = isCity;
    }

    public String getOriginalId() {
        return originalId;
    }

    public void setOriginalId(String originalId) {
        this.originalId = originalId;
    }

    public String getActivityMiniUrl() {
        return activityMiniUrl;
    }

    public void setActivityMiniUrl(String activityMiniUrl) {
        this.activityMiniUrl = activityMiniUrl;
    }

    /**
     * Returns the stored list itself, so changes made through it change this object. The list is
     * null until set.
     */
    public List<ActivityInfoVosBean> getActivityInfoVos() {
        return activityInfoVos;
    }

    /**
     * Stores the given list itself rather than a copy, so later changes by the caller show through
     * here.
     */
    public void setActivityInfoVos(List<ActivityInfoVosBean> activityInfoVos) {
        this.activityInfoVos = activityInfoVos;
    }

    /**
     * Static nested class, so it can be created without an Activity instance. All three fields are
     * plain strings that start as null.
     */
    public static class ActivityInfoVosBean {
        private String activityDescription;
        private String activityName;
        private String activityImg;

        public String getActivityDescription() {
            return activityDescription;
        }

        public void setActivityDescription(String activityDescription) {
            this.activityDescription = activityDescription;
        }

        public String getActivityName() {
            return activityName;
        }

        public void setActivityName(String activityName) {
            this.activityName = activityName;
        }

        public String getActivityImg() {
            return activityImg;
        }

        public void setActivityImg(String activityImg) {
            this.activityImg = activityImg;
        }
    }
}
