// Stands in for the app's REST server's endpoints (and Instagram's): every answer is computed from the Store and the request.
package server;

import com.jalrozo.todaynail.api.model.APIData;
import com.jalrozo.todaynail.api.model.Brand;
import com.jalrozo.todaynail.api.model.CartItemList;
import com.jalrozo.todaynail.api.model.Certification;
import com.jalrozo.todaynail.api.model.Design;
import com.jalrozo.todaynail.api.model.DesignComment;
import com.jalrozo.todaynail.api.model.DesignList;
import com.jalrozo.todaynail.api.model.DesignSlide;
import com.jalrozo.todaynail.api.model.DesignSlideList;
import com.jalrozo.todaynail.api.model.DesignTag;
import com.jalrozo.todaynail.api.model.FcmMessage;
import com.jalrozo.todaynail.api.model.Follow;
import com.jalrozo.todaynail.api.model.Inquire;
import com.jalrozo.todaynail.api.model.InstaAccessToken;
import com.jalrozo.todaynail.api.model.InstaCarouselChild;
import com.jalrozo.todaynail.api.model.InstaCarouselChildList;
import com.jalrozo.todaynail.api.model.InstaCursor;
import com.jalrozo.todaynail.api.model.InstaMedia;
import com.jalrozo.todaynail.api.model.InstaMediaList;
import com.jalrozo.todaynail.api.model.InstaPaging;
import com.jalrozo.todaynail.api.model.Page;
import com.jalrozo.todaynail.api.model.PalettePickDetail;
import com.jalrozo.todaynail.api.model.PointHistory;
import com.jalrozo.todaynail.api.model.Product;
import com.jalrozo.todaynail.api.model.Shop;
import com.jalrozo.todaynail.api.model.ShopAdjustment;
import com.jalrozo.todaynail.api.model.ShopAdjustmentList;
import com.jalrozo.todaynail.api.model.User;
import com.jalrozo.todaynail.api.model.UserQna;
import com.jalrozo.todaynail.api.model.UserQnaImage;
import com.jalrozo.todaynail.api.model.YoutubeVideo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.BiConsumer;
import java.util.stream.Collectors;

import server.ApiServer.ApiEx;
import server.ApiServer.Part;
import server.ApiServer.Req;

/**
 * 경로(메서드 + 정규식)마다 처리기를 등록한다. 로그인이 필요한 요청은 r.user() 로 호출자를 얻는다(없으면 530).
 */
final class Handlers {

    private Handlers() {
    }

