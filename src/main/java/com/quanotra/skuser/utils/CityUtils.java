/*
 * Shows a bottom-sheet Dialog whose RecyclerView acts as a one-column picker over a list of
 * strings. The constructor pads the list with blank rows, wires the adapter, the finger-lift
 * snapping and the OK button, then shows the dialog. On each lift the list scrolls so the most
 * visible row is at the top, and every tracked holder is restyled to highlight the row two below
 * it. OK reports that top index through cityCallBack and dismisses.
 */
package com.quanotra.skuser.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanotra.skuser.R;

import java.util.ArrayList;
import java.util.List;

public class CityUtils {

    private LinearLayoutManager mLineManager;
    private List<myAdapter.myViewHolder> myViewHolders = new ArrayList<myAdapter.myViewHolder>();
    private List<String> citys;
    private Context context;
    private cityCallBack cityCallBack;

    /**
     * The caller's list is changed in place and must allow adds: ["A","B"] becomes
     * ["","","A","B","",""], so the first real entry sits at position 2.
     */
    public CityUtils(final Context context, List<String> data, final cityCallBack cityCallBack) {
        this.citys = data;
        this.context = context;
        this.cityCallBack = cityCallBack;
        data.add(0, "");
        data.add(1, "");
        data.add("");
        data.add("");
        final Dialog dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        //将布局设置给Dialog
        dialog.setContentView(R.layout.dialog_layout);
        //初始化控件
        RecyclerView recyclerView = dialog.findViewById(R.id.rec);
        //获取Dialog所在的窗体
        Window dialogWindow = dialog.getWindow();
        //设置Dialog从窗体底部弹出
        dialogWindow.setGravity(Gravity.BOTTOM);
        //获得窗体的属性
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // With bottom gravity, y 0 keeps the sheet flush with the screen bottom.
        lp.y = 0;//设置Dialog距离底部的距离
        //设置窗口宽度为充满全屏
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        //将属性设置给窗体
        dialogWindow.setAttributes(lp);

        mLineManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(mLineManager);
        myAdapter myAdapter = new myAdapter();
        recyclerView.setAdapter(myAdapter);

        dialog.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends "" as data and the top row's index; since the highlighted row is two below
                // it and two blanks were prepended, that index equals the highlighted entry's
                // place in the unpadded list, e.g. 0 for "A".
                cityCallBack.ok("",getCurrentViewIndex());
                dialog.dismiss();
            }
        });

        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false below lets the RecyclerView process each event as well.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    //手指抬起 滚动到当前view的位置
                    MoveToPosition(mLineManager, getCurrentViewIndex());
                    // 发送ACTION_CANCEL
                    recyclerView.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0, 0, 0));
                    //因为在data的索引0，1位置添加了空字符串，所以选中的条目位于getCurrentViewIndex()+2
                    for (myAdapter.myViewHolder myViewHolder : myViewHolders) {
                        // All holders ever created are reset, not just visible ones, so a recycled
                        // row cannot keep the large black style.
                        myViewHolder.textView.setTextSize(18);
                        myViewHolder.textView.setTextColor(Color.GRAY);
                    }
                    // The row two below the snapped top is the highlighted one; the instanceof
                    // check also skips null when that row is not laid out.
                    RecyclerView.ViewHolder selected = recyclerView.findViewHolderForAdapterPosition(getCurrentViewIndex()+2);
                    if (selected instanceof myAdapter.myViewHolder) {
                        ((myAdapter.myViewHolder) selected).textView.setTextSize(22);
                        ((myAdapter.myViewHolder) selected).textView.setTextColor(Color.BLACK);
                    }
                }
                return false;
            }
        });
        dialog.show();
    }

    private class myAdapter extends RecyclerView.Adapter<myAdapter.myViewHolder> {

        @Override
        public myViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(context).inflate(R.layout.city_list_item, parent, false);
            myViewHolder myViewHolder = new myViewHolder(inflate);
            // Recorded for the touch handler's restyling; the list only grows, as holders are
            // never removed.
            myViewHolders.add(myViewHolder);
            return myViewHolder;
        }

        @Override
        public void onBindViewHolder(myViewHolder holder, int position) {
            // Position 2 is the first real entry, highlighted when the list starts at the top;
            // other rows bound later take the plain style.
            if (position == 2) {
                holder.textView.setTextColor(Color.BLACK);
                holder.textView.setTextSize(22);
            } else {
                holder.textView.setTextColor(Color.GRAY);
                holder.textView.setTextSize(18);
            }
            holder.textView.setText(citys.get(position));
        }

        @Override
        public int getItemCount() {
            return citys.size();
        }

        public class myViewHolder extends RecyclerView.ViewHolder {
            private TextView textView;

            public myViewHolder(View view) {
                super(view);
                textView = view.findViewById(R.id.city);
            }
        }

    }

    public void MoveToPosition(LinearLayoutManager manager, int pos) {
        // 把点中的position移动到顶部
        manager.scrollToPositionWithOffset(pos,0);
        manager.setStackFromEnd(true);
    }

    public int getCurrentViewIndex() {
        int firstItem = mLineManager.findFirstVisibleItemPosition();
        int lastItem = mLineManager.findLastVisibleItemPosition();
        int currentIndex = firstItem;
        int currentRatio = 0;
        // 取可见高度最大的条目
        for (int i = firstItem; i <= lastItem; i++) {
            // Children are indexed from the first visible item, so child 0 is adapter position
            // firstItem.
            View child = mLineManager.getChildAt(i - firstItem);
            if (child != null) {
                int[] locate = new int[2];
                child.getLocationOnScreen(locate);
                Rect rect = new Rect();
                child.getLocalVisibleRect(rect);
                int height = rect.bottom - rect.top;
                // Strict > keeps the earliest of equal heights: a top row showing 20px followed by
                // full 100px rows selects the second visible row.
                if (height > currentRatio) {
                    currentIndex = i;
                    currentRatio = height;
                }
            }
        }
        // With nothing laid out the positions are NO_POSITION (-1), so the result is clamped to 0.
        return currentIndex >= 0 ? currentIndex : 0;
    }

    public interface cityCallBack {
        void ok(String data, int index);
    }
}
