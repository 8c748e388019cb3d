/*
 * Holds one wallpaper's metadata and carries it between app components and storage. Gson fills the
 * fields from JSON. The two renamed keys go through @SerializedName, and every other field matches
 * its JSON key by name. An instance can move between Android components as a Parcelable:
 * writeToParcel and the Parcel constructor must handle the same fields in the same order. Java
 * serialization is also possible through Serializable. Most fields are read-only from outside,
 * while local paths, view date, position and like state have setters.
 */
package com.bralazo.app.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import io.realm.annotations.PrimaryKey;

import java.io.Serializable;
import java.util.List;

@SuppressWarnings("unused")
public class LiveWallpaperInfo implements Serializable, Parcelable {

    /**
     * Realm's PrimaryKey annotation sits on this position field, so it is the value a Realm store
     * keys on.
     */
    @PrimaryKey
    private int photoPosition2;

    private String
            photo_uuid,
            title,
            desc;

    private boolean isDownloadable;
    private boolean isReceiveContibution;
    /**
     * JSON carries this value under "fbURL". The annotation lets the Java field keep a different
     * name.
     */
    @SerializedName("fbURL")
    private String facebookURL;
    /**
     * JSON key "instagrammURL" is mapped to this field; renaming the field does not affect
     * parsing.
     */
    @SerializedName("instagrammURL")
    private String instagramURL;
    private String wwwLink;
    private String customButtonText;
    private String customButtonWWWLink;

    public String getFacebookURL() {
        return facebookURL;
    }

    public void setFacebookURL(String facebookURL) {
        this.facebookURL = facebookURL;
    }

    public String getInstagramURL() {
        return instagramURL;
    }

    public void setInstagramURL(String instagramURL) {
        this.instagramURL = instagramURL;
    }

    private String audioUUID;
    private boolean isLogoCustomized;
    private String creator_logo_uuid;
    private String creator_uuid;
    private String publisher_uuid;
    private String publisher_logo_uuid;
    private String publisher_name;
    private String creator_name;

    public String getPhoto_uuid() {
        return photo_uuid;
    }