    static void register(ApiServer s, Store st) {

        // ---- 시작, 가입, 로그인 ----

        s.route("GET", "/api/version", r -> {
            if (older(r.q("appVersion"), st.minVersion)) {
                throw new ApiEx(400, 999, "새로운 버전이 출시되었습니다. 업데이트 후 이용해주세요.");
            }
            return ok(null);
        });

        // code 201: 가입 가능, 200: 이메일로 가입됨, 202: 카카오로 가입됨
        s.route("GET", "/api/users/email", r -> {
            User u = st.member(m -> m.getEmail().equalsIgnoreCase(r.q("email")));
            APIData a = ok(u == null ? "가입되지 않은 이메일입니다" : "KAKAO".equals(u.getPlatformTypeCode())
                    ? "카카오로 가입된 이메일입니다. 카카오 로그인을 이용해주세요" : "이미 가입된 이메일입니다");
            a.setCode(u == null ? 201 : "KAKAO".equals(u.getPlatformTypeCode()) ? 202 : 200);
            return a;
        });

        s.route("GET", "/api/users/nickname", r -> {
            checkNickname(st, r.q("nickname"), null);
            return with(APIData::setData, true);
        });

        // KAKAO 가입은 바로 로그인한 user(userToken 포함)를 돌려준다
        s.route("POST", "/api/users/regist", r -> {
            Certification c = r.json(Certification.class);
            boolean kakao = "KAKAO".equals(c.getPlatformTypeCode());
            if (empty(c.getEmail())) {
                throw new ApiEx(400, "이메일을 입력해주세요");
            } else if (st.member(m -> m.getEmail().equalsIgnoreCase(c.getEmail().trim())) != null) {
                throw new ApiEx(409, "이미 가입된 이메일입니다");
            }
            checkNickname(st, c.getNickname(), null);
            if (kakao && empty(c.getToken())) {
                throw new ApiEx(400, "카카오 로그인 정보가 없습니다");
            } else if (kakao && kakaoUser(st, c.getToken()) != null) {
                throw new ApiEx(409, "이미 가입된 카카오 계정입니다");
            }
            User u = new User();
            u.setUserIdx(st.next());
            u.setUserType("G");
            u.setEmail(c.getEmail().trim());
            u.setNickname(c.getNickname().trim());
            u.setPlatformTypeCode(kakao ? "KAKAO" : "EMAIL");
            u.setMarketingAgreeYn(yn(c.getMarketingAgreeYn()));
            u.setPushYn("Y");
            u.setNightPushYn("N");
            st.users.add(u);
            if (kakao) {
                st.kakaoTokens.put(u.getUserIdx(), c.getToken());
            }
            APIData a = ok("회원가입이 완료되었습니다");
            a.setUser(kakao ? st.login(u.getUserIdx()) : st.userView(u.getUserIdx(), u.getUserIdx()));
            return a;
        });

        // EMAIL 토큰은 Firebase 대역의 "firebase:" + 이메일, KAKAO 토큰은 가입 때 저장한 카카오 토큰
        s.route("POST", "/api/users/login", r -> {
            Certification c = r.json(Certification.class);
            String token = c.getToken() == null ? "" : c.getToken();
            User email = st.member(m -> !"KAKAO".equals(m.getPlatformTypeCode()) && ("firebase:" + m.getEmail()).equalsIgnoreCase(token));
            Integer userIdx = "KAKAO".equals(c.getPlatformTypeCode()) ? kakaoUser(st, token) : email == null ? null : email.getUserIdx();
            if (userIdx == null) {
                throw new ApiEx(404, "가입되지 않은 회원입니다. 회원가입 후 이용해주세요.");
            }
            return with(APIData::setUser, st.login(userIdx));
        });

        s.route("POST", "/api/users/leave", r -> {
            int u = r.user();
            st.left.add(u);
            st.sessions.values().removeIf(v -> v == u);
            st.kakaoTokens.remove(u);
            return ok("탈퇴되었습니다");
        });

        // ---- 홈, 목록 ----

        s.route("GET", "/api/event/popup", r -> {
            long now = System.currentTimeMillis();
            return with(APIData::setEventPopupList, st.eventPopups.stream().filter(p -> (p.getStartDate() == null || p.getStartDate() <= now)
                    && (p.getEndDate() == null || p.getEndDate() >= now)).collect(Collectors.toList()));
        });

        // 장바구니 수는 담긴 옵션 상품의 가짓수
        s.route("GET", "/api/carts/count", r -> with(APIData::setCartCount, st.carts.getOrDefault(r.user(), new HashMap<>()).size()));

        s.route("POST", "/api/carts", r -> {
            Map<Integer, Integer> cart = st.carts.computeIfAbsent(r.user(), k -> new LinkedHashMap<>());
            CartItemList in = r.json(CartItemList.class);
            if (in.getCartItemList() == null || in.getCartItemList().isEmpty()) {
                throw new ApiEx(400, "장바구니에 담을 상품이 없습니다");
            }
            for (DesignTag t : in.getCartItemList()) {
                DesignTag item = st.tag(t);
                if (item == null) {
                    throw new ApiEx(404, "존재하지 않는 상품입니다");
                }
                cart.merge(item.getProductItemIdx(), t.getBuyCount() == null ? 1 : t.getBuyCount(), Integer::sum);
            }
            APIData a = ok("장바구니에 담았습니다");
            a.setCartCount(cart.size());
            return a;
        });

        s.route("POST", "/api/designs/slides", r -> {
            Page in = pageBody(r);
            List<DesignSlide> tiles = st.trendTiles(st.designs(d -> st.matches(d, in, null), false));
            // 한 페이지는 3의 배수만큼: 동영상 묶음이 페이지 사이에서 갈리지 않는다
            int size = Math.max(3, in.getSize() - in.getSize() % 3);
            DesignSlideList out = new DesignSlideList();
            out.setDesignSlideList(slice(tiles, in.getPage(), size));
            out.setPage(page(tiles.size(), in.getPage(), size));
            return out;
        });

        s.route("POST", "/api/designs/feed", r -> designList(st, r, "G"));
        s.route("POST", "/api/designs/card", r -> designList(st, r, "D"));

        // 좋아요가 많은 디자인 6개
        s.route("GET", "/api/designs/today", r -> {
            List<Design> list = st.designs(d -> true, false);
            list.sort(Comparator.comparingInt((Design d) -> Store.count(st.likes, d.getDesignIdx())).reversed());
            DesignList out = new DesignList();
            out.setDesignList(st.designViews(slice(list, 1, 6), r.caller()));
            out.setPage(page(out.getDesignList().size(), 1, 6));
            return out;
        });

        s.route("GET", "/api/design/filters", r -> with(APIData::setDesignFilterList, st.filters));

        s.route("GET", "/api/palette-picks", r -> paged(r, st.palettePicks, APIData::setPalettePickList));

        s.route("GET", "/api/palette-picks/(\\d+)", r -> {
            Store.find(st.palettePicks, p -> p.getPalettePickIdx() == r.pi(1), "존재하지 않는 팔레트픽입니다");
            List<PalettePickDetail> list = new ArrayList<>();
            for (Store.PickDetail pd : st.palettePickDetails) {
                if (pd.palettePickIdx == r.pi(1)) {
                    PalettePickDetail v = new PalettePickDetail();
                    v.setPalettePickDetailIdx(pd.palettePickDetailIdx);
                    v.setImageUrl(pd.imageUrl);
                    v.setDesignList(st.designViews(st.designs(d -> pd.designIdxList.contains(d.getDesignIdx()), false), r.caller()));
                    list.add(v);
                }
            }
            return paged(r, list, APIData::setPalettePickDetailList);
        });

        s.route("GET", "/api/youtube-videos", r -> paged(r, st.youtubeVideos.stream().map(v -> videoView(st, v))
                .collect(Collectors.toList()), APIData::setYoutubeVideoList));

        s.route("GET", "/api/youtube-videos/(\\d+)", r -> videoView(st, Store.find(st.youtubeVideos,
                v -> v.getYoutubeVideoIdx() == r.pi(1), "존재하지 않는 영상입니다")));

        // 많이 태그된 상품 순
        s.route("GET", "/api/store/home/products/popular", r -> {
            Map<Integer, long[]> stats = tagStats(st);
            List<Product> list = new ArrayList<>(st.products);
            list.sort(Comparator.comparingLong((Product p) -> stats.getOrDefault(p.getProductIdx(), new long[2])[0]).reversed());
            return with(APIData::setProductList, slice(list, 1, 9));
        });

        // TAG_NEW: 최근 디자인에 태그된 상품 순
        s.route("GET", "/api/products", r -> {
            Map<Integer, long[]> stats = tagStats(st);
            List<Product> list = new ArrayList<>(st.products);
            list.sort(Comparator.comparingLong((Product p) -> stats.getOrDefault(p.getProductIdx(), new long[2])[1]).reversed());
            return paged(r, list, APIData::setProductList);
        });

        s.route("GET", "/api/brands", r -> with(APIData::setBrandList, new ArrayList<>(st.brands)));

        // 상품명이나 브랜드명에 검색어가 든 상품, brandIdx 가 있으면 그 브랜드의 것만
        s.route("GET", "/api/products/tagging", r -> {
            String text = r.q("searchText") == null ? "" : r.q("searchText").trim().toLowerCase();
            String brand = st.brands.stream().filter(b -> b.getBrandIdx() == r.qi("brandIdx", 0)).map(Brand::getBrandName).findFirst().orElse(null);
            return paged(r, st.products.stream()
                    .filter(p -> (p.getProductName() + " " + p.getBrandName()).toLowerCase().contains(text))
                    .filter(p -> brand == null || brand.equals(p.getBrandName()))
                    .collect(Collectors.toList()), APIData::setProductList);
        });

        s.route("GET", "/api/products/tagging/(\\d+)", r -> paged(r, st.taggedItems(st.user(r.pi(1)).getUserIdx()), APIData::setProductList));

        // ---- 디자인 ----

        s.route("GET", "/api/designs/(\\d+)", r -> {
            Design d = st.design(r.pi(1));
            d.setDesignHitsCount((d.getDesignHitsCount() == null ? 0 : d.getDesignHitsCount()) + 1);
            return with(APIData::setDesign, st.designView(d, r.caller()));
        });

        // 본문의 likeYn / scrapYn 이 바라는 상태
        s.route("POST", "/api/design/(\\d+)/(like|scrap)", r -> {
            int u = r.user();
            Design d = st.design(r.pi(1));
            Design in = r.json(Design.class);
            boolean like = "like".equals(r.p(2));
            boolean on = "Y".equals(like ? in.getLikeYn() : in.getScrapYn());
            if (Store.set(like ? st.likes : st.scraps, u, d.getDesignIdx(), on) && like && on) {
                st.notify(d.getUserIdx(), u, "designLikeit", d.getDesignIdx(), null, "님이 회원님의 디자인을 좋아합니다");
            }
            return with(APIData::setDesign, st.designView(d, u));
        });

        s.route("GET", "/api/designs/(\\d+)/like/users", r -> {
            int designIdx = st.design(r.pi(1)).getDesignIdx();
            List<Follow> list = new ArrayList<>();
            for (int i = st.likes.size() - 1; i >= 0; i--) {
                if (st.likes.get(i)[1] == designIdx) {
                    list.add(st.followRow(st.likes.get(i)[0], r.caller()));
                }
            }
            return paged(r, list, APIData::setDesignLikeUserList);
        });

        s.route("GET", "/api/design/(\\d+)/comments", r -> paged(r, st.commentsOf(st.design(r.pi(1)).getDesignIdx()), APIData::setDesignCommentList));

        s.route("POST", "/api/design/(\\d+)/comments", r -> addComment(st, r, r.pi(1), null));

        // 답글의 답글도 맨 위 댓글 아래에 단다
        s.route("POST", "/api/design/(\\d+)/comments/(\\d+)", r -> {
            DesignComment parent = st.comment(r.pi(2));
            return addComment(st, r, r.pi(1), parent.getParentDesignCommentIdx() != null ? parent.getParentDesignCommentIdx() : parent.getDesignCommentIdx());
        });

        s.route("PUT", "/api/design/comments/(\\d+)", r -> {
            DesignComment c = st.comment(r.pi(1));
            own(c.getUserIdx(), r.user(), "본인이 작성한 댓글만 수정할 수 있습니다");
            String content = r.json(DesignComment.class).getContent();
            if (empty(content)) {
                throw new ApiEx(400, "댓글 내용을 입력해주세요");
            }
            c.setContent(content);
            return ok("댓글이 수정되었습니다");
        });

        s.route("DELETE", "/api/design/comments/(\\d+)", r -> {
            DesignComment c = st.comment(r.pi(1));
            own(c.getUserIdx(), r.user(), "본인이 작성한 댓글만 삭제할 수 있습니다");
            st.comments.removeIf(x -> x == c || c.getDesignCommentIdx().equals(x.getParentDesignCommentIdx()));
            return ok("댓글이 삭제되었습니다");
        });

        // page 가 없으면 전부
        s.route("GET", "/api/users/portfolio", r -> {
            List<Design> list = st.designsOf(st.user(r.qi("userIdx", 0)).getUserIdx(), false);
            APIData a = ok(null);
            if (r.q("page") != null) {
                a.setPage(page(list.size(), page(r), size(r)));
                list = slice(list, page(r), size(r));
            }
            a.setUserPortfolioList(st.designViews(list, r.caller()));
            return a;
        });

        // 본인의 포트폴리오에는 반려된 디자인도 보인다
        s.route("GET", "/api/users/portfolio/feed", r -> {
            Integer caller = r.caller();
            int userIdx = st.user(r.qi("userIdx", 0) == 0 ? r.user() : r.qi("userIdx", 0)).getUserIdx();
            return paged(r, st.designViews(st.designsOf(userIdx, caller != null && caller == userIdx), caller), APIData::setDesignList);
        });

        // 호출자가 좋아요(스크랩)한 디자인, 최근에 한 것부터
        s.route("GET", "/api/users/(like|scrap)/designs/feed", r -> {
            int u = r.user();
            List<int[]> relation = "like".equals(r.p(1)) ? st.likes : st.scraps;
            List<Design> list = new ArrayList<>();
            for (int i = relation.size() - 1; i >= 0; i--) {
                int designIdx = relation.get(i)[1];
                if (relation.get(i)[0] == u) {
                    list.addAll(st.designs(d -> d.getDesignIdx() == designIdx, false));
                }
            }
            return paged(r, st.designViews(list, u), APIData::setDesignList);
        });

        s.route("GET", "/api/user/designs/(\\d+)", r -> {
            Design d = st.design(r.pi(1));
            own(d.getUserIdx(), r.user(), "본인의 디자인만 수정할 수 있습니다");
            return st.designView(d, r.user());
        });

        s.route("POST", "/api/user/designs", r -> {
            Design d = new Design();
            d.setDesignIdx(st.next());
            d.setUserIdx(r.user());
            d.setStatus("AP");
            d.setCreateDt(System.currentTimeMillis());
            fillDesign(st, d, r.json(Design.class));
            st.designs.add(d);
            return st.designView(d, r.user());
        });

        s.route("PUT", "/api/user/designs/(\\d+)", r -> {
            Design d = st.design(r.pi(1));
            own(d.getUserIdx(), r.user(), "본인의 디자인만 수정할 수 있습니다");
            fillDesign(st, d, r.json(Design.class));
            return st.designView(d, r.user());
        });

        s.route("DELETE", "/api/user/designs/(\\d+)", r -> {
            Design d = st.design(r.pi(1));
            own(d.getUserIdx(), r.user(), "본인의 디자인만 삭제할 수 있습니다");
            st.designs.remove(d);
            st.likes.removeIf(p -> p[1] == d.getDesignIdx());
            st.scraps.removeIf(p -> p[1] == d.getDesignIdx());
            st.comments.removeIf(c -> c.getDesignIdx().equals(d.getDesignIdx()));
            return ok("자랑하기가 삭제되었습니다");
        });

        // 파트 "files" 마다 저장하고 그 주소를 돌려준다
        s.route("POST", "/api/images/(design|user)", r -> {
            r.user();
            List<Part> files = r.multipart().get("files");
            if (files == null) {
                throw new ApiEx(400, "업로드할 파일이 없습니다");
            }
            return with(APIData::setImageList, files.stream().map(st::saveFile).collect(Collectors.toList()));
        });

        // ---- 사람 ----

        // userIdx 가 없으면 호출자 자신(myInfo)
        s.route("GET", "/api/users", r -> with(APIData::setUser, st.userView(r.qi("userIdx", 0) == 0 ? r.user() : r.qi("userIdx", 0), r.caller())));

        s.route("POST", "/api/follows", r -> {
            int u = r.user();
            Follow in = r.json(Follow.class);
            int target = st.user(in.getFollowUserIdx() == null ? 0 : in.getFollowUserIdx()).getUserIdx();
            if (target == u) {
                throw new ApiEx(400, "자기 자신은 팔로우할 수 없습니다");
            }
            boolean on = "Y".equals(in.getFollowYn());
            if (Store.set(st.follows, u, target, on) && on) {
                st.notify(target, u, "follow", null, null, "님이 회원님을 팔로우합니다");
            }
            return with(APIData::setUser, st.userView(target, u));
        });

        // searchUserIdx 의 팔로워(follower) 또는 그가 팔로우하는 회원(following), 최근 것부터
        s.route("GET", "/api/follows/(follower|following)", r -> {
            int userIdx = r.qi("searchUserIdx", 0) == 0 ? r.user() : r.qi("searchUserIdx", 0);
            boolean followers = "follower".equals(r.p(1));
            List<Follow> list = new ArrayList<>();
            for (int i = st.follows.size() - 1; i >= 0; i--) {
                int[] f = st.follows.get(i);
                if ((followers ? f[1] : f[0]) == userIdx) {
                    list.add(st.followRow(followers ? f[0] : f[1], r.caller()));
                }
            }
            return paged(r, list, APIData::setFollowList);
        });

        s.route("PUT", "/api/users/nickname", r -> {
            int u = r.user();
            String nickname = r.json(User.class).getNickname();
            checkNickname(st, nickname, u);
            st.user(u).setNickname(nickname.trim());
            return with(APIData::setUser, st.userView(u, u));
        });

        s.route("POST", "/api/users/photo", r -> {
            int u = r.user();
            st.user(u).setImageUrl(r.json(User.class).getImageUrl());
            return with(APIData::setUser, st.userView(u, u));
        });

        // 알림 설정은 저장되고 다음 로그인의 user 에 실린다
        s.route("PUT", "/api/users/setting/(push|night-push|marketing-agree)\\s?", r -> {
            int u = r.user();
            User in = r.json(User.class);
            User me = st.user(u);
            if ("push".equals(r.p(1))) {
                me.setPushYn(yn(in.getPushYn()));
            } else if ("night-push".equals(r.p(1))) {
                me.setNightPushYn(yn(in.getNightPushYn()));
            } else {
                me.setMarketingAgreeYn(yn(in.getMarketingAgreeYn()));
            }
            return with(APIData::setUser, st.userView(u, u));
        });

        s.route("GET", "/api/user/points", r -> {
            List<PointHistory> list = new ArrayList<>(st.points.getOrDefault(r.user(), new ArrayList<>()));
            list.sort(Comparator.comparing(PointHistory::getCreateDate).reversed());
            APIData a = paged(r, list, APIData::setUserPointList);
            a.setPoint(st.pointSum(r.user()));
            return a;
        });

        s.route("GET", "/api/fcmMsgs", r -> {
            int u = r.user();
            return paged(r, st.fcmMsgs.stream().filter(m -> m.getUserIdx() == u)
                    .sorted(Comparator.comparing(FcmMessage::getCreateDt).reversed())
                    .map(st::fcmView).collect(Collectors.toList()), APIData::setFcmMsgList);
        });

        s.route("POST", "/api/palette/inquires", r -> {
            r.user();
            Inquire in = r.json(Inquire.class);
            if (empty(in.getInquireText())) {
                throw new ApiEx(400, "문의 내용을 입력해주세요");
            }
            st.inquires.add(in);
            return ok("문의가 접수되었습니다");
        });

        s.route("GET", "/api/users/orderStatus", r -> {
            // 0 번은 주문이 없는 회원의 것(모두 0)
            return with(APIData::setUserOrderStatusInfo, st.orderStatus.getOrDefault(r.user(), st.orderStatus.get(0)));
        });

        // ---- 샵 ----

        s.route("GET", "/api/shops", r -> {
            String name = r.q("shopName") == null ? "" : r.q("shopName").trim();
            return with(APIData::setShopList, st.shops.stream().filter(shop -> "Y".equals(shop.getApprovalYn()) && shop.getShopName().contains(name))
                    .collect(Collectors.toList()));
        });

        // 목록에 없는 새 샵은 승인 전("N")으로 남는다
        s.route("POST", "/api/shops", r -> {
            Shop in = r.json(Shop.class);
            if (st.shops.stream().noneMatch(shop -> shop.getShopIdx().equals(in.getShopIdx()))) {
                in.setShopIdx(st.next());
                in.setUserIdx(r.user());
                in.setApprovalYn("N");
                st.shops.add(in);
            }
            return ok("샵 등록이 요청되었습니다");
        });

        s.route("GET", "/api/shops/adjustments", r -> {
            Shop shop = st.shopOf(r.user());
            ShopAdjustmentList out = new ShopAdjustmentList();
            out.setAdjustmentList(shop == null ? new ArrayList<>() : st.adjustments.getOrDefault(shop.getShopIdx(), new ArrayList<>()));
            out.setTotalPrice(out.getAdjustmentList().stream().mapToInt(ShopAdjustment::getAdjustmentPrice).sum());
            return out;
        });

        s.route("GET", "/api/shops/(\\d+)", r -> {
            Shop shop = st.shopOf(r.pi(1));
            if (shop == null) {
                throw new ApiEx(404, "등록된 샵 정보가 없습니다");
            }
            return shop;
        });

        // ---- Q&A ----

        // status: 없음(전체), "QP"(채택완료: 앱의 complete_qna), "QS"(답변대기: ready_qna), "MY"(호출자의 질문). 최근 것부터
        s.route("GET", "/api/user/qna", r -> {
            String status = r.q("status") == null ? "" : r.q("status");
            Integer mine = "MY".equals(status) ? (Integer) r.user() : null;
            List<UserQna> list = st.qnas.stream()
                    .filter(q -> status.isEmpty() || "MY".equals(status) || status.equals(q.getStatus()))
                    .filter(q -> mine == null || mine.equals(q.getUserIdx()))
                    .map(q -> st.qnaView(q, r.caller())).collect(Collectors.toList());
            Collections.reverse(list);
            return paged(r, list, APIData::setUserQnaList);
        });

        // 채택된 답변은 confirmAnswer 로, 나머지는 answerList 로
        s.route("GET", "/api/user/qna/(\\d+)", r -> {
            UserQna q = st.question(r.pi(1));
            UserQna v = st.qnaView(q, r.caller());
            v.setAnswerList(new ArrayList<>());
            for (UserQna answer : q.getAnswerList()) {
                if (q.getConfirmAnswer() != null && answer.getQnaIdx().equals(q.getConfirmAnswer().getQnaIdx())) {
                    v.setConfirmAnswer(st.qnaView(answer, r.caller()));
                } else {
                    v.getAnswerList().add(st.qnaView(answer, r.caller()));
                }
            }
            return v;
        });

        s.route("POST", "/api/user/qna", r -> {
            UserQna q = new UserQna();
            q.setQnaIdx(st.next());
            q.setUserIdx(r.user());
            q.setStatus("QS");
            q.setCreateDateName(new SimpleDateFormat("yyyy.MM.dd").format(new Date()));
            q.setAnswerList(new ArrayList<>());
            writeQna(st, q, r.multipart(), true);
            st.qnas.add(q);
            return ok("질문이 등록되었습니다");
        });

        s.route("PUT", "/api/user/qna/(\\d+)", r -> {
            UserQna q = st.question(r.pi(1));
            own(q.getUserIdx(), r.user(), "본인이 작성한 질문만 수정할 수 있습니다");
            writeQna(st, q, r.multipart(), true);
            return ok("질문이 수정되었습니다");
        });

        s.route("DELETE", "/api/user/qna/(\\d+)", r -> {
            UserQna q = st.question(r.pi(1));
            own(q.getUserIdx(), r.user(), "본인이 작성한 질문만 삭제할 수 있습니다");
            st.qnas.remove(q);
            return ok("질문이 삭제되었습니다");
        });

        s.route("POST", "/api/user/qna/(\\d+)/answer", r -> {
            UserQna answer = new UserQna();
            answer.setQnaIdx(st.next());
            answer.setUserIdx(r.user());
            answer.setCreateDateName(new SimpleDateFormat("yyyy.MM.dd").format(new Date()));
            writeQna(st, answer, r.multipart(), false);
            st.question(r.pi(1)).getAnswerList().add(answer);
            return ok("답변이 등록되었습니다");
        });

        s.route("PUT", "/api/user/qna/(\\d+)/answer/(\\d+)", r -> {
            UserQna answer = st.answer(r.pi(1), r.pi(2));
            own(answer.getUserIdx(), r.user(), "본인이 작성한 답변만 수정할 수 있습니다");
            writeQna(st, answer, r.multipart(), false);
            return ok("답변이 수정되었습니다");
        });

        // 채택된 답변을 지우면 질문은 다시 답변대기("QS")
        s.route("DELETE", "/api/user/qna/(\\d+)/answer/(\\d+)", r -> {
            UserQna q = st.question(r.pi(1));
            UserQna answer = st.answer(r.pi(1), r.pi(2));
            own(answer.getUserIdx(), r.user(), "본인이 작성한 답변만 삭제할 수 있습니다");
            q.getAnswerList().remove(answer);
            if (q.getConfirmAnswer() != null && answer.getQnaIdx().equals(q.getConfirmAnswer().getQnaIdx())) {
                q.setConfirmAnswer(null);
                q.setStatus("QS");
            }
            return ok("답변이 삭제되었습니다");
        });

        // 본문의 voteYn 이 바라는 상태
        s.route("POST", "/api/user/qna/(\\d+)/answer/(\\d+)/vote", r -> {
            Store.set(st.votes, r.user(), st.answer(r.pi(1), r.pi(2)).getQnaIdx(), "Y".equals(r.json(UserQna.class).getVoteYn()));
            return ok(null);
        });

        // 질문 작성자만, 한 번만 채택한다. 질문은 "QP"(채택완료)가 된다
        s.route("POST", "/api/user/qna/(\\d+)/answer/(\\d+)/confirm", r -> {
            UserQna q = st.question(r.pi(1));
            UserQna answer = st.answer(r.pi(1), r.pi(2));
            own(q.getUserIdx(), r.user(), "질문 작성자만 답변을 채택할 수 있습니다");
            if (q.getConfirmAnswer() != null) {
                throw new ApiEx(409, "이미 채택된 답변이 있습니다");
            }
            q.setConfirmAnswer(new UserQna());
            q.getConfirmAnswer().setQnaIdx(answer.getQnaIdx());
            q.setStatus("QP");
            return ok("답변이 채택되었습니다");
        });

        // ---- 파일 ----

        s.route("GET", "/files/([^/]+)", r -> st.file(r.p(1)));

        // ---- Instagram: 로그인 페이지(redirect_uri 로 code 를 돌려줌), 토큰, 미디어 ----

        s.route("GET", "/oauth/authorize", r -> {
            if (empty(r.q("redirect_uri"))) {
                throw new ApiEx(400, "redirect_uri is required");
            }
            // Instagram's authorize endpoint first shows the user a login and consent page and
            // needs client_id, response_type and scope. This stub redirects at once with a fresh
            // code and reads only redirect_uri.
            String code = UUID.randomUUID().toString();
            st.instaCodes.add(code);
            ApiServer.Raw raw = new ApiServer.Raw();
            raw.code = 302;
            raw.location = r.q("redirect_uri") + (r.q("redirect_uri").contains("?") ? "&" : "?") + "code=" + code;
            return raw;
        });

        s.route("POST", "/oauth/access_token", r -> {
            // Instagram's token exchange also requires client_id, client_secret, grant_type and a
            // redirect_uri that matches the authorize request. This stub ignores every form field
            // except code, so any body carrying an issued code gets a token.
            if (!st.instaCodes.remove(r.form().get("code"))) {
                throw new ApiEx(400, "Invalid authorization code");
            }
            InstaAccessToken token = new InstaAccessToken();
            token.setAccess_token("IG" + UUID.randomUUID().toString().replace("-", ""));
            // Every token gets this same fixed user_id, whereas Instagram returns the id of the
            // account that authorized.
            token.setUser_id("17841400000000000");
            st.instaTokens.add(token.getAccess_token());
            return token;
        });

        // 한 번에 3개, after 커서는 앞 페이지 마지막 미디어의 id
        s.route("GET", "/me/media", r -> {
            insta(st, r);
            // The page size is fixed at 3 and the limit and fields query parameters are ignored.
            // Instagram's Graph API uses limit to size the page and returns only the fields named
            // in fields, while this stub always sends whole media objects.
            int start = 0;
            for (int i = 0; i < st.instaMedia.size(); i++) {
                start = st.instaMedia.get(i).getId().equals(r.q("after")) ? i + 1 : start;
            }
            List<InstaMedia> list = new ArrayList<>(st.instaMedia.subList(start, Math.min(start + 3, st.instaMedia.size())));
            InstaMediaList out = new InstaMediaList();
            out.data = list;
            out.paging = new InstaPaging();
            out.paging.setCursors(new InstaCursor());
            if (!list.isEmpty()) {
                String last = list.get(list.size() - 1).getId();
                out.paging.getCursors().setBefore(list.get(0).getId());
                out.paging.getCursors().setAfter(last);
                if (start + list.size() < st.instaMedia.size()) {
                    out.paging.setNext(st.base + "/me/media?access_token=" + r.q("access_token") + "&after=" + last);
                }
            }
            return out;
        });

        s.route("GET", "/([^/]+)/children", r -> {
            insta(st, r);
            InstaCarouselChildList out = new InstaCarouselChildList();
            out.data = st.instaChildren.get(r.p(1));
            if (out.data == null) {
                throw new ApiEx(404, "Unsupported get request");
            }
            return out;
        });

        // 미디어 하나 또는 캐러셀의 자식 하나
        s.route("GET", "/([^/]+)", r -> {
            // The fields query parameter is ignored here and in the children route: the whole
            // stored object is returned. Instagram returns only the requested fields.
            insta(st, r);
            List<InstaCarouselChild> all = new ArrayList<>();
            st.instaMedia.forEach(m -> all.add(Store.copy(m, InstaCarouselChild.class)));
            st.instaChildren.values().forEach(all::addAll);
            return Store.find(all, c -> c.getId().equals(r.p(1)), "Unsupported get request");
        });
    }

