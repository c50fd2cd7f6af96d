/*
 * Expandable list of SrItem groups, each holding a list of sub-items. Group rows show the item
 * name; child rows show the sub-item name and a details icon that is visible only when the
 * sub-item has a non-empty remark. Tapping that icon reports the group and child indices to an
 * optional listener. Null group or sub-item lists are counted as empty.
 */
package com.quanotra.skuser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanotra.skuser.R;
import com.quanotra.skuser.entity.SrItem;

import cz.msebera.android.httpclient.util.TextUtils;

import java.util.List;

public class ServiceItemExpandListAdapter extends BaseExpandableListAdapter {

    private List<SrItem> mList;
    private Context context;

    public ServiceItemExpandListAdapter(List<SrItem> mList, Context context) {
        this.mList = mList;
        this.context = context;
    }

    @Override
    public int getGroupCount() {
        // A null list yields zero groups, so the expandable list asks for no groups or children.
        return mList != null ? mList.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null sub-item list counts as zero children, so getChild is never asked for that group.
        return mList.get(groupPosition).getSubitemList() != null ? mList.get(groupPosition).getSubitemList().size() : 0;
    }

    @Override
    public SrItem getGroup(int groupPosition) {
        return mList.get(groupPosition);
    }

    @Override
    public SrItem.SubitemListBean getChild(int groupPosition, int childPosition) {
        // Called only for indices below getChildrenCount, which already guarded the null sub-item
        // list.
        return mList.get(groupPosition).getSubitemList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        if (convertView == null) {
            holder = new GroupViewHolder();
            // Inflating against the parent without attaching keeps the parent's layout params on
            // the row.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_ex_service_item_group, parent, false);
            holder.tv_group_name = convertView.findViewById(R.id.tv_group_name);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        final SrItem item = getGroup(groupPosition);
        // Group rows show only the item name; expansion state is left to the list view.
        holder.tv_group_name.setText(item.getItemName());
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        if (convertView == null) {
            holder = new ChildViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_ex_service_item_child, parent, false);
            holder.tv_child_name = convertView.findViewById(R.id.tv_child_name);
            holder.iv_details = convertView.findViewById(R.id.iv_details);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        final SrItem.SubitemListBean item = getChild(groupPosition, childPosition);

        holder.tv_child_name.setText(item.getSubitemName());
        // TextUtils here comes from the HttpClient util package imported above; isEmpty is true
        // for a null or zero-length remark, which hides the icon.
        if (!TextUtils.isEmpty(item.getRemark())) {
            holder.iv_details.setVisibility(View.VISIBLE);
        } else {
            // Recycled child rows may have shown the icon before, so it is hidden whenever there
            // is no remark.
            holder.iv_details.setVisibility(View.GONE);
        }
        // The listener is set on every bind, even when the icon is hidden, and captures the
        // current group and child positions.
        holder.iv_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickDispalyDetails != null) {
                    onClickDispalyDetails.OnClickDispaly(groupPosition, childPosition);
                }
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are selectable, so the list's own child clicks work alongside the details icon
        // tap.
        return true;
    }

    class GroupViewHolder {
        private TextView tv_group_name;
    }

    class ChildViewHolder {
        private TextView tv_child_name;
        private ImageView iv_details;
    }

    public interface OnClickDispalyDetails {
        /**
         * parent is the group index and poi is the child index within that group.
         */
        void OnClickDispaly(int parent, int poi);
    }

    /**
     * Optional; the icon's click handler checks for null, so taps do nothing until it is set.
     */
    private OnClickDispalyDetails onClickDispalyDetails;

    public OnClickDispalyDetails getOnClickDispalyDetails() {
        return onClickDispalyDetails;
    }

    public void setOnClickDispalyDetails(OnClickDispalyDetails onClickDispalyDetails) {
        this.onClickDispalyDetails = onClickDispalyDetails;
    }
}
