// Replacement of the app's server: the endpoints of data/api/BralazoApi and the five paths the app
// calls outside it (V1_SyncDB/getNextWallpaper, v1_regevent, the photo, logo and audio files).
// Every handler runs with the store's lock held (see StubServer.handle).
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import stubserver.Req.Fail;
import stubserver.Store.Coll;
import stubserver.Store.Photo;
import stubserver.Store.User;

final class Api {

    interface Handler {
        Object handle(Req r);
    }

    /** Items per page (numberOfHundreds counts pages of a hundred, 0-based), as ui/main/PagingState reads it. */
    static final int PAGE_SIZE = 100;
    /** How far a collection placed in a city reaches for getNextWallpaper, in km. */
    static final double NEAR_KM = 1000;
    /** The multipart field names of the five image files, and the photo_type each one serves. */
    static final Map<String, String> IMAGE_PARTS = Map.of("file_original", "ORIGINAL", "file_thumb", "THUMB",
            "file_16_10", "16_10", "file_4_3", "4_3", "file_3_2", "3_2");
    static final Map<String, Object> OK = Map.of("message", "OK");

    final Map<String, Handler> routes = new HashMap<>();
    private final Store s;

    Api(Store store) {
        s = store;
        authRoutes();
        profileRoutes();
        collectionRoutes();
        photoRoutes();
        otherRoutes();
    }

    private void on(String method, String path, Handler h) {
        routes.put(method + " " + path.toLowerCase(), h);
    }

    // region Accounts

    private void authRoutes() {
        on("POST", "v1_signiN", r -> signIn(r.form()));
        on("POST", "v2_signUp", this::signUp);
        on("POST", "v1_googlelogin", this::googleSignIn);
        on("GET", "v1_passrecover", this::recoverPassword);
    }

    private Object signIn(Req r) {
        User u = s.userByEmail(r.need("email"));
        if (u == null || u.password == null || !u.password.equals(r.q("password"))) {
            throw new Fail(401, "unknown email or wrong password");
        }
        return token(u, r.q("firebaseId"));
    }

    private Object token(User u, String firebaseId) {
        if (!u.activated) {
            throw new Fail(402, "account not activated");
        }
        if (firebaseId != null) {
            u.firebaseId = firebaseId;
        }
        return Store.obj("token", s.issueToken(u));
    }

    /** 409: the email is registered already; 410: the user name is taken. */
    private Object signUp(Req r) {
        JsonObject b = r.json();
        String name = Req.str(b, "username");
        String email = Req.str(b, "email");
        String password = Req.str(b, "password");
        if (blank(name) || blank(email) || blank(password)) {
            throw new Fail(400, "username, email and password are required");
        }
        if (s.userByEmail(email.trim()) != null) {
            throw new Fail(409, "email registered");
        }
        if (s.userByName(name.trim()) != null) {
            throw new Fail(410, "user name taken");
        }
        User u = s.createUser(email.trim(), password, name.trim());
        u.inviterId = Req.str(b, "inviterId");
        return token(u, Req.str(b, "firebaseId"));
    }

    /** The Google sign-in stand-in's id token is "google:<email>"; a new email makes an account. */
    private Object googleSignIn(Req r) {
        JsonObject b = r.json();
        String idToken = Req.str(b, "idToken");
        // A Google ID token is a signed JWT that a server normally verifies with Google. This stub
        // checks no signature, audience or expiry. It accepts any text that starts with google:
        // and contains an @, and it takes everything after the prefix as the email.
        if (idToken == null || !idToken.startsWith("google:") || !idToken.contains("@")) {
            throw new Fail(401, "id token not accepted");
        }
        String email = idToken.substring("google:".length()).trim();
        User u = s.userByEmail(email);
        if (u == null) {
            String base = email.substring(0, email.indexOf('@'));
            String name = base;
            for (int i = 2; s.userByName(name) != null; i++) {
                name = base + i;
            }
            u = s.createUser(email, null, name);
        }
        return token(u, Req.str(b, "firebaseId"));
    }

    private Object recoverPassword(Req r) {
        if (s.userByEmail(r.need("email")) == null) {
            throw new Fail(401, "no account with this email");
        }
        s.recoveries.add(r.q("email"));
        return OK;
    }

    // endregion

    // region Profiles and members

