/*
 * Tests the Instagram import against the test server. The activity loads the server's authorize
 * page in its WebView. signInOnTheWebPage plays the browser: it fetches that page and hands the
 * redirect back through the WebView's client. The activity then uses the code and fills the media
 * grid page by page. One test picks image, video and carousel posts and checks the Design JSON
 * passed to the editor; the other checks the messages for a refused code and for an empty pick.
 */
package com.jalrozo.todaynail.activity.editor;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalrozo.todaynail.AppTest;
import com.jalrozo.todaynail.R;
import com.jalrozo.todaynail.activity.BottomTabBarActivity;
import com.jalrozo.todaynail.api.model.Design;
import com.jalrozo.todaynail.api.model.DesignSlide;

import org.junit.Before;
import org.junit.Test;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.List;

import static com.jalrozo.todaynail.activity.editor.ImageSelectorActivityTest.cell;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Instagram import: sign-in, the paged media, and the picked media as the editor's slides. */
public class InstaSelectorActivityTest extends AppTest {

    @Before
    public void signedIn() {
        signIn("user@todaynail.test");
    }

    @Test
    public void pickedMediaOpenTheEditorOneSlideEach() throws Exception {
        BottomTabBarActivity tabs = start(BottomTabBarActivity.class, new Intent());
        click(tabs.findViewById(R.id.add_design));
        click(tabs.findViewById(R.id.show_insta_selection));
        InstaSelectorActivity insta = start(InstaSelectorActivity.class, shadowOf(tabs).getNextStartedActivity());
        signInOnTheWebPage(insta, null);

        GridView grid = insta.findViewById(R.id.media_list);
        waitFor(() -> {
            frames(); // the grid's layout shows its end, which brings the next page
            return grid.getAdapter().getCount() == 5;
        });
        // Once signed in, the sign-in WebView is hidden.
        assertEquals(View.GONE, insta.findViewById(R.id.insta_auth_view).getVisibility());
        cell(grid, 0).performClick(); // image
        cell(grid, 2).performClick(); // carousel: an image and a video
        cell(grid, 3).performClick();
        cell(grid, 3).performClick(); // dropped again
        cell(grid, 1).performClick(); // video
        // Index numbers follow tap order: cell 0 is 1, cell 2 is 2, cell 3 shows none because it
        // was dropped, and cell 1 becomes 3.
        assertEquals("2", ((TextView) cell(grid, 2).findViewById(R.id.image_index)).getText().toString());
        assertEquals(View.GONE, cell(grid, 3).findViewById(R.id.image_index).getVisibility());

        click(insta.findViewById(R.id.media_select));
        Intent intent = nextStarted(insta);
        assertEquals(ContentsEditorActivity.class.getName(), intent.getComponent().getClassName());
        List<DesignSlide> slides = new Gson().fromJson(intent.getStringExtra("instagram"), Design.class).getDesignSlideList();
        // A carousel yields one slide per child, so the picks give P (cell 0), P and V (cell 2's
        // image and video), then V (cell 1).
        assertEquals(Arrays.asList("P", "P", "V", "V"), Arrays.asList(slides.get(0).getSlideType(),
                slides.get(1).getSlideType(), slides.get(2).getSlideType(), slides.get(3).getSlideType()));
        // Media URLs point at files on the test server, e.g. seed-ig31 and seed-ig32 for the
        // carousel's two children.
        assertEquals(server.url() + "/files/seed-ig1.png", slides.get(0).getImageUrl());
        assertEquals(server.url() + "/files/seed-ig31.png", slides.get(1).getImageUrl());
        assertEquals(server.url() + "/files/seed-ig32.mp4", slides.get(2).getVideoUrl());
        assertEquals(server.url() + "/files/seed-ig2.mp4", slides.get(3).getVideoUrl());
        // The plain video slide carries only a video URL.
        assertNull(slides.get(3).getImageUrl());
        // The first pick's caption becomes the first slide's content, and only that slide is
        // marked main.
        assertEquals("오늘의 네일 체리 프렌치", slides.get(0).getContent());
        assertTrue(slides.get(0).isMain());
        for (DesignSlide slide : slides.subList(1, 4)) assertFalse(slide.isMain());

        // Opening the editor with the same intent shows that caption in its slide text.
        ContentsEditorActivity editor = start(ContentsEditorActivity.class, intent);
        assertEquals("오늘의 네일 체리 프렌치", ((TextView) editor.findViewById(R.id.slide_content)).getText().toString());
    }

    @Test
    public void aRefusedCodeOrNothingPickedShowsAMessage() throws Exception {
        InstaSelectorActivity insta = start(InstaSelectorActivity.class, new Intent());
        // A replaced code is refused by the server, and its error text is shown in a dialog.
        signInOnTheWebPage(insta, "used-code");
        waitFor(() -> dialogTexts().contains("Invalid authorization code"));

        InstaSelectorActivity again = start(InstaSelectorActivity.class, new Intent());
        signInOnTheWebPage(again, null);
        waitFor(() -> ((GridView) again.findViewById(R.id.media_list)).getAdapter().getCount() > 0);
        // A loaded grid with nothing picked must show the message and start nothing.
        click(again.findViewById(R.id.media_select));
        assertTrue(dialogTexts().contains("한개 이상의 사진을 선택해야 합니다"));
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    /**
     * The browser's part: the authorize page the activity loaded signs the user in and redirects to
     * the redirect URI with a code (or with the given one instead).
     */
    private void signInOnTheWebPage(InstaSelectorActivity insta, String code) throws IOException {
        WebView web = insta.findViewById(R.id.insta_auth_view);
        // The URL the activity last loaded, which must be the server's authorize endpoint with a
        // client id.
        String authorize = shadowOf(web).getLastLoadedUrl();
        assertTrue(authorize, authorize.startsWith(server.url() + "/oauth/authorize?client_id="));
        HttpURLConnection page = (HttpURLConnection) new URL(authorize).openConnection();
        // Redirects are not followed, so the Location header, which is the redirect URI with its
        // code, can be read directly.
        page.setInstanceFollowRedirects(false);
        String redirect = page.getHeaderField("Location");
        // Everything from "code=" to the end is replaced, so any parameters after the code are
        // dropped as well.
        if (code != null) redirect = redirect.replaceAll("code=.*", "code=" + code);
        // The activity's own WebViewClient must take the redirect and report it as handled; that
        // is how it receives the code.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, redirect));
    }
}