    public void setPhoto_uuid(String photo_uuid) {
        this.photo_uuid = photo_uuid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public boolean isDownloadable() {
        return isDownloadable;
    }

    public boolean isReceiveContibution() {
        return isReceiveContibution;
    }

    public String getWwwLink() {
        if (wwwLink == null)
            return null;

        if (!wwwLink.startsWith("http://") && !wwwLink.startsWith("https://")) {
            return "http://" + wwwLink;
        }
        return wwwLink;
    }

    public int getCountImpressions() {
        return countImpressions;
    }

    public void setCountImpressions(int countImpressions) {
        this.countImpressions = countImpressions;
    }

    /**
     * The field sits after its accessors; the order of declarations here has no effect on the
     * Parcel layout, which only the read and write methods define.
     */
    private int countImpressions;


    public String getCustomButtonText() {
        return customButtonText;
    }

    public String getCustomButtonWWWLink() {
        return customButtonWWWLink;
    }

    public String getCreator_logo_uuid() {
        return creator_logo_uuid;
    }

    public void setCreator_logo_uuid(String creator_logo_uuid) {
        this.creator_logo_uuid = creator_logo_uuid;
    }

    public boolean isLogoCustomized() {
        return isLogoCustomized;
    }

    public String getCreator_uuid() {
        return creator_uuid;
    }

    public String getPublisher_uuid() {
        return publisher_uuid;
    }

    public String getPublisher_logo_uuid() {
        return publisher_logo_uuid;
    }

    public void setPublisher_logo_uuid(String publisher_logo_uuid) {
        this.publisher_logo_uuid = publisher_logo_uuid;
    }

    public String getPublisher_name() {
        return publisher_name;
    }

    public void setPublisher_name(String publisher_name) {
        this.publisher_name = publisher_name;
    }

    public String getCreator_name() {
        return creator_name;
    }

    public void setCreator_name(String creator_name) {
        this.creator_name = creator_name;
    }

    private String copyRightOwnerName;
    private long collectionID;

    public void setCollectionID(long collectionID) {
        this.collectionID = collectionID;
    }

    public String getCopyRightOwnerName() {
        return copyRightOwnerName;
    }

    public String getAudioUUID() {
        return audioUUID;
    }

    public int getCountCollection() {
        return countCollection;
    }

    private int countCollection;

    public int getCountLikes() {
        return countLikes;
    }

    private int countLikes;
    private boolean isLiked;

    public boolean isLiked() {
        return isLiked;
    }

    public void setLiked(boolean liked) {
        isLiked = liked;
    }

    public java.util.List<String> getTags() {
        return tags;
    }

    /**
     * Starts as null, and Gson leaves it null when the JSON has no tags key, so callers must check
     * for null before iterating.
     */
    private java.util.List<String> tags = null;
    private String photoLocalPath;


    public String getPhotoLocalPath() {
        return photoLocalPath;
    }

    public void setPhotoLocalPath(String photoLocalPath) {
        this.photoLocalPath = photoLocalPath;
    }


    public String getAvatarLocalPath() {
        return avatarLocalPath;
    }

    public void setAvatarLocalPath(String avatarLocalPath) {
        this.avatarLocalPath = avatarLocalPath;
    }

    private String avatarLocalPath;

    public int getPhotoPosition2() {
        return photoPosition2;
    }

    public void setPhotoPosition2(int photoPosition2) {
        this.photoPosition2 = photoPosition2;
    }

    public long getViewDate() {
        return viewDate;
    }

    public void setViewDate(long viewDate) {
        this.viewDate = viewDate;
    }

    private long viewDate;

    public String getPhotoLocalUUID() {
        return photoLocalUUID;
    }

    public void setPhotoLocalUUID(String photoLocalUUID) {
        this.photoLocalUUID = photoLocalUUID;
    }

    private String photoLocalUUID;

    public long getCollectionID() {
        return collectionID;
    }

    public LiveWallpaperInfo() {
    }

    /**
     * Reads values back in exactly the order writeToParcel wrote them. Parcel data has no field
     * names, so a change in order or a missing read shifts every later value into the wrong field.
     * Only the fields read here survive a trip through a Parcel.
     */
    protected LiveWallpaperInfo(Parcel in) {
        photo_uuid = in.readString();
        title = in.readString();
        desc = in.readString();
        // Booleans travel as one byte each: any non-zero byte reads back as true, matching the 1
        // or 0 written below.
        isDownloadable = in.readByte() != 0;
        isReceiveContibution = in.readByte() != 0;
        wwwLink = in.readString();
        customButtonText = in.readString();
        customButtonWWWLink = in.readString();
        audioUUID = in.readString();
        isLogoCustomized = in.readByte() != 0;
        creator_logo_uuid = in.readString();
        creator_uuid = in.readString();
        publisher_uuid = in.readString();
        publisher_logo_uuid = in.readString();
        publisher_name = in.readString();
        creator_name = in.readString();
        copyRightOwnerName = in.readString();
        collectionID = in.readLong();
        countCollection = in.readInt();
        countLikes = in.readInt();
        isLiked = in.readByte() != 0;
        // Returns null when a null list was written, because writeStringList marks a null list and
        // createStringArrayList returns null for that mark.
        tags = in.createStringArrayList();
        photoLocalPath = in.readString();
        avatarLocalPath = in.readString();
        viewDate = in.readLong();
        photoLocalUUID = in.readString();
        photoPosition2 = in.readInt();
        countImpressions = in.readInt();
    }

    /**
     * Defines the Parcel layout. Adding a field means writing it here and reading it in the Parcel
     * constructor at the same position, or later values will be read into the wrong fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(photo_uuid);
        dest.writeString(title);
        dest.writeString(desc);
        dest.writeByte((byte) (isDownloadable ? 1 : 0));
        dest.writeByte((byte) (isReceiveContibution ? 1 : 0));
        dest.writeString(wwwLink);
        dest.writeString(customButtonText);
        dest.writeString(customButtonWWWLink);
        dest.writeString(audioUUID);
        dest.writeByte((byte) (isLogoCustomized ? 1 : 0));
        dest.writeString(creator_logo_uuid);
        dest.writeString(creator_uuid);
        dest.writeString(publisher_uuid);
        dest.writeString(publisher_logo_uuid);
        dest.writeString(publisher_name);
        dest.writeString(creator_name);
        dest.writeString(copyRightOwnerName);
        dest.writeLong(collectionID);
        dest.writeInt(countCollection);
        dest.writeInt(countLikes);
        dest.writeByte((byte) (isLiked ? 1 : 0));
        // A null tags list is written as a null marker rather than an empty list, so it comes back
        // as null.
        dest.writeStringList(tags);
        dest.writeString(photoLocalPath);
        dest.writeString(avatarLocalPath);
        dest.writeLong(viewDate);
        dest.writeString(photoLocalUUID);
        dest.writeInt(photoPosition2);
        dest.writeInt(countImpressions);
    }

    /**
     * Zero tells Android the parcel holds no file descriptors or other special objects.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static field by name to rebuild instances. Both single objects and
     * arrays come from here, and single objects go through the Parcel constructor.
     */
    public static final Creator<LiveWallpaperInfo> CREATOR = new Creator<LiveWallpaperInfo>() {
        @Override
        public LiveWallpaperInfo createFromParcel(Parcel in) {
            return new LiveWallpaperInfo(in);
        }

        @Override
        public LiveWallpaperInfo[] newArray(int size) {
            return new LiveWallpaperInfo[size];
        }
    };

    /**
     * Debug text listing most fields. The two social URLs and countImpressions are not included.
     */
    @Override
    public String toString() {
        return "LiveWallpaperInfo{" +
                "photo_uuid='" + photo_uuid + '\'' +
                ", title='" + title + '\'' +
                ", desc='" + desc + '\'' +
                ", isDownloadable=" + isDownloadable +
                ", isReceiveContibution=" + isReceiveContibution +
                ", wwwLink='" + wwwLink + '\'' +
                ", customButtonText='" + customButtonText + '\'' +
                ", customButtonWWWLink='" + customButtonWWWLink + '\'' +
                ", audioUUID='" + audioUUID + '\'' +
                ", isLogoCustomized=" + isLogoCustomized +
                ", creator_logo_uuid='" + creator_logo_uuid + '\'' +
                ", creator_uuid='" + creator_uuid + '\'' +
                ", publisher_uuid='" + publisher_uuid + '\'' +
                ", publisher_logo_uuid='" + publisher_logo_uuid + '\'' +
                ", publisher_name='" + publisher_name + '\'' +
                ", creator_name='" + creator_name + '\'' +
                ", copyRightOwnerName='" + copyRightOwnerName + '\'' +
                ", collectionID=" + collectionID +
                ", countCollection=" + countCollection +
                ", countLikes=" + countLikes +
                ", isLiked=" + isLiked +
                ", tags=" + tags +
                ", photoLocalPath='" + photoLocalPath + '\'' +
                ", avatarLocalPath='" + avatarLocalPath + '\'' +
                ", viewDate=" + viewDate +
                ", photoLocalUUID='" + photoLocalUUID + '\'' +
                ", photoPosition2=" + photoPosition2 +
                '}';
    }
}