    private void profileRoutes() {
        on("GET", "v1_userprofile", r -> s.myProfile(me(r)));
        on("POST", "v1_userprofile", this::saveProfile);
        on("GET", "v1_userprofile/addInstagrammURL", r -> {
            me(r).instagrammURL = r.q("instagrammURL");
            return OK;
        });
        on("GET", "v1_userprofile/addFBURL", r -> {
            User u = me(r);
            u.fbURL = r.q("fbURL");
            u.activeFb = !blank(u.fbURL);
            return OK;
        });
        on("POST", "v1_userprofile/logoupload", this::uploadLogo);
        on("GET", "v1_memberprofile", r -> s.memberFull(member(r.need("memberUUID")), me(r)));
        on("GET", "v1_memberprofile/followMember", r -> followMember(r, true));
        on("GET", "v1_memberprofile/unfollowMember", r -> followMember(r, false));
        on("GET", "v1_memberprofile/followPrivateMember", this::followPrivateMember);
        on("POST", "v1_searchmembers/searchMembers", this::searchMembers);
        on("POST", "v1_searchmembers/searchTopMembers", this::topMembers);
        on("GET", "v1_following/getMyFollowing", this::following);
    }

    private User me(Req r) {
        return s.byToken(r.q("token"));
    }

    private User member(String uuid) {
        User u = s.users.get(uuid);
        if (u == null) {
            throw new Fail(404, "no such member");
        }
        return u;
    }

    private Object saveProfile(Req r) {
        JsonObject b = r.json();
        User u = s.byToken(Req.str(b, "token"));
        u.codeWord = Req.str(b, "codeWord");
        u.fullName = Req.str(b, "fullName");
        u.description = Req.str(b, "description");
        u.tags = Req.list(b, "tags");
        return OK;
    }

    private Object uploadLogo(Req r) {
        Map<String, Req.Part> parts = r.parts();
        User u = s.byToken(parts.containsKey("token") ? parts.get("token").text() : null);
        Req.Part file = parts.get("file");
        if (file == null || file.data().length == 0) {
            throw new Fail(400, "file part missing");
        }
        u.logo = UUID.randomUUID().toString();
        s.files.put("logo/" + u.logo, file.data());
        return OK;
    }

    private Object followMember(Req r, boolean follow) {
        User u = me(r);
        User m = member(r.need("memberUUID"));
        if (follow) {
            u.followedMembers.add(m.uuid);
        } else {
            u.followedMembers.remove(m.uuid);
        }
        return Store.obj("memberUUID", m.uuid);
    }

    /** A member found by display name and code word: follows them and all their collections. */
    private Object followPrivateMember(Req r) {
        User u = me(r);
        User m = s.userByName(r.need("memberDisplayName"));
        if (m == null || m.codeWord == null || !m.codeWord.equals(r.q("codeWord"))) {
            throw new Fail(404, "no member with this name and code word");
        }
        u.followedMembers.add(m.uuid);
        s.owned(m).forEach(c -> u.followedCollections.add(c.id));
        return Store.obj("memberUUID", m.uuid);
    }

    /** Members with a public collection, other than the asker, matching topic and words. */
    private List<User> members(User viewer, JsonObject b) {
        String topic = Req.str(b, "Topic");
        List<String> words = Req.list(b, "searchWords");
        return s.users.values().stream()
                .filter(m -> !m.uuid.equals(viewer.uuid))
                .filter(m -> s.owned(m).stream().anyMatch(c -> c.isPublic && topicMatches(c, topic)))
                .filter(m -> matches(words, m.displayName, m.fullName, m.description, String.join(" ", m.tags)))
                .toList();
    }

    private Object searchMembers(Req r) {
        JsonObject b = r.json();
        User u = s.byToken(Req.str(b, "UserToken"));
        List<User> top = top(members(u, b));
        List<User> all = members(u, b).stream().sorted(Comparator.comparing(m -> m.displayName.toLowerCase())).toList();
        return page(all, b).stream().map(m -> s.memberShort(m, u, top.contains(m))).toList();
    }

    private Object topMembers(Req r) {
        JsonObject b = r.json();
        User u = s.byToken(Req.str(b, "UserToken"));
        return page(top(members(u, b)), b).stream().map(m -> s.memberShort(m, u, true)).toList();
    }

