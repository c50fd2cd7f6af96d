/*
 * Turns a list of NotifyQuestion objects into an expandable list where each question is a group
 * row and each entry of its option list is a child row. Group rows show a 1-based number, the
 * question text and an icon chosen by the question's type string. Child rows show either a
 * RadioButton or a CheckBox, depending on the parent question's type, checked from the option's
 * getIsChoose value. The adapter never changes option state itself: clicks are passed on as group
 * and child indices to whichever listener the host has set, and rows show new state only when they
 * are bound again.
 */
package com.quanotra.skuser.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.quanotra.skuser.R;
import com.quanotra.skuser.entity.ItemQuestion;
import com.quanotra.skuser.entity.NotifyQuestion;

import java.util.List;

public class QusetionExpandableListAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    /**
     * Every count and lookup indexes straight into this list, so each question must have a
     * non-null option list, or getChildrenCount throws.
     */
    private List<NotifyQuestion> mList;

    public QusetionExpandableListAdapter(Context context, List<NotifyQuestion> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getGroupCount() {
        return mList.size();
    }

    @Override
    public int getChildrenCount(int i) {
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
        // Ids are plain positions, so they shift when the list is reordered; hasStableIds
        // returning false matches this.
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
        // A null view means nothing can be recycled, so the layout is inflated once and its widget
        // lookups are cached in the tag for later binds.
        if (view == null) {
            holder = new GroupViewHolder();
            view = View.inflate(mContext, R.layout.item_notify_question_group, null);
            holder.iv_question_type = view.findViewById(R.id.iv_question_type);
            holder.tv_content = view.findViewById(R.id.tv_content);
            view.setTag(holder);
        } else {
            holder = (GroupViewHolder) view.getTag();
        }

        final NotifyQuestion question = getGroup(i);

        // Recycled group rows may keep an icon from an earlier question, so the last branch hides
        // the icon for any type matching neither string.
        if ("singleChoice".equals(question.getQuesType())) {
            holder.iv_question_type.setVisibility(View.VISIBLE);
            holder.iv_question_type.setImageResource(R.drawable.icon_single_selector);
        } else if ("multipleChoice".equals(question.getQuesType())) {
            holder.iv_question_type.setVisibility(View.VISIBLE);
            holder.iv_question_type.setImageResource(R.drawable.icon_multiple_choice);
        } else {
            holder.iv_question_type.setVisibility(View.GONE);
        }

        // The prefix is 1-based: group 0 shows "1、" followed by its question text.
        holder.tv_content.setText((i + 1) + "、" + question.getQuesText());

        return view;
    }

    @Override
    public View getChildView(final int i, final int i1, boolean b, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = View.inflate(mContext, R.layout.item_notify_question_child, null);
            holder.rb_question = view.findViewById(R.id.rb_question);
            holder.cb_question = view.findViewById(R.id.cb_question);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        final ItemQuestion item = getChild(i, i1);
        // The child widget follows the parent question's type, not anything on the option itself.
        String quType = getGroup(i).getQuesType();

        if ("singleChoice".equals(quType)) {
            // Both visibilities are set in each branch because a recycled row may last have shown
            // the other widget.
            holder.rb_question.setVisibility(View.VISIBLE);
            holder.cb_question.setVisibility(View.GONE);
            holder.rb_question.setText(item.getOptionNo() + "、" + item.getOptionText());
            // The checked state comes from the data on every bind, so a recycled RadioButton does
            // not keep a stale check.
            holder.rb_question.setChecked(item.getIsChoose());
            // A new listener is attached on each bind and captures the final i and i1, so a
            // recycled row reports its current position and not an older one.
            holder.rb_question.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (radioButtonListener != null) {
                        radioButtonListener.chooseItem(i, i1);
                    }
                }
            });


        } else if ("multipleChoice".equals(quType)) {
            holder.rb_question.setVisibility(View.GONE);
            holder.cb_question.setVisibility(View.VISIBLE);
            holder.cb_question.setChecked(item.getIsChoose());
            // The value is read right after setChecked, so it equals item.getIsChoose() at bind
            // time. The listener gets this value from before the click: an option bound as
            // unchosen reports false when tapped.
            final Boolean isChecked = holder.cb_question.isChecked();
            holder.cb_question.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (checkBoxButtonListener != null) {
                        checkBoxButtonListener.chooseItem(i, i1, isChecked);
                    }
                }
            });
            holder.cb_question.setText(item.getOptionNo() + "、" + item.getOptionText());
        }

        return view;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        // Child rows are not selectable, so taps reach the code only through the button click
        // handlers above.
        return false;
    }

    class GroupViewHolder {
        private TextView tv_content;
        private ImageView iv_question_type;
    }

    class ViewHolder {
        private RadioButton rb_question;
        private CheckBox cb_question;
    }

    /**
     * Both listeners are optional; the click handlers check for null, so taps are ignored until a
     * setter is called.
     */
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

    /**
     * parent is the group (question) index and poi is the child (option) index within it.
     */
    public static interface MyRadioButtonListener {
        public void chooseItem(int parent, int poi);
    }

    public static interface MyCheckBoxButtonListener {
        /**
         * isChecked is the CheckBox state captured when the row was bound.
         */
        public void chooseItem(int parent, int poi, Boolean isChecked);
    }
}
