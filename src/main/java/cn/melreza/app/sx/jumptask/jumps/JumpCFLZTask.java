/*
 * Handles the prescription-flow item. It shows a loading indicator on the host activity, requests
 * the data through GetCFLZReq and dismisses the indicator in both callbacks. An activated result
 * opens its auth page in WebViewActivity with an empty title. Otherwise a toast is shown and
 * OpenYssCardActivity is started, and a failure toasts the error message.
 */
package cn.melreza.app.sx.jumptask.jumps;

import android.app.Activity;
import android.content.Intent;

import cn.melreza.app.sx.apireq.GetCFLZReq;
import cn.melreza.app.sx.jumptask.JumpTask;
import cn.melreza.app.sx.model.CflzBean;
import cn.melreza.app.sx.model.MenuData;
import cn.melreza.app.sx.ui.OpenYssCardActivity;
import cn.melreza.app.sx.web.WebViewActivity;

import com.dorleren.baseandroiddevlibrary.activity.BaseActivity;
import com.dorleren.baseandroiddevlibrary.utils.ToastUtils;

public class JumpCFLZTask extends JumpTask {
    /**
     * The casts require the Activity to be a BaseActivity; any other type throws
     * ClassCastException.
     */
    @Override
    public void startJump(Activity context, MenuData data, int condition) {
        ((BaseActivity)context).showLoading();
        new GetCFLZReq()
        {
            @Override
            public void onGetCbxxSuc(CflzBean cflzBean) {
                ((BaseActivity)context).dismissLoading();
                // Branches on the activation flag from the response.
                if (cflzBean.getActivate())
                {
                    WebViewActivity.lunch(context, "", cflzBean.getAuthPageUrl(), true);

                } else
                {
                    ToastUtils.showShortToast("电子凭证未激活");
                    context.startActivity(new Intent(context, OpenYssCardActivity.class));

                }
            }

            @Override
            public void onGetCbxxFail(String errorMsg) {
                ((BaseActivity)context).dismissLoading();
                ToastUtils.showShortToast(errorMsg);
            }
        }.getH5();
    }
}
