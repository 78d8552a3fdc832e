package com.zenreno.reader.net.request;

import com.zenreno.reader.lib.datadroid.requestmanager.Request;

/**
 * Builds the app's requests. The type picks the operation in NetRequestManager; the keys are the
 * ones the operations read.
 */
public final class RequestFactory {
    public static final int TYPE_SPLASH = 1300;
    public static final int TYPE_STAT = 1400;
    public static final int TYPE_INDEX_AD = 1500;
    public static final int TYPE_COURSE_AD = 1600;
    public static final int TYPE_COURSE_APPLY = 1700;
    public static final int TYPE_COURSE_AREA = 1800;
    public static final int TYPE_CATALOG = 1900;
    public static final int TYPE_BMS_LIST = 2000;
    public static final int TYPE_COURSE_LIST = 2100;

    private RequestFactory() {
    }

    /** /splash: the splash to show, given the id of the one saved (0 for none). */
    public static Request fetchSplash(long splashId) {
        return new Request(TYPE_SPLASH).put("currentId", splashId);
    }

    /** /getIndexAD: the home ads newer than latestId. */
    public static Request fetchIndexAds(long latestId) {
        return new Request(TYPE_INDEX_AD).put("latestId", latestId).setCache(300, true);
    }

    /** /getCourseAD: the course ads newer than maxId, for an area (0 for every area). */
    public static Request fetchCourseAds(long maxId, int areaCode) {
        return new Request(TYPE_COURSE_AD).put("latestId", maxId).put("area", String.valueOf(areaCode))
                .setCache(300, true);
    }

    /** /courseApply: applies for a course. */
    public static Request submitCourse(long courseId, String token, String userName, String contactNum) {
        return new Request(TYPE_COURSE_APPLY).put("courseId", courseId).put("token", token)
                .put("userName", userName).put("contactNum", contactNum);
    }

    /** /getCourseArea: the areas that have courses. */
    public static Request fetchCourseAreas() {
        return new Request(TYPE_COURSE_AREA).setCache(3600, true);
    }

    /** /getCatalogType: the catalogs of page More. */
    public static Request fetchCatalogs() {
        return new Request(TYPE_CATALOG).setCache(3600, true);
    }

    /**
     * /getBMS: the newest items (oldestId below 0) or the page older than oldestId, of one catalog
     * (0 for all). Only older pages, which do not change, are cached.
     */
    public static Request fetchOldest(long oldestId, int catalogType) {
        return olderPagesCached(new Request(TYPE_BMS_LIST).put("oldestId", oldestId)
                .put("catalogType", String.valueOf(catalogType)), oldestId);
    }

    /**
     * /getCourse: the newest courses (oldestId below 0) or the page older than oldestId, of an
     * area (0 for every area). Only older pages are cached.
     */
    public static Request fetchOldestByArea(long oldestId, int areaCode) {
        return olderPagesCached(new Request(TYPE_COURSE_LIST).put("oldestId", oldestId)
                .put("area", String.valueOf(areaCode)), oldestId);
    }

    private static Request olderPagesCached(Request request, long oldestId) {
        return oldestId < 0 ? request : request.setCache(3600, true);
    }

    /** /stat: sends the collected stats. */
    public static Request sendStat(String data) {
        return new Request(TYPE_STAT).put("business_stat_data", data);
    }
}
