// Replacement of the app's server: the in-memory store (accounts, collections, photos, files,
// statistics, reports), seeded from stubs/server/seed.json, and the JSON views the app reads.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class Store {

    public static final class User {
        public String uuid, email, password, displayName, fullName, codeWord, description;
        public String fbURL, instagrammURL, logo, logoFile, plan = "free", inviterId, firebaseId;
        public boolean activated = true, activeFb;
        public double rating;
        public List<String> tags = new ArrayList<>();
        public Set<String> followedMembers = new LinkedHashSet<>();
        public Set<Long> followedCollections = new LinkedHashSet<>();
    }

    public static final class Coll {
        public long id;
        public String owner, name, desc, topic, country, city;
        public boolean isPublic, isDefault;
        public List<String> tags = new ArrayList<>();
        public List<String> photos = new ArrayList<>();
    }

    public static final class Photo {
        public String uuid, owner, title, desc, copyright, wwwLink, customButtonText, customButtonWWWLink;
        public String image, audio, audioFile;
        public long collection, created;
        public boolean downloadable = true, receiveContribution;
        public int impressions;
        public List<String> tags = new ArrayList<>();
        public Set<String> likedBy = new LinkedHashSet<>();
    }

    /** The shape of seed.json. */
    private static final class Seed {
        List<String> topics = new ArrayList<>();
        Map<String, Map<String, double[]>> cities = new LinkedHashMap<>();
        List<JsonObject> plans = new ArrayList<>();
        List<User> users = new ArrayList<>();
        List<Coll> collections = new ArrayList<>();
        List<Photo> photos = new ArrayList<>();
    }

    static final String DEFAULT_LOGO = "default-logo";

    final List<String> topics;
    final Map<String, Map<String, double[]>> cities;
    final List<JsonObject> plans;
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<Long, Coll> collections = new LinkedHashMap<>();
    final Map<String, Photo> photos = new LinkedHashMap<>();
    final Map<String, String> tokens = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    final List<JsonObject> statistics = new ArrayList<>();
    final List<JsonObject> reports = new ArrayList<>();
    final List<String> recoveries = new ArrayList<>();
    final List<Map<String, String>> events = new ArrayList<>();
    private long nextCollectionId = 1;
    private long clock;

    Store(Path dir) throws IOException {
        Seed seed = new Gson().fromJson(Files.readString(dir.resolve("seed.json"), StandardCharsets.UTF_8), Seed.class);
        topics = seed.topics;
        cities = seed.cities;
        plans = seed.plans;
        files.put("logo/" + DEFAULT_LOGO, Files.readAllBytes(dir.resolve("images/avatar_5.png")));
        for (User u : seed.users) {
            users.put(u.uuid, u);
            if (u.logoFile != null) {
                files.put("logo/" + u.logo, Files.readAllBytes(dir.resolve("images").resolve(u.logoFile)));
            }
        }
        for (Coll c : seed.collections) {
            collections.put(c.id, c);
            nextCollectionId = Math.max(nextCollectionId, c.id + 1);
        }
        for (Photo p : seed.photos) {
            p.created = ++clock;
            photos.put(p.uuid, p);
            files.put("photo/" + p.uuid + "/ORIGINAL", Files.readAllBytes(dir.resolve("images").resolve(p.image)));
            if (p.audio != null) {
                files.put("audio/" + p.audio, Files.readAllBytes(dir.resolve("audio").resolve(p.audioFile)));
            }
        }
    }

    // region Accessors for tests in the same JVM (copies of the lists; the records are live)

    public synchronized List<User> users() {
        return new ArrayList<>(users.values());
    }

    public synchronized User userByEmail(String email) {
        return users.values().stream().filter(u -> email.equalsIgnoreCase(u.email)).findFirst().orElse(null);
    }

    public synchronized List<Coll> collections() {
        return new ArrayList<>(collections.values());
    }

    public synchronized List<Photo> photos() {
        return new ArrayList<>(photos.values());
    }

    public synchronized List<JsonObject> statistics() {
        return new ArrayList<>(statistics);
    }

    public synchronized List<JsonObject> reports() {
        return new ArrayList<>(reports);
    }

    public synchronized List<String> passwordRecoveries() {
        return new ArrayList<>(recoveries);
    }

    public synchronized List<Map<String, String>> events() {
        return new ArrayList<>(events);
    }

    public synchronized byte[] file(String key) {
        return files.get(key);
    }

    /** Adds a photo with this title to a collection, as an upload would (for lists longer than a page). */
    public synchronized Photo addPhoto(long collection, String title) {
        Coll c = collections.get(collection);
        Photo p = newPhoto(c.owner, c.id);
        p.title = title;
        c.photos.add(p.uuid);
        return p;
    }

    /** Adds a public collection of this user, as the app's create would on a plan that allows it. */
    public synchronized Coll addCollection(String owner, String name) {
        Coll c = newCollection(owner);
        c.name = name;
        c.topic = "Others";
        c.isPublic = true;
        return c;
    }

    /** Adds a member with a public collection (for lists longer than a page). */
    public synchronized User addMember(String name) {
        User u = createUser(name.replace(' ', '.') + "@example.com", "secret", name);
        addCollection(u.uuid, name + "'s pictures");
        return u;
    }

    // endregion

    // region Lookups and changes used by the handlers (callers hold the store's lock)

    User byToken(String token) {
        User u = token == null ? null : users.get(tokens.get(token));
        if (u == null) {
            throw new Req.Fail(498, "invalid token");
        }
        return u;
    }

    String issueToken(User u) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, u.uuid);
        return token;
    }

    User createUser(String email, String password, String displayName) {
        User u = new User();
        u.uuid = UUID.randomUUID().toString();
        u.email = email;
        u.password = password;
        u.displayName = displayName;
        u.logo = DEFAULT_LOGO;
        u.plan = plans.get(0).get("name").getAsString();
        users.put(u.uuid, u);
        return u;
    }

    User userByName(String displayName) {
        return users.values().stream().filter(u -> displayName.equalsIgnoreCase(u.displayName)).findFirst().orElse(null);
    }

    Coll newCollection(String owner) {
        Coll c = new Coll();
        c.id = nextCollectionId++;
        c.owner = owner;
        collections.put(c.id, c);
        return c;
    }

    Photo newPhoto(String owner, long collection) {
        Photo p = new Photo();
        p.uuid = UUID.randomUUID().toString();
        p.owner = owner;
        p.collection = collection;
        p.created = ++clock;
        photos.put(p.uuid, p);
        return p;
    }

    void deletePhoto(Photo p) {
        photos.remove(p.uuid);
        collections.values().forEach(c -> c.photos.remove(p.uuid));
        files.keySet().removeIf(k -> k.startsWith("photo/" + p.uuid + "/"));
    }

    JsonObject plan(String name) {
        return plans.stream().filter(p -> p.get("name").getAsString().equals(name)).findFirst().orElse(null);
    }

    static boolean flag(JsonObject plan, String key) {
        return plan != null && plan.has(key) && plan.get(key).getAsBoolean();
    }

    static int limit(JsonObject plan, String key) {
        return plan != null && plan.has(key) ? plan.get(key).getAsInt() : 0;
    }

    List<Coll> owned(User u) {
        return collections.values().stream().filter(c -> c.owner.equals(u.uuid)).toList();
    }

    long photoCount(User u) {
        return owned(u).stream().flatMap(c -> c.photos.stream()).distinct().count();
    }

    boolean canSee(User viewer, Coll c) {
        return c.isPublic || c.owner.equals(viewer.uuid) || viewer.followedCollections.contains(c.id);
    }

    long followers(User u) {
        return users.values().stream().filter(o -> o.followedMembers.contains(u.uuid)).count();
    }

    double[] location(Coll c) {
        Map<String, double[]> byCity = c.country == null ? null : cities.get(c.country);
        return byCity == null || c.city == null ? null : byCity.get(c.city);
    }

    // endregion

    // region JSON views, with the field names of the app's models

    static Map<String, Object> obj(Object... keyValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            m.put((String) keyValues[i], keyValues[i + 1]);
        }
        return m;
    }

    /** data/model/Wallpaper. */
    Map<String, Object> wallpaper(Photo p, User viewer, long inCollection) {
        User creator = users.get(p.owner);
        boolean has = owned(viewer).stream().anyMatch(c -> c.photos.contains(p.uuid));
        return obj("photo_uuid", p.uuid, "photo_title", p.title, "creator_name", creator.displayName,
                "creator_uuid", creator.uuid, "creator_logo_uuid", creator.logo,
                "isUserOwner", p.owner.equals(viewer.uuid), "isUserHasPhoto", has,
                "isInMasterCollection", p.collection == inCollection);
    }

    List<Map<String, Object>> wallpapers(List<Photo> list, User viewer, long inCollection) {
        return list.stream().map(p -> wallpaper(p, viewer, inCollection)).toList();
    }

    List<Photo> photosOf(Coll c) {
        return c.photos.stream().map(photos::get).filter(p -> p != null).toList();
    }

    /** data/model/LiveWallpaperInfo. */
    Map<String, Object> live(Photo p, User viewer, long fromCollection, int position) {
        User creator = users.get(p.owner);
        Coll coll = collections.get(fromCollection);
        User publisher = coll == null ? creator : users.get(coll.owner);
        Map<String, Object> m = obj("photoPosition2", position, "photo_uuid", p.uuid, "title", p.title,
                "desc", p.desc, "isDownloadable", p.downloadable, "isReceiveContibution", p.receiveContribution,
                "fbURL", creator.fbURL, "instagrammURL", creator.instagrammURL, "wwwLink", p.wwwLink,
                "customButtonText", p.customButtonText, "customButtonWWWLink", p.customButtonWWWLink,
                "audioUUID", p.audio, "isLogoCustomized", flag(plan(creator.plan), "isLogoCustomized"),
                "creator_logo_uuid", creator.logo, "creator_uuid", creator.uuid, "creator_name", creator.displayName);
        m.putAll(obj("publisher_uuid", publisher.uuid, "publisher_logo_uuid", publisher.logo,
                "publisher_name", publisher.displayName, "countImpressions", p.impressions,
                "copyRightOwnerName", p.copyright, "collectionID", fromCollection,
                "countCollection", collections.values().stream().filter(c -> c.photos.contains(p.uuid)).count(),
                "countLikes", p.likedBy.size(), "isLiked", p.likedBy.contains(viewer.uuid), "tags", p.tags));
        return m;
    }

    /** data/model/MemberCollectionShort. */
    Map<String, Object> collShort(Coll c, User viewer) {
        User owner = users.get(c.owner);
        List<String> ids = c.photos;
        return obj("id", c.id, "countPhotos", ids.size(), "isFollow", viewer.followedCollections.contains(c.id),
                "name", c.name, "creatorUUID", owner.uuid, "creatorName", owner.displayName,
                "creatorLogoUUID", owner.logo,
                "randomPhotoUUID1", ids.size() > 0 ? ids.get(0) : null, "randomPhotoUUID2", ids.size() > 1 ? ids.get(1) : null,
                "randomPhotoUUID3", ids.size() > 2 ? ids.get(2) : null, "randomPhotoUUID4", ids.size() > 3 ? ids.get(3) : null);
    }

    List<Map<String, Object>> collShorts(List<Coll> list, User viewer) {
        return list.stream().map(c -> collShort(c, viewer)).toList();
    }

    /** data/model/MyCollection; the photos only when asked for. */
    Map<String, Object> myColl(Coll c, User viewer, boolean withPhotos) {
        User owner = users.get(c.owner);
        return obj("id", c.id, "topicName", c.topic, "name", c.name, "desc", c.desc,
                "countryToDisplay", c.country, "cityToDisplay", c.city, "is_public", c.isPublic,
                "random_photo_uuid", c.photos.isEmpty() ? null : c.photos.get(0),
                "isCreatorFollower", owner.followedCollections.contains(c.id),
                "followersCount", users.values().stream().filter(u -> u.followedCollections.contains(c.id)).count(),
                "photoCount", c.photos.size(), "tags", c.tags,
                "photosInfo", withPhotos ? wallpapers(photosOf(c), viewer, c.id) : List.of());
    }

    /** data/model/MemberCollectionFull. */
    Map<String, Object> collFull(Coll c, User viewer) {
        User owner = users.get(c.owner);
        return obj("id", c.id, "name", c.name, "desc", c.desc, "creator_uuid", owner.uuid,
                "isFollower", viewer.followedCollections.contains(c.id), "photoCount", c.photos.size(),
                "creator_name", owner.displayName, "creator_logo_uuid", owner.logo,
                "photosInfo", wallpapers(photosOf(c), viewer, c.id));
    }

    List<Coll> visibleOf(User member, User viewer) {
        return owned(member).stream().filter(c -> canSee(viewer, c)).toList();
    }

    /** data/model/MemberProfileShort. */
    Map<String, Object> memberShort(User u, User viewer, boolean top) {
        return obj("isFollow", viewer.followedMembers.contains(u.uuid), "isTopMember", top,
                "memberDisplayName", u.displayName, "memberLogoUUID", u.logo, "memberUUID", u.uuid,
                "collectionCount", visibleOf(u, viewer).size());
    }

    /** data/model/MemberProfileFull. */
    Map<String, Object> memberFull(User u, User viewer) {
        List<Coll> visible = visibleOf(u, viewer);
        return obj("isFollow", viewer.followedMembers.contains(u.uuid), "memberDisplayName", u.displayName,
                "memberLogoUUID", u.logo, "fbURL", u.fbURL, "instagrammURL", u.instagrammURL,
                "collectionCount", visible.size(), "collections", collShorts(visible, viewer), "desc", u.description);
    }

    /** data/model/MyProfile, with its plan and data/model/PhotoStatusGet. */
    Map<String, Object> myProfile(User u) {
        JsonObject plan = plan(u.plan);
        List<Coll> own = owned(u);
        boolean followsOthers = collections.values().stream()
                .anyMatch(c -> c.isDefault && "Others".equals(c.name) && u.followedCollections.contains(c.id));
        return obj("is_fb_active", u.activeFb, "userLogoUUID", u.logo, "fbURL", u.fbURL,
                "instagrammURL", u.instagrammURL, "UUID", u.uuid, "display_name", u.displayName,
                "codeWord", u.codeWord, "full_name", u.fullName, "follower_counts", followers(u),
                "description", u.description, "isFollowForOthers", followsOthers,
                "collections", own.stream().map(c -> myColl(c, u, false)).toList(),
                "paymentPlan", plan, "rating", u.rating, "tags", u.tags,
                "photoStatusGet", obj("allowedCollectionCount", limit(plan, "collectionCount"),
                        "existsCollectionCount", own.size(), "allowedPhotoCount", limit(plan, "photoCount"),
                        "existsPhotoCount", photoCount(u)));
    }

    /** data/model/PhotoMetadata. */
    Map<String, Object> metadata(Photo p) {
        return obj("photoUUID", p.uuid, "copyRightOwnerName", p.copyright, "customButtonText", p.customButtonText,
                "customButtonWWWLink", p.customButtonWWWLink, "desc", p.desc, "isDownloadable", p.downloadable,
                "isReceiveContribution", p.receiveContribution, "tags", p.tags, "title", p.title,
                "wwwLink", p.wwwLink);
    }

    // endregion
}