    /** The five most followed members, then by rating. */
    private List<User> top(List<User> members) {
        return members.stream()
                .sorted(Comparator.comparingLong((User m) -> -s.followers(m)).thenComparingDouble(m -> -m.rating))
                .limit(5).toList();
    }

    private Object following(Req r) {
        User u = me(r);
        List<User> members = u.followedMembers.stream().map(s.users::get).filter(m -> m != null).toList();
        List<Coll> colls = u.followedCollections.stream().map(s.collections::get).filter(c -> c != null).toList();
        return Store.obj("followingMembers", members.stream().map(m -> s.memberShort(m, u, false)).toList(),
                "followingCollections", s.collShorts(colls, u));
    }

    // endregion

    // region Collections

    private void collectionRoutes() {
        on("GET", "V1_DefaultCollections/defaultCollections", r -> {
            User u = me(r);
            return s.collShorts(s.collections.values().stream().filter(c -> c.isDefault).toList(), u);
        });
        on("POST", "V1_SearchCollections/searchCollections", this::searchCollections);
        on("GET", "v1_Collection/followCollection", this::followCollection);
        on("GET", "v3_Collection/unfollowCollection", this::unfollowCollection);
        on("GET", "v1_Collection/getCollectionByID", r -> {
            User u = me(r);
            return s.myColl(own(u, r.longQ("collectionID")), u, true);
        });
        on("GET", "v1_Collection/getMemberCollectionByID", r -> {
            User u = me(r);
            return s.collFull(visible(u, r.longQ("collectionID")), u);
        });
        on("POST", "v1_collection/reg", this::createCollection);
        on("POST", "v1_collection/update", this::updateCollection);
        on("POST", "v1_collection/remove", this::removeCollection);
        on("GET", "v1_Collection/addPhotoToCollection", this::addPhoto);
        on("GET", "v1_Collection/removePhotoFromCollection", r -> {
            User u = me(r);
            own(u, r.longQ("collectionID")).photos.remove(r.need("photoUUID"));
            return OK;
        });
    }

    private Coll coll(long id) {
        Coll c = s.collections.get(id);
        if (c == null) {
            throw new Fail(404, "no such collection");
        }
        return c;
    }

    private Coll own(User u, long id) {
        Coll c = coll(id);
        if (!c.owner.equals(u.uuid)) {
            throw new Fail(403, "not your collection");
        }
        return c;
    }

    private Coll visible(User u, long id) {
        Coll c = coll(id);
        if (!s.canSee(u, c)) {
            throw new Fail(403, "private collection");
        }
        return c;
    }

    private Object searchCollections(Req r) {
        JsonObject b = r.json();
        User u = s.byToken(Req.str(b, "UserToken"));
        String topic = Req.str(b, "Topic");
        List<String> words = Req.list(b, "searchWords");
        List<Coll> found = s.collections.values().stream()
                .filter(c -> c.isPublic && topicMatches(c, topic))
                .filter(c -> matches(words, c.name, c.desc, String.join(" ", c.tags), s.users.get(c.owner).displayName))
                .toList();
        return s.collShorts(page(found, b), u);
    }

    private Object followCollection(Req r) {
        User u = me(r);
        Coll c = visible(u, r.longQ("collectionID"));
        u.followedCollections.add(c.id);
        return Store.obj("collectionID", c.id);
    }

    /** 409 when it is the last collection the user follows. */
    private Object unfollowCollection(Req r) {
        User u = me(r);
        long id = r.longQ("collectionID");
        if (u.followedCollections.contains(id) && u.followedCollections.size() == 1) {
            throw new Fail(409, "the last followed collection cannot be unfollowed");
        }
        u.followedCollections.remove(id);
        return Store.obj("collectionID", id);
    }

    /** 401: the user has a collection with this name; 403: the plan's collection limit. */
    private Object createCollection(Req r) {
        JsonObject b = r.json();
        User u = s.byToken(Req.str(b, "token"));
        JsonObject plan = s.plan(u.plan);
        String name = Req.str(b, "name");
        if (blank(name)) {
            throw new Fail(400, "name is required");
        }
        if (nameTaken(u, name, 0)) {
            throw new Fail(401, "collection name exists");
        }
        if (s.owned(u).size() >= Store.limit(plan, "collectionCount")) {
            throw new Fail(403, "collection limit of the plan reached");
        }
        Coll c = s.newCollection(u.uuid);
        fill(c, b, plan);
        if (Req.bool(b, "isFollow")) {
            u.followedCollections.add(c.id);
        }
        return Store.obj("id", c.id);
    }

