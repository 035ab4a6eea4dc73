/*
 * Lets the user toggle any of five fixed preference tags and save the choice. Tag i stands for id
 * i + 1 as a string; initView marks the tags whose id appears in the preference extra and keeps
 * that starting set in initialSelectedIds. Each tap flips the tag and updates feedbacks,
 * selectedIds and selectedFeedbacks together, then enables save only when the selection differs
 * from the starting set. Saving sends the ids comma-joined and closes the screen on success.
 */
package com.renvanor.client.user.activities;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import client.rcx.com.freamworklibs.util.CommonUtil;

import com.renvanor.client.BaseActivity;
import com.renvanor.client.R;
import com.renvanor.client.common.beans.Feedback;
import com.renvanor.client.network.protocol.HttpCallBack;
import com.renvanor.client.network.protocol.RcxClientProtocol;
import com.renvanor.client.order.view.FlowLayout;
import com.renvanor.client.order.view.TagAdapter;
import com.renvanor.client.order.view.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Description 用户偏好
 */
public class MyPreferenceActivity extends BaseActivity {
    private TagFlowLayout tagFlowLayout;//标签流布局
    private String preference;//已选择的偏好
    private List<Feedback> feedbacks = new ArrayList<>();//反馈标签集合
    private List<Feedback> selectedFeedbacks = new ArrayList<>();//已选择的标签集合
    TagAdapter<Feedback> tagAdapter;//标签适配器
    /**
     * The order sets the ids: the label at index i has id i + 1, and createTagView picks icons by
     * the same index.
     */
    String[] labels = {"不要电话联系", "不聊天", "关空调", "坐前座", "按导航行驶"};
    char[] charBuffer = null;
    /**
     * Current selection as id strings, in tap order; this is what gets sent on save.
     */
    ArrayList<String> selectedIds;//已选反馈id
    /**
     * Selection at screen open, compared with selectedIds to decide whether save is enabled.
     */
    ArrayList<String> initialSelectedIds;//初次已选反馈id


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_mypreference);
    }

    @Override
    protected void initView() {
        initialSelectedIds = new ArrayList<>();
        selectedIds = new ArrayList<>();
        preference = getIntent().getStringExtra("preference");
        // Save starts disabled because nothing differs from the starting selection yet.
        aQuery.id(R.id.id_btn_save).clicked(this, "onClicked").enabled(false);
        aQuery.id(R.id.common_btn_exit).clicked(MyPreferenceActivity.this, "onClicked");
        aQuery.id(R.id.common_text_title).text("我的偏好");

        tagFlowLayout = (TagFlowLayout) findViewById(R.id.flow_view_pre);
        for (int i = 0; i < labels.length; i++) {
            Feedback feedback = new Feedback("key", labels[i]);
            // Substring test on the raw extra: with "2,5" the tags at index 1 and 4 start
            // selected.
            if (preference.contains(1 + i + "")) {
                initialSelectedIds.add(1 + i + "");
                selectedIds.add(1 + i + "");
                feedback.setIsSelected(true);
                selectedFeedbacks.add(feedback);
            } else {
                feedback.setIsSelected(false);
            }
            feedbacks.add(feedback);
        }
        tagAdapter = new TagAdapter<Feedback>(feedbacks) {
            @Override
            public boolean getChildSelecteStatu(int position, Feedback t) {
                return isTagSelected(position, t);
            }

            @Override
            public View getView(FlowLayout parent, int position, Feedback s) {
                return createTagView(parent, position, s);
            }

            // Inflates one tag and sets its icon by position 0 to 4; a position outside that range
            // keeps the layout's icon.
            public View createTagView(final FlowLayout parent, final int position, final Feedback s) {
                View view = LayoutInflater.from(MyPreferenceActivity.this).inflate(R.layout.layout_per_item, tagFlowLayout, false);
                ImageView imageView = (ImageView) view.findViewById(R.id.img);
                TextView tv = (TextView) view.findViewById(R.id.tv);
                tv.setText(s.getValue());
                if (position == 0) {
                    imageView.setImageResource(R.drawable.no_call_selector);
                }
                if (position == 1) {
                    imageView.setImageResource(R.drawable.no_chat_selector);
                }
                if (position == 2) {
                    imageView.setImageResource(R.drawable.off_air_selector);
                }
                if (position == 3) {
                    imageView.setImageResource(R.drawable.before_chair_selector);
                }
                if (position == 4) {
                    imageView.setImageResource(R.drawable.navigation_selector);
                }
                return view;
            }

            // Selection comes from the Feedback flag, which the click listener keeps in step with
            // the view.
            public boolean isTagSelected(int position, Feedback feedback) {
                return feedback.isSelected();
            }
        };
        tagFlowLayout.setAdapter(tagAdapter);
        //点击选中，再次选中取消
        tagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, TagFlowLayout parent) {
                // The view's own selected state decides which way the toggle goes, and all three
                // collections are updated to match.
                if (view.isSelected()) {
                    selectedIds.remove(1 + position + "");
                    view.setSelected(false);
                    feedbacks.get(position).setIsSelected(false);
                    selectedFeedbacks.remove(feedbacks.get(position));
                } else {
                    selectedIds.add(1 + position + "");
                    view.setSelected(true);
                    feedbacks.get(position).setIsSelected(true);
                    selectedFeedbacks.add(feedbacks.get(position));
                }
                updateSaveButton(initialSelectedIds, selectedIds);
                return true;
            }
        });
    }

    @Override
    protected void initData() {

    }

    public void onClicked(View v) {
        switch (v.getId()) {
            case R.id.common_btn_exit:
                finish();
                overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
                break;
            case R.id.id_btn_save:
                loadingDialogShow(false);
                StringBuilder sb = new StringBuilder();
                String id = "";
                // Joins ids with commas and drops the trailing comma, so ["2","5"] gives "2,5";
                // with nothing selected, an empty string is sent.
                if (selectedIds.size() > 0) {
                    for (int i = 0; i < selectedIds.size(); i++) {
                        sb.append(selectedIds.get(i) + ",");
                    }
                    id = sb.toString().substring(0, sb.toString().length() - 1);
                }
                RcxClientProtocol.userPreferenceUp(aQuery, Object.class, id, new HttpCallBack<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                        loadingDialogDismiss();
                        Toast.makeText(MyPreferenceActivity.this, R.string.preference_set_success, Toast.LENGTH_SHORT).show();
                        // The screen closes only on success; on failure it stays open with the
                        // current selection.
                        finish();
                        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
                    }

                    @Override
                    public void taskExcept(String s, int i) {
                        loadingDialogDismiss();
                        CommonUtil.toast(1, i + s);
                    }

                    @Override
                    public void netExcept(String s, int i) {
                        loadingDialogDismiss();
                        CommonUtil.toast(1, "2131099839" + s + i);
                    }

                    @Override
                    public void netStatus(boolean b, boolean b1) {
                        loadingDialogDismiss();
                    }
                });
                break;
        }
    }

    /**
     * Disables save whenever the current selection equals the starting one as a set, so turning a
     * tag off and on again disables it once more.
     */
    private void updateSaveButton(ArrayList<String> initialSelectedIds, ArrayList<String> selectedIds) {
        if (aqualList(initialSelectedIds, selectedIds)) {
            aQuery.id(R.id.id_btn_save).enabled(false);
        } else {
            aQuery.id(R.id.id_btn_save).enabled(true);
        }
    }

    /**
     * 判断两个集合是否相同
     *
     * @param initialSelectedIds 初选label
     * @param selectedIds        已选label
     * @return 是否相同
     */
    public boolean aqualList(ArrayList<String> initialSelectedIds, ArrayList<String> selectedIds) {
        // Equal size with every initial id present counts as equal regardless of order: ["1","3"]
        // vs ["3","1"] is equal, ["1","3"] vs ["1","4"] is not. A duplicate would skew the size
        // test; the toggle adds an id only when its tag was unselected.
        if (initialSelectedIds.size() == selectedIds.size()) {
            for (String details : initialSelectedIds) {
                if (!selectedIds.contains(details)) {
                    return false;
                }
            }
        } else return false;
        return true;
    }

}
