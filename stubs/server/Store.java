// Stands in for the app's REST server's database: the in-memory data of one ApiServer, loaded from /server/seed.json.
package server;

import com.jalrozo.todaynail.api.model.Brand;
import com.jalrozo.todaynail.api.model.Design;
import com.jalrozo.todaynail.api.model.DesignComment;
import com.jalrozo.todaynail.api.model.DesignFilter;
import com.jalrozo.todaynail.api.model.DesignFilterDetail;
import com.jalrozo.todaynail.api.model.DesignSlide;
import com.jalrozo.todaynail.api.model.DesignTag;
import com.jalrozo.todaynail.api.model.EventPopup;
import com.jalrozo.todaynail.api.model.FcmMessage;
import com.jalrozo.todaynail.api.model.Follow;
import com.jalrozo.todaynail.api.model.Inquire;
import com.jalrozo.todaynail.api.model.InstaCarouselChild;
import com.jalrozo.todaynail.api.model.InstaMedia;
import com.jalrozo.todaynail.api.model.OrderSatus;
import com.jalrozo.todaynail.api.model.Page;
import com.jalrozo.todaynail.api.model.PalettePick;
import com.jalrozo.todaynail.api.model.PointHistory;
import com.jalrozo.todaynail.api.model.Product;
import com.jalrozo.todaynail.api.model.ProductOptionItem;
import com.jalrozo.todaynail.api.model.Shop;
import com.jalrozo.todaynail.api.model.ShopAdjustment;
import com.jalrozo.todaynail.api.model.User;
import com.jalrozo.todaynail.api.model.UserQna;
import com.jalrozo.todaynail.api.model.UserToken;
import com.jalrozo.todaynail.api.model.YoutubeVideo;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import server.ApiServer.ApiEx;

/**
 * 서버 한 대의 데이터. 앞쪽 필드는 seed.json 의 키 그대로(대부분 앱의 모델), 관계는 [userIdx, 대상idx] 쌍이다.
 * 요청은 서버의 한 스레드에서 차례로 처리되므로 잠금은 없다.
 */
class Store {

    /** 팔레트픽 상세: 어느 픽에 속하고 어떤 디자인을 모았는지 */
    static class PickDetail {
        Integer palettePickIdx;
        Integer palettePickDetailIdx;
        String imageUrl;
        List<Integer> designIdxList;
    }

    String minVersion;
    List<User> users;
    List<Shop> shops;
    List<DesignFilter> filters;
    List<Brand> brands;
    List<Product> products;
    List<Design> designs;
    List<int[]> likes, scraps, follows, votes;
    List<DesignComment> comments;
    List<PalettePick> palettePicks;
    List<PickDetail> palettePickDetails;
    List<YoutubeVideo> youtubeVideos;
    List<EventPopup> eventPopups;
    /** 질문. 답변은 질문의 answerList 에, 채택된 답변은 confirmAnswer 의 qnaIdx 로 둔다 */
    List<UserQna> qnas;
    Map<Integer, List<PointHistory>> points;
    Map<Integer, List<ShopAdjustment>> adjustments;
    Map<Integer, OrderSatus> orderStatus;
    List<FcmMessage> fcmMsgs;
    List<InstaMedia> instaMedia;
    Map<String, List<InstaCarouselChild>> instaChildren;

    // 실행 중에 생기는 것
    String base;
    Map<Integer, String> kakaoTokens = new HashMap<>();
    Set<Integer> left = new HashSet<>();
    Map<String, Integer> sessions = new HashMap<>();
    Map<Integer, Map<Integer, Integer>> carts = new HashMap<>();
    List<Inquire> inquires = new ArrayList<>();
    Set<String> instaCodes = new HashSet<>();
    Set<String> instaTokens = new HashSet<>();
    Map<String, ApiServer.Raw> files = new HashMap<>();
    int seq = 10000;

