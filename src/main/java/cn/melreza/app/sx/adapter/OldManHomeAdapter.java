/*
 * Binds a mixed home list in which each OldHomeModel's item type picks both the row layout,
 * registered in the constructor, and the branch in convert that fills it. Types 1 and 2 share one
 * layout, 3 and 4 another, and 5 and 6 a third, but each branch sets different fields and icons on
 * it. Taps are passed to the single OnSubItemClicked listener set through setOnSubItemClicked:
 * type 0 calls onYBDZPZClicked, and types 1, 3, 4, 5 and 6 call onOtherClicked with a fixed
 * address and title. Any exception during binding is caught and printed, so bad data leaves one
 * row partly filled instead of ending the list.
 */
package cn.melreza.app.sx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melreza.app.sx.R;
import cn.melreza.app.sx.model.DingDianYiLiaoBean;
import cn.melreza.app.sx.model.OldHomeModel;
import cn.melreza.app.sx.model.YdjyResultBean;
import cn.melreza.app.sx.util.GetCityNameUtil;
import cn.melreza.app.sx.util.SensitiveInfoUtils;
import cn.melreza.app.sx.views.MainCommonMenuLayout;
import cn.melreza.app.sx.views.SubCommonMenuLayout;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.Calendar;
import java.util.List;

public class OldManHomeAdapter extends BaseMultiItemQuickAdapter<OldHomeModel, BaseViewHolder> {

    /**
     * Used to inflate the sub-rows of types 3 and 4 and to look up city names for types 5 and 6.
     */
    Context context;
    /**
     * May be null; every click handler checks it when the tap happens, so taps before a listener
     * is set do nothing.
     */
    OnSubItemClicked onSubItemClicked;

    public void setOnSubItemClicked(OnSubItemClicked onSubItemClicked) {
        this.onSubItemClicked = onSubItemClicked;
    }

    /**
     * The number passed with each layout is the same number convert compares against
     * getItemViewType, so a new type needs an entry here and a branch there.
     */
    public OldManHomeAdapter(Context context, List<OldHomeModel> data) {
        super(data);
        this.context = context;
        addItemType(0, R.layout.rv_item_old_man_ybdzpz);
        addItemType(1, R.layout.rv_item_old_man_grzhcx);
        addItemType(2, R.layout.rv_item_old_man_grzhcx);
        addItemType(3, R.layout.rv_item_old_man_dd);
        addItemType(4, R.layout.rv_item_old_man_dd);
        addItemType(5, R.layout.rv_item_old_man_ydjy);
        addItemType(6, R.layout.rv_item_old_man_ydjy);
    }