    // ---- 도움 함수 ----

    static APIData ok(String message) {
        APIData a = new APIData();
        a.setCode(200);
        a.setMessage(message);
        return a;
    }

    static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    static String yn(String s) {
        return "Y".equals(s) ? "Y" : "N";
    }

    static void own(Integer owner, int caller, String message) {
        if (owner == null || owner != caller) {
            throw new ApiEx(403, message);
        }
    }

    /** 점으로 나눈 숫자끼리 비교해 version 이 min 보다 낮으면 true */
    static boolean older(String version, String min) {
        String[] a = (version == null ? "0" : version).split("\\.");
        String[] b = min.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? Integer.parseInt("0" + a[i].replaceAll("\\D", "")) : 0;
            int y = i < b.length ? Integer.parseInt("0" + b[i].replaceAll("\\D", "")) : 0;
            if (x != y) {
                return x < y;
            }
        }
        return false;
    }

    static void checkNickname(Store st, String nickname, Integer self) {
        if (empty(nickname)) {
            throw new ApiEx(400, "닉네임을 입력해주세요");
        }
        User other = st.member(m -> m.getNickname().equals(nickname.trim()));
        if (other != null && !other.getUserIdx().equals(self)) {
            throw new ApiEx(409, "이미 사용중인 닉네임입니다");
        }
    }

    static Integer kakaoUser(Store st, String token) {
        for (Map.Entry<Integer, String> e : st.kakaoTokens.entrySet()) {
            if (e.getValue().equals(token) && !st.left.contains(e.getKey())) {
                return e.getKey();
            }
        }
        return null;
    }

    static int page(Req r) {
        return Math.max(1, r.qi("page", 1));
    }

    static int size(Req r) {
        int size = r.qi("size", 20);
        return size < 1 ? 20 : size;
    }

    /** POST 목록의 Page 본문: 없는 page/size 는 1/20 */
    static Page pageBody(Req r) {
        Page in = r.body.length == 0 ? new Page() : r.json(Page.class);
        in.setPage(in.getPage() == null || in.getPage() < 1 ? 1 : in.getPage());
        in.setSize(in.getSize() == null || in.getSize() < 1 ? 20 : in.getSize());
        return in;
    }

    static <T> List<T> slice(List<T> all, int page, int size) {
        int from = (int) Math.min((long) (page - 1) * size, all.size());
        return new ArrayList<>(all.subList(from, Math.min(from + size, all.size())));
    }

    static Page page(int total, int page, int size) {
        Page p = new Page();
        p.setPage(page);
        p.setSize(size);
        p.setTotalCount(total);
        p.setTotalPage(Math.max(1, (total + size - 1) / size));
        p.setFirstPage(page == 1);
        p.setLastPage((long) page * size >= total);
        return p;
    }

    static <T> APIData with(BiConsumer<APIData, T> setter, T value) {
        APIData a = ok(null);
        setter.accept(a, value);
        return a;
    }

    /** 쿼리 page/size 의 한 페이지와 page 정보. 끝을 넘긴 페이지는 빈 목록 */
    static <T> APIData paged(Req r, List<T> all, BiConsumer<APIData, List<T>> setter) {
        APIData a = ok(null);
        setter.accept(a, slice(all, page(r), size(r)));
        a.setPage(page(all.size(), page(r), size(r)));
        return a;
    }

    static DesignList designList(Store st, Req r, String userType) {
        Page in = pageBody(r);
        List<Design> list = st.designs(d -> st.matches(d, in, userType), false);
        DesignList out = new DesignList();
        out.setDesignList(st.designViews(slice(list, in.getPage(), in.getSize()), r.caller()));
        out.setPage(page(list.size(), in.getPage(), in.getSize()));
        return out;
    }

    static APIData addComment(Store st, Req r, int designIdx, Integer parent) {
        Design d = st.design(designIdx);
        String content = r.json(DesignComment.class).getContent();
        if (empty(content)) {
            throw new ApiEx(400, "댓글 내용을 입력해주세요");
        }
        DesignComment c = new DesignComment();
        c.setDesignCommentIdx(st.next());
        c.setParentDesignCommentIdx(parent);
        c.setDesignIdx(designIdx);
        c.setUserIdx(r.user());
        c.setContent(content);
        c.setCreateDt(System.currentTimeMillis());
        st.comments.add(c);
        st.notify(d.getUserIdx(), r.user(), "designComment", designIdx, c.getDesignCommentIdx(), "님이 회원님의 디자인에 댓글을 남겼습니다: " + content);
        return ok("댓글이 등록되었습니다");
    }

    /** 앱이 보낸 디자인에서 저장할 것만 옮긴다: 슬라이드(사진/동영상, 글, 태그, 대표 하나), 필터 */
    static void fillDesign(Store st, Design d, Design in) {
        if (in.getDesignSlideList() == null || in.getDesignSlideList().isEmpty()) {
            throw new ApiEx(400, "최소 한개 이상의 페이지가 있어야 합니다");
        }
        List<DesignSlide> slides = new ArrayList<>();
        boolean main = false;
        for (DesignSlide s : in.getDesignSlideList()) {
            DesignSlide v = new DesignSlide();
            v.setDesignSlideIdx(s.getDesignSlideIdx() != null ? s.getDesignSlideIdx() : st.next());
            v.setSlideIdx(v.getDesignSlideIdx());
            v.setDesignIdx(d.getDesignIdx());
            v.setViewSeq(slides.size());
            v.setSlideType("V".equals(s.getSlideType()) && s.getVideoUrl() != null ? "V" : "P");
            v.setImageUrl(s.getImageUrl());
            v.setVideoUrl(s.getVideoUrl());
            v.setContent(s.getContent());
            v.setMain(s.isMain() && !main);
            main |= v.isMain();
            v.setDesignSlideTagList(new ArrayList<>());
            for (DesignTag t : s.getDesignSlideTagList() == null ? new ArrayList<DesignTag>() : s.getDesignSlideTagList()) {
                DesignTag k = new DesignTag();
                k.setProductIdx(t.getProductIdx());
                k.setProductItemIdx(t.getProductItemIdx());
                k.setViewSeq(v.getDesignSlideTagList().size());
                v.getDesignSlideTagList().add(k);
            }
            slides.add(v);
        }
        slides.get(0).setMain(slides.get(0).isMain() || !main);
        d.setDesignSlideList(slides);
        d.setDesignFilterDetailIdxList(in.getDesignFilterDetailIdxList() == null ? new ArrayList<>() : new ArrayList<>(in.getDesignFilterDetailIdxList()));
    }

    static YoutubeVideo videoView(Store st, YoutubeVideo v) {
        YoutubeVideo out = Store.copy(v, YoutubeVideo.class);
        out.setProductList(new ArrayList<>());
        for (Product p : v.getProductList()) {
            Product full = Store.copy(st.product(null, p.getProductIdx()), Product.class);
            full.setYoutubeVideoProductMapIdx(p.getYoutubeVideoProductMapIdx());
            full.setPlayTime(p.getPlayTime());
            out.getProductList().add(full);
        }
        return out;
    }

    /** 상품별 [태그된 수, 태그한 디자인 중 가장 최근 시각] */
    static Map<Integer, long[]> tagStats(Store st) {
        Map<Integer, long[]> stats = new HashMap<>();
        for (Design d : st.designs(x -> true, false)) {
            for (DesignTag t : st.designView(d, null).getDesignSlideTagList()) {
                long[] stat = stats.computeIfAbsent(t.getProductIdx(), k -> new long[2]);
                stat[0]++;
                stat[1] = Math.max(stat[1], d.getCreateDt());
            }
        }
        return stats;
    }

    static String text(Map<String, List<Part>> parts, String name) {
        return parts.containsKey(name) ? parts.get(name).get(0).text() : null;
    }

    /** 질문(qnaTitle, qnaTxt) 또는 답변(qnaTxt)을 쓰고, removeQnaImgIdxs 의 이미지를 빼고 files 를 더한다 */
    static void writeQna(Store st, UserQna q, Map<String, List<Part>> parts, boolean question) {
        if (question && empty(text(parts, "qnaTitle"))) {
            throw new ApiEx(400, "제목을 입력해주세요");
        } else if (empty(text(parts, "qnaTxt"))) {
            throw new ApiEx(400, question ? "내용을 입력해주세요" : "답변 내용을 입력해주세요");
        }
        if (question) {
            q.setQnaTitle(text(parts, "qnaTitle"));
        }
        q.setQnaText(text(parts, "qnaTxt"));
        if (q.getUserQnaImageList() == null) {
            q.setUserQnaImageList(new ArrayList<>());
        }
        for (Part p : parts.getOrDefault("removeQnaImgIdxs", new ArrayList<>())) {
            q.getUserQnaImageList().removeIf(img -> img.getQnaImgIdx() == Integer.parseInt(p.text().trim()));
        }
        for (Part p : parts.getOrDefault("files", new ArrayList<>())) {
            UserQnaImage img = new UserQnaImage();
            img.setQnaImgIdx(st.next());
            img.setQnaIdx(q.getQnaIdx());
            img.setImgUrl(st.saveFile(p));
            img.setViewSeq(q.getUserQnaImageList().size());
            q.getUserQnaImageList().add(img);
        }
    }

    static void insta(Store st, Req r) {
        if (!st.instaTokens.contains(r.q("access_token"))) {
            throw new ApiEx(400, "Invalid OAuth access token");
        }
    }
}
