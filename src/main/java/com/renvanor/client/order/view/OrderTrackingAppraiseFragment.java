/*
 * A Fragment that shows the rating section of an order, either as an editable form or as a
 * read-only result. onCreate reads the order id, order detail and tag lists from the arguments.
 * onViewCreated then picks the mode: a stored grade gives the read-only view, otherwise the form
 * with rating bar, good/bad radio, tag picker, message dialog and submit. Both modes show tags
 * through one TagAdapter over displayedTags, which is refilled in place and followed by
 * notifyDataChanged. After a successful submit the form turns itself into the read-only view using
 * the locally kept tags and message.
 */
package com.renvanor.client.order.view;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.bangcle.uihijacksdk.BangcleViewHelper;
import com.renvanor.client.BaseActivity;
import com.renvanor.client.R;
import com.renvanor.client.common.beans.Feedback;
import com.renvanor.client.network.protocol.HttpCallBack;
import com.renvanor.client.network.protocol.RcxClientProtocol;
import com.renvanor.client.order.beans.AppraiseTagDto;
import com.renvanor.client.order.beans.OrderGradeDto;
import com.renvanor.client.order.beans.UserOrderDetailDto;
import com.renvanor.client.user.activities.SetUserPhoneActivity;
import com.renvanor.client.user.utils.time.TextUtil;
import com.renvanor.client.utils.SomeLimit;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单评价 - 评分
 */