    /** seed.json 을 읽는다. 시드의 이미지 경로("/files/...")는 이 서버의 주소로 바꾼다 */
    static Store load(String base) {
        try (InputStream in = Store.class.getResourceAsStream("/server/seed.json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            String text = new String(out.toByteArray(), StandardCharsets.UTF_8);
            Store store = ApiServer.GSON.fromJson(text.replace("\"/files/", "\"" + base + "/files/"), Store.class);
            store.base = base;
            return store;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    int next() {
        return ++seq;
    }

    static <T> T find(List<T> list, Predicate<T> test, String notFound) {
        for (T t : list) {
            if (test.test(t)) {
                return t;
            }
        }
        throw new ApiEx(404, notFound);
    }

    User user(int userIdx) {
        return find(users, u -> u.getUserIdx() == userIdx, "존재하지 않는 회원입니다");
    }

    Design design(int designIdx) {
        return find(designs, d -> d.getDesignIdx() == designIdx, "존재하지 않는 디자인입니다");
    }

    DesignComment comment(int commentIdx) {
        return find(comments, c -> c.getDesignCommentIdx() == commentIdx, "존재하지 않는 댓글입니다");
    }

    UserQna question(int qnaIdx) {
        return find(qnas, q -> q.getQnaIdx() == qnaIdx, "존재하지 않는 질문입니다");
    }

    UserQna answer(int qnaIdx, int answerIdx) {
        return find(question(qnaIdx).getAnswerList(), a -> a.getQnaIdx() == answerIdx, "존재하지 않는 답변입니다");
    }

    /** 탈퇴하지 않은 회원 중에서 */
    User member(Predicate<User> test) {
        for (User u : users) {
            if (!left.contains(u.getUserIdx()) && test.test(u)) {
                return u;
            }
        }
        return null;
    }

    Integer session(String token) {
        Integer u = sessions.get(token);
        return u == null || left.contains(u) ? null : u;
    }

    /** 새 토큰을 세션 표에 넣고 로그인한 사용자를 돌려준다 */
    User login(int userIdx) {
        UserToken token = new UserToken();
        token.setUserIdx(userIdx);
        token.setAccessToken(UUID.randomUUID().toString());
        token.setRefreshToken(UUID.randomUUID().toString());
        sessions.put(token.getAccessToken(), userIdx);
        User v = userView(userIdx, userIdx);
        v.setUserToken(token);
        return v;
    }

    Shop shopOf(int userIdx) {
        for (Shop s : shops) {
            if (s.getUserIdx() != null && s.getUserIdx() == userIdx && "Y".equals(s.getApprovalYn())) {
                return s;
            }
        }
        return null;
    }

    // ---- 관계 [userIdx, 대상] ----

    static boolean has(List<int[]> list, Integer user, int target) {
        return user != null && list.stream().anyMatch(p -> p[0] == user && p[1] == target);
    }

    /** 바뀌었으면 true */
    static boolean set(List<int[]> list, int user, int target, boolean on) {
        if (has(list, user, target) == on) {
            return false;
        }
        if (on) {
            list.add(new int[]{user, target});
        } else {
            list.removeIf(p -> p[0] == user && p[1] == target);
        }
        return true;
    }

    static int count(List<int[]> list, int target) {
        return (int) list.stream().filter(p -> p[1] == target).count();
    }

    // ---- 보기 (호출자 기준으로 계산한 사본) ----

    static <T> T copy(Object o, Class<T> type) {
        return ApiServer.GSON.fromJson(ApiServer.GSON.toJson(o), type);
    }

    static String ago(Long time) {
        long min = (System.currentTimeMillis() - time) / 60000;
        if (min < 1) {
            return "방금 전";
        } else if (min < 60) {
            return min + "분 전";
        } else if (min < 60 * 24) {
            return (min / 60) + "시간 전";
        } else if (min < 60 * 24 * 7) {
            return (min / 60 / 24) + "일 전";
        }
        return new SimpleDateFormat("yyyy.MM.dd").format(new Date(time));
    }

    User userView(int userIdx, Integer caller) {
        User v = copy(user(userIdx), User.class);
        v.setDesignCount(designsOf(userIdx, false).size());
        v.setTaggingCount(taggedItems(userIdx).size());
        v.setFollowerCount(count(follows, userIdx));
        v.setFollowingCount((int) follows.stream().filter(f -> f[0] == userIdx).count());
        v.setFollowYn(has(follows, caller, userIdx) ? "Y" : "N");
        v.setShop(shopOf(userIdx));
        v.setPoint(pointSum(userIdx));
        return v;
    }

    Follow followRow(int userIdx, Integer caller) {
        User u = user(userIdx);
        Follow f = new Follow();
        f.setUserIdx(userIdx);
        f.setFollowUserIdx(userIdx);
        f.setNickname(u.getNickname());
        f.setImageUrl(u.getImageUrl());
        f.setFollowYn(has(follows, caller, userIdx) ? "Y" : "N");
        return f;
    }

    int pointSum(int userIdx) {
        return points.getOrDefault(userIdx, new ArrayList<>()).stream()
                .mapToInt(p -> "D".equals(p.getStatus()) ? -p.getPoint() : p.getPoint()).sum();
    }

    /** 최신순 디자인. withRefused 가 false 면 반려("RF")된 것은 뺀다 */
    List<Design> designs(Predicate<Design> filter, boolean withRefused) {
        return designs.stream()
                .filter(d -> withRefused || !"RF".equals(d.getStatus()))
                .filter(filter)
                .sorted(Comparator.comparing(Design::getCreateDt).reversed())
                .collect(Collectors.toList());
    }

    List<Design> designsOf(int userIdx, boolean withRefused) {
        return designs(d -> d.getUserIdx() == userIdx, withRefused);
    }

    /** 목록 Page 의 닉네임과 필터 조건. 그룹마다 고른 상세 중 하나라도 가져야 하고, "전체"를 고른 그룹은 보지 않는다 */
    boolean matches(Design d, Page page, String userType) {
        User u = user(d.getUserIdx());
        String nickname = page.getNickname() == null ? "" : page.getNickname().trim().toLowerCase();
        if (userType != null && !userType.equals(u.getUserType()) || !u.getNickname().toLowerCase().contains(nickname)) {
            return false;
        }
        for (DesignFilter f : page.getDesignFilterList() == null ? new ArrayList<DesignFilter>() : page.getDesignFilterList()) {
            List<Integer> ids = f.getDesignFilterDetailIdxList();
            if (ids == null && f.getDesignFilterDetailList() != null) {
                ids = f.getDesignFilterDetailList().stream().map(DesignFilterDetail::getDesignFilterDetailIdx).collect(Collectors.toList());
            }
            if (ids == null || ids.isEmpty() || ids.stream().anyMatch(id -> detail(id) != null && detail(id).isAll())) {
                continue;
            }
            if (ids.stream().noneMatch(d.getDesignFilterDetailIdxList()::contains)) {
                return false;
            }
        }
        return true;
    }

    DesignFilterDetail detail(Integer idx) {
        for (DesignFilter f : filters) {
            for (DesignFilterDetail d : f.getDesignFilterDetailList()) {
                if (d.getDesignFilterDetailIdx().equals(idx)) {
                    return d;
                }
            }
        }
        return null;
    }

    /** 옵션 상품(productItemIdx) 또는 상품(productIdx)의 상품 */
    Product product(Integer itemIdx, Integer productIdx) {
        for (Product p : products) {
            boolean item = p.getProductItemIdx().equals(itemIdx) || p.getProductOptionItemList() != null
                    && p.getProductOptionItemList().stream().anyMatch(i -> i.getProductItemIdx().equals(itemIdx));
            if (item || itemIdx == null && p.getProductIdx().equals(productIdx)) {
                return p;
            }
        }
        return null;
    }

    /** 태그(productItemIdx)를 상품 정보로 채운다. 없는 상품이면 null */
    DesignTag tag(DesignTag in) {
        Product p = product(in.getProductItemIdx(), in.getProductIdx());
        if (p == null) {
            return null;
        }
        DesignTag t = copy(p, DesignTag.class);
        t.setProductItemIdx(in.getProductItemIdx() != null ? in.getProductItemIdx() : p.getProductItemIdx());
        t.setViewSeq(in.getViewSeq());
        return t;
    }

    Design designView(Design d, Integer caller) {
        Design v = copy(d, Design.class);
        User u = user(d.getUserIdx());
        Shop shop = shopOf(d.getUserIdx());
        v.setNickname(u.getNickname());
        v.setUserType(u.getUserType());
        v.setUserImageUrl(u.getImageUrl());
        v.setShopIdx(shop == null ? null : shop.getShopIdx());
        List<DesignTag> allTags = new ArrayList<>();
        DesignSlide main = v.getDesignSlideList().get(0);
        for (DesignSlide s : v.getDesignSlideList()) {
            List<DesignTag> tags = new ArrayList<>();
            for (DesignTag t : s.getDesignSlideTagList() == null ? new ArrayList<DesignTag>() : s.getDesignSlideTagList()) {
                if (tag(t) != null) {
                    tags.add(tag(t));
                }
            }
            s.setDesignIdx(d.getDesignIdx());
            s.setDesignSlideTagList(tags);
            s.setTaggingCount(tags.size());
            allTags.addAll(tags);
            main = s.isMain() && !main.isMain() ? s : main;
        }
        List<DesignFilterDetail> details = d.getDesignFilterDetailIdxList().stream()
                .map(this::detail).filter(x -> x != null).collect(Collectors.toList());
        int slides = v.getDesignSlideList().size();
        v.setImageUrl(main.getImageUrl());
        v.setContent(v.getDesignSlideList().get(0).getContent());
        v.setDesignSlideTagList(allTags);
        v.setDesignFilterList(details);
        v.setDesignFilterDetailList(details);
        v.setDesignFilterDetailFeedList(details);
        v.setDesignHitsCount(d.getDesignHitsCount() == null ? 0 : d.getDesignHitsCount());
        v.setDesignLikeCount(count(likes, d.getDesignIdx()));
        v.setDesignCommentCount((int) comments.stream().filter(c -> c.getDesignIdx().equals(d.getDesignIdx())).count());
        v.setCompleteImageCount(0);
        v.setSlideImageCount(slides);
        v.setSlideCnt(slides);
        v.setVideoYn(v.getDesignSlideList().stream().anyMatch(s -> "V".equals(s.getSlideType())) ? "Y" : "N");
        v.setLikeYn(has(likes, caller, d.getDesignIdx()) ? "Y" : "N");
        v.setScrapYn(has(scraps, caller, d.getDesignIdx()) ? "Y" : "N");
        v.setAuth(caller != null && caller.equals(d.getUserIdx()));
        v.setCreateDtName(ago(d.getCreateDt()));
        return v;
    }

    List<Design> designViews(List<Design> list, Integer caller) {
        return list.stream().map(d -> designView(d, caller)).collect(Collectors.toList());
    }

    /** 트렌드 타일: 3개씩 묶고, 동영상은 한 묶음에 하나만 사진 두 장과 함께 넣는다(isLeft 는 번갈아) */
    List<DesignSlide> trendTiles(List<Design> list) {
        List<DesignSlide> images = new ArrayList<>();
        List<DesignSlide> movies = new ArrayList<>();
        for (Design d : list) {
            for (DesignSlide s : designView(d, null).getDesignSlideList()) {
                s.setDesignSlideTagList(null);
                s.setContent(null);
                ("V".equals(s.getSlideType()) ? movies : images).add(s);
            }
        }
        List<DesignSlide> tiles = new ArrayList<>();
        boolean left = true;
        for (int group = 0; !images.isEmpty(); group++) {
            if (group % 2 == 1 && !movies.isEmpty() && images.size() >= 2) {
                movies.get(0).setIsLeft(left ? "Y" : "N");
                left = !left;
                tiles.add(movies.remove(0));
                tiles.add(images.remove(0));
                tiles.add(images.remove(0));
            } else {
                for (int i = 0; i < 3 && !images.isEmpty(); i++) {
                    tiles.add(images.remove(0));
                }
            }
        }
        return tiles;
    }

    /** 그 사용자의 (반려되지 않은) 디자인에 태그된 옵션 상품, 중복 없이 */
    List<Product> taggedItems(int userIdx) {
        Map<Integer, Product> items = new LinkedHashMap<>();
        Shop shop = shopOf(userIdx);
        for (Design d : designsOf(userIdx, false)) {
            for (DesignTag t : designView(d, null).getDesignSlideTagList()) {
                Product p = copy(product(t.getProductItemIdx(), null), Product.class);
                for (ProductOptionItem item : p.getProductOptionItemList() == null ? new ArrayList<ProductOptionItem>() : p.getProductOptionItemList()) {
                    if (item.getProductItemIdx().equals(t.getProductItemIdx())) {
                        p.setOptionValue(String.join(" / ", item.getOptionValues()));
                    }
                }
                p.setProductItemIdx(t.getProductItemIdx());
                p.setProductOptionList(null);
                p.setProductOptionItemList(null);
                p.setShopIdx(shop == null ? null : shop.getShopIdx());
                items.putIfAbsent(t.getProductItemIdx(), p);
            }
        }
        return new ArrayList<>(items.values());
    }

    /** 부모 댓글 순서대로, 답글(isReply)은 부모 바로 뒤에 */
    List<DesignComment> commentsOf(int designIdx) {
        List<DesignComment> list = new ArrayList<>();
        for (DesignComment c : comments) {
            if (c.getDesignIdx() == designIdx && c.getParentDesignCommentIdx() == null) {
                list.add(commentView(c));
                for (DesignComment reply : comments) {
                    if (c.getDesignCommentIdx().equals(reply.getParentDesignCommentIdx())) {
                        list.add(commentView(reply));
                    }
                }
            }
        }
        return list;
    }

    DesignComment commentView(DesignComment c) {
        DesignComment v = copy(c, DesignComment.class);
        User u = user(c.getUserIdx());
        v.setNickname(u.getNickname());
        v.setImageUrl(u.getImageUrl());
        v.setReply(c.getParentDesignCommentIdx() != null);
        v.setCreateDtName(ago(c.getCreateDt()));
        return v;
    }

    /** 남이 한 일(댓글, 좋아요, 팔로우)을 받는 사람의 알림으로 남긴다 */
    void notify(int to, int from, String type, Integer designIdx, Integer commentIdx, String message) {
        if (to == from) {
            return;
        }
        FcmMessage m = new FcmMessage();
        m.setFcmMsgIdx(next());
        m.setType(type);
        m.setTarget("app");
        m.setDesignIdx(designIdx);
        m.setDesignCommentIdx(commentIdx);
        m.setAlarmMsg(user(from).getNickname() + message);
        m.setUserIdx(to);
        m.setSendUserIdx(from);
        m.setCreateDt(System.currentTimeMillis());
        fcmMsgs.add(m);
    }

    FcmMessage fcmView(FcmMessage m) {
        FcmMessage v = copy(m, FcmMessage.class);
        v.setSendUserImg(m.getSendUserIdx() == null ? null : user(m.getSendUserIdx()).getImageUrl());
        v.setCreateDtName(ago(m.getCreateDt()));
        return v;
    }

    /** 질문(답변 수, 상태, 첫 이미지) 또는 답변(공감 수, 호출자의 공감)의 보기 */
    UserQna qnaView(UserQna q, Integer caller) {
        UserQna v = copy(q, UserQna.class);
        User u = user(q.getUserIdx());
        v.setUserNick(u.getNickname());
        v.setUserType(u.getUserType());
        v.setUserImgUrl(u.getImageUrl());
        if (v.getUserQnaImageList() == null) {
            v.setUserQnaImageList(new ArrayList<>());
        }
        v.setImgCnt(v.getUserQnaImageList().size());
        v.setImgUrl(v.getImgCnt() == 0 ? null : v.getUserQnaImageList().get(0).getImgUrl());
        v.setVoteCnt(count(votes, q.getQnaIdx()));
        v.setVoteYn(has(votes, caller, q.getQnaIdx()) ? "Y" : "N");
        if (q.getAnswerList() != null) {
            v.setAnswerCnt(q.getAnswerList().size());
            v.setStatusStr("QP".equals(q.getStatus()) ? "채택완료" : "답변대기");
            v.setAnswerList(null);
            v.setConfirmAnswer(null);
        }
        return v;
    }

    // ---- 파일 ----

    String saveFile(ApiServer.Part part) {
        String name = part.filename == null ? "" : part.filename.replaceAll("[^A-Za-z0-9._-]", "");
        name = "up-" + next() + (name.contains(".") ? name.substring(name.lastIndexOf('.')) : ".jpg");
        ApiServer.Raw raw = new ApiServer.Raw();
        raw.body = part.data;
        raw.contentType = part.contentType == null || part.contentType.contains("*") ? "image/jpeg" : part.contentType;
        files.put(name, raw);
        return base + "/files/" + name;
    }

    /** 올린 파일, 또는 시드 이미지(seed-*.png: 이름마다 다른 색의 16x16 PNG) */
    ApiServer.Raw file(String name) {
        if (files.containsKey(name)) {
            return files.get(name);
        }
        if (!name.startsWith("seed-") || !name.endsWith(".png")) {
            throw new ApiEx(404, "파일이 없습니다");
        }
        int rgb = 0x808080 | (name.hashCode() & 0x7f7f7f);
        try {
            ByteArrayOutputStream pixels = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(pixels)) {
                for (int y = 0; y < 16; y++) {
                    z.write(0);
                    for (int x = 0; x < 16; x++) {
                        z.write(new byte[]{(byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb});
                    }
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            png.write(new byte[]{(byte) 137, 80, 78, 71, 13, 10, 26, 10});
            chunk(png, "IHDR", new byte[]{0, 0, 0, 16, 0, 0, 0, 16, 8, 2, 0, 0, 0});
            chunk(png, "IDAT", pixels.toByteArray());
            chunk(png, "IEND", new byte[0]);
            ApiServer.Raw raw = new ApiServer.Raw();
            raw.contentType = "image/png";
            raw.body = png.toByteArray();
            return raw;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        d.writeInt(data.length);
        d.write(name);
        d.write(data);
        d.writeInt((int) crc.getValue());
    }
}
