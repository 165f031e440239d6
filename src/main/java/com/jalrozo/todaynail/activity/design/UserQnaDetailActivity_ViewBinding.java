/*
 * Connects UserQnaDetailActivity to its layout. The constructor looks up each required view under
 * a root view, stores it in the activity's fields and attaches click listeners that call the
 * activity's handler methods; unbind reverses all of this. The binding keeps the activity and the
 * four clicked views so that unbind, which may run only once, can clear the activity's view fields
 * and remove the listeners. Construction must come after the activity's layout is set, because
 * every lookup is required and fails when its view is absent.
 */
package com.jalrozo.todaynail.activity.design;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.joooonho.SelectableRoundedImageView;
import com.shuhart.bubblepagerindicator.BubblePageIndicator;
import com.jalrozo.todaynail.R;

/**
 * Each instance serves one activity; a second unbind on the same instance throws instead of
 * clearing anything.
 */
public class UserQnaDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind, so this field marks whether the bindings are
   * still live.
   */
  private UserQnaDetailActivity target;

  /**
   * Each of these four fields keeps one view that got a click listener, because unbind has to
   * reach the same views to detach their listeners.
   */
  private View view7f0a01a4;

  private View view7f0a0315;

  private View view7f0a02a2;

  private View view7f0a0068;

  /**
   * Uses the window's decor view as the search root, so every id below is looked up across the
   * whole activity window.
   */
  public UserQnaDetailActivity_ViewBinding(UserQnaDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UserQnaDetailActivity_ViewBinding(final UserQnaDetailActivity target, View source) {
    this.target = target;

    View view;
    // The description text goes into the error ButterKnife raises when the id is missing, naming
    // both the field and the click method that depend on it.
    view = Utils.findRequiredView(source, R.id.more_button, "field 'moreButton' and method 'clickMenuButton'");
    target.moreButton = Utils.castView(view, R.id.more_button, "field 'moreButton'", FrameLayout.class);
    view7f0a01a4 = view;
    // The debouncing listener passes a click on to doClick, which hands the clicked view to
    // clickMenuButton; the other three handlers take no view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMenuButton(p0);
      }
    });
    // Looks up and casts in one step, so a view of the wrong type fails here rather than later
    // inside the activity.
    target.userProfileWrapper = Utils.findRequiredViewAsType(source, R.id.user_profile_wrapper, "field 'userProfileWrapper'", LinearLayout.class);
    target.userProfile = Utils.findRequiredViewAsType(source, R.id.user_profile, "field 'userProfile'", ImageView.class);
    target.userNick = Utils.findRequiredViewAsType(source, R.id.user_nick, "field 'userNick'", TextView.class);
    target.qnaStatus = Utils.findRequiredViewAsType(source, R.id.qna_status, "field 'qnaStatus'", TextView.class);
    target.qnaTitle = Utils.findRequiredViewAsType(source, R.id.qna_title, "field 'qnaTitle'", TextView.class);
    target.qnaCreate = Utils.findRequiredViewAsType(source, R.id.qna_create, "field 'qnaCreate'", TextView.class);
    target.imagePagerWrapper = Utils.findRequiredViewAsType(source, R.id.image_pager_wrapper, "field 'imagePagerWrapper'", LinearLayout.class);
    target.imagePager = Utils.findRequiredViewAsType(source, R.id.image_pager, "field 'imagePager'", ViewPager.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", BubblePageIndicator.class);
    target.qnaText = Utils.findRequiredViewAsType(source, R.id.qna_text, "field 'qnaText'", TextView.class);
    target.confirmAnswerWrapper = Utils.findRequiredViewAsType(source, R.id.confirm_answer_wrapper, "field 'confirmAnswerWrapper'", LinearLayout.class);
    target.confirmProfileWrapper = Utils.findRequiredViewAsType(source, R.id.confirm_profile_wrapper, "field 'confirmProfileWrapper'", LinearLayout.class);
    target.confirmProfile = Utils.findRequiredViewAsType(source, R.id.confirm_profile, "field 'confirmProfile'", SelectableRoundedImageView.class);
    target.confirmNick = Utils.findRequiredViewAsType(source, R.id.confirm_nick, "field 'confirmNick'", TextView.class);
    target.confirmCreate = Utils.findRequiredViewAsType(source, R.id.confirm_create, "field 'confirmCreate'", TextView.class);
    target.confirmImageList = Utils.findRequiredViewAsType(source, R.id.confirm_image_list, "field 'confirmImageList'", LinearLayout.class);
    target.confirmText = Utils.findRequiredViewAsType(source, R.id.confirm_text, "field 'confirmText'", TextView.class);
    target.confirmVoteCnt = Utils.findRequiredViewAsType(source, R.id.confirm_vote_cnt, "field 'confirmVoteCnt'", TextView.class);
    target.confirmVoteBtn = Utils.findRequiredViewAsType(source, R.id.confirm_vote_btn, "field 'confirmVoteBtn'", TextView.class);
    target.answerCnt = Utils.findRequiredViewAsType(source, R.id.answer_cnt, "field 'answerCnt'", TextView.class);
    target.answerListWrapper = Utils.findRequiredViewAsType(source, R.id.answer_list_wrapper, "field 'answerListWrapper'", LinearLayout.class);
    target.noAnswer = Utils.findRequiredViewAsType(source, R.id.no_answer, "field 'noAnswer'", TextView.class);
    target.answerWriteImageWrapper = Utils.findRequiredViewAsType(source, R.id.answer_write_image_wrapper, "field 'answerWriteImageWrapper'", LinearLayout.class);
    target.writeAnswerText = Utils.findRequiredViewAsType(source, R.id.write_answer_text, "field 'writeAnswerText'", EditText.class);
    target.pageLoader = Utils.findRequiredViewAsType(source, R.id.page_loader, "field 'pageLoader'", FrameLayout.class);
    // This view and the next two are looked up only to attach a click handler; the activity keeps
    // no field for them.
    view = Utils.findRequiredView(source, R.id.write_answer_select_image, "method 'clickWriteAnswerSelectImage'");
    view7f0a0315 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickWriteAnswerSelectImage();
      }
    });
    view = Utils.findRequiredView(source, R.id.submit_answer, "method 'clickSubmitAnswer'");
    view7f0a02a2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSubmitAnswer();
      }
    });
    view = Utils.findRequiredView(source, R.id.back_button, "method 'clickBackButton'");
    view7f0a0068 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBackButton();
      }
    });
  }

  @Override
  public void unbind() {
    UserQnaDetailActivity target = this.target;
    // Reading the field into a local first lets the guard and the reset both work from one value.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to its views, so activity code running
    // after unbind finds null there.
    target.moreButton = null;
    target.userProfileWrapper = null;
    target.userProfile = null;
    target.userNick = null;
    target.qnaStatus = null;
    target.qnaTitle = null;
    target.qnaCreate = null;
    target.imagePagerWrapper = null;
    target.imagePager = null;
    target.indicator = null;
    target.qnaText = null;
    target.confirmAnswerWrapper = null;
    target.confirmProfileWrapper = null;
    target.confirmProfile = null;
    target.confirmNick = null;
    target.confirmCreate = null;
    target.confirmImageList = null;
    target.confirmText = null;
    target.confirmVoteCnt = null;
    target.confirmVoteBtn = null;
    target.answerCnt = null;
    target.answerListWrapper = null;
    target.noAnswer = null;
    target.answerWriteImageWrapper = null;
    target.writeAnswerText = null;
    target.pageLoader = null;

    // Each anonymous listener holds the activity, so detaching it ends that reference as well.
    view7f0a01a4.setOnClickListener(null);
    view7f0a01a4 = null;
    view7f0a0315.setOnClickListener(null);
    view7f0a0315 = null;
    view7f0a02a2.setOnClickListener(null);
    view7f0a02a2 = null;
    view7f0a0068.setOnClickListener(null);
    view7f0a0068 = null;
  }
}
