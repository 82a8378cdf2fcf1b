/*
 * Immutable bundle of the four dashboard lists, filled once through the constructor. The getters
 * return the same list objects that were passed in, so any change made to them through a getter
 * shows in this bundle too.
 */
package com.solvonix.kvc.publicfragments;

import java.util.List;

/**
 * The dashboard's four lists, built from the "banners", "services", "gallery" and "news" arrays.
 */
public class DashboardHelper {

    private final List<BannerHelper> bannerList;
    /**
     * Holds Service items; the constructor takes its lists in the order banners, services,
     * gallery, news.
     */
    private final List<Service> eventList;
    private final List<GalleryHelper> gallarylist;
    private final List<EventAndNewsHelper> newsList;

    public DashboardHelper(List<BannerHelper> bannerList, List<Service> eventList,
                           List<GalleryHelper> gallarylist, List<EventAndNewsHelper> newsList) {
        this.bannerList = bannerList;
        this.eventList = eventList;
        this.gallarylist = gallarylist;
        this.newsList = newsList;
    }

    public List<BannerHelper> getBannerList() {
        return bannerList;
    }

    public List<Service> getEventList() {
        return eventList;
    }

    public List<GalleryHelper> getGallarylist() {
        return gallarylist;
    }

    public List<EventAndNewsHelper> getNewsList() {
        return newsList;
    }
}
