/*
 * Declares save methods for usage events, most keyed by a wallpaper id, plus
 * prepareStatisticsRequest, which returns a StatisticsRequest, and clearStatistics, which takes no
 * arguments.
 */
package com.bralazo.app.data.service;

import com.bralazo.app.data.api.model.StatisticsRequest;

public interface StatisticsService {

    void saveOpenWWWLinkEvent(String WWWLink);

    void saveCustomButtonClickEvent(String buttonName);

    void savePlayAudioEvent(String audioFileName);

    /**
     * Takes begin and end times as longs and the number of draws as an int.
     */
    void saveWallpaperDrawing(String wallpaperId, long drawBeginTime, long drawEndTime, int drawCount);

    void saveOpenMoreInfoScreenEvent(String wallpaperId, String userId);

    void saveDownloadEvent(String wallpaperId);

    void saveSharingEvent(String wallpaperId);

    void saveFacebookClickEvent(String wallpaperId);

    void saveInstagramClickEvent(String wallpaperId);

    /**
     * The view span is given as start and end times, not as a duration.
     */
    void saveWallpaperViewTime(String wallpaperId, long startTime, long endTime);

    void clearStatistics();

    StatisticsRequest prepareStatisticsRequest();

}
