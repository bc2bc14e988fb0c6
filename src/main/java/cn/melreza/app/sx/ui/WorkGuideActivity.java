/*
 * Shows a two-level work guide in an ExpandableListView under a header view. WorkGuideReq loads a
 * list of WorkGuideBean; each bean becomes a group, and its getChildList() becomes that group's
 * rows. The inner adapter reads the activity's group and child fields directly, so the success
 * callback must rebuild both and then notify the adapter.
 */
package cn.melreza.app.sx.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melreza.app.sx.R;
import cn.melreza.app.sx.apireq.WorkGuideReq;
import cn.melreza.app.sx.model.WorkGuideBean;

import com.dorleren.baseandroiddevlibrary.activity.BaseActivity;
import com.dorleren.baseandroiddevlibrary.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class WorkGuideActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Parallel to child: group.get(i) owns the rows in child.get(i), so both lists must keep the
     * same order and length.
     */
    private List<WorkGuideBean> group = new ArrayList<>();
    private List<List<WorkGuideBean.ChildListBean>> child = new ArrayList<>();
    private ExpandableListView expandableListView;
    private myAdapter myAdapter;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setStatusBarTransparent();
        ((TextView) findViewById(R.id.tv_centertitle)).setText(getResources().getString(R.string.string_guide));
        findViewById(R.id.iv_back).setOnClickListener(this);
        expandableListView = findViewById(R.id.list);
        // Inflated with a null parent and added before setAdapter, as ListView requires for header
        // views on older Android releases.
        View viewHead = getLayoutInflater().inflate(R.layout.work_head, null);
        expandableListView.addHeaderView(viewHead);
        // Removes the default group indicator; getGroupView draws its own up and down arrow
        // instead.
        expandableListView.setGroupIndicator(null);
        // Created before the request starts, so the success callback always has an adapter to
        // notify.
        myAdapter = new myAdapter();
        initMyData();
        expandableListView.setAdapter(myAdapter);
    }

    private void initMyData() {
        //初始化数据
        WorkGuideReq req = new WorkGuideReq() {
            @Override
            public void onGetGuideListSuc(List<WorkGuideBean> list) {
                group.clear();
                child.clear();
                // The response list replaces group, and child is rebuilt below with one entry per
                // group, in the same order, so the indices line up.
                group = list;
                child = new ArrayList<>();
                for (int i = 0; i < group.size(); i++) {
                    // A null child list is allowed; getChildrenCount treats it as zero rows.
                    child.add(group.get(i).getChildList());
                }
                myAdapter.notifyDataSetChanged();
            }

            @Override
            public void onGetGuideListFail(String message) {

            }
        };
        req.getGuideList();
    }

    @Override
    protected int setLayoutResouceId() {
        return R.layout.activity_work_guide;
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    public class myAdapter extends BaseExpandableListAdapter {


        /**
         * 获取组的个数
         *
         * @return
         */
        @Override
        public int getGroupCount() {
            return group == null ? 0 : group.size();
        }

        /**
         * 获取指定组中的子元素个数
         *
         * @param groupPosition
         * @return
         */
        @Override
        public int getChildrenCount(int groupPosition) {
            // For example, if group 1 has a null child list, this returns 0 and that group expands
            // to nothing.
            return child != null && child.get(groupPosition) != null ? child.get(groupPosition).size() : 0;
        }

        /**
         * 获取指定组中的数据
         *
         * @param groupPosition
         * @return
         */
        @Override
        public Object getGroup(int groupPosition) {
            return group.get(groupPosition);
        }

        /**
         * 获取指定组中的指定子元素数据
         *
         * @param groupPosition
         * @param childPosition
         * @return
         */
        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return child.get(groupPosition).get(childPosition);
        }

        /**
         * 获取指定组的ID，这个组ID必须是唯一的
         *
         * @param groupPosition
         * @return
         */
        @Override
        public long getGroupId(int groupPosition) {
            // Group IDs are their positions, so they change if the list is reordered.
            return groupPosition;
        }

        /**
         * 获取子元素的ID,这个ID必须是唯一的
         *
         * @param groupPosition
         * @param childPosition
         * @return
         */
        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Child IDs are their positions within the group, so rows in different groups share
            // IDs.
            return childPosition;
        }

        /**
         * 获取组的视图
         *
         * @param groupPosition
         * @param isExpanded
         * @param convertView
         * @param parent
         * @return
         */
        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            // A fresh row is inflated on every call; convertView is not reused.
            View view = getLayoutInflater().inflate(R.layout.list_item_guide_group, null);
            TextView mTvTitle = view.findViewById(R.id.tv_title);
            mTvTitle.setText(group.get(groupPosition).getAmTypeName());
            ImageView mIvArrow = view.findViewById(R.id.iv_expand);
            // The arrow points up while the group is open and down while it is closed.
            if (isExpanded) {
                mIvArrow.setImageResource(R.mipmap.uparrow);
            } else {
                mIvArrow.setImageResource(R.mipmap.downarrow);
            }
            return view;
        }

        /**
         * 获取子元素视图
         *
         * @param groupPosition
         * @param childPosition
         * @param isLastChild
         * @param convertView
         * @param parent
         * @return
         */
        @Override
        public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            View view = getLayoutInflater().inflate(R.layout.list_item_guide_childe, null);
            TextView mTvChild = view.findViewById(R.id.tv_child);
            mTvChild.setText(child.get(groupPosition).get(childPosition).getAmTypeName());
            // childPosition is final, so the listener captures the index this row was built with.
            view.findViewById(R.id.rl_container).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The toast shows the row's index within its group, not its title.
                    ToastUtils.showShortToast("点击了" + childPosition);
                }
            });
            return view;
        }

        /**
         * 设置子元素是否可以操作
         *
         * @param groupPosition
         * @param childPosition
         * @return
         */
        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        /**
         * 决定标识ID是否会引用到基础数据的变化
         *
         * @return
         */
        @Override
        public boolean hasStableIds() {
            return true;
        }
    }
}
