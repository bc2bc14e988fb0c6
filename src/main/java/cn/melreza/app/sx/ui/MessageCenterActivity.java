/*
 * Shows two message lists under a sliding tab strip, each a MessageListFragment built with the
 * argument 1 or 2, with a back button that closes the screen.
 */
package cn.melreza.app.sx.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.melreza.app.sx.R;
import cn.melreza.app.sx.adapter.MsgVPAdapter;
import cn.melreza.app.sx.fragment.MessageListFragment;

import com.flyco.tablayout.SlidingTabLayout;
import com.dorleren.baseandroiddevlibrary.activity.BaseActivity;

import java.util.ArrayList;

public class MessageCenterActivity extends BaseActivity implements View.OnClickListener {


    private ViewPager mVpMsg;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setStatusBarTransparent();
        ((TextView) findViewById(R.id.tv_centertitle)).setText(getResources().getString(R.string.string_msg));
        findViewById(R.id.iv_back).setOnClickListener(this);
        SlidingTabLayout msgTabLayout = (SlidingTabLayout) findViewById(R.id.msgtab);
        // Fragment order must match the titles array below: index 0 pairs with the first title and
        // index 1 with the second.
        ArrayList<Fragment> list = new ArrayList<>();
        list.add(MessageListFragment.newInstance(1));
        list.add(MessageListFragment.newInstance(2));
        mVpMsg = (ViewPager) findViewById(R.id.vp_msg);
        MsgVPAdapter msgVPAdapter = new MsgVPAdapter(getSupportFragmentManager(), list);
        mVpMsg.setAdapter(msgVPAdapter);
        final String[] mTitles = {getResources().getString(R.string.string_msg_ywxx), getResources().getString(R.string.string_msg_xttz)};
        // setViewPager takes its tabs from the titles, so the array length must equal the
        // adapter's fragment count.
        msgTabLayout.setViewPager(mVpMsg, mTitles);

    }

    /**
     * 显示未读消息数目
     */
    private void showUnreadNum(SlidingTabLayout slidingTabLayout, int num){
        // Puts num as a badge on the first tab and shifts that badge with a left padding of 60 and
        // a bottom margin of 0.
        slidingTabLayout.showMsg(0, num);
        slidingTabLayout.setMsgMargin(0, 60, 0);
    }

    @Override
    protected int setLayoutResouceId() {
        return R.layout.activity_message_center;
    }

    @Override
    protected void initData() {

    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        }
    }
}
