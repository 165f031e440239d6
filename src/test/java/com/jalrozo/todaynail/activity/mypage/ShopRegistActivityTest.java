/*
 * Exercises beauty shop registration in two ways: the form screen, whose confirm button checks
 * each field in turn before sending, and the search screen started for a result, where a shop is
 * searched, picked and requested. The helper refusal presses confirm and returns the message the
 * form shows, and type fills one field. After a successful request the confirmation dialog's
 * button sets RESULT_OK; the form screen then passes that result on when the search screen reports
 * back.
 */
package com.jalrozo.todaynail.activity.mypage;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrozo.todaynail.AppTest;
import com.jalrozo.todaynail.R;
import com.jalrozo.todaynail.api.Http;
import com.jalrozo.todaynail.api.UserAPI;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static com.jalrozo.todaynail.activity.mypage.UserPageActivityTest.row;
import static com.jalrozo.todaynail.activity.mypage.UserPageActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ShopRegistActivityTest extends AppTest {

    /**
     * Presses confirm, takes the first dialog text as the refusal message and dismisses that
     * dialog before returning, so the next check starts without it.
     */
    private static String refusal(Activity activity) {
        click(activity.findViewById(R.id.regist_confirm));
        String message = dialogTexts().get(0);
        ShadowDialog.getLatestDialog().dismiss();
        return message;
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The form's checks in order, then the request and RESULT_OK once the message is confirmed. */
    @Test
    public void formChecksThenRegist() throws Exception {
        signIn("friend@todaynail.test");
        ShopRegistActivity activity = start(ShopRegistActivity.class, new Intent(context(), ShopRegistActivity.class));
        // With the whole form empty, the first check names the shop name; each line below fills
        // one more field and expects the check for the next one, so the order of these steps
        // follows the order of the checks.
        assertEquals("샵 이름을 입력해주세요", refusal(activity));
        type(activity, R.id.shop_name, "봄손톱 네일");
        assertEquals("샵 주소를 입력해주세요", refusal(activity));
        type(activity, R.id.shop_address, "서울 종로구 1");
        assertEquals("샵 전화번호를 입력해주세요", refusal(activity));
        type(activity, R.id.shop_tel, "02-111-2222");
        assertEquals("원장님 성함을 입력해주세요", refusal(activity));
        type(activity, R.id.owner_name, "김원장");
        assertEquals("원장님 전화번호를 입력해주세요", refusal(activity));
        type(activity, R.id.owner_tel, "010-9999-8888");
        // All five fields are filled, so only the consent to personal data use is still missing.
        assertEquals("개인정보 수집 및 이용에 동의해주세요", refusal(activity));

        click(activity.findViewById(R.id.phone_agree));
        click(activity.findViewById(R.id.regist_confirm));
        waitFor(() -> dialogTexts().contains("뷰티샵 등록요청이 완료되었습니다"));
        // RESULT_OK is set and the activity finishes only after the dialog's confirm button is
        // pressed.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.confirm));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    /** Search: keyword checks, highlighted results, one selected and requested; both screens end with RESULT_OK. */
    @Test
    public void searchSelectAndRequest() {
        signIn("friend@todaynail.test");
        ShopRegistActivity regist = start(ShopRegistActivity.class, new Intent(context(), ShopRegistActivity.class));
        click(regist.findViewById(R.id.search_shop));
        // The search screen is started for a result; its intent is kept to start it below and to
        // answer the form with it at the end.
        ShadowActivity.IntentForResult search = shadowOf(regist).getNextStartedActivityForResult();
        assertEquals(SearchShopRegistActivity.class.getName(), search.intent.getComponent().getClassName());

        SearchShopRegistActivity activity = start(SearchShopRegistActivity.class, search.intent);
        EditText keyword = activity.findViewById(R.id.shop_keyword);
        // Search with an empty keyword is refused with a message.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("검색 키워드를 입력해주세요", dialogTexts().get(0));
        ShadowDialog.getLatestDialog().dismiss();
        // One character is below the two-character minimum.
        keyword.setText("핑");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("검색 키워드는 두글자 이상 입력해야 합니다", dialogTexts().get(0));
        ShadowDialog.getLatestDialog().dismiss();

        keyword.setText("네일");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView list = activity.findViewById(R.id.search_list);
        // The keyword "네일" matches two shops.
        waitFor(() -> list.getAdapter().getCount() == 2);
        View pink = row(list, 0);
        CharSequence name = ((TextView) pink.findViewById(R.id.shop_name)).getText();
        assertEquals("핑크네일 강남점", name.toString());
        ForegroundColorSpan[] spans = ((Spanned) name).getSpans(0, name.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        // The span starts at index 2, where "네일" begins in "핑크네일 강남점" (핑 0, 크 1, 네 2), and it is
        // the only highlight.
        assertEquals(2, ((Spanned) name).getSpanStart(spans[0]));
        // The postal code in parentheses, then the address and the detail joined without a space.
        assertEquals("(06236)서울 강남구 테헤란로 1232층", text(pink, R.id.shop_address));

        View house = row(list, 1);
        click(house.findViewById(R.id.search_wrapper));
        // The picked row's wrapper switches to the primary outline drawable.
        assertEquals(R.drawable.round_line_primary, shadowOf(house.findViewById(R.id.search_wrapper).getBackground()).getCreatedFromResId());
        click(activity.findViewById(R.id.select_confirm));
        waitFor(() -> dialogTexts().contains("뷰티샵 등록요청이 완료되었습니다"));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.confirm));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        // Delivering RESULT_OK to the form screen makes it set its own result and finish as well.
        shadowOf(regist).receiveResult(search.intent, Activity.RESULT_OK, null);
        assertEquals(Activity.RESULT_OK, shadowOf(regist).getResultCode());
        assertTrue(regist.isFinishing());
    }

    /** Confirm before picking registers nothing; a picked row's highlight stays with its shop when rows are reused. */
    @Test
    public void confirmWaitsForPickAndHighlightFollowsShop() {
        signIn("friend@todaynail.test");
        SearchShopRegistActivity activity = start(SearchShopRegistActivity.class, new Intent(context(), SearchShopRegistActivity.class));
        click(activity.findViewById(R.id.select_confirm));
        // settle lets any pending work run, so the checks below would see a dialog or finishing
        // started by the confirm.
        settle();
        assertFalse(activity.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());

        EditText keyword = activity.findViewById(R.id.shop_keyword);
        keyword.setText("네일");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView list = activity.findViewById(R.id.search_list);
        waitFor(() -> list.getAdapter().getCount() == 2);
        View house = row(list, 1);
        click(house.findViewById(R.id.search_wrapper));
        // The adapter renders position 0 into the picked row's view, as a scrolling list would
        // reuse it; the grey background shows the highlight did not stay with the reused view.
        View reused = list.getAdapter().getView(0, house, list);
        assertEquals("핑크네일 강남점", text(reused, R.id.shop_name));
        assertEquals(R.drawable.round_line_grey, shadowOf(reused.findViewById(R.id.search_wrapper).getBackground()).getCreatedFromResId());
        // Position 1, drawn into another view, still gets the primary outline, so the pick follows
        // the shop and not the view.
        View picked = list.getAdapter().getView(1, row(list, 0), list);
        assertEquals(R.drawable.round_line_primary, shadowOf(picked.findViewById(R.id.search_wrapper).getBackground()).getCreatedFromResId());
    }
}
