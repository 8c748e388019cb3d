/*
 * Batches recorded usage events into one JSON body for the statistics endpoint, with one list per
 * event kind plus the session token and, in one constructor, a position. The two constructors fill
 * different subsets of fields, so the one a caller picks decides what is sent.
 */
package com.bralazo.app.data.api.model;

import com.bralazo.app.data.entity.CustomButtonClickEvent;
import com.bralazo.app.data.entity.DownloadEvent;
import com.bralazo.app.data.entity.FacebookClickEvent;
import com.bralazo.app.data.entity.InstagramClickEvent;
import com.bralazo.app.data.entity.OpenInfoEvent;
import com.bralazo.app.data.entity.OpenWWWLinkEvent;
import com.bralazo.app.data.entity.PlayAudioEvent;
import com.bralazo.app.data.entity.SharingEvent;
import com.bralazo.app.data.entity.WallpaperDrawingEvent;
import com.bralazo.app.data.entity.WallpaperViewTimeEvent;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StatisticsRequest {
    private String token;
    /**
     * The coordinates are primitives, so when the second constructor skips them they hold 0.0 and
     * still serialize as 0.0 rather than being absent.
     */
    private double lat;
    private double lng;
    private List<DownloadEvent> downloadEvents;
    private List<OpenInfoEvent> openInfoEvents;
    private List<OpenWWWLinkEvent> openWWWLinkEvents;
    private List<PlayAudioEvent> playAudioEvents;
    private List<SharingEvent> sharingEvents;
    private List<WallpaperDrawingEvent> wallpaperDrawingEvents;
    private List<CustomButtonClickEvent> customButtonClickEvents;
    private List<WallpaperViewTimeEvent> wallpaperViewTimeEvents;
    /**
     * The Facebook and Instagram lists go out under the shorter keys fbClickEvents and
     * instClickEvents; every other field uses its Java name as its key.
     */
    @SerializedName("fbClickEvents")
    private List<FacebookClickEvent> facebookClickEvents;
    @SerializedName("instClickEvents")
    private List<InstagramClickEvent> instagramClickEvents;

    /**
     * Sets the position but leaves wallpaperViewTimeEvents, facebookClickEvents and
     * instagramClickEvents null. Each list is stored as passed, so later changes to it show up in
     * the request.
     */
    public StatisticsRequest(String token,
                             double lat,
                             double lng,
                             List<DownloadEvent> downloadEvents,
                             List<OpenInfoEvent> openInfoEvents,
                             List<OpenWWWLinkEvent> openWWWLinkEvents,
                             List<PlayAudioEvent> playAudioEvents,
                             List<SharingEvent> sharingEvents,
                             List<WallpaperDrawingEvent> wallpaperDrawingEvents,
                             List<CustomButtonClickEvent> customButtonClickEvents) {
        this.token = token;
        this.lat = lat;
        this.lng = lng;
        this.downloadEvents = downloadEvents;
        this.openInfoEvents = openInfoEvents;
        this.openWWWLinkEvents = openWWWLinkEvents;
        this.playAudioEvents = playAudioEvents;
        this.sharingEvents = sharingEvents;
        this.wallpaperDrawingEvents = wallpaperDrawingEvents;
        this.customButtonClickEvents = customButtonClickEvents;
    }

    /**
     * Sets the token and all ten event lists but leaves lat and lng at 0.0. The parameter order
     * differs from the first constructor, with wallpaperViewTimeEvents before
     * customButtonClickEvents, so positional arguments must be matched with care.
     */
    public StatisticsRequest(String token,
                             List<DownloadEvent> downloadEvents,
                             List<OpenInfoEvent> openInfoEvents,
                             List<OpenWWWLinkEvent> openWWWLinkEvents,
                             List<PlayAudioEvent> playAudioEvents,
                             List<SharingEvent> sharingEvents,
                             List<WallpaperDrawingEvent> wallpaperDrawingEvents,
                             List<WallpaperViewTimeEvent> wallpaperViewTimeEvents,
                             List<CustomButtonClickEvent> customButtonClickEvents,
                             List<FacebookClickEvent> facebookClickEvents,
                             List<InstagramClickEvent> instagramClickEvents) {
        this.token = token;
        this.downloadEvents = downloadEvents;
        this.openInfoEvents = openInfoEvents;
        this.openWWWLinkEvents = openWWWLinkEvents;
        this.playAudioEvents = playAudioEvents;
        this.sharingEvents = sharingEvents;
        this.wallpaperDrawingEvents = wallpaperDrawingEvents;
        this.wallpaperViewTimeEvents = wallpaperViewTimeEvents;
        this.customButtonClickEvents = customButtonClickEvents;
        this.facebookClickEvents = facebookClickEvents;
        this.instagramClickEvents = instagramClickEvents;
    }
}
