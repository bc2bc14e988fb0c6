/*
 * Feeds notice titles to a scrolling marquee. Tapping any notice posts the string event
 * change2tzgg on the default EventBus and then switches the hosting MainActivity to tab index 3.
 */
package cn.melreza.app.sx.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.melreza.app.sx.R;
import cn.melreza.app.sx.model.InfomationBean;
import cn.melreza.app.sx.ui.MainActivity;

import com.stx.xmarqueeview.XMarqueeView;
import com.stx.xmarqueeview.XMarqueeViewAdapter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NoticeAdapter extends XMarqueeViewAdapter<InfomationBean.ListBean> {
    public NoticeAdapter(List<InfomationBean.ListBean> datas) {
        super(datas);
    }

    @Override
    public View onCreateView(XMarqueeView parent) {
        // The view is inflated with a null parent, so the marquee attaches each item view itself.
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_notice_item, null);
    }

    @Override
    public void onBindView(View parent, View convertView, int position) {
        TextView tv_notice = convertView.findViewById(R.id.tv_notice);
        tv_notice.setText(mDatas.get(position).getTtl());
        // The cast assumes the marquee sits in a MainActivity; any other host context would throw
        // ClassCastException when a notice is tapped.
        convertView.setOnClickListener(v -> {
            EventBus.getDefault().post("change2tzgg");
            ((MainActivity)convertView.getContext()).changeMainTab(3);
        });
    }
}
