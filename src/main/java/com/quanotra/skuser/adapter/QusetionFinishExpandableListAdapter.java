/*
 * Shows the results of answered questions as an expandable list: questions are groups and their
 * options are children. Group rows work as in the answering adapter, with a numbered text and a
 * type icon. Each child row shows the option text, a progress bar of how many people picked it out
 * of all answers, the count followed by "人", and a mark when the option is flagged as selected.
 * Rows have no click handling; the data is only read.
 */
package com.quanotra.skuser.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quanotra.skuser.R;
import com.quanotra.skuser.entity.ItemQuestion;
import com.quanotra.skuser.entity.NotifyQuestion;

import java.util.List;

public class QusetionFinishExpandableListAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    private List<NotifyQuestion> mList;

    public QusetionFinishExpandableListAdapter(Context context, List<NotifyQuestion> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getGroupCount() {
        return mList.size();
    }

    @Override
    public int getChildrenCount(int i) {
        // A question with a null option list makes this throw, so every question needs a list,
        // even an empty one.
        return mList.get(i).getOptionList().size();
    }

    @Override
    public NotifyQuestion getGroup(int i) {
        return mList.get(i);
    }

    @Override
    public ItemQuestion getChild(int i, int i1) {
        return mList.get(i).getOptionList().get(i1);
    }

    @Override
    public long getGroupId(int i) {
        return i;
    }

    @Override
    public long getChildId(int i, int i1) {
        return i1;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int i, boolean b, View view, ViewGroup viewGroup) {
        final GroupViewHolder holder;
        if (view == null) {
            holder = new GroupViewHolder();
            // The group layout and binding match the answering adapter, so both screens show
            // questions the same way.
            view = View.inflate(mContext, R.layout.item_notify_question_group, null);
            holder.iv_question_type = view.findViewById(R.id.iv_question_type);
            holder.tv_content = view.findViewById(R.id.tv_content);
            view.setTag(holder);
        } else {
            holder = (GroupViewHolder) view.getTag();
        }

        final NotifyQuestion question = getGroup(i);

        if ("singleChoice".equals(question.getQuesType())) {
            holder.iv_question_type.setVisibility(View.VISIBLE);
            holder.iv_question_type.setImageResource(R.drawable.icon_single_selector);
        } else if ("multipleChoice".equals(question.getQuesType())) {
            holder.iv_question_type.setVisibility(View.VISIBLE);
            holder.iv_question_type.setImageResource(R.drawable.icon_multiple_choice);
        } else {
            // Recycled group rows could keep an older icon, so any type other than the two known
            // strings hides it.
            holder.iv_question_type.setVisibility(View.GONE);
        }

        holder.tv_content.setText((i + 1) + "、" + question.getQuesText());

        return view;
    }

    @Override
    public View getChildView(final int i, final int i1, boolean b, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            // The child uses a result layout with text, progress bar, mark and count in place of
            // choice buttons.
            view = View.inflate(mContext, R.layout.item_notify_question_finish_child, null);
            holder.tv_option = view.findViewById(R.id.tv_option);
            holder.hp_progress = view.findViewById(R.id.hp_progress);
            holder.iv_choose = view.findViewById(R.id.iv_choose);
            holder.tv_nums = view.findViewById(R.id.tv_nums);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        final ItemQuestion item = getChild(i, i1);
        String quType = getGroup(i).getQuesType();

        holder.tv_option.setText(item.getOptionNo() + "、" + item.getOptionText());
        // The bar is scaled to all answers for the question. For example, 10 answers with 3
        // choosing this option gives max 10 and progress 3, so the bar is 30% filled.
        holder.hp_progress.setMax(item.getAllAnswerNum());
        holder.hp_progress.setProgress(item.getSelectedNum());
        if (TextUtils.isEmpty(item.getSelectedNum() + "")) {
            holder.tv_nums.setText("0" + "人");
        } else {
            // The count is shown with the "人" suffix, e.g. 3 becomes "3人".
            holder.tv_nums.setText(item.getSelectedNum() + "人");
        }
        // isSelected is compared as the string "1"; the mark icon then depends on the question
        // type.
        if ("1".equals(item.getIsSelected())) {
            if ("singleChoice".equals(quType)) {
                holder.iv_choose.setImageResource(R.drawable.icon_chooses_check_true);
            } else if ("multipleChoice".equals(quType)) {
                holder.iv_choose.setImageResource(R.drawable.notify_check_true);
            }
        } else {
            // Clearing the image matters because a recycled row may still show a mark from an
            // option that was selected.
            holder.iv_choose.setImageBitmap(null);
        }

        return view;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        // Result rows are not selectable; this adapter is for display only.
        return false;
    }

    class GroupViewHolder {
        private TextView tv_content;
        private ImageView iv_question_type;
    }

    class ViewHolder {
        private TextView tv_option;
        private ProgressBar hp_progress;
        private ImageView iv_choose;
        private TextView tv_nums;
    }

    private MyRadioButtonListener radioButtonListener;
    private MyCheckBoxButtonListener checkBoxButtonListener;

    public MyRadioButtonListener getRadioButtonListener() {
        return radioButtonListener;
    }

    public void setRadioButtonListener(MyRadioButtonListener radioButtonListener) {
        this.radioButtonListener = radioButtonListener;
    }

    public MyCheckBoxButtonListener getCheckBoxButtonListener() {
        return checkBoxButtonListener;
    }

    public void setCheckBoxButtonListener(MyCheckBoxButtonListener checkBoxButtonListener) {
        this.checkBoxButtonListener = checkBoxButtonListener;
    }

    public static interface MyRadioButtonListener {
        public void chooseItem(int parent, int poi);
    }

    public static interface MyCheckBoxButtonListener {
        public void chooseItem(int parent, int poi, Boolean isChecked);
    }
}