public class OrderTrackingAppraiseFragment extends Fragment {
    /**
     * Created in onViewCreated; every view lookup goes through it, so no view method here may run
     * before that.
     */
    private AQuery aq;
    /**
     * Whole-star rating read at submit time; the int cast truncates, so 3.5 stars becomes 3 and
     * counts as a low rating.
     */
    private int rating;
    /**
     * Set on the first rating change so the good/bad radio is chosen automatically only once;
     * later star changes leave the user's choice alone.
     */
    private boolean radioAutoChecked;
    /**
     * Decides which source list and which selected list the tag click listener updates; written
     * only by the radio listener.
     */
    private boolean isGoodSelected;
    private String orderId;
    private UserOrderDetailDto orderDetail;
    private TagAdapter<Feedback> tagAdapter;
    private AppraiseTagDto appraiseTag;
    private TagFlowLayout tagFlowLayout;
    /**
     * The list on screen. In form mode it holds the same Feedback objects as goodTags or badTags,
     * so a selection flag set through one is seen through the other.
     */
    private List<Feedback> displayedTags = new ArrayList<>();
    private List<Feedback> badTags = new ArrayList<>();
    private List<Feedback> goodTags = new ArrayList<>();
    /**
     * Built at submit from both selected lists and reused as the displayed list after a successful
     * submit.
     */
    private List<Feedback> submitTags = new ArrayList<>();
    /**
     * Selected tags are kept per kind so switching the radio keeps earlier picks; both kinds are
     * sent on submit.
     */
    private List<Feedback> selectedBadTags = new ArrayList<>();
    private List<Feedback> selectedGoodTags = new ArrayList<>();
    /**
     * Message from the dialog; starts empty and goes back to empty on cancel or when a too-short
     * message is rejected.
     */
    private String appraiseMsg = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, orderDetail stays null and the tag lists stay empty, which leads
        // onViewCreated to show the form.
        Bundle arguments = getArguments();
        if (arguments != null) {
            orderId = arguments.getString("OrderId");
            orderDetail = (UserOrderDetailDto) arguments.getSerializable("UserOrderDetailDto");
            appraiseTag = (AppraiseTagDto) arguments.getSerializable("AppraiseTagDto");
            if (appraiseTag != null) {
                badTags.addAll(appraiseTag.getBad_appraise());
                goodTags.addAll(appraiseTag.getGood_appraise());
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_order_tracking_appraise, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        aq = new AQuery(getActivity(), view);
        // A grade of 0, or no order detail at all, means the order is not rated yet and the
        // editable form is shown.
        if (orderDetail == null || orderDetail.getOrder_info() == null || orderDetail.getOrder_info().getGrade() == 0) {
            showAppraiseForm();
        } else {
            showGradedView();
        }
    }

    /**
     * Read-only view built from orderDetail; onViewCreated has already checked it and its
     * order_info before calling this.
     */
    private void showGradedView() {
        // Only the wrapper click is wired here; onClick hides the fragment for it.
        aq.id(R.id.order_go_to_appraise_wrapper).clicked(this, "onClick");
        tagFlowLayout = (TagFlowLayout) aq.id(R.id.flow_view).getView();

        // 隐藏控件
        aq.id(R.id.bt_submit_appraise).visibility(View.GONE);
        aq.id(R.id.tag_change_radio).visibility(View.GONE);
        aq.id(R.id.tag_notice_wrapper).visibility(View.GONE);
        aq.id(R.id.tv_ni_ming_appraise_driver_notice).visibility(View.GONE);
        aq.id(R.id.tv_say_appraise).visibility(View.GONE);
        // 设置标题
        aq.id(R.id.tag_notice_title_tv).text(getString(R.string.ni_ming_appraise_driver_ok));
        // 设置留言
        if (TextUtil.isEmpty(orderDetail.getDriver_info().getDriver_comment())) {
            aq.id(R.id.tv_appraise_msg).visibility(View.GONE);
        } else {
            aq.id(R.id.tv_appraise_msg).visibility(View.VISIBLE);
            aq.id(R.id.tv_appraise_msg).text(orderDetail.getDriver_info().getDriver_comment());
            // 设置文本居中
            TextView textView = aq.id(R.id.tv_appraise_msg).getTextView();
            ViewTreeObserver viewTreeObserver = textView.getViewTreeObserver();
            // Alignment depends on the line count, which is only known once layout has run, so it
            // is set just before drawing.
            setGravityOnPreDraw(textView, viewTreeObserver);
        }
        // 设置评价的分数
        ((RatingBar) aq.id(R.id.appraise_bar_big).getView()).setIsIndicator(true);
        ((RatingBar) aq.id(R.id.appraise_bar_big).getView())
                .setRating(orderDetail.getOrder_info().getGrade());
        // 设置评价过的标签
        List<String> driver_star = orderDetail.getDriver_info().getDriver_star();
        Log.e("哈哈哈哈", String.valueOf(driver_star));
        List<Feedback> gradeTags = new ArrayList<>();
        // Each stored tag string is wrapped in a Feedback with "0" as first argument so the same
        // adapter code can render it; nothing is submitted from this view.
        if (driver_star != null) {
            for (String tag : driver_star) {
                gradeTags.add(new Feedback("0", tag));
            }
        }
        // 将标签设置到集合中
        displayedTags.clear();
        displayedTags.addAll(gradeTags);
        // 设置流式布局
        tagFlowLayout.setIsChildrenEable(true);
        tagFlowLayout.setVisibility(View.VISIBLE);
        tagFlowLayout.setLayoutStatue(1);
        tagAdapter = new TagAdapter<Feedback>(displayedTags) {
            @Override
            public boolean getChildSelecteStatu(int position, Feedback o) {
                return isTagSelected(position, o);
            }

            @Override
            public View getView(FlowLayout parent, int position, Feedback o) {
                return createTagView(parent, position, o);
            }

            public View createTagView(FlowLayout parent, int position, Feedback t) {
                TextView tv = (TextView) LayoutInflater.from(getActivity())
                        .inflate(R.layout.flow_layout_item, tagFlowLayout, false);
                // Spaces pad the tag text on both sides inside its item view.
                tv.setText(" " + t.getValue() + " ");
                return tv;
            }

            public boolean isTagSelected(int position, Feedback feedback) {
                return feedback.isSelected();
            }
        };
        tagFlowLayout.setAdapter(tagAdapter);
        tagAdapter.notifyDataChanged();
    }

    /**
     * Wires the four click targets to onClick and installs the rating, tag and radio listeners
     * that drive the form.
     */
    private void showAppraiseForm() {
        aq.id(R.id.bt_submit_appraise).clicked(this, "onClick");
        aq.id(R.id.bt_go_to_appraise).clicked(this, "onClick");
        aq.id(R.id.tv_say_appraise).clicked(this, "onClick");
        aq.id(R.id.order_go_to_appraise_wrapper).clicked(this, "onClick");
        /**------------------------初始化评价视图界面------------------------**/
        tagFlowLayout = (TagFlowLayout) aq.id(R.id.flow_view).getView();
        // 设置评分条变化监听
        ((RatingBar) aq.id(R.id.appraise_bar_big).getView()).
                setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                    @Override
                    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                        // Clamps the bar to at least one star, so once touched it never sits at
                        // zero.
                        if (ratingBar.getRating() < 1) {
                            ratingBar.setRating(1f);
                        }
                        if (ratingBar.getRating() > 0) {
                            // The first rating change reveals the radio, notice, message link and
                            // tag area.
                            aq.id(R.id.tag_change_radio).visibility(View.VISIBLE);
                            aq.id(R.id.tag_notice_wrapper).visibility(View.VISIBLE);
                            aq.id(R.id.tv_say_appraise).visibility(View.VISIBLE);
                            tagFlowLayout.setVisibility(View.VISIBLE);
                            // Auto-pick: a rating above 0 and up to 3 checks the bad radio,
                            // anything higher checks good; 3 stars gives bad, 3.5 gives good.
                            // check() fires the radio listener, which swaps the displayed tags.
                            if (!radioAutoChecked) {
                                radioAutoChecked = true;

                                // 自动选中好评/差评
                                if (ratingBar.getRating() > 0 && ratingBar.getRating() <= 3) {
                                    ((RadioGroup) aq.id(R.id.tag_change_radio).getView()).check(R.id.tag_bad);
                                } else {
                                    ((RadioGroup) aq.id(R.id.tag_change_radio).getView()).check(R.id.tag_good);
                                }
                            }
                        }
                    }
                });
        //赋值好评
        displayedTags.addAll(goodTags);
        // 给TagFlowLayout添加adapter
        tagAdapter = new TagAdapter<Feedback>(displayedTags) {
            @Override
            public boolean getChildSelecteStatu(int position, Feedback o) {
                return isTagSelected(position, o);
            }

            @Override
            public View getView(FlowLayout parent, int position, Feedback o) {
                return createTagView(parent, position, o);
            }

            public View createTagView(FlowLayout parent, int position, Feedback t) {
                TextView tv = (TextView) LayoutInflater.from(getActivity())
                        .inflate(R.layout.flow_layout_item, tagFlowLayout, false);
                tv.setText(" " + t.getValue() + " ");
                return tv;
            }

            public boolean isTagSelected(int position, Feedback feedback) {
                return feedback.isSelected();
            }
        };
        // 设置Adapter
        tagFlowLayout.setAdapter(tagAdapter);
        // 设置Item点击事件
        tagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, TagFlowLayout parent) {
                if (view.isSelected()) {
                    view.setSelected(false);
                    //再次点击后取消选择
                    displayedTags.get(position).setIsSelected(false);
                    if (isGoodSelected) {
                        goodTags.get(position).setIsSelected(false);
                        //取消选中的名字
                        selectedGoodTags.remove(displayedTags.get(position));
                    } else {
                        badTags.get(position).setIsSelected(false);
                        //取消选中的名字
                        selectedBadTags.remove(displayedTags.get(position));
                    }
                } else {
                    view.setSelected(true);
                    //选中标签，并记录选中的标签
                    if (isGoodSelected) {
                        goodTags.get(position).setIsSelected(true);
                        //选中的名字
                        selectedGoodTags.add(displayedTags.get(position));
                    } else {
                        badTags.get(position).setIsSelected(true);
                        //选中的名字
                        selectedBadTags.add(displayedTags.get(position));
                    }
                    displayedTags.get(position).setIsSelected(true);
                }

                return true;
            }
        });
        // 设置好评/差评的状态改变监听
        ((RadioGroup) aq.id(R.id.tag_change_radio).getView()).
                setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // Switching refills displayedTags from the chosen list; earlier picks
                        // survive because the flags live on the shared Feedback objects and in the
                        // selected lists.
                        switch (checkedId) {
                            case R.id.tag_bad: // 差评
                                isGoodSelected = false;
                                aq.id(R.id.tag_notice_tv).getTextView().setText(getString(R.string.bad_tag_selected));
                                displayedTags.clear();
                                displayedTags.addAll(badTags);
                                tagAdapter.notifyDataChanged();
                                break;
                            case R.id.tag_good: // 好评
                                isGoodSelected = true;
                                aq.id(R.id.tag_notice_tv).getTextView().setText(getString(R.string.good_tag_selected));
                                displayedTags.clear();
                                displayedTags.addAll(goodTags);
                                tagAdapter.notifyDataChanged();
                                break;
                        }
                    }
                });
    }

    /**
     * Click target for every AQuery clicked(this, "onClick") call; AQuery finds it by name, so the
     * name, public access and View parameter must stay.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.order_go_to_appraise_wrapper:
                // The fragment is hidden, not removed, so its state stays in place.
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.hide(this);
                transaction.commit();
                break;
            case R.id.tv_say_appraise:
                //创建一个评价的Dialog
                final AppraiseAlertDialog.Builder builder = new AppraiseAlertDialog.Builder(getActivity());
                //设置按钮
                builder.setCancelable(true).
                        setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();//关闭对话框
                                // Cancel also discards any message confirmed earlier.
                                appraiseMsg = "";
                            }
                        }).setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (dialog instanceof AppraiseAlertDialog) {
                            appraiseMsg = ((AppraiseAlertDialog) dialog).getEditeMsg();
                            // A message of 1 to 4 characters is rejected and cleared, and
                            // returning before dismiss keeps the dialog open; an empty message is
                            // accepted and means no message. "abcd" is rejected, "" is accepted.
                            if (appraiseMsg != null && appraiseMsg.length() > 0 &&
                                    appraiseMsg.length() < 5) {
                                //提示信息不少于5个字
                                appraiseMsg = "";
                                Toast.makeText(getActivity(), 
                                        getString(R.string.get_appraise_edit_msg), 
                                        Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                        dialog.dismiss();//关闭对话框
                    }
                }).setEditMsg(appraiseMsg);
                //展示Dialog
                BangcleViewHelper.show(builder.create());
                break;
            case R.id.bt_submit_appraise:
                // The listener clamps the bar to at least one star; this check catches a bar that
                // is still at zero.
                rating = (int) ((RatingBar) aq.id(R.id.appraise_bar_big).getView()).getRating();
                if (rating <= 0) {
                    Toast.makeText(getActivity(), getActivity().getString(R.string.get_appraise_star_msg), Toast.LENGTH_SHORT).show();
                    return;
                }

                String tags = "";
                StringBuilder comments = new StringBuilder();
                submitTags.clear();

                //遍历取出用户选中的keys
                if (this.rating <= 3) {
                    submitTags.addAll(selectedBadTags);
                    submitTags.addAll(selectedGoodTags);
                } else {
                    submitTags.addAll(selectedGoodTags);
                    submitTags.addAll(selectedBadTags);
                }
                // Keys are joined with a trailing comma: keys a and b give "a,b,"; no picks give
                // "".
                for (int i = 0; i < submitTags.size(); i++) {
                    comments.append(submitTags.get(i).getKey()).append(",");
                }
                tags = comments.toString();

                // A rating of 3 or less needs at least one tag or a message; higher ratings may be
                // submitted with neither.
                if (rating <= 3 && tags.length() < 1 && appraiseMsg.length() < 1) {
                    Toast.makeText(getActivity(), getActivity().getString(R.string.get_appraise_tag_msg), Toast.LENGTH_SHORT).show();
                } else {
                    ((BaseActivity) getActivity()).loadingDialogShow(false);
                    //提交评价
                    submitAppraise(orderId, this.rating, tags, appraiseMsg, 1);
                }

                break;
        }
    }

    /**
     * Sends the rating as a string along with the tag keys and message; the callbacks either
     * switch the form to read-only or report the error.
     */
    private void submitAppraise(String orderId, int rating, String tags, String comments, int shielding) {
        RcxClientProtocol.getOrderGreadTask(aq, OrderGradeDto.class, orderId, rating + "", tags, 
                comments, shielding, new HttpCallBack() {
            @Override
            public void onSuccess(Object obj) {
                showSubmitSuccess((OrderGradeDto) obj);
            }

            // Rebuilds the screen like showGradedView, but from local state: appraiseMsg,
            // submitTags and the stars still on the bar.
            public void showSubmitSuccess(OrderGradeDto ogd) {
                ((BaseActivity) getActivity()).loadingDialogDismiss();
                // 提交评价成功,Toast提示信息
                Toast.makeText(getActivity(), R.string.order_evaluate_success, Toast.LENGTH_LONG).show();
                // 隐藏控件
                aq.id(R.id.bt_submit_appraise).visibility(View.GONE);
                aq.id(R.id.tag_change_radio).visibility(View.GONE);
                aq.id(R.id.tag_notice_wrapper).visibility(View.GONE);
                aq.id(R.id.tv_ni_ming_appraise_driver_notice).visibility(View.GONE);
                aq.id(R.id.tv_say_appraise).visibility(View.GONE);
                // 设置标题
                aq.id(R.id.tag_notice_title_tv).text(getString(R.string.ni_ming_appraise_driver_ok));
                // 设置留言
                if (TextUtil.isEmpty(appraiseMsg)) {
                    aq.id(R.id.tv_appraise_msg).visibility(View.GONE);
                } else {
                    aq.id(R.id.tv_appraise_msg).visibility(View.VISIBLE);
                    aq.id(R.id.tv_appraise_msg).text(appraiseMsg);
                    // 设置文本居中
                    TextView textView = aq.id(R.id.tv_appraise_msg).getTextView();
                    ViewTreeObserver viewTreeObserver = textView.getViewTreeObserver();
                    setGravityOnPreDraw(textView, viewTreeObserver);
                }
                // 设置评价的分数
                ((RatingBar) aq.id(R.id.appraise_bar_big).getView()).setIsIndicator(true);
                // 设置评价过的标签
                displayedTags.clear();
                // The submitted Feedback objects had their selected flag set when clicked, so the
                // adapter draws them as selected.
                displayedTags.addAll(submitTags);
                // 设置流式布局并更新数据
                tagFlowLayout.setIsChildrenEable(true);
                tagFlowLayout.setLayoutStatue(1);
                tagAdapter.notifyDataChanged();
            }

            // Every server-side error is shown as a toast; codes 3008 and 3002 also log out
            // through SomeLimit and open SetUserPhoneActivity.
            @Override
            public void taskExcept(String errorInfo, int errorCode) {
                ((BaseActivity) getActivity()).loadingDialogDismiss();
                Toast.makeText(getActivity(), errorInfo, Toast.LENGTH_LONG).show();
                if (errorCode == 3008 || errorCode == 3002) {
                    Toast.makeText(getActivity(), errorInfo, Toast.LENGTH_LONG).show();
                    SomeLimit.logout(getActivity());
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), SetUserPhoneActivity.class);
                    startActivity(intent);
                }
            }

            @Override
            public void netStatus(boolean flag, boolean timeOut) {

            }

            // On network failure the form stays as it was, so the user can submit again.
            @Override
            public void netExcept(String errorInfo, int errorCode) {
                ((BaseActivity) getActivity()).loadingDialogDismiss();
                Toast.makeText(getActivity(), R.string.net_error, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * The listener stays registered and runs before every draw: a single line is centred both
     * ways, more lines are left aligned. Returning true lets each draw go ahead.
     */
    private void setGravityOnPreDraw(final TextView textView, ViewTreeObserver viewTreeObserver) {
        viewTreeObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (textView.getLineCount() <= 1) {
                    textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                } else {
                    textView.setGravity(Gravity.LEFT);
                }
                return true;
            }
        });
    }

}