    /** 405: another collection of the user has this name. */
    private Object updateCollection(Req r) {
        JsonObject b = r.json();
        User u = s.byToken(Req.str(b, "token"));
        Coll c = own(u, Req.num(b, "id"));
        String name = Req.str(b, "name");
        if (blank(name)) {
            throw new Fail(400, "name is required");
        }
        if (nameTaken(u, name, c.id)) {
            throw new Fail(405, "collection name exists");
        }
        fill(c, b, s.plan(u.plan));
        if (Req.bool(b, "isFollow")) {
            u.followedCollections.add(c.id);
        } else if (u.followedCollections.size() > 1) { // the last followed one stays, as at unfollowCollection
            u.followedCollections.remove(c.id);
        }
        return OK;
    }

    private boolean nameTaken(User u, String name, long except) {
        return s.owned(u).stream().anyMatch(c -> c.id != except && c.name.equalsIgnoreCase(name.trim()));
    }

    /** Public needs the plan's isCollectionPublic, a place its isGeoLocationEnable. */
    private void fill(Coll c, JsonObject b, JsonObject plan) {
        c.name = Req.str(b, "name").trim();
        c.desc = Req.str(b, "desc");
        c.topic = Req.str(b, "topicName");
        c.tags = Req.list(b, "tags");
        c.isPublic = Req.bool(b, "is_public") && Store.flag(plan, "isCollectionPublic");
        boolean located = Store.flag(plan, "isGeoLocationEnable");
        c.country = located ? Req.str(b, "countryToDisplay") : null;
        c.city = located ? Req.str(b, "cityToDisplay") : null;
    }

    /** Removes the collection, the photos uploaded into it, and every follow of it. */
    private Object removeCollection(Req r) {
        JsonObject b = r.json();
        User u = s.byToken(Req.str(b, "token"));
        Coll c = own(u, Req.num(b, "id"));
        s.collections.remove(c.id);
        s.photos.values().stream().filter(p -> p.collection == c.id).toList().forEach(s::deletePhoto);
        s.users.values().forEach(o -> o.followedCollections.remove(c.id));
        return OK;
    }

    /** 403 at the plan's photo limit. */
    private Object addPhoto(Req r) {
        User u = me(r);
        Coll c = own(u, r.longQ("collectionID"));
        Photo p = photo(r.need("photoUUID"));
        if (!c.photos.contains(p.uuid)) {
            checkPhotoLimit(u);
            c.photos.add(p.uuid);
        }
        return OK;
    }

    private void checkPhotoLimit(User u) {
        if (s.photoCount(u) >= Store.limit(s.plan(u.plan), "photoCount")) {
            throw new Fail(403, "photo limit of the plan reached");
        }
    }

    // endregion

    // region Photos and wallpapers

    private void photoRoutes() {
        on("POST", "v1_wallpaper/search_wallpapers", this::searchWallpapers);
        on("GET", "V1_SyncDB/getWallpaperByUUID", r -> {
            User u = me(r);
            Photo p = photo(r.need("wallpaperUUID"));
            return s.live(p, u, p.collection, 0);
        });
        on("GET", "V1_SyncDB/getAllWallpaper", this::followedWallpapers);
        on("GET", "V1_SyncDB/getNextWallpaper", this::nextWallpapers);
        on("POST", "v1_photo/uploadphoto", this::uploadPhoto);
        on("GET", "v1_photo/getPhotoMetadataByUUID", r -> {
            User u = me(r);
            return s.metadata(mine(u, r.need("photoUUID")));
        });
        on("POST", "v1_photo/updatePhotoMetadata", this::updateMetadata);
        on("GET", "v1_photo/removeOwnersPhoto", r -> {
            User u = me(r);
            s.deletePhoto(mine(u, r.need("photoUUID")));
            return OK;
        });
        on("GET", "v1_photo/likePhoto", this::like);
        on("GET", "v1_photo/getphoto_by_uuid", this::image);
        on("GET", "V1_UserProfile/getlogo_by_uuid", r -> file("logo/" + r.q("uuid")));
        on("GET", "V1_Audio/getaudio_by_uuid", r -> file("audio/" + r.q("uuid")));
    }