    @Override
    protected void convert(BaseViewHolder holder, OldHomeModel item) {
        // One try covers every branch, so a null list, an empty apply-info list or a failed cast
        // jumps straight to the catch, and views not reached keep whatever this holder showed
        // last.
        try {
            if (holder.getItemViewType() == 0) {
                TextView tvName = (TextView) holder.getView(R.id.tv_name);
                TextView tvCerNo = (TextView) holder.getView(R.id.tv_certno);
                // Name and certificate number reach the views only in the form SensitiveInfoUtils
                // returns, never as the raw model values.
                tvName.setText(SensitiveInfoUtils.username(item.getRealname()));
                tvCerNo.setText(SensitiveInfoUtils.idEncrypt(item.getCertNo()));
                ((RelativeLayout) holder.getView(R.id.rl_content)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onSubItemClicked != null) {
                            onSubItemClicked.onYBDZPZClicked();
                        }
                    }
                });
            }
            if (holder.getItemViewType() == 1) {
                //个人账户查询
                TextView tvtypename = (TextView) holder.getView(R.id.tv_typename);
                tvtypename.setText(item.getTypeName());
                MainCommonMenuLayout cmzhye = (MainCommonMenuLayout) holder.getView(R.id.cm_zhye);
                MainCommonMenuLayout cmnd = (MainCommonMenuLayout) holder.getView(R.id.cm_nd);
                // Joining with an empty string turns each value into text; an object value that is
                // null would display as the word null.
                cmzhye.setContent("" + item.getMedicarePersonAccountBalance());
                // The year column is not read from the model; it is the device's current calendar
                // year from getYear.
                cmnd.setContent("" + getYear());

                SubCommonMenuLayout cbngr = (SubCommonMenuLayout) holder.getView(R.id.scm_bngr);
                cbngr.setContent("" + item.getThisYearAccountOut());

                SubCommonMenuLayout cbndw = (SubCommonMenuLayout) holder.getView(R.id.scm_bndw);
                cbndw.setContent("" + item.getThisYearAccountIn());

                SubCommonMenuLayout csnjz = (SubCommonMenuLayout) holder.getView(R.id.scm_snjz);
                csnjz.setContent("" + item.getThisYearOtherIn());


                SubCommonMenuLayout clnzj = (SubCommonMenuLayout) holder.getView(R.id.scm_lnzj);
                clnzj.setContent("" + item.getLastYearInCrash());

                // Setting the listener on each bind replaces the one from the previous item, so a
                // recycled holder opens the page for the row it now shows.
                holder.setOnClickListener(R.id.menu_bar, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onSubItemClicked != null) {
                            String url = "http://203.0.113.10:20005/hsa-local-test/web/hsa-app-applet-qh/#/personalAccount";
                            onSubItemClicked.onOtherClicked(url, "个人账户查询");
                        }
                    }
                });
                ImageView ivmenuicon = (ImageView) holder.getView(R.id.iv_menuicon);
                ivmenuicon.setImageResource(R.mipmap.gerenzhanghu);
            }
            // Type 2 sets only title and icon and binds no tap; holders are reused only within the
            // same view type, so no type 1 listener carries over despite the shared layout.
            if (holder.getItemViewType() == 2) {
                //医保账户查询
                TextView tvtypename = (TextView) holder.getView(R.id.tv_typename);
                tvtypename.setText(item.getTypeName());
                ImageView ivmenuicon = (ImageView) holder.getView(R.id.iv_menuicon);
                ivmenuicon.setImageResource(R.mipmap.yibaozhanghu);
            }
            if (holder.getItemViewType() == 3 || holder.getItemViewType() == 4) {
                //定点医疗机构
                TextView tvtypename = (TextView) holder.getView(R.id.tv_typename);
                tvtypename.setText(item.getTypeName());
                LinearLayout llContainer = (LinearLayout) holder.getView(R.id.ll_container);
                // A recycled row drops the sub-rows of its last item first.
                llContainer.removeAllViews();
                // Adds one sub-row per list entry, so three entries give three hospital rows and
                // an empty list leaves the container empty; a null list throws into the catch.
                for (int i = 0; i < item.getDingDianYiLiaoList().size(); i++) {
                    // Inflated with no parent, so the container's default layout params apply when
                    // addView attaches it.
                    View view = LayoutInflater.from(context).inflate(R.layout.rv_item_sub_item_sc, null);
                    TextView tvName = (TextView) view.findViewById(R.id.tv_hosname);
                    TextView tvAddress = (TextView) view.findViewById(R.id.tv_address);
                    // Each entry is cast; an element of another type throws ClassCastException and
                    // ends the bind in the catch, keeping the sub-rows already added.
                    String name = ((DingDianYiLiaoBean) item.getDingDianYiLiaoList().get(i)).getMedicalOrganName();
                    String address = ((DingDianYiLiaoBean) item.getDingDianYiLiaoList().get(i)).getHospitalAddress();
                    tvName.setText(name);
                    tvAddress.setText("地址：" + address);
                    llContainer.addView(view);
                }
                holder.setOnClickListener(R.id.menu_bar, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onSubItemClicked != null) {
                            String url = "https://jszx.ybj.shaanxi.gov.cn/app/#/home-module/elderMode";
                            onSubItemClicked.onOtherClicked(url, "定点医疗机构");
                        }
                    }
                });
                ImageView ivmenuicon = (ImageView) holder.getView(R.id.iv_menuicon);
                ivmenuicon.setImageResource(R.mipmap.dingdianyiliao);
            }
            if (holder.getItemViewType() == 5) {
                //zwzy异地就医
                TextView tvtypename = (TextView) holder.getView(R.id.tv_typename);
                tvtypename.setText(item.getTypeName());
                SubCommonMenuLayout cscjycs = (SubCommonMenuLayout) holder.getView(R.id.scm_jycs);
                YdjyResultBean ydjyBean = item.getYdjy_zwzy();
                // Only the first apply-info record is shown; an empty list throws
                // IndexOutOfBoundsException into the catch, leaving the hospital, date and status
                // fields unset.
                cscjycs.setContent(new GetCityNameUtil().getCityNameByCode(context, ydjyBean.getApplyinfo().get(0).getCenterId()));

                SubCommonMenuLayout cscjyyy = (SubCommonMenuLayout) holder.getView(R.id.scm_jyyy);
                // Joining with an empty string shows a null hospital name or begin date as the
                // word null instead of failing.
                cscjyyy.setContent(ydjyBean.getApplyinfo().get(0).getHospitalName() + "");

                SubCommonMenuLayout cscksrq = (SubCommonMenuLayout) holder.getView(R.id.scm_ksrq);
                cscksrq.setContent(ydjyBean.getApplyinfo().get(0).getBeginDate() + "");

                // The audit flag is written to the status text as given, without mapping.
                holder.setText(R.id.tv_stats, ydjyBean.getApplyinfo().get(0).getAuditFlag());

                holder.setOnClickListener(R.id.menu_bar, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onSubItemClicked != null) {
                            String url = "http://203.0.113.10:20005/hsa-local-test/web/hsa-app-applet-qh/#/OffSiteMedicalList";
                            onSubItemClicked.onOtherClicked(url, "异地就医");
                        }
                    }
                });
                ImageView ivmenuicon = (ImageView) holder.getView(R.id.iv_menuicon);
                ivmenuicon.setImageResource(R.mipmap.yidijiuyi);
            }
            // Mirrors type 5 but reads getYdjy_ydaz; both types open the same address with the
            // same title and icon.
            if (holder.getItemViewType() == 6) {
                //ydaz异地就医
                TextView tvtypename = (TextView) holder.getView(R.id.tv_typename);
                tvtypename.setText(item.getTypeName());
                SubCommonMenuLayout cscjycs = (SubCommonMenuLayout) holder.getView(R.id.scm_jycs);
                YdjyResultBean ydjyBean = item.getYdjy_ydaz();
                cscjycs.setContent(new GetCityNameUtil().getCityNameByCode(context, ydjyBean.getApplyinfo().get(0).getCenterId()));

                SubCommonMenuLayout cscjyyy = (SubCommonMenuLayout) holder.getView(R.id.scm_jyyy);
                cscjyyy.setContent(ydjyBean.getApplyinfo().get(0).getHospitalName() + "");

                SubCommonMenuLayout cscksrq = (SubCommonMenuLayout) holder.getView(R.id.scm_ksrq);
                cscksrq.setContent(ydjyBean.getApplyinfo().get(0).getBeginDate() + "");

                holder.setText(R.id.tv_stats, ydjyBean.getApplyinfo().get(0).getAuditFlag());

                holder.setOnClickListener(R.id.menu_bar, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onSubItemClicked != null) {
                            String url = "http://203.0.113.10:20005/hsa-local-test/web/hsa-app-applet-qh/#/OffSiteMedicalList";
                            onSubItemClicked.onOtherClicked(url, "异地就医");
                        }
                    }
                });
                ImageView ivmenuicon = (ImageView) holder.getView(R.id.iv_menuicon);
                ivmenuicon.setImageResource(R.mipmap.yidijiuyi);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the device clock in the default time zone on each call; static, so it works without an
     * adapter instance.
     */
    public static int getYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * Implemented by the host; onOtherClicked receives the address to open and the title for that
     * page.
     */
    public interface OnSubItemClicked {
        void onYBDZPZClicked();

        void onOtherClicked(String url, String title);
    }

}
