/*
 * Shows the signed-in user's profile header and routes taps on the profile screen's rows to other
 * screens. initView binds the views, registers for string events on EventBus and calls refreshUI,
 * which reads UserController to fill the phone, name, ID number, avatar and the real-person label,
 * or blanks them when logged out. Login and logout events and pull-to-refresh lead back to
 * refreshUI; becoming visible and the end of a logged-in refresh call getBjNum, which ends the
 * refresh spinner. onClick sends a logged-out user to login whatever was tapped; otherwise it
 * opens the screen for the tapped row. The mode row flips a boolean kept in Hawk and restarts the
 * main screen.
 */
package cn.melreza.app.sx.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.melreza.app.sx.R;
import cn.melreza.app.sx.pop.DeleteAccountPop;
import cn.melreza.app.sx.ui.AccountInfoActivity;
import cn.melreza.app.sx.ui.ChooseCityActivity;
import cn.melreza.app.sx.ui.DeleteAccountActivity;
import cn.melreza.app.sx.ui.FeedbackActivity;
import cn.melreza.app.sx.ui.MessageCenterNewActivity;
import cn.melreza.app.sx.ui.MyBanJianActivity;
import cn.melreza.app.sx.ui.MyBankCardActivity;
import cn.melreza.app.sx.ui.SettingActivity;
import cn.melreza.app.sx.ui.ShareActivity;
import cn.melreza.app.sx.util.Jump2LoginUtil;
import cn.melreza.app.sx.util.Jump2Main;
import cn.melreza.app.sx.util.PopDialogUtil;
import cn.melreza.app.sx.util.SensitiveInfoUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.dorleren.baseandroiddevlibrary.fragment.BaseFragment;
import com.dorleren.baseandroiddevlibrary.user.UserController;
import com.dorleren.baseandroiddevlibrary.user.UserException;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.orhanobut.hawk.Hawk;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the click listener for every row bound in initView and as the refresh listener for the
 * swipe layout, so both callbacks below are shared by all of them.
 */