    private Photo photo(String uuid) {
        Photo p = s.photos.get(uuid);
        if (p == null) {
            throw new Fail(404, "no such photo");
        }
        return p;
    }

    private Photo mine(User u, String uuid) {
        Photo p = photo(uuid);
        if (!p.owner.equals(u.uuid)) {
            throw new Fail(403, "not your photo");
        }
        return p;
    }

    /** Photos of public collections matching topic and words, newest first. */
    private Object searchWallpapers(Req r) {
        JsonObject b = r.json();
        User u = s.byToken(Req.str(b, "UserToken"));
        String topic = Req.str(b, "Topic");
        List<String> words = Req.list(b, "searchWords");
        List<Photo> found = s.photos.values().stream()
                .filter(p -> s.collections.values().stream()
                        .anyMatch(c -> c.isPublic && c.photos.contains(p.uuid) && topicMatches(c, topic)))
                .filter(p -> matches(words, p.title, p.desc, String.join(" ", p.tags), s.users.get(p.owner).displayName))
                .sorted(Comparator.comparingLong((Photo p) -> -p.created))
                .toList();
        return s.wallpapers(page(found, b), u, 0);
    }

    /** Photos of the followed collections, newest first, a page at a time. */
    private Object followedWallpapers(Req r) {
        User u = me(r);
        JsonObject b = new JsonObject();
        b.addProperty("numberOfHundreds", r.q("numberOfHundreds") == null ? 0 : r.longQ("numberOfHundreds"));
        List<Photo> found = u.followedCollections.stream().map(s.collections::get).filter(c -> c != null)
                .flatMap(c -> s.photosOf(c).stream()).distinct()
                .sorted(Comparator.comparingLong((Photo p) -> -p.created)).toList();
        return s.wallpapers(page(found, b), u, 0);
    }

    /**
     * The next wallpapers for the live wallpaper: photos of the followed collections, minus the
     * uuids in listExcludeUUID ("null" when none), nearest first when a location is given (a
     * collection placed in a city more than NEAR_KM away is left out), at most wallpapersCount.
     */
    private Object nextWallpapers(Req r) {
        User u = me(r);
        double lat = r.doubleQ("latitude");
        double lng = r.doubleQ("longitude");
        boolean located = lat != 0 || lng != 0;
        String excludeList = r.q("listExcludeUUID");
        Set<String> exclude = excludeList == null ? Set.of() : Arrays.stream(excludeList.split(",")).collect(Collectors.toSet());
        int count = r.q("wallpapersCount") == null ? 10 : (int) r.longQ("wallpapersCount");
        Map<String, Coll> from = new LinkedHashMap<>();
        Map<String, Double> distance = new HashMap<>();
        for (long id : u.followedCollections) {
            Coll c = s.collections.get(id);
            double[] at = c == null ? null : s.location(c);
            double km = at == null || !located ? 0 : km(lat, lng, at[0], at[1]);
            if (c == null || km > NEAR_KM) {
                continue;
            }
            for (Photo p : s.photosOf(c)) {
                if (!exclude.contains(p.uuid) && !from.containsKey(p.uuid)) {
                    from.put(p.uuid, c);
                    distance.put(p.uuid, km);
                }
            }
        }
        List<String> picked = from.keySet().stream().sorted(Comparator.comparingDouble(distance::get)).limit(count).toList();
        List<Map<String, Object>> out = new ArrayList<>();
        for (String uuid : picked) {
            out.add(s.live(s.photos.get(uuid), u, from.get(uuid).id, out.size() + 1));
        }
        return out;
    }

