/*
 * Drives an ExpandableListView of fees due: each group is a FeeGroupList with a name, a total and
 * a selection state, and its children are the entries of its due-info list. Group and child rows
 * are recycled through holder objects kept in each view's tag. Tapping a group's check icon
 * changes no data here; it calls the OnSelectLisener with the group position and a flag, and
 * tapping a child row calls the OnClickListener with that child's item id, leaving the owner to
 * update the list and refresh. Both listeners must be set before rows are tapped, since they are
 * called without null checks.
 */
package com.quanotra.skuser.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanotra.skuser.R;
import com.quanotra.skuser.entity.FeeDetails;

import java.math.BigDecimal;
import java.util.List;

public class WyFeeDetailsExpandabaleAdapter extends BaseExpandableListAdapter {
    private Context mContext;
    /**
     * Must be non-null, and so must each group's due-info list, because counts and lookups use
     * them without checks.
     */
    private List<FeeDetails.FeeGroupList> mList;
    private OnSelectLisener onSelectorLisener;
    private OnClickListener onClickListener;

    public WyFeeDetailsExpandabaleAdapter(Context mContext, List<FeeDetails.FeeGroupList> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @Override
    public int getGroupCount() {
        return mList.size();
    }

    @Override
    public int getChildrenCount(int i) {
        return mList.get(i).getDueInfoList().size();
    }

    @Override
    public FeeDetails.FeeGroupList getGroup(int i) {
        return mList.get(i);
    }

    @Override
    public FeeDetails.DueInfoListBean getChild(int i, int i1) {
        return mList.get(i).getDueInfoList().get(i1);
    }

    /**
     * Ids are just positions, which is why hasStableIds returns false.
     */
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
    public View getGroupView(final int i, boolean b, View view, ViewGroup viewGroup) {
        GroupHolderView groupHolderView;

        // A row is inflated only when no recycled view is offered; otherwise the holder saved in
        // its tag is reused.
        if (view == null) {
            groupHolderView = new GroupHolderView();
            view = View.inflate(mContext, R.layout.item_wy_details_group, null);
            groupHolderView.iv_all_checked = view.findViewById(R.id.iv_all_checked);
            groupHolderView.tv_cost_name = view.findViewById(R.id.tv_cost_name);
            groupHolderView.tv_cost_nums = view.findViewById(R.id.tv_cost_nums);
            groupHolderView.iv_group = view.findViewById(R.id.iv_group);
            view.setTag(groupHolderView);
        } else {
            groupHolderView = (GroupHolderView) view.getTag();
        }
        final FeeDetails.FeeGroupList feeGroupList = getGroup(i);
        groupHolderView.tv_cost_name.setText(feeGroupList.getGroupName());
        // A zero total prints "¥0.0"; any other total is concatenated as a double, so 12.5 prints
        // "¥12.5".
        if (feeGroupList.getTotalMoney() == 0.00) {
            groupHolderView.tv_cost_nums.setText("¥0.0");
        } else {
            double totalMoney = feeGroupList.getTotalMoney();
            groupHolderView.tv_cost_nums.setText("¥" + totalMoney);
        }
        // b is the group's expanded state and picks the expand or collapse arrow.
        if (b) {
            groupHolderView.iv_group.setImageResource(R.drawable.tree_expand);
        } else {
            groupHolderView.iv_group.setImageResource(R.drawable.tree_ec);
        }
        // States "0" and "1" both show the unchecked icon and only "2" shows the checked one; any
        // other value leaves the icon as it was on a reused view.
        if ("0".equals(feeGroupList.getIsChoose())) {
            groupHolderView.iv_all_checked.setImageResource(R.drawable.icon_chooses_check_false);
        } else if ("1".equals(feeGroupList.getIsChoose())) {
            groupHolderView.iv_all_checked.setImageResource(R.drawable.icon_chooses_check_false);
        } else if ("2".equals(feeGroupList.getIsChoose())) {
            groupHolderView.iv_all_checked.setImageResource(R.drawable.icon_chooses_check_true);
        }
        groupHolderView.iv_all_checked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // States "0" and "1" report false and any other state reports true; the final
                // group captured here lets the handler read its state at tap time.
                if ("1".equals(feeGroupList.getIsChoose()) || "0".equals(feeGroupList.getIsChoose())) {
                    //点击之后选中状态
                    onSelectorLisener.onChangeParent(i, false);
                } else {
                    //点击之后不选中状态
                    onSelectorLisener.onChangeParent(i, true);
                }
            }
        });
        return view;
    }

    @Override
    public View getChildView(int i, int i1, boolean b, View view, ViewGroup viewGroup) {
        ChildHolderView childHolderView;
        if (view == null) {
            childHolderView = new ChildHolderView();
            view = View.inflate(mContext, R.layout.item_wy_details_child, null);
            childHolderView.tv_cost_name = view.findViewById(R.id.tv_month);
            childHolderView.tv_time = view.findViewById(R.id.tv_time);
            childHolderView.tv_cost_nums = view.findViewById(R.id.tv_wy_fee);
            childHolderView.iv_to_ringht = view.findViewById(R.id.iv_to_ringht);
            childHolderView.linearLayout = view.findViewById(R.id.click);
            view.setTag(childHolderView);
        } else {
            childHolderView = (ChildHolderView) view.getTag();
        }
        final FeeDetails.DueInfoListBean dueInfoListBean = getChild(i, i1);
        childHolderView.tv_cost_name.setText(dueInfoListBean.getItemName());
        String dueDateS = dueInfoListBean.getDueDateS();
        String dueDateE = dueInfoListBean.getDueDateE();
        // Each hyphen in the start and end strings becomes a dot, and the two are joined with one
        // hyphen; both strings must be non-null.
        childHolderView.tv_time.setText(dueDateS.replaceAll("-", ".") + "-" + dueDateE.replaceAll("-", "."));
        // Adding to a zero of scale 2 gives at least two decimal places: 5.0 shows as "5.00" and
        // 12.5 as "12.50", while 3.125 keeps its three.
        BigDecimal bigDecimal = new BigDecimal("0.00").add(BigDecimal.valueOf(dueInfoListBean.getDueAmount()));
        childHolderView.tv_cost_nums.setText(bigDecimal.toString());
        // The listener is replaced on every bind, so a reused row reports the item id of the child
        // it now shows.
        childHolderView.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickListener.setOnClickListener(v, dueInfoListBean.getItemId());
            }
        });
        return view;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        return true;
    }

    class GroupHolderView {
        private TextView tv_cost_name;
        private TextView tv_cost_nums;
        private ImageView iv_all_checked;
        private ImageView iv_group;
    }

    class ChildHolderView {

        private LinearLayout linearLayout;
        private TextView tv_cost_name;
        private TextView tv_time;
        private TextView tv_cost_nums;
        private ImageView iv_to_ringht;

    }

    public OnSelectLisener getOnSelectorLisener() {
        return onSelectorLisener;
    }

    public void setOnSelectorLisener(OnSelectLisener onSelectorLisener) {
        this.onSelectorLisener = onSelectorLisener;
    }

    public OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public interface OnSelectLisener {
        /**
         * Receives the tapped group's position and the flag computed from its choice state.
         */
        void onChangeParent(int groupPosition, Boolean flag);
    }

    public interface OnClickListener {
        /**
         * Receives the tapped child row's view and the item id of its due-info entry.
         */
        void setOnClickListener(View view, String itemId);
    }
}