public class MeFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    private ImageView mIvHead;
    private TextView mTvPhone;
    private TextView mTvCer;
    private TextView mTvName;
    private TextView mTvId;
    /**
     * Null until initView runs; getBjNum checks for that because setUserVisibleHint can be called
     * before the view exists.
     */
    private SwipeRefreshLayout mRefersher;
    /**
     * Counter labels bound in initView; showNumString is the helper that hides such a label when
     * its text is "0".
     */
    private TextView mTvNumAll;
    private TextView mTvNumDsh;
    private TextView mTvNumYbj;
    private TextView mTvNumBth;
    private RelativeLayout mRlRylx;
    private TextView mTvCbry;
    private TextView mTvChange;

    /**
     * An empty arguments bundle is attached; nothing is read from it.
     */
    public static Fragment newInstance() {
        MeFragment fragment = new MeFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int setLayoutResouceId() {
        return R.layout.fragment_me;
    }

    @Override
    protected void initOnceData() {

    }

    @Override
    protected void initView(View view) {
        // Pairs with the unregister in onDestroy; until then onMessageEvent receives every String
        // posted on the default bus.
        EventBus.getDefault().register(this);
        mIvHead = (ImageView) findViewById(R.id.iv_head);
        mTvPhone = (TextView) findViewById(R.id.tv_phone);
        mTvCer = (TextView) findViewById(R.id.tv_cer);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvId = (TextView) findViewById(R.id.tv_id);
        mTvChange = (TextView) findViewById(R.id.tv_change);
        mRefersher = (SwipeRefreshLayout) findViewById(R.id.swipe);
        mRefersher.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        mRefersher.setOnRefreshListener(this);
        // All rows share this fragment as listener, and onClick tells them apart by view id.
        findViewById(R.id.rl_setting).setOnClickListener(this);
        findViewById(R.id.rl_feedback).setOnClickListener(this);
        findViewById(R.id.rl_bank).setOnClickListener(this);
        findViewById(R.id.rl_info).setOnClickListener(this);
        findViewById(R.id.rl_msg).setOnClickListener(this);
        findViewById(R.id.rl_grjbxx).setOnClickListener(this);
        findViewById(R.id.rl_share).setOnClickListener(this);
        findViewById(R.id.rl_changeoldman).setOnClickListener(this);
        findViewById(R.id.rl_qqzh).setOnClickListener(this);
        findViewById(R.id.rl_bj_all).setOnClickListener(this);
        findViewById(R.id.rl_bj_dsh).setOnClickListener(this);
        findViewById(R.id.rl_bj_ysh).setOnClickListener(this);
        findViewById(R.id.rl_bj_cx).setOnClickListener(this);
        findViewById(R.id.rl_changecity).setOnClickListener(this);
        findViewById(R.id.rl_account_delete).setOnClickListener(this);
        mTvNumAll = (TextView) findViewById(R.id.tv_num_all);
        mTvNumDsh = (TextView) findViewById(R.id.tv_num_dsh);
        mTvNumYbj = (TextView) findViewById(R.id.tv_num_ybj);
        mTvNumBth = (TextView) findViewById(R.id.tv_num_cx);
        mRlRylx = (RelativeLayout) findViewById(R.id.rl_rylx);
        mRlRylx.setOnClickListener(this);
        mTvCbry = (TextView) findViewById(R.id.tv_cbry);
        // The header and the mode label are filled from the current login state.
        refreshUI();
    }

    /**
     * Delivered on the main thread, so refreshUI may touch views directly; login and logout
     * re-read the state the same way, and any other string is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String str) {
        if (str.equals("login_suc_event")){
            refreshUI();
        }else if (str.equals("logout_suc_event")){
            refreshUI();
        }
    }

    /**
     * Only the visible case acts, and it only stops the spinner through getBjNum; it does not
     * reload user data.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser){
            getBjNum();
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    /**
     * Header fields come from UserController when logged in. Any UserException from getUserInfo
     * skips the rest of the try block, including getBjNum, but the mode label after the if is
     * still set.
     */
    private void refreshUI() {
        if (UserController.isLogin()) {
            try {
                String mobile = UserController.getUserInfo().getMobile();
                // An empty or null phone is shown as blank text instead of being passed to
                // SensitiveInfoUtils; the name below is handled the same way.
                if (!TextUtils.isEmpty(mobile)) {
                    mTvPhone.setText(SensitiveInfoUtils.mobile(mobile));
                } else {
                    mTvPhone.setText("");
                }
                UserController.getUserInfo().getCrtfState();
                String trueName = UserController.getUserInfo().getName();
                if (!TextUtils.isEmpty(trueName)) {
                    mTvName.setText(SensitiveInfoUtils.username(trueName));
                } else {
                    mTvName.setText("");
                }
                String userId = UserController.getUserInfo().getCertNo();
                // The certificate number is passed to idEncrypt with no empty check, so the empty
                // case is left to that helper.
                mTvId.setText(SensitiveInfoUtils.idEncrypt(userId));
                String avatarUrl = UserController.getUserInfo().getUserIcon();
                // Gender code "1" maps to the default head; any other value, for example "2" or
                // "", maps to the girl head.
                String sex = UserController.getUserInfo().getGend().equals("1") ? "男" : "女";
                if ("女".equals(sex)) {
                    mIvHead.setImageResource(R.mipmap.girl_default_head);
                } else {
                    mIvHead.setImageResource(R.mipmap.default_head);
                }
                // Glide then loads the avatar URL into the same view, cropped to a circle, with
                // default_head as both placeholder and error image.
                RequestOptions options = new RequestOptions();
                options.transform(new CircleCrop());
                Glide.with(getActivity())
                        .load(avatarUrl)
                        .error(R.mipmap.default_head)
                        .placeholder(R.mipmap.default_head)
                        .apply(options)
                        .into(mIvHead);
                // Only the exact string "1" counts as certified; null or any other state gets the
                // uncertified text, white colour and white background.
                if ("1".equals(UserController.getUserInfo().getCrtfState())) {
                    mTvCer.setText("已实人");
                    mTvCer.setTextColor(Color.parseColor("#333333"));
                    mTvCer.setBackgroundResource(R.drawable.orange_alph_corner_bg);
                } else {
                    mTvCer.setText("未实人");
                    mTvCer.setTextColor(Color.WHITE);
                    mTvCer.setBackgroundResource(R.drawable.white_alph_corner_bg);
                }
                refreshChacter();
                // Ends the spinner started by a pull-to-refresh once the logged-in header has been
                // filled.
                getBjNum();
            } catch (UserException e) {
                e.printStackTrace();
            }
        } else {
            // Logged out: text fields are blanked and the head is reset to default_head; the mode
            // label below is set in both branches.
            mTvPhone.setText("");
            mTvName.setText("");
            mTvId.setText("");
            mTvCer.setText("未实人");
            mIvHead.setImageResource(R.mipmap.default_head);
        }
        // Login and logout change the flag, so the label is set on each refresh.
        // The flag defaults to false when it has never been stored. The same key is read and
        // flipped in onClick.
        if (Hawk.get("HNYBIS_OLDMAN_MAIN", false)){
            mTvChange.setText(getString(R.string.string_me_standard));
        }else{
            mTvChange.setText(getString(R.string.string_me_oldman));
        }
    }

    /**
     * Only clears the refreshing state; the null check covers calls from setUserVisibleHint that
     * arrive before initView.
     */
    private void getBjNum() {
        if (mRefersher!=null)
            mRefersher.setRefreshing(false);
    }

    /**
     * Hides the label only for the exact text "0" and shows any other value as given; "3" is shown
     * as 3, while "0" makes the view GONE.
     */
    public void showNumString(TextView tv, String str) {
        if ("0".equals(str)) {
            tv.setVisibility(View.GONE);
        } else {
            tv.setVisibility(View.VISIBLE);
            tv.setText(str);
        }
    }


    private void refreshChacter() {
    }


    /**
     * Login is checked before the view id, so when logged out every row, settings included, leads
     * to the login screen.
     */
    @Override
    public void onClick(View v) {
        if (UserController.isLogin()) {
            if (v.getId() == R.id.rl_setting) {
                startActivity(new Intent(getActivity(), SettingActivity.class));
            } else if (v.getId() == R.id.rl_feedback) {
                startActivity(new Intent(getActivity(), FeedbackActivity.class));
            } else if (v.getId() == R.id.rl_bank) {
                startActivity(new Intent(getActivity(), MyBankCardActivity.class));
            } else if (v.getId() == R.id.rl_info) {
                startActivity(new Intent(getActivity(), AccountInfoActivity.class));
            } else if (v.getId() == R.id.rl_msg) {
                //跳转消息中心
                startActivity(new Intent(getActivity(), MessageCenterNewActivity.class));
            } else if (v.getId() == R.id.rl_grjbxx) {
                startActivity(new Intent(getActivity(), AccountInfoActivity.class));
            } else if (v.getId() == R.id.rl_qqzh) {
                showNoticeDialog();
            } else if (v.getId() == R.id.rl_share) {
                startActivity(new Intent(getActivity(), ShareActivity.class));
            } else if (v.getId() == R.id.rl_changeoldman) {
                // The flag is negated and the label set from the new value, as in initView. The
                // store happens before the jump, so anything that reads the key afterwards sees
                // the new mode.
                boolean maiNoldman = !Hawk.get("HNYBIS_OLDMAN_MAIN", false);
                if (maiNoldman) {
                    mTvChange.setText(getString(R.string.string_me_standard));
                } else {
                    mTvChange.setText(getString(R.string.string_me_oldman));
                }
                Hawk.put("HNYBIS_OLDMAN_MAIN", maiNoldman);
                new Jump2Main().jump2MainOrOldManMain(getActivity());
            } else if (v.getId() == R.id.rl_bj_all) {
                // Each of the four counter rows opens MyBanJianActivity with its own type
                // constant.
                MyBanJianActivity.actionStart(getActivity(), MyBanJianActivity.BJ_TYPE_ALL);
            } else if (v.getId() == R.id.rl_bj_dsh) {
                MyBanJianActivity.actionStart(getActivity(), MyBanJianActivity.BJ_TYPE_DSH);
            } else if (v.getId() == R.id.rl_bj_ysh) {
                MyBanJianActivity.actionStart(getActivity(), MyBanJianActivity.BJ_TYPE_YSH);
            } else if (v.getId() == R.id.rl_bj_cx) {
                MyBanJianActivity.actionStart(getActivity(),MyBanJianActivity. BJ_TYPE_CX);
            } else if (v.getId() == R.id.rl_changecity) {
                // Started for a result with request code 100, so the chosen city comes back to
                // this fragment.
                startActivityForResult(new Intent(getActivity(),ChooseCityActivity.class),100);
            }else if (v.getId()==R.id.rl_account_delete){
                showDeleteDialog();
            }
        } else {
            new Jump2LoginUtil().jump2Login(getActivity());
        }
    }

    /**
     * Deletion takes two steps: the DeleteAccountPop shown through XPopup must report an item
     * click before DeleteAccountActivity is opened.
     */
    private void showDeleteDialog(){
        DeleteAccountPop deleteAccountPop = new DeleteAccountPop(getActivity());
        deleteAccountPop.setOnItemClickedListenner(new DeleteAccountPop.OnItemClickedListenner() {
            @Override
            public void onItemClick() {
                startActivity(new Intent(getActivity(),DeleteAccountActivity.class));
            }
        });
        new XPopup.Builder(getActivity())
                .asCustom(deleteAccountPop).show();
    }

    /**
     * Shows a confirm dialog with an empty title and the string_not_publish text; the confirm
     * callback has an empty body.
     */
    private void showNoticeDialog() {
        PopDialogUtil.showConfirmDialog(getActivity(), "", getString(R.string.string_not_publish), new OnConfirmListener() {
            @Override
            public void onConfirm() {

            }
        });


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the EventBus registration made in initView.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh re-reads the user state; the spinner is stopped through getBjNum at the
        // end of the logged-in path.
        refreshUI();
    }
}