    private static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /**
     * Part add_new_photo_json holds data/api/model/CreatePhotoRequest {metadata, token,
     * collectionID}; file_original, file_thumb, file_16_10, file_4_3, file_3_2 the images;
     * file_audio an optional audio file. 403 at the plan's photo limit.
     */
    private Object uploadPhoto(Req r) {
        Map<String, Req.Part> parts = r.parts();
        JsonObject request = jsonPart(parts);
        User u = s.byToken(Req.str(request, "token"));
        Coll c = own(u, Req.num(request, "collectionID"));
        if (!parts.containsKey("file_original")) {
            throw new Fail(400, "file_original part missing");
        }
        checkPhotoLimit(u);
        Photo p = s.newPhoto(u.uuid, c.id);
        JsonObject meta = request.has("metadata") && request.get("metadata").isJsonObject()
                ? request.getAsJsonObject("metadata") : new JsonObject();
        applyMetadata(p, meta, s.plan(u.plan));
        IMAGE_PARTS.forEach((part, type) -> {
            if (parts.containsKey(part)) {
                s.files.put("photo/" + p.uuid + "/" + type, parts.get(part).data());
            }
        });
        storeAudio(p, parts.get("file_audio"));
        c.photos.add(p.uuid);
        return Store.obj("photoUUID", p.uuid);
    }

    /** Part add_new_photo_json holds data/model/PhotoMetadata with its token; file_audio optional. */
    private Object updateMetadata(Req r) {
        Map<String, Req.Part> parts = r.parts();
        JsonObject meta = jsonPart(parts);
        User u = s.byToken(Req.str(meta, "token"));
        Photo p = mine(u, Req.str(meta, "photoUUID"));
        applyMetadata(p, meta, s.plan(u.plan));
        storeAudio(p, parts.get("file_audio"));
        return OK;
    }

    private static JsonObject jsonPart(Map<String, Req.Part> parts) {
        Req.Part json = parts.get("add_new_photo_json");
        if (json == null) {
            throw new Fail(400, "add_new_photo_json part missing");
        }
        return Req.json(json.text());
    }

    /** The website link needs the plan's isLinkWebsite, the custom button its isCallToAction. */
    private static void applyMetadata(Photo p, JsonObject m, JsonObject plan) {
        p.title = Req.str(m, "title");
        p.desc = Req.str(m, "desc");
        p.copyright = Req.str(m, "copyRightOwnerName");
        p.tags = Req.list(m, "tags");
        p.downloadable = Req.bool(m, "isDownloadable");
        p.receiveContribution = Req.bool(m, "isReceiveContribution");
        p.wwwLink = Store.flag(plan, "isLinkWebsite") ? Req.str(m, "wwwLink") : null;
        boolean button = Store.flag(plan, "isCallToAction");
        p.customButtonText = button ? Req.str(m, "customButtonText") : null;
        p.customButtonWWWLink = button ? Req.str(m, "customButtonWWWLink") : null;
    }

    private void storeAudio(Photo p, Req.Part audio) {
        if (audio != null && audio.data().length > 0) {
            p.audio = UUID.randomUUID().toString();
            s.files.put("audio/" + p.audio, audio.data());
        }
    }

    private Object like(Req r) {
        User u = me(r);
        Photo p = photo(r.need("photoUUID"));
        if (Boolean.parseBoolean(r.q("isLike"))) {
            p.likedBy.add(u.uuid);
        } else {
            p.likedBy.remove(u.uuid);
        }
        return Store.obj("countLikes", p.likedBy.size());
    }

    /** photo_type ORIGINAL, ORIGINAL_THUMB, THUMB, 16_10, 4_3, 3_2; a missing size falls back to the original. */
    private Object image(Req r) {
        String key = "photo/" + r.q("uuid") + "/";
        String type = r.q("photo_type") == null ? "ORIGINAL" : r.q("photo_type").toUpperCase(Locale.ROOT);
        for (String t : List.of(type, "ORIGINAL_THUMB".equals(type) ? "THUMB" : type, "ORIGINAL")) {
            if (s.files.containsKey(key + t)) {
                return s.files.get(key + t);
            }
        }
        throw new Fail(404, "no such photo");
    }

    private Object file(String key) {
        byte[] data = s.files.get(key);
        if (data == null) {
            throw new Fail(404, "no such file");
        }
        return data;
    }

    // endregion

    // region Topics, cities, reports, statistics, events, plans and payment

    private void otherRoutes() {
        on("GET", "v1_topic", r -> s.topics.stream().map(t -> Store.obj("name", t)).toList());
        on("GET", "v1_geolocation/getCities", this::cities);
        on("POST", "v1_reportwallpaper/reportWallpaper", r -> report(r, "reported_wallpaper_uuid"));
        on("POST", "v1_reportUser/reportUser", r -> report(r, "reported_user_uuid"));
        on("POST", "v2_Statistics/addStatistics", this::statistics);
        on("GET", "v1_regevent", r -> {
            s.events.add(new HashMap<>(r.query));
            return OK;
        });
        on("GET", "V1_Plan/getAllPlans", r -> s.plans);
        on("GET", "V1_Payment/getBraintreeToken", r -> {
            me(r);
            // A Braintree client token is normally issued by the Braintree gateway. This stub
            // returns a random string with a fixed prefix instead and contacts no gateway. The
            // preceding me(r) call serves only to look up the caller by its token.
            return Store.obj("Braintree", "stub-client-token-" + UUID.randomUUID());
        });
        on("GET", "V1_Payment/subscribeUser", this::subscribe);
        on("GET", "V1_Payment/unsubscribeUser", this::unsubscribe);
    }

    /** data/api/model/StatisticsRequest, stored whole; each wallpaper drawing counts as an impression. */
    private Object statistics(Req r) {
        JsonObject b = r.json();
        s.byToken(Req.str(b, "token"));
        s.statistics.add(b);
        if (b.has("wallpaperDrawingEvents") && b.get("wallpaperDrawingEvents").isJsonArray()) {
            for (JsonElement e : b.getAsJsonArray("wallpaperDrawingEvents")) {
                Photo p = e.isJsonObject() ? s.photos.get(Req.str(e.getAsJsonObject(), "wallpaperId")) : null;
                if (p != null) {
                    p.impressions++;
                }
            }
        }
        return OK;
    }

    private Object cities(Req r) {
        String country = r.q("countryName") == null ? "" : r.q("countryName").trim();
        String letters = r.q("cityFirstLetters") == null ? "" : r.q("cityFirstLetters").trim().toLowerCase();
        return s.cities.entrySet().stream().filter(e -> e.getKey().equalsIgnoreCase(country))
                .flatMap(e -> e.getValue().keySet().stream())
                .filter(city -> city.toLowerCase().startsWith(letters)).sorted().toList();
    }

    private Object report(Req r, String subjectKey) {
        JsonObject b = r.json();
        s.byToken(Req.str(b, "UserToken"));
        if (Req.str(b, subjectKey) == null) {
            throw new Fail(400, subjectKey + " is required");
        }
        s.reports.add(b);
        return OK;
    }

    /** The charge goes through StubServer.billing, which answers unpaid unless a test replaces it: 402. */
    private Object subscribe(Req r) {
        User u = me(r);
        JsonObject plan = s.plan(r.need("planName"));
        if (plan == null) {
            throw new Fail(404, "no such plan");
        }
        if (!StubServer.billing.test(r.q("nonce"))) {
            throw new Fail(402, "payment declined");
        }
        u.plan = plan.get("name").getAsString();
        return Store.obj("message", "Subscribed to " + plan.get("displayName").getAsString());
    }

    /** Back to the free plan; 409 when the user owns more collections than it allows. */
    private Object unsubscribe(Req r) {
        User u = me(r);
        JsonObject free = s.plans.get(0);
        if (s.owned(u).size() > Store.limit(free, "collectionCount")) {
            throw new Fail(409, "more collections than the free plan allows");
        }
        u.plan = free.get("name").getAsString();
        return OK;
    }

    // endregion

    // region Search helpers

    /** "*", empty or no topic means all topics. */
    private static boolean topicMatches(Coll c, String topic) {
        return topic == null || topic.isEmpty() || "*".equals(topic) || topic.equalsIgnoreCase(c.topic);
    }

    /** Every word must occur in one of the texts, ignoring case and a leading '#'. */
    private static boolean matches(List<String> words, String... texts) {
        String all = Arrays.stream(texts).filter(t -> t != null).collect(Collectors.joining(" ")).toLowerCase();
        return words.stream().map(w -> w.replace("#", "").trim().toLowerCase())
                .allMatch(w -> w.isEmpty() || all.contains(w));
    }

    /** Page numberOfHundreds (0-based) of PAGE_SIZE items. */
    private static <T> List<T> page(List<T> items, JsonObject b) {
        int from = (int) Math.max(0, Req.num(b, "numberOfHundreds")) * PAGE_SIZE;
        return from >= items.size() ? List.of() : items.subList(from, Math.min(items.size(), from + PAGE_SIZE));
    }

    private static boolean blank(String v) {
        return v == null || v.trim().isEmpty();
    }

    // endregion
}
